/*
 * Reply holding a nullable list of withdrawal options.
 */
package com.obvitro.wordflippuzzle.bean

data class WithDrawManagerResp(
    val code: Int?,
    val msg: String? = "",
    val data: List<WithDrawManager>?
) {
    /**
     * One option: isSelected is its only var, and withdrawAmount, withdrawCnt and isSelected
     * default to 0.0, 0 and false.
     */
    data class WithDrawManager(
        val withdrawAmount: Double? = 0.0,//提现的金额
        val withdrawCnt: Int = 0,//提现门槛
        var isSelected: Boolean = false,
        val delFlag: Int?,
        val id: Int?,
        val appId: String?,
        val passAmout: Double?,
        val createBy: String?,
        val createTime: String?,
        val updateBy: String?,
        val updateTime: String?,
        val remark: String?
    )
}
