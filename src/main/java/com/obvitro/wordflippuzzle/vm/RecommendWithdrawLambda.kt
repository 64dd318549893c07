/*
 * Runs a two-step withdrawal: an authorized GET fetches an AES-encrypted random value, which is
 * decrypted and reordered, then an authorized POST sends it with the amount. The outcome lands in
 * recommendWithdrawResult as a code and message pair, 1 for success and 2 for failure.
 */
package com.obvitro.wordflippuzzle.vm

import android.content.Context
import com.obvitro.wordflippuzzle.bean.RandomResp
import com.obvitro.wordflippuzzle.bean.WxDrawResp
import com.obvitro.wordflippuzzle.utils.AesUtil
import com.drake.net.Get
import com.drake.net.Post
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update

suspend fun AppVM.recommendWithdrawLambda(ctx: Context, withdrawMoney: Double) = coroutineScope {

    val respRandom = Get<RandomResp>(
        "/wz-api/withdraw/recommendWithdraw/getRecommendWithdrawRandom",
        null,
        WxDrawRandomResultBlock(ctx)
    ).await()
    val aesRandomStr = respRandom.data?.randomNum
    // If decryption yields null, the function reports a failure without posting.
    val randomStr = AesUtil.decrypt(aesRandomStr) ?: run {
        recommendWithdrawResult.update { Pair(2, "提现失败") }
        return@coroutineScope
    }
    // The second half of the decrypted value goes in front of the first half
    val half = randomStr.length / 2
    // Example: "abcde" gives half 2, first half "ab", result "cdeab"; an empty string stays empty.
    val firstHalf = randomStr.substring(0, half)
    val withdrawRandomStr = randomStr.substring(half) + firstHalf

    val respResult = Post<WxDrawResp>(
        "/wz-api/withdraw/recommendWithdraw",
        null,
        WxDrawResultBlock(ctx, withdrawMoney, withdrawRandomStr)
    ).await()
    // Only code 200 counts as success; a null msg falls back to a fixed text.
    if (respResult.code == 200) {
        recommendWithdrawResult.update {
            Pair(1, respResult.msg ?: "提现成功")
        }
    } else {
        recommendWithdrawResult.update {
            Pair(2, respResult.msg ?: "提现失败")
        }
    }
}
