/*
 * Holds an immutable sku, device, scene id and speed index, all set at construction.
 */
package com.lanronia.pad.biz.device.bean.request

class SceneSpeedRequest(
    val sku: String,
    val device: String,
    val sceneId: Int,
    val speedIndex: Int
)
