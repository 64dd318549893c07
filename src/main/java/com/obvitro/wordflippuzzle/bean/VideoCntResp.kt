/*
 * Reply with code, message and a non-null nested ad view count.
 */
package com.obvitro.wordflippuzzle.bean

data class VideoCntResp(
    val code: Int,
    val msg: String,
    val data: Data
) {
    data class Data(
        val cnt: Int//广告观看总数
    )
}
