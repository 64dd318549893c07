package com.obvitro.wordflippuzzle.vm

import com.obvitro.wordflippuzzle.bean.RandomResp
import com.drake.net.Get
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

// GET request on the given path, parsed as RandomResp
fun CoroutineScope.getRandomResp(
    path: String
): Deferred<RandomResp> = Get<RandomResp>(path)
