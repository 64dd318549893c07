/*
 * Builds a GET request for the path, runs it, and parses the reply into VideoCntResp. The block is
 * applied last, after path, method, group and tag.
 */
package com.obvitro.wordflippuzzle.vm

import com.obvitro.wordflippuzzle.bean.VideoCntResp
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.requestVideoCnt(
    path: String,
    tag: Any? = null,
    block: (UrlRequest.() -> Unit)? = null
): VideoCntResp {
    // If the coroutine is already cancelled, this throws before any request is built.
    currentCoroutineContext().ensureActive()
    return UrlRequest().apply { //创建一个请求
        setPath(path) //配置请求路径
        method = Method.GET //请求方式，Get/Post/Head/Patch/Put/DELETE/Options/Trace
        setGroup(currentCoroutineContext()[CoroutineExceptionHandler]) //配置请求分组
        setTag(tag) //配置tag, 在部分场景下需要用到
        // Null blocks are skipped, leaving the request with defaults only.
        block?.invoke(this) //配置block, 在部分场景下需要用到
    }.execute<VideoCntResp>()
}
