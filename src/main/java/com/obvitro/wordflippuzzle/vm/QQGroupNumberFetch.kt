/*
 * Looks up the group number for this app in the server's post list and stores it in the view
 * model. The call pattern matches the other fetches: a blocking request on Dispatchers.IO, wrapped
 * in NetDeferred, awaited, and converted to QQGroupInfo with a Bearer token header. An entry
 * matches when its postCode equals the app's package name and its qqDetails is non-empty. Entries
 * that don't match leave the stored value as it was.
 */
package com.obvitro.wordflippuzzle.vm

import android.content.Context
import com.obvitro.wordflippuzzle.bean.QQGroupInfo
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.internal.NetDeferred
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
internal suspend fun CoroutineScope.fetchQQGroupNumber(vm: AppVM, ctx: Context) {
    // The app sends one request for the first 500 entries, so only those entries are searched.
    val url = "/wz-api/system/post/list?pageNum=1&pageSize=500"
    val result = NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
        coroutineContext.ensureActive()
        val it = UrlRequest()
        it.setPath(url)
        it.method = Method.GET
        it.setGroup(coroutineContext[CoroutineExceptionHandler])
        it.tag(null)
        it.addHeader("Authorization", "Bearer " + ctx.getUserToken())
        it.okHttpRequest.setKType(typeOf<QQGroupInfo>())
        val request = it.buildRequest()
        val response = it.okHttpClient.newCall(request).execute()
        // Converter failures other than cancellation and network errors are wrapped
        try {
            val converted: Any? = response.request.converter().onConvert(typeOf<QQGroupInfo>().javaType, response)
            converted as QQGroupInfo
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, "An unexpected error occurred in the converter", e)
        }
    }).await()
    result.toString()
    // This checks the status code inside the response body, which is separate from the HTTP
    // status.
    if (result.code == 200) {
        if (result.rows.isNotEmpty()) {
            // The loop does not stop at the first match, so if several entries match, the last one
            // wins.
            result.rows.forEach {
                if (it.postCode == ctx.packageName) {
                    if (it.qqDetails.length > 0) {
                        vm.appQQGroupNumber.value = it.qqNum
                    }
                }
            }
        }
    } else {
        // For any code other than 200, appQQGroupNumber keeps whatever value it held before.
        result.msg
    }
}
