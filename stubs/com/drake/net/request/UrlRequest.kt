// Stand-in for drake Net's requests: UrlRequest (GET) and BodyRequest (with a body, POST by default),
// built on an okhttp3.Request.Builder against NetConfig and run by its client.
package com.drake.net.request

import com.drake.net.convert.NetConverter
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.exception.URLParseException
import java.util.concurrent.CancellationException
import kotlin.reflect.KType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import com.drake.net.NetConfig
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

enum class Method { GET, POST }

open class UrlRequest {
    var method = Method.GET
    val okHttpRequest = Request.Builder()
    var okHttpClient: OkHttpClient = NetConfig.okHttpClient
    var group: Any? = null
        private set
    private var url = ""

    /** A path without scheme is appended to NetConfig.host. */
    fun setPath(path: String?) {
        val p = path.orEmpty()
        url = if (p.startsWith("http")) p else NetConfig.host + p
    }

    fun setGroup(id: Any?) {
        group = id
    }

    fun setTag(tag: Any?) {
        okHttpRequest.tag(tag)
    }

    fun tag(tag: Any?) = setTag(tag)

    fun addHeader(name: String, value: String) {
        okHttpRequest.addHeader(name, value)
    }

    protected open fun requestBody(): RequestBody? = null

    fun buildRequest(): Request {
        try {
            okHttpRequest.url(url)
        } catch (e: IllegalArgumentException) {
            throw URLParseException(url, e)
        }
        return okHttpRequest.method(method.name, requestBody()).build()
    }

    /** Runs the request on the calling thread and converts the response to [M]. */
    @OptIn(ExperimentalStdlibApi::class)
    inline fun <reified M> execute(): M {
        okHttpRequest.setKType(typeOf<M>())
        val response = okHttpClient.newCall(buildRequest()).execute()
        try {
            return response.request.converter().onConvert<M>(typeOf<M>().javaType, response) as M
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, "An unexpected error occurred in the converter", e)
        }
    }
}

class BodyRequest : UrlRequest() {
    var body: RequestBody? = null

    init {
        method = Method.POST
    }

    /** A request without a body is sent with an empty one. */
    override fun requestBody() = body ?: ByteArray(0).toRequestBody()
}

/** Records the type the response is converted to. */
fun Request.Builder.setKType(type: KType): Request.Builder = tag(KType::class.java, type)

fun Request.converter(): NetConverter = NetConfig.converter
