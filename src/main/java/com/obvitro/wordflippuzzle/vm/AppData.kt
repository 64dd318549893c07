/*
 * Stores session and settings as JSON text through the sp* helpers, each setter paired with a
 * getter that parses with Gson. Getters swallow errors and return a default: empty string for
 * token and recommender id, null for user info and ratio, true for first open, false for the
 * agreement. getGoldIncomeRatio turns an ad revenue amount into gold using the stored ratio.
 */
package com.obvitro.wordflippuzzle.vm

import android.content.Context
import com.obvitro.wordflippuzzle.bean.IncomeRatioInfo
import com.obvitro.wordflippuzzle.bean.WxUserInfo
import com.obvitro.wordflippuzzle.ext.toJson
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.math.BigDecimal
import java.math.RoundingMode

fun setUserInfo(ctx: Context, wxUserInfo: WxUserInfo) {
    // The whole user object, not just its token, is stored in the token slot; getUserToken and
    // getUserInfo both parse this same JSON.
    spSetToken(ctx, wxUserInfo.toJson())
}

fun getUserToken(ctx: Context): String?{
    var result: String? = ""
    try{
        val str = spGetToken(ctx)
        val wxUserInfo = Gson().fromJson<WxUserInfo>(str, object : TypeToken<WxUserInfo>() {}.type)
        result = wxUserInfo.token
    } catch(e: Exception){
    }
    return result
}

fun getUserInfo(ctx: Context): WxUserInfo?{
    return try{
        val str = spGetToken(ctx)
        Gson().fromJson<WxUserInfo>(str, object : TypeToken<WxUserInfo>() {}.type)
    } catch(e: Exception){
        null
    }
}

fun clearUserInfo(ctx: Context) {
    // Stores the JSON of an empty string, so a later getUserInfo finds a string instead of an
    // object, the parse throws and null is returned.
    spSetToken(ctx, "".toJson())
}

fun setGoldRatio(ctx: Context, incomeRatioInfo: IncomeRatioInfo) {
    spSetGoldRatio(ctx, incomeRatioInfo.toJson())
}

fun getGoldRatio(ctx: Context):IncomeRatioInfo?{
    var result:IncomeRatioInfo? = null
    try{
        val str = spGetGoldRatio(ctx)
        result = Gson().fromJson<IncomeRatioInfo>(str, object : TypeToken<IncomeRatioInfo>() {}.type)
    } catch(e: Exception){
    }
    return result
}

//广告源类型:(baidu:百度，gdt:优量汇，ks:快手，pangle:穿山甲/头条)
fun getGoldIncomeRatio(ctx: Context, adPlatforem: String, amount:Double): Int{
    var result = 0;
    val str = spGetGoldRatio(ctx)
    val incomeRatioInfo = Gson().fromJson<IncomeRatioInfo>(str, object : TypeToken<IncomeRatioInfo>() {}.type)
    val rate =  incomeRatioInfo.rate ?: BigDecimal("0.0")
    var incomeRatio =  incomeRatioInfo.incomeRatio ?: BigDecimal("0.0")

    // A platform ratio replaces the general incomeRatio only when it is non-null; any other
    // platform string keeps the general one.
    when(adPlatforem){
        "pangle" ->{
            incomeRatioInfo.incomeRatioCsj?.let { incomeRatio= it }
        }
        "baidu" ->{
            incomeRatioInfo.incomeRatioBqt?.let { incomeRatio= it }
        }
        "ks" ->{
            incomeRatioInfo.incomeRatioKs?.let { incomeRatio= it }
        }
        "gdt" ->{
            incomeRatioInfo.incomeRatioYlh?.let { incomeRatio= it }
        }
    }
    // Floors amount to 2 decimals, applies rate as a percent and rounds up, then applies
    // incomeRatio as a percent and truncates: amount 12.345, rate 50, incomeRatio 80 gives 12.34,
    // 6.17, 7, 5.6, then 5. Dividing by 100 always terminates, so divide needs no rounding mode;
    // an exception in the chain leaves 0.
    try{
        val ratio=BigDecimal.valueOf(amount)
        result = ratio.setScale(2, RoundingMode.FLOOR)
            .multiply(rate)
            .divide(BigDecimal("100"))
            .setScale(0, RoundingMode.CEILING)
            .multiply(incomeRatio)
            .divide(BigDecimal("100"))
            .setScale(0, RoundingMode.DOWN)
            .toInt()
    } catch(e: Exception){
    }
    return result
}

fun setIsFirstOpenApp(ctx: Context){
    spSetIsFirstOpenAppStr(ctx, false.toJson())
}

fun getIsFirstOpenApp(ctx: Context): Boolean{
    // Only false is ever written, so this reads true until setIsFirstOpenApp has run, and also
    // when the stored text fails to parse.
    var result: Boolean = true
    try{
        val str = spGetIsFirstOpenAppStr(ctx)
        result = Gson().fromJson<Boolean>(str, object : TypeToken<Boolean>() {}.type)
    } catch(e: Exception){
    }
    return result
}

fun setIsAgreeYszc(ctx: Context, b: Boolean) {
    spSetIsAgreeYszctr(ctx, b.toJson())
}

fun getIsAgreeYszc(ctx: Context): Boolean{
    var result: Boolean = false
    try{
        val str = spGetIsAgreeYszcStr(ctx)
        result = Gson().fromJson<Boolean>(str, object : TypeToken<Boolean>() {}.type)
    } catch(e: Exception){
    }
    return result
}

fun setRecommendUserId(ctx: Context, id: String){
    spSetRecommendUserId(ctx, id)
}

fun getRecommendUserId(ctx: Context): String?{
    var result: String? = ""
    try{
        val str = spGetRecommendUserId(ctx)
        result = Gson().fromJson<String>(str, object : TypeToken<String>() {}.type)
    } catch(e: Exception){
    }
    return result
}

@JvmName("getUserTokenOf")
fun Context.getUserToken(): String? = getUserToken(this)
