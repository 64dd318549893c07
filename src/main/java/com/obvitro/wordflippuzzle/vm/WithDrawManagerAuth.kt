/*
 * Maps a Context to a config adding a Bearer header; getUserToken runs per request.
 */
package com.obvitro.wordflippuzzle.vm

import android.content.Context
import com.drake.net.request.UrlRequest

val withDrawManagerAuth: (Context) -> UrlRequest.() -> Unit = { ctx: Context -> {
    addHeader("Authorization", "Bearer ${getUserToken(ctx)}")
} }
