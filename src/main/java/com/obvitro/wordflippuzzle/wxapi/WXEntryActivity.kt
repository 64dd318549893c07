/*
 * Receives WeChat's answer to the sign-in request that WeChatManager sends. onCreate hands the
 * launching intent to the registered api, which calls back into onReq or onResp on this activity.
 * For a granted answer, onResp passes the one-time code to appVM.login and waits for a
 * LoginCallback result before closing. The activity shows nothing of its own.
 */
package com.obvitro.wordflippuzzle.wxapi

import android.app.Activity
import android.os.Bundle
import com.drake.channel.sendEvent
import com.obvitro.wordflippuzzle.appVM
import com.obvitro.wordflippuzzle.bean.LoginInfo
import com.obvitro.wordflippuzzle.ext.ToastManager
import com.obvitro.wordflippuzzle.vm.LoginCallback
import com.obvitro.wordflippuzzle.vm.getRecommendUserId
import com.obvitro.wordflippuzzle.vm.setUserInfo
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * WeChat starts this with its answer. A granted sign-in is exchanged for the user at the server,
 * and LoginPage hears of it through "wx_login_info"; every answer ends by finishing.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A `!= true` test covers both cases: WeChatManager returned null because registration
        // failed, or handleIntent did not accept the intent. In either case no callback will come,
        // so the activity closes at once.
        if (WeChatManager.getInstance(applicationContext, WeChatManager.APP_ID)?.api?.handleIntent(intent, this) != true) {
            finish()
        }
    }

    /**
     * Requests that WeChat starts toward the app are not handled here.
     */
    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        // Any answer that is not a sign-in, and any sign-in with a nonzero errCode (refused or
        // cancelled), ends here without contacting the server.
        if (resp !is SendAuth.Resp || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish()
            return
        }
        // When no recommender id is stored, an empty string is sent as extra.
        appVM.login(this, resp.code, packageName, extra = getRecommendUserId(this) ?: "", object : LoginCallback {
            override fun onSuccess(info: LoginInfo) {
                // The user is saved before the event is sent and before finishing.
                setUserInfo(this@WXEntryActivity, info.data)
                sendEvent(info.data, "wx_login_info")
                finish()
            }

            override fun onFail(msg: String) {
                // The toast uses this activity as its context, and finish follows just after.
                ToastManager.showToast(this@WXEntryActivity, msg)
                finish()
            }
        })
    }
}
