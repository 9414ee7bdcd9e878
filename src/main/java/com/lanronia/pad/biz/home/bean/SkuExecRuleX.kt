/*
 * Holds one execution rule for a SKU action and turns its stored payloads into two forms: BLE byte
 * frames through bleMsg, and cloud JSON message strings through getIotMsg. bleMsg uses the parsed
 * blueMsg JSON when it is present. Only when blueMsg is null or empty does it build frames from
 * execplatExtraInfoVo: an on/off frame, then base64-decoded commands from iotMsg, then the effect
 * command. getIotMsg reads UserInfoManager on every call to put the current user's topic into each
 * message. supportIot reports whether that list is non-empty.
 */
package com.lanronia.pad.biz.home.bean

import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.base.utils.utils.BleUtils
import com.lanronia.pad.base.utils.utils.Encode
import com.lanronia.pad.common.manager.UserInfoManager
import kotlinx.parcelize.Parcelize
import org.json.JSONArray

@Parcelize
data class SkuExecRuleX(
    val actionCommandId: Int,
    private val iotMsg: String?,     //控制指令集合
    val blueMsg: String?,     //控制指令集合
    val ownExtraInfoVo: OwnExtraInfoVo?,
    val execplatExtraInfoVo: ExecplatExtraInfoVo?,
) : Parcelable {
    /**
     * Recomputed on every access. A blueMsg parse failure is logged and gives an empty list, and
     * so does having neither blueMsg nor execplatExtraInfoVo.
     */
    val bleMsg: List<ByteArray> get() {
        var list: List<ByteArray> = emptyList()
        if (!blueMsg.isNullOrEmpty()) {
            try {
                val parse = JsonUtils.parse(blueMsg, BleMsg::class.java)
                list = parse?.sendBytes ?: emptyList()
            } catch (e: Exception) {
                GovLog.error("DeviceListViewModel", { "获取蓝牙指令集合" }, e)
            }
        } else {
            execplatExtraInfoVo?.let {
                // Any exception while building drops every frame, the on/off frame included,
                // rather than returning a partial list.
                return try {
                    val sendBytes = mutableListOf<ByteArray>()
                    // The first frame comes from BleUtils.buildCommand with a single byte taken
                    // from onOff, so values outside the byte range wrap.
                    sendBytes.add(BleUtils.buildCommand(51, 1, byteArrayOf(it.onOff.toInt().toByte())))
                    iotMsg?.let { msg ->
                        sendBytes.addAll(parserIotMsgStr(msg))
                    }
                    sendBytes.addAll(parserIotMsgStr(it.effectCommand))
                    sendBytes
                } catch (e: Exception) {
                    emptyList()
                }
            }
        }
        return list
    }

    /**
     * 汇总云控指令，并将每条消息的accountTopic替换为当前用户的topic
     */
    fun getIotMsg(): List<String> {
        val execplatExtraInfoVoMsgs = execplatExtraInfoVo?.iotMsg()
        // execplatExtraInfoVo.iotMsg() is evaluated before this early return, which applies only
        // when both sources are empty.
        if (iotMsg.isNullOrEmpty() && execplatExtraInfoVoMsgs.isNullOrEmpty()) return emptyList()
        val list = mutableListOf<String>()

        // Array text is split into one string per element. Each element must be a JSON object, or
        // getJSONObject throws out of this method.
        if (iotMsg != null && iotMsg.startsWith("[")) {
            val array = JSONArray(iotMsg)
            val length = array.length()
            for (i in 0 until length) {
                val jsonObject = array.getJSONObject(i)
                val msgObj = jsonObject.optJSONObject("msg")
                // Removing and then putting leaves exactly one accountTopic, holding the user's
                // topic. Elements without a msg object are added unchanged.
                msgObj?.remove("accountTopic")
                msgObj?.put("accountTopic", UserInfoManager.getUserInfo().topic)
                GovLog.verbose("Robin") { "msgObj:" + msgObj }
                GovLog.verbose("Robin") { "jsonObject:" + jsonObject }
                list.add(jsonObject.toString())
            }
        } else if (!iotMsg.isNullOrEmpty()) list.add(iotMsg)

        // The extra messages go after the rule's own, so the rule's own messages always come
        // first.
        if (!execplatExtraInfoVoMsgs.isNullOrEmpty()) list.addAll(execplatExtraInfoVoMsgs)
        GovLog.debug("Robin") { "list:" + list }
        return list
    }

    /**
     * 是否支持云控
     */
    fun supportIot(): Boolean {
        val iotMsg = getIotMsg()
        return iotMsg.isNotEmpty()
    }

    companion object {
        /**
         * 将云控指令字符串中的base64指令解析为字节数组
         */
        fun parserIotMsgStr(iotMsg: String): List<ByteArray> {
            val list = mutableListOf<ByteArray>()
            try {
                // Elements are decoded in order. A parse error ends decoding, but the bytes
                // already collected are still returned.
                if (iotMsg.startsWith("[")) {
                    val array = JSONArray(iotMsg)
                    val length = array.length()
                    for (i in 0 until length) {
                        val msgStr = array.getJSONObject(i).toString()
                        Gson().fromJson<IotMsgStr>(
                            msgStr,
                            object : TypeToken<IotMsgStr>() {}.type
                        ).msg?.data?.command?.forEach {
                            // Commands for which Encode.decryByBase64 returns null are skipped.
                            val decodedByteArray = Encode.decryByBase64(it)
                            decodedByteArray?.let { byteArray ->
                                list.add(byteArray)
                            }
                        }
                    }
                } else {
                    Gson().fromJson<IotMsgStr>(
                        iotMsg,
                        object : TypeToken<IotMsgStr>() {}.type
                    ).msg?.data?.command?.forEach {
                        val decodedByteArray = Encode.decryByBase64(it)
                        decodedByteArray?.let { byteArray ->
                            list.add(byteArray)
                        }
                    }
                }
            } catch (e: Exception) {
                GovLog.error("Robin", { "execplatExtraInfoVo-iotMsg:" + e.message }, e)
            }
            return list
        }
    }

}
