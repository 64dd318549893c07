/*
 * Builds the withdrawal POST from a bearer token header and a JSON body. The body's data field is
 * the AES-encrypted payload of type, amount, reordered random value, timestamp and device model.
 */
package com.obvitro.wordflippuzzle.vm

import com.drake.net.request.BodyRequest as PostRequest
import android.content.Context
import android.os.Build
import com.obvitro.wordflippuzzle.utils.AesUtil
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONObject
import kotlin.jvm.internal.Lambda

/**
 * recommendWithdrawLambda passes the already reordered random value here, and it is sent unchanged
 * as randomNum.
 */
internal class WxDrawResultBlock(
    private val ctx: Context,
    private val withdrawMoney: Double,
    private val withdrawRandomStr: String) :
    Function1<PostRequest, Unit>,
    Lambda<Unit>(1) {
    override fun invoke(request: PostRequest) {
        request.addHeader(
            "Authorization",
            "Bearer " + ctx.getUserToken()
        )
        // withdrawType is fixed at 1, and times is read at each invoke, so rebuilding the request
        // gives a new timestamp.
        request.body = "application/json; charset=utf-8".toMediaTypeOrNull().let {
            RequestBody.create(
                it,
                JSONObject()
                    .put(
                        "data",
                        AesUtil.encrypt(
                            JSONObject()
                                .put("withdrawType", 1)
                                .put("withdrawMoney", withdrawMoney)
                                .put("randomNum", withdrawRandomStr)
                                .put("times", System.currentTimeMillis())
                                .put("model", Build.MODEL)
                                .toString()
                        )
                    ).toString()
            )
        }
    }
}
