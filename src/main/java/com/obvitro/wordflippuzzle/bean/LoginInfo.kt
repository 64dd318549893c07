/*
 * Data classes pairing a status code and message with one nested user record.
 */
package com.obvitro.wordflippuzzle.bean

import java.math.BigDecimal

data class LoginInfo(
    val code: Int,
    val data: WxUserInfo,
    val msg: String
)

/**
 * Only the six BigDecimal fields are nullable; the rest must be present.
 */
data class WxUserInfo(
    val headimgurl: String,
    val nickName: String,
    val sex: String,
    val token: String,
    val userId: Int,
    val rate: BigDecimal?,
    val incomeRatio: BigDecimal?,
    val incomeRatioCsj: BigDecimal?,
    val incomeRatioYlh: BigDecimal?,
    val incomeRatioKs: BigDecimal?,
    val incomeRatioBqt: BigDecimal?
)
