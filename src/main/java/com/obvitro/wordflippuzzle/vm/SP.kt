/*
 * Keeps a few string values in one private SharedPreferences file, exposed as top-level
 * function-typed vals that come in getter and setter pairs. The file name and each key prefix both
 * come from the app_name string resource, and each key adds a fixed suffix, so a pair agrees only
 * while that resource stays the same. Getters fall back to "" when a key was never written, and
 * setters write through apply(). Calls need no order, since reading before any write just returns
 * "".
 */
package com.obvitro.wordflippuzzle.vm

import android.content.Context
import com.obvitro.wordflippuzzle.R as AppResources

//是否首次打开App
val spGetIsFirstOpenAppStr:(Context) -> String = {
    mCt -> mCt.getSharedPreferences(mCt.resources.getString(AppResources.string.app_name), Context.MODE_PRIVATE).getString(mCt.resources.getString(AppResources.string.app_name) + "IsFirstOpenApp", "") ?: ""
}
/**
 * apply() updates the in-memory copy at once and writes to disk later, so a following
 * spGetIsFirstOpenAppStr in the same process already sees mInfo; writing "1" makes later reads
 * return "1" instead of "".
 */
val spSetIsFirstOpenAppStr:(Context, String) -> Unit = {
    mCt, mInfo -> mCt.getSharedPreferences(mCt.resources.getString(AppResources.string.app_name), Context.MODE_PRIVATE).edit().putString(mCt.resources.getString(AppResources.string.app_name) + "IsFirstOpenApp", mInfo).apply()
}

//是否同意了 隐私政策
val spGetIsAgreeYszcStr:(Context) -> String = {
        mCt -> mCt.getSharedPreferences(mCt.resources.getString(AppResources.string.app_name), Context.MODE_PRIVATE).getString(mCt.resources.getString(AppResources.string.app_name) + "IsAgreeYszc", "") ?: ""
}
/**
 * The name ends in "tr", unlike its getter spGetIsAgreeYszcStr, but both use the same
 * "IsAgreeYszc" suffix, so with an app_name of "Demo" each reads and writes the key
 * "DemoIsAgreeYszc".
 */
val spSetIsAgreeYszctr:(Context, String) -> Unit = {
        mCt, mInfo -> mCt.getSharedPreferences(mCt.resources.getString(AppResources.string.app_name), Context.MODE_PRIVATE).edit().putString(mCt.resources.getString(AppResources.string.app_name) + "IsAgreeYszc", mInfo).apply()
}

//SP_Token
val spGetToken:(Context) -> String = {
        mCt ->
    mCt.getSharedPreferences(mCt.resources.getString(AppResources.string.app_name), Context.MODE_PRIVATE).getString(mCt.resources.getString(AppResources.string.app_name) + "token", "") ?: ""
}
/**
 * Storing an empty mInfo leaves a value that spGetToken cannot tell apart from a token that was
 * never set.
 */
val spSetToken:(Context, String) -> Unit = {
        mCt, mInfo->
    mCt.getSharedPreferences(mCt.resources.getString(AppResources.string.app_name), Context.MODE_PRIVATE).edit().putString(mCt.resources.getString(AppResources.string.app_name) + "token", mInfo).apply()
}

//是否自动登录
val spGetIsAutoLogin:(Context) -> String ={
        mCt -> mCt.getSharedPreferences(mCt.resources.getString(AppResources.string.app_name), Context.MODE_PRIVATE).getString(mCt.resources.getString(AppResources.string.app_name) + "IsAutoLogin", "") ?: ""
}
/**
 * The value is kept as a String, so callers must compare against the same text they stored,
 * because nothing here turns it into a Boolean.
 */
val spSetIsAutoLogin: (Context, String) -> Unit = {
        mCt, mInfo-> mCt.getSharedPreferences(mCt.resources.getString(AppResources.string.app_name), Context.MODE_PRIVATE).edit().putString(mCt.resources.getString(AppResources.string.app_name) + "IsAutoLogin", mInfo).apply()
}

//SP_RecommendUserId
val spGetRecommendUserId:(Context) -> String = {
        mCt->mCt.getSharedPreferences(mCt.resources.getString(AppResources.string.app_name), Context.MODE_PRIVATE).getString(mCt.resources.getString(AppResources.string.app_name) + "recommendUserId", "") ?: ""
}
/**
 * This pairs with spGetRecommendUserId through the "recommendUserId" suffix, and each new call
 * replaces the previous value.
 */
val spSetRecommendUserId:(Context, String) -> Unit = {
        mCt, mInfo-> mCt.getSharedPreferences(mCt.resources.getString(AppResources.string.app_name), Context.MODE_PRIVATE).edit().putString(mCt.resources.getString(AppResources.string.app_name) + "recommendUserId", mInfo).apply()
}

//SP_TpUpAdInfo
val spGetTpUpAdInfoMap:(Context) -> String = {
        mCt->mCt.getSharedPreferences(mCt.resources.getString(AppResources.string.app_name), Context.MODE_PRIVATE).getString(mCt.resources.getString(AppResources.string.app_name) + "tpUpAdInfoMap", "") ?: ""
}
/**
 * mInfo is stored exactly as given, so any structure inside the "tpUpAdInfoMap" value has to be
 * built and parsed by the caller.
 */
val spSetTpUpAdInfoMap:(Context, String) -> Unit = {
        mCt, mInfo-> mCt.getSharedPreferences(mCt.resources.getString(AppResources.string.app_name), Context.MODE_PRIVATE).edit().putString(mCt.resources.getString(AppResources.string.app_name) + "tpUpAdInfoMap", mInfo).apply()
}
/**
 * SP Gold 与钱的兑换率
 */
val spGetGoldRatio:(Context) -> String = {
        mCt -> mCt.getSharedPreferences(mCt.resources.getString(AppResources.string.app_name), Context.MODE_PRIVATE).getString(mCt.resources.getString(AppResources.string.app_name) + "GoldRatio", "") ?: ""
}
/**
 * The ratio is stored as text, and spGetGoldRatio gives back "" until this has been called, so
 * callers must handle that before parsing a number.
 */
val spSetGoldRatio:(Context, String) -> Unit = {
        mCt, mInfo -> mCt.getSharedPreferences(mCt.resources.getString(AppResources.string.app_name), Context.MODE_PRIVATE).edit().putString(mCt.resources.getString(AppResources.string.app_name) + "GoldRatio", mInfo).apply()
}
