/*
 * Turns BaseCmdRequest objects into device commands by sending them to
 * ProtocolManager.sendCommandForResult, then sends the result over ClientUnionMgr or hands it back
 * to the caller. The field codingType picks the direction: a request marked "decode" asks for a
 * reply to be turned into data, and any other value asks for base64 packets to send. In
 * sendRequest an encode reply goes down one of three paths: an HTTP link path, a split-packet
 * path, or a single-message path. For a read, the device reply then goes through a "decode" copy
 * of the same request, which ends in transDecodeResp2Body. parserReport decodes raw reported
 * bytes, and buildReadGMessage pairs each encoded read packet with a parser.
 */
package com.lanronia.script

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanronia.ctlchannel.ClientUnionMgr
import com.lanronia.ctlchannel.send
import com.lanronia.ctlchannel.sendCompose
import com.lanronia.ctlchannel.sendComposeBytesCheckLast
import com.lanronia.ctlchannel.config.ReqConfig
import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.ctlchannel.iot.cmd.AbsCmd
import com.lanronia.ctlchannel.message.GMessage
import com.lanronia.ctlchannel.message.GMessageSingle
import com.lanronia.ctlchannel.req.IReq
import com.lanronia.ctlchannel.resp.ApiResponse
import com.lanronia.ctlchannel.resp.IParser
import com.lanronia.pad.base.core.http.httpRequest
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.base.utils.utils.BleUtils
import com.lanronia.pad.base.utils.utils.ByteUtils
import com.lanronia.pad.base.utils.utils.Encode
import com.lanronia.script.api.PtUrlService
import com.lanronia.script.bean.BaseCmdRequest
import com.lanronia.script.bean.BaseCmdResponse
import com.lanronia.script.bean.BleData
import com.lanronia.script.bean.CmdBuilder
import com.lanronia.script.bean.DeviceObj
import com.lanronia.script.bean.LightDiy
import com.lanronia.script.bean.LightScenes
import com.lanronia.script.bean.PtUrlDataInfo
import com.lanronia.script.constant.JsPkgPriority
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject

val TAG = "ProtocolManager_GOM_sDetail"

/**
 * Built by PtUrlServiceProvider on first access. Only the link branch of sendRequest uses it, when
 * BLE is not connected.
 */
val ptUrlService: PtUrlService by lazy(PtUrlServiceProvider)

/**
 * 解码回来的数据
 */
fun BaseCmdRequest<*>.decodeBleBytes(body: String): List<ByteArray> {
    // Only the "ble" channel yields bytes. The body is read as a BaseCmdResponse whose data.ble is
    // a list of base64 strings, and each string becomes one ByteArray in order. Any other channel
    // returns an empty list, so callers build no messages.
    return if (channelType == "ble") {
        val encodeParam = Gson().fromJson<BaseCmdResponse<List<String>>>(
            body, object : TypeToken<BaseCmdResponse<List<String>>>() {}.type
        )
        encodeParam.data.ble!!.map { //base64 编码的蓝牙指令
            Encode.decryByBase64(it)!!
        }
    } else emptyList()
}

/**
 * Wraps one encode reply in a single GMessage. Its packets come from data.ble and its IoT form
 * comes from data.iot, so the same message can go over either path that GMessage supports.
 */
private fun BaseCmdRequest<*>.transEncodeResp2Msg(
    response: BaseCmdResponse<List<String>>,
    config: ReqConfig?,
    type: IReq.SendType = IReq.SendType.BOTH
): GMessage<ByteArray> {
    val sendBytes = if (channelType == "ble") {
        response.data.ble?.map { //base64 编码的蓝牙指令
            Encode.decryByBase64(it)!!
        } ?: emptyList()
    } else emptyList()
    GovLog.warn(TAG) { "编码指令($transaction) size:${sendBytes.size} \n sendBytes:${if (sendBytes.isNotEmpty()) BleUtils.bytesToHexString(sendBytes[0]) else ""}" }
    return object : GMessage<ByteArray>() {
        init {
            // isSingleBytes is true only for exactly one packet. For example, one decoded packet
            // makes sendBytes return that packet directly, while two or more defer to the base
            // class.
            isSingleBytes = sendBytes.size == 1
            config?.let { mCustomReqConfig = it }
            mSendType = type
        }

        override val mutiSendBytes: List<ByteArray>
            get() = sendBytes

        override val sendBytes: ByteArray
            get() {
                // Inside this object, sendBytes names the local list captured from the enclosing
                // function, because a local name wins over the member of the same name.
                if (isSingleBytes) return sendBytes[0]
                return super.sendBytes
            }

        /**
         * data.iot is used only when it is present and not a JSONArray. It is re-serialised with
         * toJson into a JSONObject, and cmd (default "") and cmdVersion (default 0) are read from
         * it. cmd is also stored in mIotReqType before the command is built. Any other shape falls
         * back to the base conversion.
         */
        override fun trans2Iot(): AbsCmd {
            val iotReqData = response.data.iot
            if (iotReqData != null && iotReqData !is JSONArray) {
                val iotData = iotReqData.toJson()
                val obj = JSONObject(iotData)
                val iotType = obj.optString("cmd", "")
                val iotVersion = obj.optInt("cmdVersion", 0)
                mIotReqType = iotType!!
                // 以 iot 字段中的 cmd / cmdVersion 构建 iot 指令
                return Trans2IotCmd(obj, iotType, iotVersion)
            }
            return super.trans2Iot()
        }
    }
}

/**
 * Builds one GMessage per inner list of data.bles, for example [[a,b],[c]] gives two messages
 * holding two packets and one packet. If bles is null the result is empty. On a non-"ble" channel
 * every message gets an empty packet list.
 */
private fun BaseCmdRequest<*>.transEncodeResp2MsgList(
    response: BaseCmdResponse<List<String>>,
    config: ReqConfig?,
    type: IReq.SendType = IReq.SendType.BOTH
): List<GMessage<ByteArray>> {
    GovLog.e(TAG) { "需要指令拆包：${response.data.bles?.size}" }
    val sendBytesList = response.data.bles ?: return emptyList()
    val list = mutableListOf<GMessage<ByteArray>>()
    sendBytesList.forEachIndexed { index, it ->
        val bleByte = if (channelType == "ble") {
            it.map { //base64 编码的蓝牙指令
                Encode.decryByBase64(it)!!
            }
        } else emptyList()
        GovLog.warn(TAG) { "拆包指令：size:${bleByte.size} index:$index" }
        list.add(object : GMessage<ByteArray>() {
            init {
                // Forced false, so sendBytes always defers to the base class even when an inner
                // list has one packet.
                isSingleBytes = false
                config?.let { mCustomReqConfig = it }
                mSendType = type
            }

            override val mutiSendBytes: List<ByteArray>
                get() = bleByte

            override val sendBytes: ByteArray
                get() {
                    if (isSingleBytes) return bleByte[0]
                    return super.sendBytes
                }
        })
    }
    return list
}

/**
 * Returns the script's raw reply string unchanged. On failure it throws an IllegalStateException
 * naming instance, action and channel, so callers must catch rather than test for null.
 */
suspend fun <T> BaseCmdRequest<*>.buildReadConfig(priority: JsPkgPriority): String? {
    GovLog.v("tracer") { "buildReadConfig start" }
    val response = ProtocolManager.sendCommandForResult(this, priority)
    GovLog.v("tracer") { "11222 buildReadConfig =${response.getOrNull()},this.codingType=${this.codingType}" }
    if (response.isFailure) {
        throw IllegalStateException(
            """
                buildReadGMessage failed by Js-Parser:
                    instance:${instance}-${action}-${channelType}
                    error:${response.exceptionOrNull()?.message}
            """.trimIndent()
        )
    }
    return response.getOrNull()
}

/**
 * 构建动态编码读指令
 */
suspend fun <T> BaseCmdRequest<*>.buildReadGMessage(
    priority: JsPkgPriority,
    burn: suspend (readCmd: List<Byte>) -> IParser<T>,
): List<GMessage<T>> {
    // The request is sent before the decode check below. A "decode" request therefore still makes
    // a script call and only then throws.
    val response = ProtocolManager.sendCommandForResult(this, priority)
    if (response.isFailure) {
        throw IllegalStateException(
            """
                
                buildReadGMessage failed by Js-Parser:
                    instance:${instance}-${action}-${channelType}
                    error:${response.exceptionOrNull()?.message}
                
            """.trimIndent()
        )
    }
    if (codingType == "decode") {
        throw IllegalStateException("仅支持编码读指令")
    }
    //步骤1 解码蓝牙指令
    val bleBytes: List<ByteArray> = decodeBleBytes(response.getOrThrow())
    //步骤2 构建读取  拿到编码指令集合
    val messages: MutableList<GMessage<T>> = mutableListOf()
    // Each decoded packet becomes its own GMessageSingle, and burn receives that packet's first
    // two bytes to build the parser for it. The packet order of the reply is kept in the result.
    bleBytes.forEach {
        GovLog.warn(TAG) { "buildReadGMessage[$instance] size: ${bleBytes.size} :${BleUtils.bytesToHexString(bleBytes[0])}" }
        val message = GMessageSingle<T>(it)
        // Each packet needs at least two bytes. For example, packet [0xAA, 0x01, 0x00] gives
        // readCmd [0xAA, 0x01].
        val readCmd = listOf(message.sendBytes[0], message.sendBytes[1])
        val iParser = burn.invoke(readCmd)
        message.parser = iParser
        messages.add(message)
    }
    return messages
}


/**
 * Base64-encodes the reported bytes and wraps them in BleData. setReadDecodeBle builds a decode
 * request, and on success the script's reply string comes back unparsed. The result starts as a
 * "no response" failure and is overwritten by whichever branch runs.
 */
fun parserReport( // 解析上报数据
    sku: String,
    device: DeviceObj?,
    scriptInstance: String,
    byteArray: ByteArray,
    jsPkgPriority: JsPkgPriority = JsPkgPriority.SKU_SELF
): Result<String> {
    var result =
        Result.failure<String>(Exception("parserReport：无响应"))
    try {
        val deviceData = Encode.encryptByBase64(byteArray)
        val request = CmdBuilder<BleData>(sku, device, scriptInstance)
            .setData(BleData(listOf(deviceData!!)))
            .setReadDecodeBle()
            .build()
        // runBlocking lets non-suspending callers use this. It holds the calling thread until the
        // script answers.
        runBlocking {
            val response = ProtocolManager.sendCommandForResult(request, jsPkgPriority)
            // A success still fails when the built request is not marked "decode". Replies for the
            // "heartBeat" instance are returned without being logged.
            response.onSuccess { body ->
                if (request.codingType == "decode") {
                    // 步骤3 解码指令
                    if (request.instance != "heartBeat") {
                        GovLog.e(TAG) { "解码指令response:${body}" }
                    }
                    result =
                        Result.success(body)
                } else {
                    result = Result.failure((IllegalStateException("parserReport 当前仅支持读指令")))
                }
            }.onFailure {
                GovLog.d(TAG) { "parserReport-error-1:${it.message}" }
                result = Result.failure(it)
            }
        }
    } catch (e: Exception) {
        GovLog.d(TAG) { "parserReport-error-2:, e: ${e.message}" }
        result = Result.failure(e)
    }
    return result
}

/**
 * 发送请求
 *
 * @receiver BaseCmdRequest<*> 请求指令
 * @param bluetoothInterface ClientUnionMgr 发送通道
 * @param config ReqConfig? 发送指令配置
 * @param sendType SendType 发送类型
 * @param targetType Class<T> 解码结果类型
 */
suspend fun <T> BaseCmdRequest<*>.sendRequest(
    bluetoothInterface: ClientUnionMgr,
    config: ReqConfig? = null,
    sendType: IReq.SendType = IReq.SendType.BOTH,
    targetType: Class<T>,
    tag: String
): Result<T> {
    try {
        // 步骤1 发送指令
        val response = ProtocolManager.sendCommandForResult(this, jsPkgPriority)
        // Any script failure becomes the same generic failure, and the original exception is not
        // passed on.
        if (response.isFailure) {
            return Result.failure(IllegalStateException("sendRequest 无响应"))
        }
        val responseBody = response.getOrNull() as String
        // Decode requests end here. This is also where the decode copies sent at the end of this
        // method return, so the recursion stops after one level.
        if (codingType == "decode") {
            // 步骤3 解码指令
            GovLog.v(TAG) { "解码指令response:${responseBody}" }
            return transDecodeResp2Body(responseBody, targetType)
        }
        // 步骤2 编码指令  到编码指令集合
        val cmdResponse = Gson().fromJson<BaseCmdResponse<List<String>>>(
            responseBody, object : TypeToken<BaseCmdResponse<List<String>>>() {}.type
        )
        // Only cmdType 1 with BLE disconnected takes the link path. With BLE connected, cmdType 1
        // falls through to normal packet sending.
        if (cmdResponse.data.cmdType == 1) {
            if (!bluetoothInterface.isSourceConnected(SourceType.BLE)) {
                //判断是效果还是场景
                GovLog.v(TAG) { "sendRequest 蓝牙未连接，走IOT" }
                // Only LightDiy and LightScenes data can use the link path. Any other data type
                // fails here.
                val effectBase64 = if (data is LightDiy) (data as LightDiy).effectStr else if (data is LightScenes) (data as LightScenes).scenceParam else return Result.failure(IllegalStateException("sendRequest 无响应"))
                val effectBytes = Encode.decryByBase64(effectBase64)!!
                // Drops the first byte of the decoded effect and puts 0x58, 0x00 in front. For
                // example, effect bytes [e0, e1, e2] become [0x58, 0x00, e1, e2]. The effect must
                // decode to at least one byte.
                val effectBody = ByteArray(effectBytes.size - 1)
                System.arraycopy(effectBytes, 1, effectBody, 0, effectBody.size)
                val iotEffect = BleUtils.mergeBytes(byteArrayOf(0x58, 0x00), effectBody)
                val effectCmd = Encode.encryptByBase64(iotEffect)
                // 创建 PtUrlDataInfo 实例
                val info = PtUrlDataInfo(
                    deviceObj?.sku ?: sku,
                    tag,
                    effectCmd!!,
                    deviceObj?.versionHard,
                    deviceObj?.versionSoft,
                    deviceObj?.wifiHardVersion,
                    deviceObj?.wifiSoftVersion
                )
                // 调用接口
                val callUrls = httpRequest { ptUrlService.sendBigData(info) }
                // The server reply gives a link string and a type. An HTTP failure, or a success
                // with null data, falls to the generic failure after this block.
                if (callUrls.isSuccess) {
                    callUrls.data?.let {
                        GovLog.d("PtUrl") { "-------------服务器返回  url = ${it.link}" + "   time:${System.currentTimeMillis()}" }
                        val urlByte = it.link.toByteArray()
                        // For type 1 the packet is a six-byte header followed by the URL bytes.
                        // The header is 0xFD, 0x00, the two bytes of getLowHighBytes(60), then the
                        // two bytes of getLowHighBytes(URL length). A 20-byte URL gives a 26-byte
                        // packet.
                        val urlPacket = if (it.type == 1) {
                            // type 为 1：构建对应指令
                            GovLog.d("PtUrl") { "mergeArrayNew" }
                            val headBytes = ByteUtils.getLowHighBytes(60)
                            val urlLengthBytes = ByteUtils.getLowHighBytes(urlByte.size)
                            val header = byteArrayOf(
                                0xFD.toByte(),
                                0x00,
                                headBytes[0],
                                headBytes[1],
                                urlLengthBytes[0],
                                urlLengthBytes[1]
                            )
                            BleUtils.mergeBytes(header, urlByte)
                        } else {
                            // 其他情况：构建对应指令
                            val lengthBytes = byteArrayOf(
                                *BleUtils.lengthToBytes(urlByte.size)
                            )
                            // For any other type the packet is 0xFF, then
                            // BleUtils.lengthToBytes(URL length), then the URL bytes.
                            val lengthAndUrl = BleUtils.mergeBytes(lengthBytes, urlByte)
                            BleUtils.mergeBytes(byteArrayOf(0xFF.toByte()), lengthAndUrl)
                        }
                        val modeValue = if (data is LightDiy) (data as LightDiy).diyCode else if (data is LightScenes) (data as LightScenes).sceneCode else return Result.failure(IllegalStateException("sendRequest 无响应"))
                        // The sub-mode byte is 10 for LightDiy and 4 for LightScenes. It is
                        // followed by the code from intToBytes(modeCode, false), and the whole is
                        // framed by buildCmd(0x33, 0x05, ...).
                        val subMode = if (data is LightDiy) 10 else 4
                        val modeCode = modeValue.toInt()
                        // If building the mode command throws, modeBytes is empty. The message is
                        // still sent, with an empty second packet.
                        val modeBytes = try {
                            BleUtils.buildCmd(
                                0x33.toByte(),
                                0x05.toByte(),
                                BleUtils.mergeBytes(byteArrayOf(subMode.toByte()), BleUtils.intToBytes(modeCode, false))
                            )
                        } catch (e: Exception) {
                            GovLog.error("Tracer", { "modeBytes error" }, e)
                            ByteArray(0)
                        }
                        // The message sends two packets in order: the URL packet, then the mode
                        // command. Its IoT type is "ptUrl".
                        val message = object : GMessage<ByteArray>() {
                            override val mutiSendBytes: List<ByteArray>
                                get() = listOf(urlPacket, modeBytes)

                            init {
                                isSingleBytes = false
                                config?.let { mCustomReqConfig = it }
                                // This is set after any caller config is applied, so it overrides
                                // the caller's IoT response timeout with 60 000 ms. It takes
                                // effect only when mCustomReqConfig is non-null.
                                mCustomReqConfig?.responseIotTimeout = 60 * 1000L
                                mSendType = sendType
                                mIotReqType = "ptUrl"
                            }
                        }
                        val apiResponse = message.send(bluetoothInterface)
                        if (!apiResponse.isSuccess()) {
                            return Result.failure(IllegalStateException("请求失败:${apiResponse.responseCodeStr}"))
                        }
                        // T is erased, so this cast is unchecked, and callers receive a Boolean
                        // whatever T they asked for.
                        return Result.success(true as T)
                    }
                }
                return Result.failure(IllegalStateException("sendRequest 无响应"))
            }
        }
        val bleBytes = cmdResponse.data.bles
        val messageResponse: ApiResponse<*>?
        if (!bleBytes.isNullOrEmpty()) { //分包处理下发
            // 步骤2 发送指令
            val messages = transEncodeResp2MsgList(cmdResponse, config, sendType)
            // Split messages are sent 2000 ms apart with per-packet results ignored.
            // messageResponse stays null, so a write succeeds below, but a read over this path
            // ends in the "no data" failure.
            val isSendSuccess = bluetoothInterface.sendCompose(messages, sendInterval = 2000L, needIgnorePackResult = true)
            if (!isSendSuccess) {
                return Result.failure(IllegalStateException("请求失败，拆包发送失败"))
            }
            messageResponse = null
        } else {
            val message = transEncodeResp2Msg(cmdResponse, config, sendType)
            // 多包写指令且最后一包为 0x33 指令时，单独校验最后一包
            runCatching {
                // Applies only to write actions with more than two packets whose last packet
                // starts with 0x33. For example, three such packets go through
                // sendComposeBytesCheckLast, while two packets use the normal send. The return
                // inside the inline runCatching leaves sendRequest directly. An exception thrown
                // inside is swallowed, and the normal send below runs instead.
                if (!message.isSingleBytes && message.mutiSendBytes.size > 2 && message.mutiSendBytes.last()[0] == 0x33.toByte() && action == "write") {
                    GovLog.d(TAG) { "sendRequest sendComposeBytesCheckLast" }
                    return if (bluetoothInterface.sendComposeBytesCheckLast(message.mutiSendBytes)) {
                        Result.success(true as T)
                    } else {
                        Result.failure(IllegalStateException("多包请求失败sendComposeBytesCheckLast"))
                    }
                }
            }
            val sendResponse = message.send(bluetoothInterface)
            if (!sendResponse.isSuccess()) {
                return Result.failure(IllegalStateException("请求失败:${sendResponse.responseCodeStr}"))
            }
            messageResponse = sendResponse
        }
        // 步骤3 解码指令
        if (action == "write") return Result.success(true as T)
        if (messageResponse == null) return Result.failure(IllegalStateException("请求失败,读指令无返回数据"))

        // The reply data must be a ByteArray. It is base64-encoded again because the decode script
        // takes base64 text.
        val decryByBase64 =
            Encode.encryptByBase64(messageResponse.data!! as ByteArray)
        GovLog.v(TAG) { "指令回调decryByBase64:$decryByBase64" }
        if (channelType == "ble") {
            // The reply bytes are base64 encoded again and fed to a copy of this request marked
            // "decode". That copy returns at the decode branch, so recursion goes one level deep.
            val decodeRequest = copyEffectiveValue<BaseCmdResponse.Data<List<String>>>().apply {
                codingType = "decode"
                data = BaseCmdResponse.Data(ble = listOf(decryByBase64))
            }
            GovLog.v(TAG) { "将通信结果赋值到拷贝指令中(${decodeRequest.transaction})，进行结果解码\n : ${decodeRequest.toJson()}" }
            return decodeRequest.sendRequest(
                bluetoothInterface,
                targetType = targetType,
                tag = tag
            )
        } else {
            // Non-"ble" channels put the reply under bles as a nested one-element list rather than
            // under ble. The copy is sent with default config and sendType.
            val decodeRequest = copyEffectiveValue<BaseCmdResponse.Data<List<String>>>().apply {
                codingType = "decode"
                data = BaseCmdResponse.Data(bles = listOf(listOf(decryByBase64)))
            }
            GovLog.v(TAG) { "将通信结果赋值到拷贝指令中(${decodeRequest.transaction})，进行结果解码\n : ${decodeRequest.toJson()}" }
            return decodeRequest.sendRequest(
                bluetoothInterface,
                targetType = targetType,
                tag = tag
            )
        }
    } catch (e: Exception) {
        // Every exception thrown here, including failed casts and null assertions above, comes
        // back as a failure instead of propagating.
        GovLog.error(TAG, { "sendRequest failed" }, e)
        return Result.failure(e)
    }
}

/**
 * 解码响应体方法，根据指令类型选择合适的解码方式。
 *
 * @receiver 请求对象，包含请求的指令信息。
 * @param response 服务器返回的原始响应数据，通常为 JSON 字符串。
 * @param typeClass 解析后对象的 Class 类型，用于指定解析后的数据结构。
 * @return 解码后的结果，封装在 Result 对象中。
 */
fun <T> BaseCmdRequest<*>.transDecodeResp2Body(
    response: String,
    typeClass: Class<*>,
): Result<T> {
    // Chooses the field by action first, then by channel. A write returns data.result, "ble"
    // parses data.ble into typeClass, and any other channel parses data.iot. Every cast to T is
    // unchecked.
    when {
        // 处理写指令，直接解析响应数据中的结果
        action == "write" -> {
            val bean = Gson().fromJson<BaseCmdResponse<T>>(
                response,
                object : TypeToken<BaseCmdResponse<T>>() {}.type
            )
            return Result.success(bean.data.result as T)
        }

        // 处理蓝牙指令
        channelType == "ble" -> {
            val parse = JSONObject(response).optJSONObject("data")
            val bleData = parse?.optJSONObject("ble")?.toString()
            // If data.ble is missing or not a JSON object, the whole data object is returned as a
            // JSON string instead. For example, {"data":{"ble":"x"}} yields the string
            // {"ble":"x"}.
            if (!bleData.isNullOrEmpty()) {
                return Result.success(JsonUtils.parse(bleData, typeClass) as T)
            }
            return Result.success(parse?.toString() as T)
        }

        // 处理其他情况，默认从 iot 字段提取数据并解析
        else -> {
            val iotData = JSONObject(response).optJSONObject("data").optJSONObject("iot").toString()
            return Result.success(JsonUtils.parse(iotData, typeClass) as T)
        }
    }
}
