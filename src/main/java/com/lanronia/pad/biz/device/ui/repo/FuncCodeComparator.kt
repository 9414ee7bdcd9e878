package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.pad.common.bean.respone.SkuFunctionConfig

/**
 * Orders SkuFunctionConfig entries by funcCode ascending via compareValues, which sorts nulls
 * first.
 */
internal val FuncCodeComparator: Comparator<SkuFunctionConfig> =
    Comparator { first, second -> compareValues(first.funcCode, second.funcCode) }
