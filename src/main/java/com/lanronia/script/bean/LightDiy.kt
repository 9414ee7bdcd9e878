/*
 * Immutable effect settings, except mtuSize, which is var. Among the fields, only aiCommands can
 * be null.
 */
package com.lanronia.script.bean

data class LightDiy(
    val diyCode: Int,
    val effectId: Int,
    val effectCode: List<Int>,
    val effectType: Int,
    val aiCommands: List<String>?,
    val effectStr: String,
    val whiteNoiseId: Int,
    val on: Boolean,
    val sku: String,
    val hardVersion: String,
    val icNum: Int,
    var mtuSize: Int
)
