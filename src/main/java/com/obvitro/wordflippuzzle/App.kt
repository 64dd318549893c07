/*
 * Installs MultiDex as the base context attaches and, on launches that getIsFirstOpenApp does not
 * flag, registers the OAID SDK and starts an OAID lookup that stores its result in APP_OAID.
 */
package com.obvitro.wordflippuzzle

import android.content.Context
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.obvitro.wordflippuzzle.vm.getIsFirstOpenApp
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.IGetter
import com.github.gzuliyujiang.oaid.DeviceIdentifier

/**
 * Only the success callback writes this, so it keeps its initial value before the lookup ends and
 * after any lookup error.
 */
var APP_OAID:String=""

class App : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()
        if (getIsFirstOpenApp(this)) {
            return
        }
        // Sets the OAID SDK up once, even if onCreate paths race.
        DeviceIdentifier.register(this)
        DeviceID.getOAID(this, object : IGetter {
            override fun onOAIDGetComplete(result: String) {
                APP_OAID = result
            }

            override fun onOAIDGetError(error: Exception) {

            }
        })
    }

    public override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(base)
    }

}
