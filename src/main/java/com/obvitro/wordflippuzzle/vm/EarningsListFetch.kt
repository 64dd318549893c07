/*
 * Fetches one page of earnings records from the server and merges it into the view model. The
 * request is built and run on Dispatchers.IO inside an async block, which is wrapped in
 * NetDeferred and awaited. The request's converter turns the response into GoldRecordsResp. Page 1
 * replaces the stored list and later pages are appended to it. A page with no rows changes neither
 * the list nor the total.
 */
package com.obvitro.wordflippuzzle.vm

import android.content.Context
import com.obvitro.wordflippuzzle.bean.GoldRecordsResp
import com.obvitro.wordflippuzzle.gg.GlobalConfig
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
internal suspend fun CoroutineScope.fetchEarningsList(vm: AppVM, page: Int, ctx: Context) {
    // The page number goes straight into the query and the page size comes from GlobalConfig, so
    // page 3 requests pageNum=3 with that shared size.
    val url = "/wz-api/operate/VideoManage/getEarningsList?pageNum=" + page + "&pageSize=" + GlobalConfig.PageSize
    val result = NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
        // Checking for cancellation here means a cancelled caller never builds or sends the
        // request.
        coroutineContext.ensureActive()
        val it = UrlRequest()
        it.setPath(url)
        it.method = Method.GET
        it.setGroup(coroutineContext[CoroutineExceptionHandler])
        it.tag(null)
        it.addHeader("Authorization", "Bearer " + ctx.getUserToken())
        // Attaches the expected result type to the OkHttp request, and the converter later reads
        // it back from response.request.
        it.okHttpRequest.setKType(typeOf<GoldRecordsResp>())
        val request = it.buildRequest()
        // execute() blocks the thread, which is why this block runs on Dispatchers.IO.
        val response = it.okHttpClient.newCall(request).execute()
        // Converter failures other than cancellation and network errors are wrapped
        try {
            val converted: Any? = response.request.converter().onConvert(typeOf<GoldRecordsResp>().javaType, response)
            // If the cast fails, the resulting ClassCastException is caught by the Throwable
            // branch below and rethrown as a ConvertException.
            converted as GoldRecordsResp
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, "An unexpected error occurred in the converter", e)
        }
    }).await()
    // When a page past the end comes back empty, the list and the total keep the values from
    // earlier pages.
    if (result.rows.isNotEmpty()) {
        vm.earningsListTotal.value = result.total
        // A new list is built each time, so the state receives a new object. For example, 10
        // stored rows plus a second page of 10 rows gives 20.
        vm.earningsList.value = (
            if (page == 1) {
                result.rows
            } else {
                vm.earningsList.value + result.rows
            }
        ).toMutableList()
    }
}
