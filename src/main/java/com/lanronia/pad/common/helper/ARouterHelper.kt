/*
 * Fetches the provider registered with ARouter under a route path and returns it cast to the
 * requested type.
 */
package com.lanronia.pad.common.helper

import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter

object ARouterHelper {

    fun <T : IProvider> getProvider(clazz: Class<T>, path: String): T {
        return ARouter.getInstance().build(path).navigation() as T
    }
}
