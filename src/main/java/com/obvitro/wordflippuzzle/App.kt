package com.obvitro.wordflippuzzle

import android.content.Context
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.obvitro.wordflippuzzle.vm.getIsFirstOpenApp
import oaidsdk.OaidSdk
import oaid.OaidGetListener
import oaid.OaidSdkState

var APP_OAID:String=""

class App : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()
        // On first open the app returns before initialising the SDK or reading the OAID.
        if (getIsFirstOpenApp(this)) {
            return
        }
        // Double-checked lock on OaidSdkState so OaidSdk.init runs once even if onCreate paths
        // race.
        if (!OaidSdkState.initialized) {
            synchronized(OaidSdkState::class.java) {
                if (!OaidSdkState.initialized) {
                    OaidSdk.init(this)
                    OaidSdkState.initialized = true
                }
            }
        }
        // APP_OAID stays empty until this callback fires; on error it is left unchanged.
        OaidSdk.getOaid(this, object : OaidGetListener {
            override fun onOAIDGetComplete(result: String) {
                APP_OAID = result
            }

            override fun onOAIDGetError(error: Exception) {

            }
        })
    }

    public override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installs secondary dex files before onCreate so classes in them can load.
        MultiDex.install(base)
    }

}
