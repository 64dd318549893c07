/*
 * Builds a GET request for the path and runs it, parsing the reply into RecommendGoldResp. The
 * optional block runs after the defaults, so its settings win.
 */
package com.obvitro.wordflippuzzle.vm

import com.obvitro.wordflippuzzle.bean.RecommendGoldResp
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.requestRecommendGold(
    path: String,
    tag: Any? = null,
    block: (UrlRequest.() -> Unit)? = null
): RecommendGoldResp {
    // If the coroutine is already cancelled, this throws before anything is sent.
    currentCoroutineContext().ensureActive()
    return UrlRequest().apply { //创建一个请求
        setPath(path) //配置请求路径
        method = Method.GET //请求方式，Get/Post/Head/Patch/Put/DELETE/Options/Trace
        // The group is the context's exception handler, which is null when none is installed.
        setGroup(currentCoroutineContext()[CoroutineExceptionHandler]) //配置请求分组
        setTag(tag) //配置tag, 在部分场景下需要用到
        block?.invoke(this) //配置block, 在部分场景下需要用到
    }.execute<RecommendGoldResp>()
}
