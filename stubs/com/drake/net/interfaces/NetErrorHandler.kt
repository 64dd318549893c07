// Stand-in for drake Net's error-handler interface: takes the errors no `catch { }` took.
package com.drake.net.interfaces

fun interface NetErrorHandler {
    fun onError(e: Throwable)
}
