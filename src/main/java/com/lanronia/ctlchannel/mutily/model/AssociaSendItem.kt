/*
 * Groups BLE send items, keyed by string in a concurrent map, under one main rule key.
 */
package com.lanronia.ctlchannel.mutily.model

import androidx.annotation.Keep
import java.util.concurrent.ConcurrentHashMap

@Keep
data class AssociaSendItem(val mainIotRuleKey: String) {
    var extraBleSendItem: ConcurrentHashMap<String, BleSendItem> =
        ConcurrentHashMap<String, BleSendItem>()
}
