/*
 * Carries a gold balance and optional BigDecimal rate and ratio values, together with a status
 * code and message.
 */
package com.obvitro.wordflippuzzle.bean

import java.math.BigDecimal

data class GoldDataResp(
    val msg: String,
    val code: Int,
    val data: GoldData
) {
    /**
     * Every ratio field is nullable, so readers must handle null.
     */
    data class GoldData(
        val gold: Int,
        val rate:BigDecimal?,
        val incomeRatio:BigDecimal?,
        val incomeRatioCsj:BigDecimal?,
        val incomeRatioYlh:BigDecimal?,
        val incomeRatioKs:BigDecimal?,
        val incomeRatioBqt:BigDecimal?,
    )

}
