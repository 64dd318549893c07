package com.obvitro.wordflippuzzle.vm

import com.obvitro.wordflippuzzle.bean.WxDrawResp
import com.drake.net.Post
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

// POST request on the given path, parsed as WxDrawResp
fun CoroutineScope.postWxDraw(
    path: String
): Deferred<WxDrawResp> = Post<WxDrawResp>(path)
