/*
 * Keeps a process-wide map from scope name to shared store. Its helpers bind an activity to a
 * scope and fetch view models from it, either at once through createAcSharedVm or lazily through
 * activityBusViewModel.
 */
package com.lanronia.pad.common.skubusiness.ext

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

var stores: HashMap<String, ActivityBusViewModelStore> = HashMap()

inline fun <reified VM : ViewModel> ComponentActivity.activityBusViewModel(
    noinline scopeName: () -> String,
    noinline function: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM> {
    // Without a factory, the activity's default factory is read on first access.
    val factory = function ?: { defaultViewModelProviderFactory }
    return ActivityBusViewModelLazy(this, scopeName, VM::class.java, factory)
}

fun commonViewStore(
    scopeName: String,
    activity: ComponentActivity
): ActivityBusViewModelStore {
    val store = stores.takeIf { it.containsKey(scopeName) }?.get(scopeName) ?: ActivityBusViewModelStore().apply {
        stores[scopeName] = this
    }
    // Runs on every lookup, so the caller's activity joins the scope even when the store already
    // existed.
    store.bindActivity(activity)
    return store
}

fun <T : ViewModel> createAcSharedVm(
    scopeName: String, activity: ComponentActivity, modelClass: Class<T>
): T {
    val viewStore = commonViewStore(scopeName, activity)
    return ViewModelProvider(viewStore)[modelClass]
}
