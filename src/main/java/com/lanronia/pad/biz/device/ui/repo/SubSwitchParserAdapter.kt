/*
 * Parses a device report into a SubSwitchMode and feeds it into the LightRepository. transObj4Ble
 * rebuilds the frame from head and payload bytes, runs it through the device script using the
 * generator's sku and device object, and decodes the report's "data" JSON with Gson. A launched
 * block then merges the result with the previous sub-switch state, where -1 keeps the old value.
 * It stores the merged result and derives the on/off state from mainSwitch.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.ctlchannel.message.ParserAdapter
import com.lanronia.ctlchannel.utils.globalLaunch
import com.lanronia.pad.biz.device.bean.light.SubSwitchMode
import com.lanronia.script.BleReadCmdGenerator
import com.lanronia.script.parserReport
import org.json.JSONObject

class SubSwitchParserAdapter constructor(
    private val headPattern: List<Byte>,
    private val generator: BleReadCmdGenerator,
    private val forceScriptInstance: String,
    private val repository: LightRepository
) : ParserAdapter<Any>(headPattern) {

    /**
     * Returns null without parsing when no head bytes are set; a failed script parse, a report
     * without "data" or bad JSON throws to the caller.
     */
    override fun transObj4Ble(validBytes: ByteArray, b1: Byte, b2: Byte, sourceType: SourceType): Any? {
        val head = headBytes
        if (null == head || head.isEmpty()) return null

        //IOT上报且头为aa 01时不解析
        if (sourceType == SourceType.IOT) {
            // Reads headPattern from the constructor rather than the received head, and needs at
            // least two pattern bytes.
            val f1 = headPattern[0].toByte() == (-86).toByte()
            if (f1 && headPattern[1].toByte() == 1.toByte()) {
                return null
            }
        }

        // Head bytes are placed first so the script receives the whole frame.
        val bytes = ByteArray(0) + headBytes!! + validBytes
        val report = parserReport(generator.sku, generator.deviceObj, forceScriptInstance, bytes).getOrThrow()

        // opt gives null when "data" is missing, and the !! below then throws.
        val opt = JSONObject(report).opt("data")?.toString()
        val t = Gson().fromJson<SubSwitchMode>(opt!!, object : TypeToken<SubSwitchMode>() {}.type)
        globalLaunch {
            val newSubSwitchMode = t as? SubSwitchMode
            // A null result, or one with every field null, changes nothing; since mainSwitch is
            // then null, the on/off state below is left alone too.
            if (null == newSubSwitchMode || (null == newSubSwitchMode.pedestal
                        && null == newSubSwitchMode.lampStands && null == newSubSwitchMode.onlyLight
                        && null == newSubSwitchMode.leftLamp && null == newSubSwitchMode.rightLamp
                        && null == newSubSwitchMode.tvBack && null == newSubSwitchMode.mainSwitch)
            ) {
            } else {
                // The current value must be a non-null SubSwitchMode, or this cast throws inside
                // the launched block.
                val oldSubSwitch = repository.subSwitchModeFlow.value as SubSwitchMode

                // In each of the seven fields, -1 means keep the previous value: pedestal -1 with
                // an old pedestal of 1 stores 1. Null fields stay null and are not merged.
                if (null != newSubSwitchMode.pedestal && -1 == newSubSwitchMode.pedestal) {
                    newSubSwitchMode.pedestal = oldSubSwitch.pedestal
                }
                if (null != newSubSwitchMode.lampStands && -1 == newSubSwitchMode.lampStands) {
                    newSubSwitchMode.lampStands = oldSubSwitch.lampStands
                }
                if (null != newSubSwitchMode.onlyLight && -1 == newSubSwitchMode.onlyLight) {
                    newSubSwitchMode.onlyLight = oldSubSwitch.onlyLight
                }
                if (null != newSubSwitchMode.leftLamp && -1 == newSubSwitchMode.leftLamp) {
                    newSubSwitchMode.leftLamp = oldSubSwitch.leftLamp
                }
                if (null != newSubSwitchMode.rightLamp && -1 == newSubSwitchMode.rightLamp) {
                    newSubSwitchMode.rightLamp = oldSubSwitch.rightLamp
                }
                if (null != newSubSwitchMode.tvBack && -1 == newSubSwitchMode.tvBack) {
                    newSubSwitchMode.tvBack = oldSubSwitch.tvBack
                }
                if (null != newSubSwitchMode.mainSwitch && -1 == newSubSwitchMode.mainSwitch) {
                    newSubSwitchMode.mainSwitch = oldSubSwitch.mainSwitch
                }
                repository.subSwitchMode.value = newSubSwitchMode
            }
            //主开关设置
            newSubSwitchMode?.mainSwitch?.also {
                // Reads mainSwitch after the merge on the same object. A report of -1 with an old
                // mainSwitch of 1 turns the state on; 0 or any value other than 1 turns it off.
                repository.onOffState.value = it.toInt() == 0x01
            }
        }

        // Returns the same object that the launched block merges into.
        return t
    }
}
