// Stand-in for drake Net's config holder: base URL, app context, converter, error handler and the
// OkHttp client every request runs on.
package netconfig

import android.content.Context
import android.util.Log
import com.drake.net.NetExceptionInterceptor
import com.drake.net.convert.NetConverter
import com.drake.net.interfaces.NetErrorHandler
import netcache.DiskCacheWrapper
import okhttp3.OkHttpClient

object AppGlobals {
    var baseUrl = ""
    lateinit var context: Context
    var debugMode = false
    var converter: NetConverter = NetConverter.DEFAULT
    var errorHandler = NetErrorHandler { Log.e("Net", it.message, it) }

    /** Requests run on this client, with OkHttp's I/O failures mapped to NetExceptions. */
    var client: OkHttpClient = OkHttpClient.Builder().addInterceptor(NetExceptionInterceptor).build()
        set(value) {
            field = if (NetExceptionInterceptor in value.interceptors) value
            else value.newBuilder().apply { interceptors().add(0, NetExceptionInterceptor) }.build()
        }
    var diskCache: DiskCacheWrapper? = null
}
