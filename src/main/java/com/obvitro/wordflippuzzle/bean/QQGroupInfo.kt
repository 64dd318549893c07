/*
 * Wraps a code, a message, a list of rows and an integer total that is stored on its own rather
 * than computed from the list.
 */
package com.obvitro.wordflippuzzle.bean

data class QQGroupInfo(
    val code: Int,
    val msg: String,
    val rows: List<Row>,
    val total: Int
) {
    /**
     * Every field is non-null, and the create and update times are kept as plain strings.
     */
    data class Row(
        val appDownloadUrl: String,
        val companyName: String,
        val createBy: String,
        val createTime: String,
        val flag: Boolean,
        val icon: String,
        val postCode: String,
        val postId: Int,
        val postName: String,
        val postSort: Int,
        val qqDetails: String,
        val qqNum: String,
        val remark: String,
        val status: String,
        val updateBy: String,
        val updateTime: String
    )
}
