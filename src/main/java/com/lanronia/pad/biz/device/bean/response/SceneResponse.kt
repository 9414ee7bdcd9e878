/*
 * Holds scene categories plus integer attribute and support fields; all are defaulted, so an empty
 * instance can be built and serialized.
 */
package com.lanronia.pad.biz.device.bean.response

import java.io.Serializable

data class SceneResponse(
    var attributesId: Int = 0,
    var categories: List<ScenesCategory> = emptyList(),
    var supportScene: Int = 0,
    var supportSpeed: Int = 0,
    var supportWhiteNoise: Int = 0
) : Serializable
