/*
 * Stores a non-null WorkMode into the repository's workMode; null input leaves it unchanged.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.script.bean.WorkMode

fun LightRepository.applyWorkMode(toObject: Any?) {
    val thisApply = toObject as WorkMode?
    if (thisApply != null) {
        workMode.value = thisApply
    }
}
