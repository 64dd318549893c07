/*
 * Data class for a reply with code, message and an optional rate payload.
 */
package com.obvitro.wordflippuzzle.bean

data class UpAdResp(
    val msg: String?,
    val code: Int,
    val data: UpAdRespData?
) {
    data class UpAdRespData(
        val rate: Double?,
        val incomeRatio: Double?
    )
}
