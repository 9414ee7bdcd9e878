/*
 * Parcelable holder of three strings; iotMsg collects those of onOffIotMsg and effectCommand that
 * contain "msg", in that order, and supportIot reports whether at least one does.
 */
package com.lanronia.pad.biz.home.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ExecplatExtraInfoVo(
    val onOff: String,
    val onOffIotMsg: String,
    val effectCommand: String
) : Parcelable {

    fun iotMsg(): List<String> {
        val list = mutableListOf<String>()

        if (onOffIotMsg.isNotEmpty()) {
            if (onOffIotMsg.contains("msg")) {
                list.add(onOffIotMsg)
            }
        }
        if (effectCommand.isNotEmpty()) {
            if (effectCommand.contains("msg")) {
                list.add(effectCommand)
            }
        }

        return list
    }

    /**
     * True when either string contains "msg"; onOff never affects the result.
     */
    fun supportIot() = iotMsg().isNotEmpty()


}
