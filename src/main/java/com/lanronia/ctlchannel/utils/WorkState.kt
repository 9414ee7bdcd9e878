/*
 * Mutable result holder whose mode and state start at -1 and whose code and data start as empty
 * strings.
 */
package com.lanronia.ctlchannel.utils

class WorkState {
    var mode: Int? = -1
    var code: String = ""
    var data: String = ""
    var state: Int? = -1
}
