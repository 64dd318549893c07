/*
 * Sends a POST to the given path and suspends until the response is parsed as UpAdResp; block,
 * when given, configures the request.
 */
package com.obvitro.wordflippuzzle.vm

import com.drake.net.request.BodyRequest as PostRequest
import com.obvitro.wordflippuzzle.bean.UpAdResp
import com.drake.net.Post
import kotlinx.coroutines.coroutineScope

suspend fun AppVM.upAdInfoPost(path: String, tag: Any?, block: (PostRequest.() -> Unit)?): UpAdResp {
    return coroutineScope {
        Post<UpAdResp>(path, tag, block).await()
    }
}
