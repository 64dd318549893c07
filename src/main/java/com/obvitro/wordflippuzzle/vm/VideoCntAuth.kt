/*
 * Maps a Context to a config that adds a per-request Bearer header.
 */
package com.obvitro.wordflippuzzle.vm

import android.content.Context
import com.drake.net.request.UrlRequest

val videoCntAuth: (Context) -> UrlRequest.() -> Unit = { ctx: Context -> {
    addHeader("Authorization", "Bearer ${getUserToken(ctx)}")
} }
