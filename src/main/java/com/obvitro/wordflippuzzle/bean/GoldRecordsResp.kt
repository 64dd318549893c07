/*
 * Wraps gold record rows with a total count, a code and a message.
 */
package com.obvitro.wordflippuzzle.bean

/**
 * 金币记录接口返回结果
 */
data class GoldRecordsResp(
    val total: Int,
    val rows: List<GoldRecord>,
    val code: Int,
    val msg: String
) {
    /**
     * source is nullable.
     */
    data class GoldRecord(
        val time: String,
        val gold: Double,
        val source: String?
    )
}
