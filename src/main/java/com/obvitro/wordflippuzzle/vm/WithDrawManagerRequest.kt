/*
 * Builds a GET request for the path, runs it, and parses the reply into WithDrawManagerResp.
 * Because the block is invoked last, a caller can replace the method, path or tag set above.
 */
package com.obvitro.wordflippuzzle.vm

import com.obvitro.wordflippuzzle.bean.WithDrawManagerResp
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.requestWithdrawManagerList(
    path: String,
    tag: Any? = null,
    block: (UrlRequest.() -> Unit)? = null
): WithDrawManagerResp {
    // If the coroutine is already cancelled, this throws before anything is sent.
    currentCoroutineContext().ensureActive()
    return UrlRequest().apply { //创建一个请求
        setPath(path) //配置请求路径
        method = Method.GET //请求方式，Get/Post/Head/Patch/Put/DELETE/Options/Trace
        // With no exception handler in the context, the group is null.
        setGroup(currentCoroutineContext()[CoroutineExceptionHandler]) //配置请求分组
        setTag(tag) //配置tag, 在部分场景下需要用到
        block?.invoke(this) //配置block, 在部分场景下需要用到
    }.execute<WithDrawManagerResp>()
}
