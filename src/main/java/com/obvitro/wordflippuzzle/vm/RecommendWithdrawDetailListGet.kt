/*
 * Sends a GET to the given path on the caller's coroutine and returns the body converted to
 * RecommendDetailsListResp. execute() blocks and no dispatcher switch happens here, so the caller
 * decides which thread is used. The optional builder can change the request, for example by adding
 * an auth header, before the result type is attached and the request is built. Cancellation and
 * NetException are rethrown as they are, and other converter errors are wrapped in
 * ConvertException along with the response.
 */
package com.obvitro.wordflippuzzle.vm

import com.obvitro.wordflippuzzle.bean.RecommendDetailsListResp
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
internal suspend fun CoroutineScope.recommendWithdrawDetailListGet(path: String, tag: Any?, builder: ((UrlRequest) -> Unit)?): RecommendDetailsListResp {
    val coroutineContext = this.coroutineContext
    // A cancelled caller gets a CancellationException here before any request is built.
    coroutineContext.ensureActive()
    val it = UrlRequest()
    it.setPath(path)
    it.method = Method.GET
    it.setGroup(coroutineContext[CoroutineExceptionHandler])
    it.tag(tag)
    // If the builder is null, only the path, method, group and tag are set.
    if (builder != null) {
        builder.invoke(it)
    }
    it.okHttpRequest.setKType(typeOf<RecommendDetailsListResp>())
    val request = it.buildRequest()
    val response = it.okHttpClient.newCall(request).execute()
    // Converter failures other than cancellation and network errors are wrapped
    try {
        val converted: Any? = response.request.converter().onConvert(typeOf<RecommendDetailsListResp>().javaType, response)
        // A cast failure here goes to the Throwable branch and is reported as a ConvertException.
        return converted as RecommendDetailsListResp
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
