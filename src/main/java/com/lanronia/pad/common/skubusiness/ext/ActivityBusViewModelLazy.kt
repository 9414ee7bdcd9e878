/*
 * Lazily resolves a view model from the shared store named by scopeName. The first access binds
 * the activity to that store, and the result is cached for later reads.
 */
package com.lanronia.pad.common.skubusiness.ext

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ActivityBusViewModelLazy<T : ViewModel>(
    val activity: ComponentActivity,
    var scopeName: () -> String,
    val viewModelClass: Class<T>,
    val factoryProducer: () -> ViewModelProvider.Factory
) : Lazy<T> {
    private var cachedViewModel: T? = null

    override val value: T
        get() {
            // scopeName and factoryProducer run only on the first access, so changing scopeName
            // after that has no effect on this instance.
            val viewModel = cachedViewModel
            return if (viewModel == null) {
                val store = commonViewStore(scopeName(), activity)
                val factory = factoryProducer()
                ViewModelProvider(store, factory)[viewModelClass].also {
                    cachedViewModel = it
                }
            } else {
                viewModel
            }
        }

    override fun isInitialized(): Boolean = cachedViewModel != null
}
