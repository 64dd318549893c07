// Stand-in for the WeChat OpenSDK: creates the handle; the stand-in plays the WeChat app itself.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import java.util.UUID;

public class WXAPIFactory {
    private static final String EXTRA_RESP = "_wxapi_resp";

    public static IWXAPI createWXAPI(Context context, String appId) {
        Context app = context.getApplicationContext();
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            // Answers as the WeChat app does: starts <package>.wxapi.WXEntryActivity with the
            // answer; sign-in gets a fresh code and the request's state, a share just ERR_OK.
            // The code is "<account>.<random>": the WeChat account signed in on this phone
            // (system property wechat.account) rides along for the stand-in backend.
            @Override
            public boolean sendReq(BaseReq req) {
                BaseResp resp = new SendMessageToWX.Resp();
                if (req instanceof SendAuth.Req) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = System.getProperty("wechat.account", "wx-account-1") + "."
                            + UUID.randomUUID().toString().replace("-", "");
                    auth.state = ((SendAuth.Req) req).state;
                    resp = auth;
                }
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                Intent intent = new Intent()
                        .setClassName(app, app.getPackageName() + ".wxapi.WXEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(EXTRA_RESP, resp);
                app.startActivity(intent);
                // This always returns true; the SDK returns false when the request fails its
                // argument checks.
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                BaseResp resp = (BaseResp) intent.getSerializableExtra(EXTRA_RESP);
                if (resp == null) {
                    return false;
                }
                handler.onResp(resp);
                return true;
            }
        };
    }
}
