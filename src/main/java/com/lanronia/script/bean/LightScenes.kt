/*
 * Data holder for one light scene, carrying its settings and the device sku.
 */
package com.lanronia.script.bean

data class LightScenes (
        val sceneType: Int,
        val sceneCode: Int,
        val scenceParam: String,
        val whiteNoiseId: Int,
        val on: Boolean,
        val sku: String,
        var mtuSize: Int
){
        /**
         * Declared in the body, so equals, hashCode, copy and toString ignore it.
         */
        var  controlInfo: ControlInfo?=null
}
