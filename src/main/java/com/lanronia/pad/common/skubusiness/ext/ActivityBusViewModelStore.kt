/*
 * Owns one ViewModelStore shared by every activity bound to a scope name and clears it once the
 * last bound activity is finally destroyed. commonViewStore puts instances into the global stores
 * map and calls bindActivity. The ON_DESTROY observer then removes the activity and may unregister
 * the scope.
 */
package com.lanronia.pad.common.skubusiness.ext

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ActivityBusViewModelStore() : ViewModelStoreOwner {
    private var store: ViewModelStore? = null
    var activities = arrayListOf<ComponentActivity>()

    /**
     * Binding the same activity again keeps a single list entry but adds another lifecycle
     * observer on each call.
     */
    fun bindActivity(componentActivity: ComponentActivity) {
        if (!activities.contains(componentActivity)) {
            activities.add(componentActivity)
        }
        componentActivity.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event != Lifecycle.Event.ON_DESTROY) return
                activities.remove(componentActivity)
                // When the last bound activity is destroyed other than for a configuration change,
                // its view models are cleared and the scope is dropped, so the next lookup creates
                // a fresh store.
                if (activities.isEmpty() && !componentActivity.isChangingConfigurations) {
                    // The key is found by value because this store does not keep its own scope
                    // name. If the entry is already gone, nothing is cleared.
                    stores.entries.firstOrNull { it.value == this@ActivityBusViewModelStore }?.let {
                        viewModelStore.clear()
                        stores.remove(it.key)
                    }
                }
            }
        })

    }


    /**
     * Created on first request, so a scope with no lookups holds no store.
     */
    fun getOrCreateViewModelStore(): ViewModelStore {
        if (store == null) {
            store = ViewModelStore()
        }
        return store!!
    }

    override val viewModelStore: ViewModelStore
        get() = getOrCreateViewModelStore()
}
