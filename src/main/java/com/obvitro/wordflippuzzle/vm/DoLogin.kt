package com.obvitro.wordflippuzzle.vm

import android.content.Context
import com.obvitro.wordflippuzzle.bean.IncomeRatioInfo
import com.drake.net.exception.NetException
import kotlinx.coroutines.CoroutineScope

/**
 * 微信登录: trades the WeChat code (with the recommender id in extra) for the user, and keeps the
 * user's gold ratios for getGoldIncomeRatio.
 */
suspend fun CoroutineScope.doLogin(code: String, packageName: String, extra: String, ctx: Context, callback: LoginCallback) {
    val loginInfo = try {
        // Only NetException reaches the callback; any other exception goes on to the caller's
        // scope.
        requestLogin("/wz-api/wxLogin?code=$code&packageName=$packageName&recommendUserId=$extra", null, loginContentType)
    } catch (e: NetException) {
        callback.onFail(e.message ?: "登录失败")
        return
    }
    loginInfo.data.apply {
        // The ratios are saved before onSuccess, so reward amounts worked out from then on already
        // use them.
        setGoldRatio(ctx, IncomeRatioInfo(rate, incomeRatio, incomeRatioCsj, incomeRatioYlh, incomeRatioKs, incomeRatioBqt))
    }
    callback.onSuccess(loginInfo)
}
