// Stand-in for drake Net's NetConfig: host, app context, converter, error handler and the OkHttp
// client every request runs on.
package com.drake.net

import android.content.Context
import android.util.Log
import com.drake.net.cache.ForceCache
import com.drake.net.convert.NetConverter
import com.drake.net.interceptor.NetOkHttpInterceptor
import com.drake.net.interfaces.NetErrorHandler
import okhttp3.OkHttpClient

object NetConfig {
    var host = ""
    lateinit var app: Context
    var debug = false
    var converter: NetConverter = NetConverter.DEFAULT
    var errorHandler = NetErrorHandler { Log.e("Net", it.message, it) }

    /** Requests run on this client; MainActivity sets one that carries NetOkHttpInterceptor. */
    var okHttpClient: OkHttpClient = OkHttpClient.Builder().addInterceptor(NetOkHttpInterceptor).build()
    var forceCache: ForceCache? = null
}
