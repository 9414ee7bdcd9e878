/*
 * Runs interceptors one at a time through a shared index: a Builder collects them without
 * duplicates, and each proceed call invokes the next one until the list is used up and released.
 */
package com.lanronia.pad.common.skubusiness.chain

import com.lanronia.pad.common.skubusiness.viewmodel.BaseSkuSharedViewModel
import kotlin.LazyThreadSafetyMode

class InterceptChain(private var interceptors: MutableList<Interceptor>?) {
    open class Builder(val skuSharedViewModel: BaseSkuSharedViewModel<*, *>) {
        /**
         * The unsynchronised lazy list assumes the builder is used from one thread.
         */
        val interceptors by lazy(LazyThreadSafetyMode.NONE) { ArrayList<Interceptor>() }
        fun addInterceptor(interceptor: Interceptor): Builder {
            if (!interceptors.contains(interceptor)) {
                interceptors.add(interceptor)
            }
            return this
        }

        fun build(): InterceptChain {
            // The chain keeps the builder's own list, so clearing the chain also empties it.
            return InterceptChain(interceptors)
        }
    }

    var index = 0

    companion object {
        @JvmStatic
        fun create(
            baseSkuSingleVm: BaseSkuSharedViewModel<*, *>
        ): Builder {
            return Builder(baseSkuSingleVm)
        }
    }

    fun clear() {
        interceptors?.clear()
        interceptors = null
    }

    // Runs the next interceptor; the list is released once the last one has been reached.
    suspend fun proceed() {
        interceptors?.let {
            if (index in it.indices) {
                // The index advances before intercept runs, so a proceed call made from inside an
                // interceptor reaches the next one; after clear, further calls do nothing.
                val interceptor = it[index++]
                interceptor.intercept(this)
            } else {
                if (index == it.size) {
                    clear()
                }
            }
        }
    }

}
