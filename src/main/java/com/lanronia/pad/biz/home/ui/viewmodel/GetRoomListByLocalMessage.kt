/*
 * Supplies a fixed debug-log message reporting a getRoomListByLocal call.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

internal object GetRoomListByLocalMessage : () -> String {
    override fun invoke(): String {
        return "getRoomListByLocal() called"
    }
}
