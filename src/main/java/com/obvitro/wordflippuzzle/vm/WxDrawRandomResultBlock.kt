/*
 * Request block for the withdrawal random-value GET; it only adds a bearer Authorization header
 * built from ctx.getUserToken().
 */
package com.obvitro.wordflippuzzle.vm

import com.drake.net.request.UrlRequest as GetRequest
import android.content.Context
import kotlin.jvm.internal.Lambda

internal class WxDrawRandomResultBlock(private val ctx: Context) :
    Function1<GetRequest, Unit>,
    Lambda<Unit>(1) {
    override fun invoke(request: GetRequest) {
        request.addHeader(
            "Authorization",
            "Bearer " + ctx.getUserToken()
        )
    }
}
