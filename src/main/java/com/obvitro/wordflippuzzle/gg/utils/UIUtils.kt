/*
 * Pixel conversions and screen sizes read from the context's display metrics.
 */
package com.obvitro.wordflippuzzle.gg.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup

object UIUtils {

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10dp at density 2.75 gives
     * 27.5 + 0.5 = 28px.
     */
    fun dp2px(ctx: Context, dp: Float): Int = (dp * ctx.resources.displayMetrics.density + 0.5f).toInt()

    fun getScreenWidthInPx(ctx: Context): Int = ctx.resources.displayMetrics.widthPixels

    fun getScreenHeightInPx(ctx: Context): Int = ctx.resources.displayMetrics.heightPixels

    /**
     * 广告 View 复用前先从原来的父布局移除
     */
    fun removeFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}
