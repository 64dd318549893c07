/*
 * Configures an ad-report POST by adding the user's bearer token and a JSON body. The body's
 * single data field holds the AES-encrypted ad details, which are built fresh at each invocation.
 */
package com.obvitro.wordflippuzzle.vm

import com.drake.net.request.BodyRequest as PostRequest
import android.content.Context
import android.os.Build
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.obvitro.wordflippuzzle.APP_OAID
import com.obvitro.wordflippuzzle.R
import com.obvitro.wordflippuzzle.utils.AesUtil
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONObject
import kotlin.jvm.internal.Lambda

/**
 * Used as the request block of a POST; if transId is null, JSONObject.put removes the uniapreid
 * key instead of sending null.
 */
internal class UpAdInfoResultBlock(
    private val ctx: Context,
    private val adType: String,
    private val showEcpm: MediationAdEcpmInfo?,
    private val price: Double,
    private val transId: String?) :
    Function1<PostRequest, Unit>,
    Lambda<Unit>(1) {
    /**
     * Runs when the request is built, so the token and the times value reflect that moment.
     */
    override fun invoke(request: PostRequest) {
        request.addHeader(
            "Authorization",
            "Bearer " + ctx.getUserToken()
        )
        // When showEcpm is null, the fields fall back to platform "pangle", slot "AD_SLOT_ID" and
        // ecpm "0.0". The price is sent as its string form, so 1.5 becomes "1.5".
        request.body = "application/json; charset=utf-8".toMediaTypeOrNull().let {
            RequestBody.create(
                it,
                JSONObject()
                    .put(
                        "data",
                        AesUtil.encrypt(
                            JSONObject()
                                .put("androidId", APP_OAID)
                                .put("adType", adType)
                                .put("adPlatform", showEcpm?.sdkName ?: "pangle")
                                .put("appSource", ctx.resources.getString(R.string.app_name))
                                .put("adId", showEcpm?.slotId ?: "AD_SLOT_ID")
                                .put("ecpm", showEcpm?.ecpm ?: "0.0")
                                .put("ecpmReality", "$price")
                                .put("model", Build.MODEL)
                                .put("uniapreid", transId)
                                .put("times", System.currentTimeMillis())
                                .toString()
                        )
                    ).toString()
            )
        }
    }
}
