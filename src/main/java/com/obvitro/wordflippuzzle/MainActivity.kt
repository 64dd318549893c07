/*
 * Sets up the app's single activity: a two-press back handler, the splash screen, a default
 * auto-login preference, and then the Compose content. The content configures the Net library's
 * host, converter, error handler and OkHttp client, then creates AppVM and the navigation graph.
 * Ad setup and clipboard reading are skipped while isFirstOpenApp returns true. Each resume
 * re-runs a developer-mode check, and dismissing its dialog closes the task. When the window
 * regains focus, JSON from the clipboard is parsed and a decrypted recommender id is saved.
 */
package com.obvitro.wordflippuzzle

import com.drake.net.NetConfig
import com.drake.net.cache.ForceCache
import com.drake.net.interceptor.NetOkHttpInterceptor
import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.navigation.compose.rememberNavController
import com.obvitro.wordflippuzzle.bean.H5ClipboardDataInfo
import com.obvitro.wordflippuzzle.common.DisposableEffectWithLifecycle
import com.obvitro.wordflippuzzle.ext.toJson
import com.obvitro.wordflippuzzle.gg.GlobalConfig
import com.obvitro.wordflippuzzle.gg.utils.TTAdManagerUtil
import com.obvitro.wordflippuzzle.nav.NavRouter
import com.obvitro.wordflippuzzle.ui.theme.BoardLayoutCCTheme
import com.obvitro.wordflippuzzle.utils.CkUtil
import com.obvitro.wordflippuzzle.utils.ClipboardUtil
import com.obvitro.wordflippuzzle.utils.H5DecryptUtil
import com.obvitro.wordflippuzzle.vm.AppVM
import com.obvitro.wordflippuzzle.vm.GsonConverter
import com.obvitro.wordflippuzzle.vm.NetworkingErrorHandler
import com.obvitro.wordflippuzzle.vm.getIsFirstOpenApp as isFirstOpenApp
import com.obvitro.wordflippuzzle.vm.setRecommendUserId
import com.obvitro.wordflippuzzle.vm.spGetIsAutoLogin
import com.obvitro.wordflippuzzle.vm.spSetIsAutoLogin
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.OkHttpClient
import okhttp3.OkHttpUtils

class MainActivity : ComponentActivity() {

    /**
     * Time of the last back press that showed the toast; starting at 0 sends the first press into
     * the toast branch.
     */
    private var lastBackMills: Long = 0
    private val mBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Example: a press at t=10000 stores that time; a second press at t=11500 (1500 ms
            // later) finishes the activity, but one at t=12500 shows the toast again.
            if (System.currentTimeMillis() - lastBackMills > 2000) {
                lastBackMills = System.currentTimeMillis()
                Toast.makeText(this@MainActivity, "再按一次退出应用", Toast.LENGTH_SHORT).show()
            } else {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this activity as lifecycle owner, so the callback only takes effect
        // while the activity is at least started.
        onBackPressedDispatcher.addCallback(this, mBackPressedCallback)
        //启动屏
        installSplashScreen()
        val spIsAutoLogin = spGetIsAutoLogin(this)
        // Writes false through toJson only when nothing is stored yet, so an existing choice is
        // kept.
        if (spIsAutoLogin.isEmpty()) {
            spSetIsAutoLogin(this, false.toJson())
        }
        setContent {
            val context = LocalContext.current
            val navController = rememberNavController()
            //APIs
            NetConfig.host = System.getProperty("app.baseUrl", "https://api.puzzle-service.example")
            NetConfig.app = this@MainActivity

            val builder = OkHttpClient.Builder()
            NetConfig.debug = false
            NetConfig.converter = GsonConverter()
            // Gets navController, so network error handling can navigate.
            NetConfig.errorHandler = NetworkingErrorHandler(this@MainActivity, navController)
            // The interceptor is checked before and after build so the built client always carries
            // exactly one NetOkHttpInterceptor.
            if (!builder.interceptors().contains(NetOkHttpInterceptor)) {
                builder.addInterceptor(NetOkHttpInterceptor)
            }
            var client = builder.build()
            if (!client.interceptors.contains(NetOkHttpInterceptor)) {
                client = client.newBuilder().addInterceptor(NetOkHttpInterceptor).build()
            }
            NetConfig.okHttpClient = client
            //缓存
            NetConfig.forceCache = client.cache?.let { ForceCache(OkHttpUtils.diskLruCache(it)) }
            // Sets the top-level appVM, which must be assigned before anything reads it.
            appVM = AppVM()

            //广告初始化 非首次打开app执行
            if (!isFirstOpenApp(this@MainActivity)) {
                TTAdManagerUtil.init(this@MainActivity)
                appVM.newRecoverAutoUpAdInfo(this@MainActivity)
            }
            var isDeveloperMode by remember {
                mutableStateOf(false)
            }
            if (isDeveloperMode) {
                // Dismissing the dialog clears the flag and closes every activity in this task.
                DeveloperCkDialog {
                    isDeveloperMode = false
                    finishAffinity()
                }
            }
            // Rechecked on each resume, so turning on developer options while the app is away
            // shows the dialog on return.
            DisposableEffectWithLifecycle(onResume = {
                isDeveloperMode = CkUtil.ckIsDeveloperMode(context)
            })
            BoardLayoutCCTheme {
                val view = LocalView.current
                // SideEffect runs after every successful composition, so the status bar colour is
                // reapplied each time.
                SideEffect {
                    (view.context as Activity).window.statusBarColor = GlobalConfig.color_Black_0d7.toArgb()
                }
                NavRouter(navController)
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // While first-open is reported, the clipboard is never read.
        if (hasFocus && isFirstOpenApp(this)) {
            return
        }
        if (hasFocus) {
            try {
                val text = ClipboardUtil.getText(this)
                if (text != null) {
                    // Text that is not valid H5ClipboardDataInfo JSON fails here or at the field
                    // access below and ends in the catch, which only logs.
                    val clipboardDataInfo = Gson().fromJson<H5ClipboardDataInfo>(
                        text, object : TypeToken<H5ClipboardDataInfo>() {}.type
                    )
                    val userId = H5DecryptUtil.decrypt(clipboardDataInfo.recommendUserId)
                    // If decrypt returns null, no recommender id is saved.
                    if (userId != null) {
                        //保存推荐码
                        setRecommendUserId(this, userId)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
