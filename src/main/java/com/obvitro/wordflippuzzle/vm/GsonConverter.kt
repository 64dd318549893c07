/*
 * Supplies the parseBody that JSONConvert calls, using one shared Gson built with serializeNulls.
 */
package com.obvitro.wordflippuzzle.vm

import com.google.gson.GsonBuilder
import java.lang.reflect.Type
import org.json.JSONObject

class GsonConverter : JSONConvert(code = "code", message = "msg") {

    companion object {

        private val gson = GsonBuilder().serializeNulls().create()

    }

    override fun <R> String.parseBody(succeed: Type): R? {
        // Text that is not a JSON object, such as an array, is passed on unchanged.
        val jsonString = try { JSONObject(this).toString() } catch (e: Exception) { this }

        return gson.fromJson(jsonString, succeed)
    }

}
