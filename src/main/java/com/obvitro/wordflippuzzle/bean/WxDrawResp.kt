package com.obvitro.wordflippuzzle.bean

/**
 * 提现接口返回结果; msg is null when the server sends none.
 */
data class WxDrawResp(
    val code: Int,
    val msg: String?
)
