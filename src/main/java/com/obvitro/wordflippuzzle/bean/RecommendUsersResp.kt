/*
 * Response listing users, each with a gold count and an avatar string, which the sample shows can
 * be empty.
 */
package com.obvitro.wordflippuzzle.bean

/*
{
    "msg": "success",
    "code": 200,
    "data": [
        {
            "avatar": "",
            "gold": 17
        }
    ]
}
*/
data class RecommendUsersResp(
    val msg: String,
    val code: Int,
    val data: List<RecommendUser>
) {
    data class RecommendUser(
        val gold: Int,
        val avatar: String
    )


}
