/*
 * Adds the stored user token to any UrlRequest it is applied to, as a bearer Authorization header.
 */
package com.obvitro.wordflippuzzle.vm

import android.content.Context
import com.drake.net.request.UrlRequest

class SubRecommendUsersAuthBlock(
    private val ctx: Context
) : (UrlRequest) -> Unit {

    override fun invoke(builder: UrlRequest) {
        builder.addHeader("Authorization", "Bearer " + getUserToken(ctx))
    }
}
