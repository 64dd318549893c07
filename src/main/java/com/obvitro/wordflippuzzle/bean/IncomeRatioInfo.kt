package com.obvitro.wordflippuzzle.bean

import java.math.BigDecimal

/**
 * Holds the same six nullable ratio fields as GoldDataResp.GoldData, without the gold count.
 */
data class IncomeRatioInfo(
    //金币兑换人民币比率
    val rate: BigDecimal?,

    //总平台分佣比例
    val incomeRatio:BigDecimal?,

    //穿山甲平台
    val incomeRatioCsj:BigDecimal?,

    //优量汇平台 优量汇 广点通
    val incomeRatioYlh:BigDecimal?,

    //快手
    val incomeRatioKs:BigDecimal?,

    //百青藤
    val incomeRatioBqt:BigDecimal?,
)
