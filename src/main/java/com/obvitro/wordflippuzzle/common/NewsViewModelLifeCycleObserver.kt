/*
 * A ViewModel that is also a lifecycle observer, so it gets onResume once added to a Lifecycle.
 */
package com.obvitro.wordflippuzzle.common

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class NewsViewModelLifeCycleObserver : ViewModel(), DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        // The coroutine's body is empty. viewModelScope cancels it when the ViewModel is cleared.
        viewModelScope.launch {

        }
    }
}
