// Stand-in for the WeChat OpenSDK: the WeChat app's answer to a request.
package com.tencent.mm.opensdk.modelbase;

import java.io.Serializable;

public abstract class BaseResp implements Serializable {
    public interface ErrCode {
        /**
         * Only ERR_OK is defined here; the SDK also has failure codes such as ERR_USER_CANCEL.
         */
        int ERR_OK = 0;
    }

    public int errCode;
}
