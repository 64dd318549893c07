// Stand-in for the app's header interceptor on the Net client: requests pass through as built
// (each caller adds its own Authorization header).
package netinterceptor

import okhttp3.Interceptor
import okhttp3.Response

object HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
