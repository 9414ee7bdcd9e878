/*
 * Mutable request value whose numeric fields default to 0 and whose devices list starts null.
 */
package com.lanronia.pad.biz.home.bean

import androidx.annotation.Keep

data class ScenesFeastControlRequest(
    var feastId: Int = 0,
    var devices: MutableList<Device>? = null,
    var opType: Int = 0,
    var sceneId: Int = 0,
) {
    @Keep
    class Device(
        var device: String,
        var sku: String,
        var transaction:String?,
        var brightness: Int = 0,
    )
}
