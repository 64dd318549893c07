/*
 * Keeps only the digit characters of a string, in order, and drops all others. For example,
 * "a1b2-3" gives "123", and input without digits gives "".
 */
package com.obvitro.wordflippuzzle.utils

import java.io.IOException
import java.util.regex.Pattern

/** 只取出字符串中的数字
 */
object H5DecryptUtil {

    @Throws(IOException::class)
    fun decrypt(data:String?):String?{
        data ?: return null
        //只保留字符串里的数字
        val regEx = "[0-9]" //规则的正则表达式
        val pattern = Pattern.compile(regEx)
        val builder = StringBuilder()

        for (i in data.indices) {
            // Each character is tested alone against the single-digit pattern.
            val matcher = pattern.matcher(data[i].toString())
            if (matcher.matches()) {
                //是数字就添加到builder中
                builder.append(data[i])
            }
        }
        return builder.toString()
    }
}
