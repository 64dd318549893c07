// Stand-in for drake Net's converter interface and its default converter.
package com.drake.net.convert

import com.drake.net.exception.ConvertException
import java.lang.reflect.Type
import okhttp3.Response

interface NetConverter {

    fun <R> onConvert(succeed: Type, response: Response): R?

    /** Answers the body as text when a String is asked for; any other type is left to the caller. */
    companion object DEFAULT : NetConverter {
        @Suppress("UNCHECKED_CAST")
        override fun <R> onConvert(succeed: Type, response: Response): R? = when (succeed) {
            String::class.java -> response.body?.string() as R
            else -> throw ConvertException(response, "The default converter does not support $succeed")
        }
    }
}
