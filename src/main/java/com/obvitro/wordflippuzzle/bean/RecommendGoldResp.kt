/*
 * Response whose non-null data holds a single integer recommendGold, matching the sample JSON
 * below.
 */
package com.obvitro.wordflippuzzle.bean

/**
{
"msg": "success",
"code": 200,
"data": {
"recommendGold": 38
}
}
 */

data class RecommendGoldResp(
    val msg: String,
    val code: Int,
    val data: RecommendGold
) {
    data class RecommendGold(
        val recommendGold: Int
    )
}
