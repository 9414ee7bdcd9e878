package com.lanronia.ctlchannel.mutily

import com.lanronia.pad.base.utils.json.JsonUtils

/**
 * Serialises pendingScanNames on each call, so it shows the set at logging time.
 */
internal val startBleScanLog = { "startBleScan:${JsonUtils.toJson(BleConcurrentMgr.pendingScanNames)}" }
