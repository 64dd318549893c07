// Stand-in for drake Net's scope: runs a block and hands its error to `catch { }`, or, without
// one, to NetConfig.errorHandler (cancellation is no error).
package com.drake.net.scope

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.drake.net.NetConfig
import kotlin.coroutines.CoroutineContext

class NetCoroutineScope(
    parent: CoroutineScope,
    dispatcher: CoroutineDispatcher,
    block: suspend CoroutineScope.() -> Unit
) : CoroutineScope {

    private var catch: (NetCoroutineScope.(e: Throwable) -> Unit)? = null

    override val coroutineContext: CoroutineContext = parent.coroutineContext + dispatcher +
        CoroutineExceptionHandler { _, e ->
            if (e !is CancellationException) catch?.invoke(this, e) ?: NetConfig.errorHandler.onError(e)
        }

    init {
        launch(block = block)
    }

    fun catch(block: NetCoroutineScope.(e: Throwable) -> Unit) = apply { catch = block }
}
