/*
 * Serializable effect payload whose op commands can be flattened into one string list.
 */
package com.lanronia.pad.biz.device.bean.response

import java.io.Serializable

data class Effect(
    var effectCode: List<Int> = emptyList(),
    var opCommands: List<OpCommand> = emptyList(),
    var opWay: Int = 0,
) : Serializable {

    /**
     * Concatenates each OpCommand's commands in list order into a fresh ArrayList, so [a, b] and
     * [c] give [a, b, c].
     */
    fun getCommands(): List<String> {
        if (opCommands.isEmpty()) {
            return ArrayList()
        }
        val resultCommands = ArrayList<String>()
        opCommands.forEach {
            resultCommands.addAll(it.commands)
        }
        return resultCommands
    }
}
