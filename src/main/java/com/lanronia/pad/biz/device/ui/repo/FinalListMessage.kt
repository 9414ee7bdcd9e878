/*
 * Formats the list held in a Ref.ObjectRef, so each invocation logs whatever element the reference
 * holds at that moment, not at construction.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.pad.base.utils.ext.toJson
import kotlin.jvm.internal.Ref

private class FinalListMessage(private val finalList: Ref.ObjectRef<List<String>>) : () -> String {
    override fun invoke(): String {
        return "necessaryMessages() called finalList:${finalList.element.toJson()}"
    }
}
