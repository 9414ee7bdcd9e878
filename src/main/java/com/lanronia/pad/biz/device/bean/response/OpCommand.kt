/*
 * Serializable pair of a list of command strings and an optional respond string.
 */
package com.lanronia.pad.biz.device.bean.response

import java.io.Serializable

data class OpCommand(
    var commands: List<String> = emptyList(),
    var respond: String? = null
) : Serializable
