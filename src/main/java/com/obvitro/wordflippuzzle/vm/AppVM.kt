/*
 * Keeps screen state in MutableStateFlows and fills them from the server. Each public method
 * starts a request in scopeNetLife and writes the result into its flow, in most cases only when
 * the response code is 200. Paged lists are cleared in place on page 1 and then loaded by helpers
 * that receive this ViewModel. Both withdrawal results are Pair(status, message), where 0 is idle,
 * 1 success and 2 failure, and the init methods reset them. upAdInfo reports a rewarded-video ad
 * and turns the returned rates into coins; after a failed report it saves the ad details in a
 * timestamp-keyed map.
 */
package com.obvitro.wordflippuzzle.vm

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeNetLife
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.obvitro.wordflippuzzle.APP_OAID
import com.obvitro.wordflippuzzle.bean.GoldDataResp
import com.obvitro.wordflippuzzle.bean.GoldRecordsResp
import com.obvitro.wordflippuzzle.bean.IncomeRatioInfo
import com.obvitro.wordflippuzzle.bean.PromotionLinkResp
import com.obvitro.wordflippuzzle.bean.RandomResp
import com.obvitro.wordflippuzzle.bean.RecommendDetailsListResp
import com.obvitro.wordflippuzzle.bean.RecommendGoldResp
import com.obvitro.wordflippuzzle.bean.RecommendUsersResp
import com.obvitro.wordflippuzzle.bean.UpAdResp
import com.obvitro.wordflippuzzle.bean.VideoCntResp
import com.obvitro.wordflippuzzle.bean.WithDrawManagerResp
import com.obvitro.wordflippuzzle.bean.WxDrawResp
import com.obvitro.wordflippuzzle.ext.toJson
import com.obvitro.wordflippuzzle.utils.AesUtil
import com.drake.net.Get
import com.drake.net.Post
import com.drake.channel.sendEvent
import com.drake.net.exception.ResponseException
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.lang.reflect.Type
import kotlin.math.ceil
import kotlin.math.roundToInt

class AppVM : ViewModel() {

    /**
     * Starts at 100 and is replaced by the server's cnt only when getVideocnt gets code 200, so a
     * failed request leaves 100 or the last value.
     */
    var videoCnt = MutableStateFlow(100)
    var recordLoadNumber = MutableStateFlow(0)
    var lastLoadState = MutableStateFlow(false)
    /**
     * Coins earned by the last reported ad, set by upAdInfo. Every failure path sets it to 0,
     * while an ad type other than rewarded video leaves it unchanged.
     */
    var thisTimeAddGolds = MutableStateFlow(0)

    var userDrawRecords = MutableStateFlow(arrayListOf<RecommendDetailsListResp.RecommendWithdrawInfo>())
    var userDrawRecordsTotal = MutableStateFlow(0)

    var wxDrawManagerListResult = MutableStateFlow<List<WithDrawManagerResp.WithDrawManager>>(arrayListOf())
    /**
     * The first element is 0 for idle, 1 for success and 2 for failure; the second is the message
     * to show. The initial value matches what initWxDrawResult restores.
     */
    var wxDrawResult = MutableStateFlow(Pair(0, "网络异常"))
    var userGolds = MutableStateFlow(0)
    var earningsList = MutableStateFlow<MutableList<GoldRecordsResp.GoldRecord>>(arrayListOf())
    var earningsListTotal = MutableStateFlow(0)
    var recommendLink = MutableStateFlow("")
    /**
     * Null until getSubRecommendUsers succeeds, then a list of at most 20 users, so "not loaded"
     * and "empty" can be told apart.
     */
    var subRecommendUsers = MutableStateFlow<List<RecommendUsersResp.RecommendUser>?>(null)
    var userRecommendGold = MutableStateFlow(0)
    var recommendWithdrawResult = MutableStateFlow(Pair(0, "网络异常"))
    var recommendWithdrawDetailListResult = MutableStateFlow(arrayListOf<RecommendDetailsListResp.RecommendWithdrawInfo>())
    var recommendWithdrawDetailListResultTotal = MutableStateFlow(0)
    var appQQGroupNumber = MutableStateFlow("")


    /**
     * The outcome is left to doLogin and the callback it receives; no flow in this class is
     * written here.
     */
    fun login(ctx: Context, code: String, packageName: String, extra: String = "", callback: LoginCallback) {
        scopeNetLife { doLogin(code, packageName, extra, ctx, callback) }
    }

    fun newRecoverAutoUpAdInfo(ctx: Context) {
        // On failure, the handler schedules itself again after 10 s, with no attempt limit. It
        // keeps retrying for as long as the ViewModel scope is alive.
        scopeNetLife { recoverAutoUpAdInfo(ctx) }.catch {
            it.message
            // retry until the upload succeeds
            launch {
                delay(10_000)
                // A retry starts only after the previous attempt failed and waits 10 s. It then
                // begins a fresh scopeNetLife with its own catch.
                newRecoverAutoUpAdInfo(ctx)
            }
        }
    }

    fun recommendWithdraw(ctx: Context, withdrawMoney: Double) {
        // Success is handled inside recommendWithdrawLambda. This catch turns any exception into
        // status 2 with the network-error text, so a thrown error never leaves the result at 0.
        scopeNetLife { recommendWithdrawLambda(ctx, withdrawMoney) }.catch {
            recommendWithdrawResult.update { Pair(2, "网络异常") }
            it.printStackTrace()
        }
    }

    fun wxDraw(ctx: Context, withdrawMoney: Double) {
        // The withdrawal is two requests in order: fetch an encrypted random value, decrypt and
        // rearrange it, then post it with the amount. The post is made only once a decrypted value
        // exists.
        scopeNetLife {
            val getWithdrawRandomResult = Get<RandomResp>(
                "/wz-api/withdraw/manage/getWithdrawRandom", null, WxDrawRandomResultBlock(ctx)
            ).await()
            // A non-200 code from the random request ends with status 2 before any withdrawal is
            // posted.
            if (getWithdrawRandomResult.code != 200) {
                wxDrawResult.update { Pair(2, "提现失败") }
                return@scopeNetLife
            }
            // A null decrypt result ends the withdrawal as a failure, without posting it.
            val randomStr = AesUtil.decrypt(getWithdrawRandomResult.data?.randomNum) ?: run {
                wxDrawResult.update { Pair(2, "提现失败") }
                return@scopeNetLife
            }
            // swap the two halves of the decrypted random string
            val fString = randomStr.substring(0, randomStr.length / 2)
            val lString = randomStr.substring(randomStr.length / 2)
            val withdrawRandom = lString + fString

            val withdrawResultResp = Post<WxDrawResp>(
                "/wz-api/withdraw/manage", null,
                WxDrawResultBlock(ctx, withdrawMoney, withdrawRandom)
            ).await()
            // The server msg is preferred over the default text; code 200 gives status 1 and any
            // other code gives status 2.
            withdrawResultResp.apply {
                wxDrawResult.update {
                    when (code) {
                        200 -> Pair(1, msg ?: "提现成功")
                        else -> Pair(2, msg ?: "提现失败")
                    }
                }
            }
        }.catch {
            // Reached when either request or the decrypt step throws, and sets status 2 with the
            // network-error text.
            wxDrawResult.update { Pair(2, "网络异常") }
            it.message
        }
    }

    fun getEarningsList(ctx: Context, pageNum: Int) {
        // Clears the existing list object before the request starts, which changes its contents
        // without emitting a new flow value. Pages after 1 keep the earlier items.
        if (pageNum == 1) earningsList.value.clear()
        scopeNetLife { fetchEarningsList(this@AppVM, pageNum, ctx) }
    }

    fun getRecommendLink(ctx: Context) {
        scopeNetLife {
            val recommendResp =
                Get<PromotionLinkResp>("/wz-api/recommendSend", null, RecommendLinkResult(ctx)).await()
            // The link is taken from msg, not from a data field.
            if (recommendResp.code == 200) recommendLink.value = recommendResp.msg
        }
    }

    fun getSubRecommendUsers(ctx: Context) {
        scopeNetLife {
            val recResp = Get<RecommendUsersResp>(
                "/wz-api/withdraw/recommendWithdraw/getSubRecommendUser", null, SubRecommendUsersAuthBlock(ctx)
            ).await()
            if (recResp.code == 200) {
                // Keeps at most the first 20 users: 35 returned gives 20, and 12 returned keeps
                // all 12.
                subRecommendUsers.value = if (recResp.data.size > 20) recResp.data.take(20) else recResp.data
            }
        }
    }

    fun getUserDrawRecords(ctx: Context, pageNum: Int) {
        if (pageNum == 1) userDrawRecords.value.clear()
        scopeNetLife { loadUserDrawRecords(this@AppVM, pageNum, ctx) }
    }

    fun getUserRecommendGold(ctx: Context) {
        scopeNetLife {
            val resp =
                Get<RecommendGoldResp>("/wz-api/system/user/getUserRecommendGold", null, recommendGoldAuth(ctx)).await()
            if (resp.code == 200) userRecommendGold.value = resp.data.recommendGold
        }
    }

    fun getQQGroupNumber(ctx: Context) {
        scopeNetLife { fetchQQGroupNumber(this@AppVM, ctx) }
    }

    fun getRecommendWithdrawDetailList(ctx: Context, pageNum: Int) {
        if (pageNum == 1) recommendWithdrawDetailListResult.value.clear()
        scopeNetLife { loadRecommendWithdrawDetailList(this@AppVM, pageNum, ctx) }
    }

    fun getUserGold(ctx: Context) {
        scopeNetLife {
            val resp = Get<GoldDataResp>("/wz-api/system/user/getUserGold", null, UserGoldAuthBlock(ctx)).await()
            resp.toString()
            // On code 200 the gold count is published and the six rate and ratio values are handed
            // to setGoldRatio together. Any other code changes nothing.
            if (resp.code == 200) {
                userGolds.update { resp.data.gold }
                val rate = resp.data.rate
                val incomeRatio = resp.data.incomeRatio
                val incomeRatioCsj = resp.data.incomeRatioCsj
                val incomeRatioKs = resp.data.incomeRatioKs
                val incomeRatioBqt = resp.data.incomeRatioBqt
                val incomeRatioYlh = resp.data.incomeRatioYlh
                setGoldRatio(
                    ctx,
                    IncomeRatioInfo(
                        rate = rate,
                        incomeRatio = incomeRatio,
                        incomeRatioCsj = incomeRatioCsj,
                        incomeRatioYlh = incomeRatioYlh,
                        incomeRatioKs = incomeRatioKs,
                        incomeRatioBqt = incomeRatioBqt,
                    )
                )
            }
        }
    }

    fun getVideocnt(ctx: Context) {
        scopeNetLife {
            val resp = Get<VideoCntResp>(
                "/wz-api/operate/VideoManage/getVideoCnt?androidId=$APP_OAID", null, videoCntAuth(ctx)
            ).await()
            if (resp.code == 200) videoCnt.value = resp.data.cnt
        }
    }

    fun getWxDrawManagerList(ctx: Context) {
        scopeNetLife { loadWxDrawManagerList(ctx, this@AppVM) }
    }

    /**
     * The reset matters because a StateFlow skips values equal to the current one. Without it, two
     * failures in a row with the same Pair(2, msg) would emit only once.
     */
    fun initRecommendWithdrawResult() {
        recommendWithdrawResult.update { Pair(0, "网络异常") }
    }

    /**
     * The same reset for wxDrawResult, so the next withdrawal outcome, status 1 or 2, always
     * differs from the current value and is emitted.
     */
    fun initWxDrawResult() {
        wxDrawResult.update { Pair(0, "网络异常") }
    }

    fun setWDrawManagerListResult(list: List<WithDrawManagerResp.WithDrawManager>) {
        wxDrawManagerListResult.value = list
    }

    /**
     * A flat copy of the MediationAdEcpmInfo fields plus price, ad type and transId that Gson can
     * serialize. It is stored as a value in the saved map, which is keyed by millisecond
     * timestamp.
     */
    data class TpUpAdInfo(
        val showEcpm_ecpm: String,
        val showEcpm_slotId: String,
        val showEcpm_sdkName: String,
        val showEcpm_channel: String,
        val showEcpm_ritType: String,
        val showEcpm_requestId: String,
        val showEcpm_scenarioId: String,
        val showEcpm_subChannel: String,
        val showEcpm_customData: Map<String, String>,
        val showEcpm_customSdkName: String,
        val showEcpm_reqBiddingType: Int,
        val showEcpm_segmentId: String,
        val showEcpm_abTestId: String,
        val showEcpm_errorMsg: String,
        val showEcpm_levelTag: String,
        val price: Double,
        val adType: String,
        val transId: String?,
    )

    fun upAdInfo(
        ctx: Context, showEcpm: MediationAdEcpmInfo?, transId: String?, price: Double, adType: String,
    ) {
        /**
         * Only rewarded-video ads are reported; any other adType returns at once, with no request
         * and no coin update.
         */
        if (adType != "RewardVideoAD") return
        scopeNetLife {
            try {
                val resp = Post<UpAdResp>(
                    "/wz-api/operate/VideoManage/new", null, UpAdInfoResultBlock(ctx, adType, showEcpm, price, transId)
                ).await()
                resp.toString()
                // Missing data gives a rate or incomeRatio of 0.0, which makes the coin count 0.
                val rate = resp.data?.rate ?: 0.0
                val incomeRatio = resp.data?.incomeRatio ?: 0.0
                try {
                    // Both rates are percentages. Price 333, rate 10 and incomeRatio 50 give
                    // 333*10/100 = 33.3, then 33.3*50/100 = 16.65, which ceil rounds up to 17.
                    // roundToInt throws only for NaN, and the catch turns that into 0.
                    val coins = price * rate / 100 * incomeRatio / 100
                    thisTimeAddGolds.value = ceil(coins).roundToInt()
                } catch (e: Exception) {
                    thisTimeAddGolds.value = 0
                }
            } catch (e: Exception) {
                // The server refused the report (past the daily video limit): tell the home page
                // and keep nothing, since a retry would be refused again.
                if (e is ResponseException) {
                    thisTimeAddGolds.value = 0
                    // The server message, or an empty string, is sent as an event tagged
                    // onExcessMaxVideoNumber. JSONConvert throws this exception type when the
                    // body's code is not "200".
                    sendEvent(e.message ?: "", "onExcessMaxVideoNumber")
                    return@scopeNetLife
                }
                // upload failed: keep the ad info locally so it can be uploaded later
                thisTimeAddGolds.value = 0
                spGetTpUpAdInfoMap(ctx).length
                spGetTpUpAdInfoMap(ctx)
                val savedJson = spGetTpUpAdInfoMap(ctx)
                // A blank stored string is parsed as "{}", which gives an empty map, so both
                // branches yield a map for the size check below.
                val k: LinkedHashMap<Long, TpUpAdInfo>? = if (savedJson.isBlank()) {
                    val journey: Type = object : TypeToken<LinkedHashMap<Long, TpUpAdInfo>>() {}.type
                    Gson().fromJson("{}", journey)
                } else {
                    val journey: Type = object : TypeToken<LinkedHashMap<Long, TpUpAdInfo>>() {}.type
                    Gson().fromJson(savedJson, journey)
                }
                // For an empty map, a new map is started with this ad as its only entry, keyed by
                // the current time in milliseconds.
                if (k != null && k.size == 0) {
                    val newMap = LinkedHashMap<Long, TpUpAdInfo>()
                    val timeStamp: Long = System.currentTimeMillis()
                    // A null showEcpm stores fixed defaults: "0.0" for ecpm, "pangle" for sdkName,
                    // and empty strings or 0 for most other fields.
                    newMap[timeStamp] = TpUpAdInfo(
                        showEcpm_ecpm = showEcpm?.ecpm ?: "0.0", // ecpm为 0.0
                        showEcpm_slotId = showEcpm?.slotId ?: "YOUR_PANGLE_SLOT_ID",
                        showEcpm_sdkName = showEcpm?.sdkName ?: "pangle", // 广告联盟
                        showEcpm_channel = showEcpm?.channel ?: "",
                        showEcpm_ritType = showEcpm?.ritType ?: "",
                        showEcpm_requestId = showEcpm?.requestId ?: "",
                        showEcpm_scenarioId = showEcpm?.scenarioId ?: "",
                        showEcpm_subChannel = showEcpm?.subChannel ?: "",
                        showEcpm_customData = showEcpm?.customData ?: hashMapOf(),
                        showEcpm_customSdkName = showEcpm?.customSdkName ?: "",
                        showEcpm_reqBiddingType = showEcpm?.reqBiddingType ?: 0,
                        showEcpm_segmentId = showEcpm?.segmentId ?: "",
                        showEcpm_abTestId = showEcpm?.abTestId ?: "",
                        showEcpm_errorMsg = showEcpm?.errorMsg ?: "",
                        showEcpm_levelTag = showEcpm?.levelTag ?: "",
                        price = price,
                        adType = adType,
                        transId = transId,
                    )
                    newMap.toString()
                    Gson().toJson(newMap)
                    try {
                        // A failed write is only printed, so that ad's details are not kept.
                        spSetTpUpAdInfoMap(ctx, newMap.toJson())
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                } else {
                    // For a non-empty map, the stored JSON is read and parsed again. Gson fills a
                    // LinkedHashMap in JSON order, so values.last() is the most recently added
                    // entry.
                    val storedJson = spGetTpUpAdInfoMap(ctx)
                    val journey: Type = object : TypeToken<LinkedHashMap<Long, TpUpAdInfo>>() {}.type
                    val storedMap: LinkedHashMap<Long, TpUpAdInfo> = Gson().fromJson(storedJson, journey)
                    storedMap.toString()
                    val lastInfo = storedMap.values.last()
                    // skip saving when the last stored entry describes the same ad
                    val compResult = lastInfo.price == price && lastInfo.adType == adType
                            && lastInfo.showEcpm_ecpm == showEcpm?.ecpm
                            && lastInfo.showEcpm_slotId == showEcpm?.slotId
                            && lastInfo.showEcpm_sdkName == showEcpm?.sdkName
                            && lastInfo.showEcpm_channel == showEcpm?.channel
                            && lastInfo.showEcpm_ritType == showEcpm?.ritType
                            && lastInfo.showEcpm_requestId == showEcpm?.requestId
                            && lastInfo.showEcpm_scenarioId == showEcpm?.scenarioId
                            && lastInfo.showEcpm_subChannel == showEcpm?.subChannel
                            && lastInfo.showEcpm_customData == showEcpm?.customData
                            && lastInfo.showEcpm_customSdkName == showEcpm?.customSdkName
                            && showEcpm != null && lastInfo.showEcpm_reqBiddingType == showEcpm.reqBiddingType
                            && lastInfo.showEcpm_segmentId == showEcpm?.segmentId
                            && lastInfo.showEcpm_abTestId == showEcpm?.abTestId
                            && lastInfo.showEcpm_errorMsg == showEcpm?.errorMsg
                            && lastInfo.showEcpm_levelTag == showEcpm?.levelTag
                    // The showEcpm != null term makes compResult false whenever showEcpm is null,
                    // so such ads are always appended. A match is checked only against the last
                    // entry, not against earlier ones.
                    if (!compResult) {
                        val timeStamp = System.currentTimeMillis()
                        storedMap[timeStamp] = TpUpAdInfo(
                            showEcpm_ecpm = showEcpm?.ecpm ?: "0.0", // ecpm为 0.0
                            showEcpm_slotId = showEcpm?.slotId ?: "YOUR_PANGLE_SLOT_ID",
                            showEcpm_sdkName = showEcpm?.sdkName ?: "pangle", // 广告联盟
                            showEcpm_channel = showEcpm?.channel ?: "",
                            showEcpm_ritType = showEcpm?.ritType ?: "",
                            showEcpm_requestId = showEcpm?.requestId ?: "",
                            showEcpm_scenarioId = showEcpm?.scenarioId ?: "",
                            showEcpm_subChannel = showEcpm?.subChannel ?: "",
                            showEcpm_customData = showEcpm?.customData ?: hashMapOf(),
                            showEcpm_customSdkName = showEcpm?.customSdkName ?: "",
                            showEcpm_reqBiddingType = showEcpm?.reqBiddingType ?: 0,
                            showEcpm_segmentId = showEcpm?.segmentId ?: "",
                            showEcpm_abTestId = showEcpm?.abTestId ?: "",
                            showEcpm_errorMsg = showEcpm?.errorMsg ?: "",
                            showEcpm_levelTag = showEcpm?.levelTag ?: "",
                            price = price,
                            adType = adType,
                            transId = transId,
                        )
                        // The whole map, with its earlier entries, is written back as JSON.
                        spSetTpUpAdInfoMap(ctx, storedMap.toJson())
                    }
                }
                spGetTpUpAdInfoMap(ctx)
                val finalJson = spGetTpUpAdInfoMap(ctx)
                val journey: Type = object : TypeToken<LinkedHashMap<Long, TpUpAdInfo>>() {}.type
                val finalMap: LinkedHashMap<*, *> =
                    Gson().fromJson(finalJson, journey)
                finalMap.size
                e.message
            }
        }
    }
}
