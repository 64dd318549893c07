/*
 * Fetches the recommended-users response with a single GET that carries the caller's coroutine
 * context into the request, so cancellation and the exception handler both reach it.
 */
package com.obvitro.wordflippuzzle.vm

import com.obvitro.wordflippuzzle.bean.RecommendUsersResp
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext

// Builds the GET request and runs it synchronously in the current coroutine
suspend fun getRecommendUsers(
    path: String,
    tag: Any? = null,
    block: (UrlRequest.() -> Unit)? = null
): RecommendUsersResp {
    // Throws CancellationException before anything is built if the calling coroutine was already
    // cancelled.
    coroutineContext.ensureActive()
    val request = UrlRequest().apply {
        setPath(path)
        method = Method.GET
        // Resolves to null when the context holds no exception handler.
        setGroup(coroutineContext[CoroutineExceptionHandler])
        tag(tag)
        // The caller's block runs after the defaults, so it can change the path, method, group or
        // tag.
        block?.invoke(this)
    }
    return request.execute()
}
