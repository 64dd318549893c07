/*
 * Loads one page of recommend-withdraw detail rows with the user's bearer token, then stores those
 * rows and the reported total in AppVM; the call suspends until the response is parsed.
 */
package com.obvitro.wordflippuzzle.vm

import android.content.Context
import com.obvitro.wordflippuzzle.bean.RecommendDetailsListResp
import com.obvitro.wordflippuzzle.gg.GlobalConfig
import com.drake.net.Get
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.loadRecommendWithdrawDetailList(
    vm: AppVM,
    page: Int,
    ctx: Context
) {
    // The page size comes from GlobalConfig, so paging math elsewhere must use the same value.
    val path = "/wz-api/withdraw/recommendWithdraw/detailsList?pageNum=$page&pageSize=${GlobalConfig.PageSize}"

    val resp = Get<RecommendDetailsListResp>(path) {
        addHeader("Authorization", "Bearer " + getUserToken(ctx))
    }.await()

    val rows = resp.rows
    // An empty or null page leaves both the stored list and total unchanged, so requesting past
    // the last page keeps what is shown.
    if (!rows.isNullOrEmpty()) {
        // A missing total is stored as 0.
        vm.recommendWithdrawDetailListResultTotal.value = resp.total ?: 0

        // The first page replaces the list, later pages are appended to it
        val current = vm.recommendWithdrawDetailListResult.value
        // Example: 20 stored rows plus 20 from page 2 give a new list of 40.
        vm.recommendWithdrawDetailListResult.value = ArrayList(
            if (page == 1) rows else current + rows
        )
    }
}
