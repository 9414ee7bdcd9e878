/*
 * Builds BLE read commands and report parsers for one sku and device, and caches each result by
 * key. On construction a background coroutine fills instanceCache from a script call, and
 * initState becomes 1 once that call returns. buildBytes4Instance and matchInstance both read that
 * cache, so they depend on the loading having finished. Incoming report heads go through
 * matchInstance: 0xEE frames are resolved by the bleReportParser script, and all other frames are
 * looked up in instanceCache. loadReadParser turns reported frames into objects of T through
 * parserReport and Gson.
 */
package com.lanronia.script

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.ctlchannel.message.GMessage
import com.lanronia.ctlchannel.message.ParserAdapter
import com.lanronia.ctlchannel.resp.IParser
import com.lanronia.ctlchannel.utils.globalLaunch
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.base.utils.utils.BleUtils
import com.lanronia.pad.base.utils.utils.Encode
import com.lanronia.script.bean.BleData
import com.lanronia.script.bean.CmdBuilder
import com.lanronia.script.bean.DeviceObj
import com.lanronia.script.bean.SkuBleReadAbility
import com.lanronia.script.constant.JsPkgPriority
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger

class BleReadCmdGenerator(val sku:String, val deviceObj: DeviceObj?) {
    val logTag = "BleReadCmdGenerator_SDetail"
    /**
     * Holds only non-empty message lists, keyed by the string built in generatorReadMsg.
     */
    private val msgCache = HashMap<String, List<GMessage<*>>>()
    val parserAdapters = HashMap<String, ParserAdapter<Any>>()
    /**
     * Keyed by "instance_cmdKey"; cmdKey only changes the key, not the bytes that are built.
     */
    private val bytesCache = HashMap<String, ByteArray>()
    /**
     * Maps a list of ints (an ability list without its first element) to an instance name. Every
     * access locks on the map because it is filled on an IO coroutine.
     */
    private val instanceCache = HashMap<List<Int>, String>()
    /**
     * Maps 0xEE report heads to instance names; matchInstance stores only non-empty names.
     */
    private val reportCache = HashMap<List<Byte>, String>()
    /**
     * Holds 0 while loadInstanceMatch runs and 1 after it returns.
     */
    private val initState = AtomicInteger(0)

    init {
        globalLaunch(Dispatchers.IO){
            initState.set(0)
            loadInstanceMatch()
            // Set once loadInstanceMatch returns, whether or not it found any entries.
            initState.set(1)
        }
    }
    suspend fun <T>generatorReadConfig(
        cmdName:String,
        priority: JsPkgPriority = JsPkgPriority.SKU_SELF,
        data: Any = ""):String?{
        val cmdBuilder = CmdBuilder<Any>(sku,deviceObj,cmdName)
                .setData(data)
                .setReadEncodeBle()
                .build()
        GovLog.info(logTag){"generatorReadConfig--->>cmdBuilder=${cmdBuilder.toJson()}"}
        // Any exception from building is logged and turned into null rather than thrown.
        return try{
            cmdBuilder.buildReadConfig<T>(priority)
        }catch (e:Exception){
            GovLog.error(logTag, {"generatorReadConfig-error:, e:"}, e)
            null
        }
    }

    suspend fun <T>generatorReadMsg(
        cmdName:String,
        parserFunc: suspend (List<Byte>) -> IParser<T>,
        priority: JsPkgPriority = JsPkgPriority.SKU_SELF,
        data: Any = ""): List<GMessage<T>>{
        // The cache is keyed by command name, priority and data, so later calls with the same ones
        // get the first result whatever their T; an empty list from a failed build is not cached.
        val cacheKey = "${cmdName}_${priority}_${data.toJson()}"
        msgCache[cacheKey]?.also {
            return it as List<GMessage<T>>
        }

        val cmdBuilder = CmdBuilder<Any>(sku,deviceObj,cmdName)
                .setData(data)
                .setReadEncodeBle()
                .build()
        val messageList = try{
            cmdBuilder.buildReadGMessage<T>(priority,parserFunc)
        }catch (e:Exception){
            GovLog.error(logTag, {"generatorReadMsg-error:, e:"}, e)
            emptyList()
        }
        if(messageList.isNotEmpty()){
            msgCache[cacheKey] = messageList
        }
        return messageList
    }
    /**
     * 获取指定instance对应的read指令
     */
    suspend fun buildBytes4Instance(instance:String,cmdKey:String): ByteArray? {
        // Waits one second only once; if loading is still running, the lookup below may miss and
        // return null.
        if(initState.get() != 1){
            delay(1000)
        }
        GovLog.verbose(logTag){"buildBytes4Instance:${initState.get()}"}
        val cacheKey = "${instance}_${cmdKey}"
        bytesCache[cacheKey]?.also {
            return it
        }
        val b1b2 = synchronized(instanceCache) {
            // Finds the key by its position, because keys and values of the same unchanged HashMap
            // iterate in matching order. Holding the lock keeps both views consistent.
            val keyIndex = instanceCache.values.indexOfFirst { it == instance }
            if(keyIndex<0){
                return null
            }
            instanceCache.keys.toMutableList()[keyIndex]
        }
        // Uses only the first stored int as the second byte, with an empty payload. For example,
        // ability entry "x" -> [a, 5, 3] is stored as [5, 3] and gives a command with head 0xAA,
        // 0x05.
        val bytes = BleUtils.buildCmdBytes(0xAA.toByte(),b1b2[0].toByte(), emptyArray<Byte>().toByteArray())
        bytesCache[cacheKey] = bytes
        return bytes
    }

    /**
     * 加载指令服务支持状态
     */
    suspend fun loadInstanceMatch(): Boolean = ProtocolManager.invokeJsMethod(sku, deviceObj).getOrNull()
            ?.let { SkuBleReadAbility.parserJson(it) }?.let {
                // Drops the first element of each list. A later entry with the same remaining list
                // overwrites the earlier name.
                it.bleReadMap?.map {
                    synchronized(instanceCache) { instanceCache.put(it.value.subList(1,it.value.size),it.key) }
                }
            } ?.isNotEmpty().run {
                // Logged at error level whatever the outcome.
                GovLog.error(logTag){"初始化指令服务匹配：".plus(instanceCache.toJson())}
                // True only when the ability JSON parsed and its map had at least one entry; a
                // null at any step gives false.
                return true == this
            }

    /**
     * 加载上报解析器
     */
    suspend inline fun <reified T> loadReadParser(b1b2:List<Byte>, cmdType:String, crossinline function:suspend (T?) -> Unit): ParserAdapter<Any>{
        // A reused adapter gets the new head bytes but keeps the callback captured on its first
        // creation.
        parserAdapters[cmdType]?.also {
            // A reused adapter keeps the callback it captured when it was first created; only the
            // head bytes change.
            it.headBytes = b1b2
            return it
        }
        val parserAdapter = object : ParserAdapter<Any>(b1b2){
            override fun transObj4Ble(
                validBytes: ByteArray,
                b1: Byte,
                b2: Byte,
                sourceType: SourceType
            ): Any? {
                headBytes?.also {
                    if(it.isEmpty()){
                        // With no head bytes, the frame is not parsed.
                        return null
                    }else if(sourceType == SourceType.IOT && it[0] == 0xAA.toByte() && it[1] == 1.toByte()){
                        //IOT 通道的 0xAA 0x01 蓝牙帧过滤掉不处理
                        return null
                    }
                    // The full frame passed to parserReport is the head bytes followed by the
                    // payload.
                    val allBytes = emptyArray<Byte>().toByteArray()+headBytes!!+validBytes
                    // A failed parserReport result is thrown out of transObj4Ble by getOrThrow.
                    val reportResult = parserReport(sku,deviceObj,cmdType,allBytes).getOrThrow()
                    val jsonObject = JSONObject(reportResult)
                    val jsonData = jsonObject.opt("data")?.toString()
                    // Only the "data" field of the report JSON is converted to T.
                    val t = Gson().fromJson<T>(jsonData!!,object : TypeToken<T>(){}.type)
                    // The callback runs in its own coroutine, so the parsed value is returned
                    // without waiting for it.
                    globalLaunch { function(t) }
                    return t
                }
                return null
            }

        }
        parserAdapters[cmdType] = parserAdapter
        return parserAdapter
    }
    //-----------------------------------------0xee上报解析---------------------------------------------------------------------------
    suspend fun matchInstance(b1b2: List<Byte>,is0EE:Boolean = false): String? {
        var instance:String? = null
        // The script lookup is used only when the caller sets is0EE and the first byte is 0xEE.
        if(is0EE && b1b2[0] == 0xEE.toByte()){
            reportCache[b1b2]?.also {
                instance = it
                if(it.isNotEmpty()){
                    return it
                }
            }
            // The head is sent Base64-encoded to the bleReportParser script with COMMON priority,
            // and the reply's data.instance is taken as the name.
            val base64 = Encode.encryptByBase64(b1b2.toByteArray())
            val bleReportCmdBuilder = CmdBuilder<Any>(sku, deviceObj,"bleReportParser")
                .setData(BleData(listOf(base64!!)))
                .setJsPkgPriority(JsPkgPriority.COMMON)
                .setReadDecodeBle()
                .build()
            ProtocolManager.sendCommand(bleReportCmdBuilder,JsPkgPriority.COMMON)
                    .getOrNull()?.let { JSONObject(it).optJSONObject("data")?.optString("instance") }
                    ?.also {
                        instance = it
                        if(instance!!.isNotEmpty()){
                            reportCache[b1b2] = it
                            GovLog.verbose(logTag){"matchInstance() 解析0xee上报指令 jsInstance:${instance}"}
                        }
                    }
        }else{
            GovLog.verbose(logTag){"matchInstance() : mInstanceCacheMaps = ${synchronized(instanceCache) { instanceCache.toString() }}"}
            // Drops the first byte and converts the rest to signed ints to match instanceCache
            // keys; for example, [0xAA, 5, 3] becomes [5, 3].
            instance = synchronized(instanceCache) { instanceCache[b1b2.map { it.toInt() }.subList(1,b1b2.size)] }
        }
        return instance
    }
}
