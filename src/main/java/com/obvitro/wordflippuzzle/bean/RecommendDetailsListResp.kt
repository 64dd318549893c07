/*
 * Response carrying an optional total count and an optional list of withdrawal records, alongside
 * a status code and message.
 */
package com.obvitro.wordflippuzzle.bean

data class RecommendDetailsListResp(
    val total: Int?,
    val rows: List<RecommendWithdrawInfo>?,
    val code: Int,
    val msg: String
) {
    /**
     * One withdrawal record. Only withdrawUserId is non-null, so every other field, including the
     * amounts before and after the withdrawal, may be absent.
     */
    data class RecommendWithdrawInfo(
        val createBy: String?,
        val createTime: String?,
        val updateBy: String?,
        val updateTime: String?,
        val remark: String?,
        val id: Int?,
        val outBatchNo: String?,
        val withdrawType: String?,
        val withdrawMoney: Double?,
        val withdrawTime: String?,
        val withdrawStatus: String?,
        val wxBatchNo: String?,
        val withdrawUserId: Int,
        val agencyId: String?,
        val withdrawBeforeMoney: Double?,
        val withdrawAfterMoney: Double?,
        val delFlag: String?,
    )


}
