/*
 * Single shared log supplier that returns a fixed scene-speed marker line.
 */
package com.lanronia.pad.biz.device.ui.repo

internal object LoadParserSceneSpeedLog : () -> String {
    override fun invoke(): String =
        "----------->>>>>>sceneSpeedAdjustUI"
}
