/*
 * Wraps a single MySpeedInfo value as control information.
 */
package com.lanronia.script.bean

data class ControlInfo(
    val speedInfo: MySpeedInfo,
)
