package com.obvitro.wordflippuzzle.utils

import android.content.Context
import android.os.Debug
import android.provider.Settings

/**
 * Settings are read fresh on each call, nothing is cached, and an absent setting counts as off.
 */
object CkUtil {



    /**
     * 检测是否开启开发者模式
     * @param ctx Context
     * @return True if is enable
     */
    fun ckIsDeveloperMode(ctx: Context): Boolean {
       // Checks run left to right and stop at the first true. The debugger check is true only
       // while one is attached.
       return isDeveloperModeEnabled(ctx) || isAdbEnabled(ctx) || isAdbWifiEnabled(ctx) || isDebugMode()
    }

    /**
     * 检测USB是否开启调试模式
     * @param ctx Context
     * @return True if is enable
     */
    fun isAdbEnabled(ctx: Context): Boolean =
        android.provider.Settings.Secure.getInt(ctx.contentResolver, Settings.Secure.ADB_ENABLED, 0) != 0

    /**
     * 检测 Wi-Fi 调试模式是否打开
     * @param ctx Context
     * @return True if is enable
     */
    fun isAdbWifiEnabled(ctx: Context): Boolean =
        Settings.Global.getInt(ctx.contentResolver, "adb_wifi_enabled", 0) != 0

    /**
     * 判断是否是调试模式
     * @return True if is debug mode
     */
    fun isDebugMode(): Boolean = Debug.isDebuggerConnected()

    /**
     * 开发者选项总开关
     * @param ctx Context
     * @return True if is enable
     */
    fun isDeveloperModeEnabled(ctx: Context): Boolean {
        return Settings.Secure.getInt(ctx.contentResolver, Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0
    }
}
