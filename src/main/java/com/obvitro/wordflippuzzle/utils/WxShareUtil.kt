/*
 * Sends a bitmap through the WeChat open SDK to a single chat, since WXSceneSession targets one
 * conversation rather than Moments; a new API object for GlobalConfig.WX_APP_ID is created on
 * every call.
 */
package com.obvitro.wordflippuzzle.utils

import android.content.Context
import android.graphics.Bitmap
import com.obvitro.wordflippuzzle.gg.GlobalConfig
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 分享图片给微信好友
 */
fun shareImgToWx(ctx: Context, bitmap: Bitmap) {
    val api = WXAPIFactory.createWXAPI(ctx, GlobalConfig.WX_APP_ID)
    val req = SendMessageToWX.Req()
    req.message = WXMediaMessage(WXImageObject(bitmap))
    req.scene = SendMessageToWX.Req.WXSceneSession
    api.sendReq(req)
}
