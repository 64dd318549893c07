/*
 * Fetches all withdraw settings on IO with the user's token and stores a mutable copy in appVM.
 */
package com.obvitro.wordflippuzzle.vm

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

suspend fun CoroutineScope.loadWxDrawManagerList(ctx: Context, appVM: AppVM) {
    // SupervisorJob makes this child independent of the scope's Job; await still rethrows any
    // failure.
    val ret = async(Dispatchers.IO + SupervisorJob()) {
        requestWithdrawManagerList(
            "/wz-api/withdrawSetting/info/listAll",
            block = withDrawManagerAuth(ctx)
        )
    }
    val resp = ret.await()
    // Non-200 codes or null data keep the previous list.
    if (resp.code == 200) {
        resp.data?.let {
            appVM.wxDrawManagerListResult.value = it.toMutableList()
        }
    }
}
