/*
 * Maps a Context to a config adding a Bearer header; the token is read per request.
 */
package com.obvitro.wordflippuzzle.vm

import android.content.Context
import com.drake.net.request.UrlRequest

val recommendGoldAuth: (Context) -> UrlRequest.() -> Unit = { ctx: Context -> {
    addHeader("Authorization", "Bearer ${getUserToken(ctx)}")
} }
