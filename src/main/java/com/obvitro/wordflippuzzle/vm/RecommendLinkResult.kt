/*
 * Builder that adds an Authorization header with a Bearer token, taken from ctx.getUserToken(), to
 * each UrlRequest it receives.
 */
package com.obvitro.wordflippuzzle.vm

import android.content.Context
import com.drake.net.request.UrlRequest

internal class RecommendLinkResult(private val ctx: Context) : (UrlRequest) -> Unit {
    override fun invoke(it: UrlRequest) {
        it.addHeader("Authorization", "Bearer " + ctx.getUserToken())
    }
}
