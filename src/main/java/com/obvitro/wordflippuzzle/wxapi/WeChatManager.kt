package com.obvitro.wordflippuzzle.wxapi

import android.content.Context
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * One registered WeChat handle for the running application. The answer to login lands in
 * WXEntryActivity.
 */
class WeChatManager private constructor(val api: IWXAPI, private val appCtx: Context) {

    // 微信授权登录
    fun login(ctx: Context) {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // WeChat sends state back in its answer; the package name plus the time makes it differ
        // from one request to the next.
        req.state = ctx.packageName + "_" + System.currentTimeMillis()
        api.sendReq(req)
    }

    companion object {
        const val APP_ID = "YOUR_WECHAT_APP_ID"
        private var instance: WeChatManager? = null

        // Null when WeChat refuses to register the app id.
        fun getInstance(ctx: Context, appId: String): WeChatManager? {
            // A handle is made and registered when there is none yet or the application context
            // has changed. A failed register leaves it null, so the next call tries again.
            if (instance?.appCtx !== ctx.applicationContext) {
                val api = WXAPIFactory.createWXAPI(ctx, appId)
                instance = if (api.registerApp(appId)) WeChatManager(api, ctx.applicationContext) else null
            }
            return instance
        }
    }
}
