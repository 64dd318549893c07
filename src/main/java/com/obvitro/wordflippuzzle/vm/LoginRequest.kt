/*
 * Builds a GET request for the path and runs it, parsing the reply into LoginInfo. The caller's
 * block runs last, so it can override any setting made before it.
 */
package com.obvitro.wordflippuzzle.vm

import com.obvitro.wordflippuzzle.bean.LoginInfo
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.requestLogin(
    path: String,
    tag: Any? = null,
    block: (UrlRequest.() -> Unit)? = null
): LoginInfo {
    // Throws at once if the coroutine is already cancelled, before any request is built.
    currentCoroutineContext().ensureActive()
    return UrlRequest().apply { //创建一个请求
        setPath(path) //配置请求路径
        method = Method.GET //请求方式，Get/Post/Head/Patch/Put/DELETE/Options/Trace
        setGroup(currentCoroutineContext()[CoroutineExceptionHandler]) //配置请求分组
        setTag(tag) //配置tag, 在部分场景下需要用到
        block?.invoke(this) //配置block, 在部分场景下需要用到
    }.execute<LoginInfo>()
}
