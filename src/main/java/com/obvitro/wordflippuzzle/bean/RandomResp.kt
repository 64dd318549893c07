/*
 * Wraps a status code and message around an optional random number sent as a string.
 */
package com.obvitro.wordflippuzzle.bean

data class RandomResp(
    val data: RandomNumInfo?,
    val code: Int,
    val msg: String
) {
    data class RandomNumInfo(
        val randomNum: String
    )
}
