/*
 * Turns network errors into feedback for the user. onError maps each known exception type to a
 * string resource, or to the server's own message for a ResponseException, and shows it as a toast
 * through the Context given at construction. A ResponseException tagged "401" shows no toast and
 * instead calls tokenExpiredReLogin with the stored NavHostController. onStateError filters errors
 * before they reach onError.
 */
package com.obvitro.wordflippuzzle.vm

import android.util.Log
import android.content.Context
import android.view.View
import androidx.navigation.NavHostController
import com.obvitro.wordflippuzzle.R
import com.obvitro.wordflippuzzle.ext.ToastManager
import com.obvitro.wordflippuzzle.nav.tokenExpiredReLogin
import com.drake.net.exception.ConvertException
import com.drake.net.interfaces.NetErrorHandler
import com.drake.net.exception.RequestParamsException
import com.drake.net.exception.ResponseException
import java.net.UnknownHostException
import com.drake.net.NetConfig

//全局http请求错误信息处理
class NetworkingErrorHandler(ctx: Context, nav: NavHostController): NetErrorHandler {
    /**
     * Both are kept for the handler's lifetime: the Context shows toasts, and together with the
     * nav controller it starts re-login.
     */
    private var mCtx: Context = ctx
    private var mNav: NavHostController = nav

    /**
     * Only the listed exception types reach onError and show a message; every other error is
     * logged instead.
     */
    fun onStateError(e: Throwable, view: View) {
        // A ServerResponseException, for instance, is only logged here even though onError has a
        // message for it. A NullPointerException shows the net_null_error text.
        when(e){
            //自定义异常全部抛出到全局异常处理
            is ConvertException, is RequestParamsException, is ResponseException, is NullPointerException-> onError(e)
            //默认异常在log中显示
            else -> Log.e("NetworkingErrorHandler", e.message, e)
        }
    }

    override fun onError(e: Throwable) {
        // Branch order matters here. The general types in the nested when, HttpFailureException
        // and NetException, only see errors that no branch above matched, so a new specific type
        // belongs above them.
        val text = when (e) {
            is UnknownHostException -> NetConfig.app.getString(R.string.net_host_error)

            is com.drake.net.exception.URLParseException -> NetConfig.app.getString(R.string.net_url_error)

            is com.drake.net.exception.NetConnectException -> NetConfig.app.getString(R.string.net_connect_error)

            is com.drake.net.exception.NetSocketTimeoutException -> NetConfig.app.getString(
                R.string.net_connect_timeout_error,
                e.message
            )

            is com.drake.net.exception.DownloadFileException -> NetConfig.app.getString(R.string.net_download_error)

            is com.drake.net.exception.ConvertException -> NetConfig.app.getString(R.string.net_parse_error)

            is com.drake.net.exception.RequestParamsException -> NetConfig.app.getString(R.string.net_request_error)

            is com.drake.net.exception.ServerResponseException -> NetConfig.app.getString(R.string.net_server_error)

            is NullPointerException -> NetConfig.app.getString(R.string.net_null_error)

            is com.drake.net.exception.NoCacheException -> NetConfig.app.getString(R.string.net_no_cache_error)

            is com.drake.net.exception.ResponseException -> e.message

            else -> when (e) {
                is com.drake.net.exception.HttpFailureException -> NetConfig.app.getString(R.string.request_failure)

                is com.drake.net.exception.NetException -> NetConfig.app.getString(R.string.net_error)

                else -> NetConfig.app.getString(R.string.net_other_error)
            }

        }

        when(e) {
            is ResponseException -> {
                // The tag is read through a string template, so a null tag becomes "null".
                // JSONConvert sets the body's code as the tag, so a body such as {"code":401}
                // leads to re-login and no toast.
                when("${e.tag}") {  //对于自定义异常的一些处理
                    "401" -> mCtx.tokenExpiredReLogin(mNav)
                    else -> {
                        // For a ResponseException the text is its message, which may be null; in
                        // that case nothing is shown.
                        text?.let {
                            ToastManager.showToast(mCtx, text)
                        }
                    }
                }
            }
            else -> {
                text?.let {
                    ToastManager.showToast(mCtx, text)
                }
            }
        }
    }
}
