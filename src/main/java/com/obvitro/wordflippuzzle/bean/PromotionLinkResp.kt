/*
 * Holds just a message string and an integer code, nothing more.
 */
package com.obvitro.wordflippuzzle.bean

data class PromotionLinkResp(
    val msg: String,
    val code: Int
)
