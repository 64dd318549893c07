/*
 * Wraps the library's default converter, and looks at the HTTP status only when that converter
 * throws ConvertException. For a 2xx status the body's code field is compared with success, which
 * defaults to "200". A match parses the body through the subclass's parseBody. A mismatch throws
 * ResponseException, with the msg field or the unknown_error string as its message and the code as
 * its tag. Statuses 400-499 and 500 or above become request and server exceptions.
 */
package com.obvitro.wordflippuzzle.vm

import com.drake.net.convert.NetConverter
import com.obvitro.wordflippuzzle.R
import com.drake.net.exception.ConvertException
import com.drake.net.exception.RequestParamsException
import com.drake.net.exception.ResponseException
import com.drake.net.exception.ServerResponseException
import java.lang.reflect.Type
import com.drake.net.NetConfig
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

abstract class JSONConvert(
    val success: String = "200",
    val code: String = "code",
    val message: String = "msg",
) : NetConverter {


    @Throws(
        ConvertException::class,
        RequestParamsException::class,
        ResponseException::class,
        ServerResponseException::class
    )
    override fun <R> onConvert(succeed: Type, response: Response): R? {

        try {

            return NetConverter.DEFAULT.onConvert<R>(succeed, response)

        } catch (e: ConvertException) {

            // Http错误码转换为更加具体的错误
            when (response.code) {

                in 200..299 -> {

                    // An absent body returns null rather than throwing.
                    val body = response.body?.string() ?: return null

                    try {

                        val jsonObject = JSONObject(body)

                        // getString also accepts a numeric code, so {"code":200} gives "200" and
                        // matches success. A missing key throws JSONException, and the body is
                        // then parsed anyway.
                        val code = jsonObject.getString(this.code)

                        if (code == success)

                            return body.parseBody(succeed)

                        else

                            throw ResponseException(response, jsonObject.optString(message, NetConfig.app.getString(R.string.unknown_error)), tag = code)

                    } catch (e: JSONException) {

                        return body.parseBody(succeed)

                    }

                }

                in 400..499 -> throw RequestParamsException(response, response.code.toString())

                else -> if (response.code >= 500)

                    // Status codes below 200, or from 300 to 399, end in the ConvertException
                    // below.
                    throw ServerResponseException(response, response.code.toString())

                else

                    throw ConvertException(response, "Http status code not within range")

            }

        }

    }

    abstract fun <R> String.parseBody(succeed: Type): R?

}
