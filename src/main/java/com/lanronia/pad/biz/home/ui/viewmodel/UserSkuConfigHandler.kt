package com.lanronia.pad.biz.home.ui.viewmodel

import com.lanronia.pad.common.bean.respone.UserSkuConfigResponse
import com.lanronia.pad.common.manager.SkuConfigManager

internal val UserSkuConfigHandler: (UserSkuConfigResponse?) -> Unit
    get() = l@{
        if (it == null) return@l
        // Null input and null or empty config lists are skipped, so updateAllSkuConfig is never
        // given an empty list.
        if (it.skuConfigs.isNullOrEmpty()) return@l
        SkuConfigManager.updateAllSkuConfig(it)
    }
