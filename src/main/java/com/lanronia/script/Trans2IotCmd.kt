/*
 * Wraps a prepared JSON object as an IoT command: name and version come from the constructor, and
 * the write payload is that JSON stamped with the account topic and transaction and nested under
 * "msg".
 */
package com.lanronia.script

import com.lanronia.ctlchannel.iot.cmd.AbsCmd
import com.lanronia.pad.base.core.logger.GovLog
import org.json.JSONObject

class Trans2IotCmd(private val json: JSONObject, private val cmdName: String, private val version: Int) :
    AbsCmd() {
    override fun getCmd(): String =cmdName

    override fun getCmdVersion(): Int =version

    override fun getCmdWriteJson(
        transaction: String,
        device: String?,
        deviceExt: AbsCmd?,
    ): String {
        val topic=ProtocolManager.getAccountTopic()
        // With no account topic, an empty string is returned instead of a payload.
        if (null==topic|| topic.isEmpty()){
            return ""
        }
        // The json object is changed in place, so each call overwrites the topic and transaction
        // left by the previous call.
        json.remove("accountTopic")
        json.remove("transaction")
        json.put("accountTopic",topic)
        json.put("transaction",transaction)
        val jsonString=json.toString()
        GovLog.verbose(TAG){"msgJson:${jsonString}"}
        // a trailing ".0" on whole-number values in the serialized JSON is removed
        return "{\"msg\":${jsonString.replace(Regex("(?<=[:,\\[]-?\\d{1,19})\\.0+(?=[,}\\]])"),"")}}"
    }
}
