/*
 * Base for view models that depend on a BaseSkuSharedViewModel and share its client manager and
 * repository. Each instance must go through initSku before use, because that sets the lateinit
 * fields. It then binds the sub-repo, syncs it, and calls onInitComplete and onSkuInit, in that
 * order.
 */
package com.lanronia.pad.common.skubusiness.viewmodel

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import com.lanronia.ctlchannel.ClientUnionMgr
import com.lanronia.pad.base.utils.ext.getParameterizedTypeClazz
import com.lanronia.pad.common.base.BaseViewModel
import com.lanronia.pad.common.db.table.DeviceInfo
import com.lanronia.pad.common.skubusiness.repo.BaseShareRepo

abstract class BaseSkuSubViewModel<REPO:BaseShareRepo> : BaseViewModel() {
    companion object {
        suspend inline fun <reified T : BaseSkuSubViewModel<*>> getSkuSubViewModel(
            model: BaseSkuSharedViewModel<*, *>,
            activity: ComponentActivity
        ): T {
            val provider = ViewModelProvider(activity)
            // ViewModelProvider returns the cached instance for this activity and class, so
            // repeated calls run initSku again on it.
            val viewModel = provider.get(T::class.java)
            viewModel.initSku(model)
            return viewModel
        }
    }

    lateinit var mBaseSkuVm: BaseSkuSharedViewModel<*, *>
    lateinit var mDevInfo: DeviceInfo
    lateinit var mClientUnionMgr: ClientUnionMgr
    /**
     * Built lazily from the class of type argument 0 via newInstance.
     */
    val mSubRepo by lazy {
        //获取父类的类型参数，这里一定不要返回错了
        getParameterizedTypeClazz<REPO>(this, 0).newInstance()
    }


    open fun onSkuInit() {}

    suspend fun initSku(model: BaseSkuSharedViewModel<*, *>) {
        this.mBaseSkuVm = model
        this.mClientUnionMgr = this.mBaseSkuVm.clientUnionMgr
        this.mSubRepo.bindSkuRepo(this.mBaseSkuVm.repo)
        this.mDevInfo = model.repo.mDevInfo
        refresh()
        this.mSubRepo.onInitComplete()
        onSkuInit()
    }

    /**
     * Subclasses that override this without calling super skip the syncShare step.
     */
    open suspend fun refresh() {
        mBaseSkuVm.repo.syncShare(mSubRepo)
    }
}
