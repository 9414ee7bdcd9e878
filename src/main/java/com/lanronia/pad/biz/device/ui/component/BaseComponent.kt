/*
 * Base class for UI components that observe a lifecycle: when the owner is created, each subclass
 * builds its views, sets up its observers, then gets an optional ready callback, all sharing the
 * activity and SKU view model.
 */
package com.lanronia.pad.biz.device.ui.component

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lanronia.pad.common.skubusiness.viewmodel.BaseSkuSharedViewModel

abstract class BaseComponent(val activity: FragmentActivity, val baseSkuVm: BaseSkuSharedViewModel<*, *>) : DefaultLifecycleObserver {
    /**
     * Built from the runtime subclass name, so each subclass gets its own tag unless it overrides
     * it.
     */
    open var tag = "SDetail_${javaClass.simpleName}"

    abstract fun initObserver()
    abstract fun initView()
    /**
     * Empty by default, so subclasses need not override it.
     */
    open fun onComponentReady() {

    }

    // Views are set up before data is bound, then subclasses get a final hook.
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        initView()
        initObserver()
        onComponentReady()
    }
}
