package com.obvitro.wordflippuzzle.vm

import android.content.Context
import com.obvitro.wordflippuzzle.ext.toJson
import com.drake.net.exception.ResponseException
import com.google.gson.Gson

/**
 * Uploads the ad reports that upAdInfo kept in SP after a failed upload, oldest first, and drops
 * each one from SP once the server has answered it. A network failure leaves the rest for the
 * next try.
 */
suspend fun AppVM.recoverAutoUpAdInfo(ctx: Context) {
    val savedJson = spGetTpUpAdInfoMap(ctx)
    if (savedJson.isBlank()) return
    val savedMap: LinkedHashMap<Long, AppVM.TpUpAdInfo> = Gson().fromJson(savedJson, UpAdInfoTypeToken1().type) ?: return
    // The loop runs over a copy because entries are removed from savedMap inside it.
    for ((timeStamp, info) in LinkedHashMap(savedMap)) {
        try {
            upAdInfoPost("/wz-api/operate/VideoManage/new", null, UpAdInfoResultBlock(ctx, info.adType, null, info.price, info.transId))
        } catch (e: ResponseException) {
            // refused by the server (e.g. past the daily limit): a retry would be refused again
        }
        // This is reached after an answer or a refusal; any other exception stops the loop and
        // leaves this entry and the later ones stored.
        savedMap.remove(timeStamp)
        // The map is rewritten after each entry, so a later failure keeps only the entries not yet
        // answered.
        spSetTpUpAdInfoMap(ctx, savedMap.toJson())
    }
}
