/*
 * Base for chain interceptors: it gives subclasses the shared view model, its repo and its client
 * union manager, and records the chain passed to each intercept call.
 */
package com.lanronia.pad.common.skubusiness.chain

import androidx.annotation.CallSuper
import com.lanronia.ctlchannel.ClientUnionMgr
import com.lanronia.pad.common.skubusiness.repo.BaseSkuRepo
import com.lanronia.pad.common.skubusiness.viewmodel.BaseSkuSharedViewModel

open class BaseInterceptImpl(baseSkuSingleVm: BaseSkuSharedViewModel<*,*>) : Interceptor {

    var chain: InterceptChain? = null
    val sharedViewModel: BaseSkuSharedViewModel<*, *> = baseSkuSingleVm
    val repo: BaseSkuRepo = baseSkuSingleVm.repo
    val unionMgr: ClientUnionMgr = baseSkuSingleVm.clientUnionMgr

    /**
     * Overriders must call super so that chain is set before they use it.
     */
    @CallSuper
    override suspend fun intercept(chain: InterceptChain) {
        this.chain = chain
    }

}
