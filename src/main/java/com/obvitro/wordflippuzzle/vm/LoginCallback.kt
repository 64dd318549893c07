package com.obvitro.wordflippuzzle.vm

import com.obvitro.wordflippuzzle.bean.LoginInfo

/**
 * Answer of AppVM.login: the user on success, the server's or the network's message on failure.
 */
interface LoginCallback {
    fun onSuccess(info: LoginInfo)
    /**
     * msg is 登录失败 when the network exception carries no message.
     */
    fun onFail(msg: String)
}
