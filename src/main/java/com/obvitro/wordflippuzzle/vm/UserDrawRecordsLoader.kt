/*
 * Loads one page of the user's withdrawal records with a bearer token and writes the rows and
 * total into AppVM, suspending until the parsed response arrives.
 */
package com.obvitro.wordflippuzzle.vm

import android.content.Context
import com.obvitro.wordflippuzzle.bean.RecommendDetailsListResp
import com.obvitro.wordflippuzzle.gg.GlobalConfig
import com.drake.net.Get
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.loadUserDrawRecords(
    vm: AppVM,
    page: Int,
    ctx: Context
) {
    val path = "/wz-api/withdraw/manage/detailsList?pageNum=$page&pageSize=${GlobalConfig.PageSize}"

    val resp = Get<RecommendDetailsListResp>(path) {
        addHeader("Authorization", "Bearer " + getUserToken(ctx))
    }.await()

    val rows = resp.rows
    // Null or empty pages change nothing, so the last loaded list and total remain.
    if (!rows.isNullOrEmpty()) {
        // A null total becomes 0.
        vm.userDrawRecordsTotal.value = resp.total ?: 0

        // The first page replaces the list, later pages are appended to it
        val current = vm.userDrawRecords.value
        // Example: page 1 with 10 rows sets 10; page 2 with 10 more yields a new list of 20.
        vm.userDrawRecords.value = ArrayList(
            if (page == 1) rows else current + rows
        )
    }
}
