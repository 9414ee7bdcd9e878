/*
 * Tracks which light functions a device supports and its current state, and builds and routes the
 * device's read messages. The function list from a config response goes to handleSkuConfigSupports
 * on an IO coroutine, and each handleX method matches one SkuFunctionConfig and sets its LiveData
 * flag on the main thread. getNecessaryMessages reads those flags to decide which read commands
 * buildReadMessage produces. Replies come back through loadParser, which picks a parser adapter by
 * key and caches it in mBleReadCmdGenerator.parserAdapters. initCmdGenerator must run before any
 * message is built or parsed, because the generator is lateinit.
 */
package com.lanronia.pad.biz.device.ui.repo

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonParser
import com.lanronia.ctlchannel.message.GMessage
import com.lanronia.ctlchannel.message.ParserAdapter
import com.lanronia.ctlchannel.utils.globalScope
import com.lanronia.ctlchannel.utils.isFalse
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.ui.toast.GovToast
import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.base.utils.utils.BleUtils
import com.lanronia.pad.base.utils.utils.ListUtils
import com.lanronia.pad.biz.device.bean.light.ColorMode
import com.lanronia.pad.biz.device.bean.light.DiyMode
import com.lanronia.pad.biz.device.bean.light.GetScenesSpeedParams
import com.lanronia.pad.biz.device.bean.light.ScenesMode
import com.lanronia.pad.biz.device.bean.light.SubSwitchMode
import com.lanronia.pad.biz.device.bean.light.SubSwitchSku
import com.lanronia.pad.biz.device.bean.response.SpeedInfo
import com.lanronia.pad.biz.device.ui.viewMode.ScenesSpeedMode
import com.lanronia.pad.common.bean.FunctionItem
import com.lanronia.pad.common.bean.FunctionValue
import com.lanronia.pad.common.bean.respone.SkuConfigResponse
import com.lanronia.pad.common.bean.respone.SkuFunctionConfig
import com.lanronia.pad.common.skubusiness.chain.ChannelType
import com.lanronia.pad.common.skubusiness.repo.BaseSkuRepo
import com.lanronia.script.BleReadCmdGenerator
import com.lanronia.script.bean.WorkMode
import com.lanronia.script.constant.JsPkgPriority
import java.io.StringReader
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class LightRepository : BaseSkuRepo() {
    /**
     * Reading this before initCmdGenerator has run throws UninitializedPropertyAccessException, so
     * buildReadMessage, getScenesSpeed and loadParser all depend on that call happening first.
     */
    lateinit var mBleReadCmdGenerator: BleReadCmdGenerator

    /**
     * Only handleToggle sets this to true. It gates the powerSwitch read and position 1 in
     * isFunctionSupported.
     */
    val powerSwitch = MutableLiveData(false);

    /**
     * A non-null value, set by handleBrightness, is what marks brightness as supported. It is also
     * what adds the brightness read.
     */
    val functionItem = MutableLiveData<FunctionItem?>(null);

    val colorSupported = MutableLiveData(false);

    /**
     * A non-null value means colour temperature is supported. It holds the value built from that
     * config's funcValue.
     */
    val colorTemValue = MutableLiveData<FunctionValue?>(null);

    val scenesSupported = MutableLiveData(false)
    val diySupported = MutableLiveData(false)

    /**
     * A non-empty list adds the subSwitch read. setSkuFunctions posts the list, so a
     * getNecessaryMessages call made right after posting can still see the previous list.
     */
    val skuFunctions = MutableLiveData<List<SkuFunctionConfig>>()

    val colorMode = MutableLiveData(ColorMode())

    val scenesMode = MutableStateFlow<ScenesMode?>(null)

    val diyMode = MutableStateFlow<DiyMode?>(null)

    val brightness = MutableStateFlow<Int?>(null)
    val workMode = MutableStateFlow(WorkMode(analyticName = null))

    //开关状态
    val onOffState = MutableStateFlow<Boolean?>(null)

    //sku配置处理完成(true)，模式页按支持项重建
    val colorModeFlow = MutableStateFlow<Boolean?>(null)

    //子灯开关的模式
    val subSwitchMode = MutableStateFlow(SubSwitchMode())
    val subSwitchModeFlow = subSwitchMode.asStateFlow()

    //场景速度
    val scenesSpeedMode = MutableStateFlow(ScenesSpeedMode())
    val scenesSpeedModeFlow = scenesSpeedMode.asStateFlow()

    val selectedIndex = MutableStateFlow<Int?>(null)

    val loadingState = MutableStateFlow<Boolean?>(null)

    /**
     * Builds the generator from the device's sku and device object. Every later read, config and
     * parser lookup goes through this instance.
     */
    override fun initCmdGenerator() {
        mBleReadCmdGenerator = BleReadCmdGenerator(mDevInfo.sku, mDevInfo.buildDevObj())
    }

    /**
     * Maps a key to its read messages. Each lambda parses the reply through loadReadParser under
     * the same name, so replies are routed by key and not by their bytes. Only subSwitch also
     * passes COMMON priority and a SubSwitchSku parameter. Any other name throws
     * IllegalStateException, so callers must pass one of the four keys handled here.
     */
    private suspend fun buildReadMessage(name: String): List<GMessage<*>> {
        return when (name) {
            "brightness" -> {
                mBleReadCmdGenerator.generatorReadMsg(name, { value ->
                    loadReadParser<Int>(value, name)
                })
            }

            "powerSwitch" -> {
                mBleReadCmdGenerator.generatorReadMsg(name, { value ->
                    loadReadParser<Int>(value, name)
                })
            }

            "workMode" -> {
                mBleReadCmdGenerator.generatorReadMsg(name, { value ->
                    loadReadParser<WorkMode>(value, name)
                })
            }

            "subSwitch" -> {
                mBleReadCmdGenerator.generatorReadMsg(
                    name,
                    { value ->
                        loadReadParser<SubSwitchMode>(value, name)
                    },
                    JsPkgPriority.COMMON,
                    SubSwitchSku(mDevInfo.sku)
                ).apply {
                    // apply returns the generated list unchanged after logging it.
                    GovLog.verbose(tag) { "buildReadMessage: $this" }
                }
            }

            else -> {
                throw IllegalStateException("消息转换异常")
            }
        }
    }

    /**
     * Keys are added in the order brightness, powerSwitch, subSwitch. For example, with
     * functionItem set, powerSwitch false and two entries in skuFunctions, the result holds the
     * brightness and subSwitch reads. With no flags set the list is empty, and workMode is never
     * requested here.
     */
    override suspend fun getNecessaryMessages(): MutableList<GMessage<*>> {
        GovLog.verbose(tag) { "necessaryMessages" }
        val messages = mutableListOf<GMessage<*>>()
        val supportedKeys = mutableListOf<String>()
        if (functionItem.value != null) {
            supportedKeys.add("brightness")
        }
        if (powerSwitch.value == true) {
            supportedKeys.add("powerSwitch")
        }
        if (!ListUtils.isEmpty(skuFunctions.value)) {
            supportedKeys.add("subSwitch")
        }

        GovLog.verbose(tag) { "necessaryMessages keys: $supportedKeys" }
        // map is used only for its side effect of filling messages, and its result is discarded.
        supportedKeys.map {
            messages.addAll(buildReadMessage(it))
        }
        return messages.toMutableList()
    }

    override suspend fun getDelayMessages(): MutableList<GMessage<*>> {
        return mutableListOf<GMessage<*>>()
    }

    private suspend fun <T> loadParser4Read(bytes: List<Byte>): ParserAdapter<T> {
        return queryMessage(bytes, null, null) as ParserAdapter<T>
    }

    /**
     * Passes name as the third argument of queryMessage and casts the result unchecked to
     * ParserAdapter<T>.
     */
    suspend fun <T> loadReadParser(bytes: List<Byte>, name: String): ParserAdapter<T> {
        return queryMessage(bytes, null, name) as ParserAdapter<T>
    }

    fun setSkuFunctions(functions: List<SkuFunctionConfig>) {
        skuFunctions.postValue(functions)
    }

    /**
     * A null response, or one whose supports is null or empty, returns without launching anything.
     * Otherwise the flags are updated later on an IO coroutine, so they are not yet set when this
     * method returns.
     */
    fun handleSkuConfig(response: SkuConfigResponse?) {
        GovLog.verbose(tag) { "handleSkuConfig: $response" }
        response?.apply {
            if (supports.isNullOrEmpty()) return
            globalScope.launch(Dispatchers.IO) {
                handleSkuConfigSupports(this@apply)
            }
        }
    }

    /**
     * Each handleX matches funcType 2 plus one funcCode: 1 brightness, 2 colour, 3 colour
     * temperature, 4 scenes, 5 diy. The Boolean reports whether the config matched. For example,
     * funcCode 4 with funcType 2 sets scenesSupported to true. These handlers only ever set flags
     * and never clear them.
     */
    suspend fun handleScenes(config: SkuFunctionConfig): Boolean {
        val matched = (config.funcCode == 4 && config.funcType == 2)
        if (matched) {
            GovLog.verbose(tag) { "handleScenes: $config" }
            // LiveData.value may only be assigned on the main thread, which is why the handlers
            // switch context here.
            withContext(Dispatchers.Main) {
                scenesSupported.value = true
            }
        }
        return matched
    }

    suspend fun handleDiy(config: SkuFunctionConfig): Boolean {
        val matched = (config.funcCode == 5 && config.funcType == 2)
        if (matched) {
            GovLog.verbose(tag) { "handleDiy: $config" }
            withContext(Dispatchers.Main) {
                diySupported.value = true
            }
        }
        return matched
    }

    suspend fun handleColorTem(config: SkuFunctionConfig): Boolean {
        val matched = (config.funcCode == 3 && config.funcType == 2)
        if (matched) {
            // The FunctionValue is built on the calling dispatcher, and only the assignment moves
            // to Main.
            val value = FunctionValue().makeValue(config.funcValue)
            GovLog.verbose(tag) { "handleColorTem: $config" }
            withContext(Dispatchers.Main) {
                colorTemValue.value = value
            }
        }
        return matched
    }

    suspend fun handleColor(config: SkuFunctionConfig): Boolean {
        val matched = (config.funcCode == 2 && config.funcType == 2)
        if (matched) {
            GovLog.verbose(tag) { "handleColor: $config" }
            withContext(Dispatchers.Main) {
                colorSupported.value = true
            }
        }
        return matched
    }

    suspend fun handleBrightness(config: SkuFunctionConfig): Boolean {
        val matched = (config.funcCode == 1 && config.funcType == 2)
        if (matched) {
            GovLog.verbose(tag) { "handleBrightness: $config" }
            withContext(Dispatchers.Main) {
                functionItem.value = FunctionItem(config)
            }
        }
        return matched
    }

    /**
     * Any funcType 1 config matches whatever its funcCode is.
     */
    suspend fun handleToggle(config: SkuFunctionConfig): Boolean {
        val matched = (config.funcType == 1)
        if (matched) {
            GovLog.verbose(tag) { "handleToggle: $config" }
            withContext(Dispatchers.Main) {
                powerSwitch.value = true
            }
        }
        return matched
    }


    /**
     * Position 1 checks the power switch. Position 2 uses childPosition 1 to 5 in the same order
     * as the funcCode values above. For example, (2, 3) is true only when colorTemValue is
     * non-null. Every false result also shows a not-supported toast, so callers get both the
     * answer and user feedback.
     */
    fun isFunctionSupported(position: Int, childPosition: Int): Boolean {
        return when (position) {
            1 -> powerSwitch.value == true
            2 -> when (childPosition) {
                1 -> functionItem.value != null
                2 -> colorSupported.value == true
                3 -> colorTemValue.value != null
                4 -> scenesSupported.value == true
                5 -> diySupported.value == true
                else -> false
            }

            else -> false
        }.also { if (it.isFalse()) GovToast.showToastById(R.string.device_function_not_support_tips) }
    }

    /**
     * Asks the generator for the sceneSpeedAdjustUI config as a string, parses it as JSON, takes
     * its "data" object, re-serialises that object and maps it to ScenesSpeedMode. A null module
     * makes the !! throw, and that exception is caught like a parse failure or a missing "data",
     * so all of these return null.
     */
    suspend fun getScenesSpeed(speedInfo: SpeedInfo, extCmd:String? = ""): ScenesSpeedMode? {
        GovLog.info(tag) { "getScenesSpeed speedInfo: $speedInfo" }
        val params = GetScenesSpeedParams(mDevInfo.sku,speedInfo,extCmd)
        GovLog.info(tag) { "getScenesSpeed params: $params" }
        // 场景速度
        val module = mBleReadCmdGenerator.generatorReadConfig<Any>("sceneSpeedAdjustUI", JsPkgPriority.COMMON, params)
        try {
            val jsonObject = JsonParser.parseReader(StringReader(module!!)).asJsonObject
            GovLog.verbose("test_temp") { "getScenesSpeed json: $jsonObject" }
            val data = jsonObject.get("data").asJsonObject
            GovLog.verbose("test_temp") { "getScenesSpeed data: $data" }
            return JsonUtils.parse(data.toJson(), ScenesSpeedMode::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Returns true only when all six flags are set. A device that lacks only diy returns false.
     */
    fun checkSupportAllFunction(): Boolean {
        val power: Boolean = powerSwitch.value == true
        val function: Boolean = functionItem.value != null
        val color: Boolean = colorSupported.value == true
        val colorTem: Boolean = colorTemValue.value != null
        val scenes: Boolean = scenesSupported.value == true
        val diy: Boolean = diySupported.value == true
        GovLog.verbose(tag) {
            "checkSupportAllFunction: power=$power, function=$function, color=$color, colorTem=$colorTem, scenes=$scenes, diy=$diy"
        }
        return (power && function && color && colorTem && scenes && diy)
    }

    /**
     * Reuses the cached adapter for key and points its headBytes at the new reply. Otherwise it
     * creates a SubSwitchParserAdapter and caches it, so later replies under the same key share
     * one instance.
     */
    suspend fun parseSubSwitch(value: List<Byte>, key:String): ParserAdapter<*> {
        return (mBleReadCmdGenerator.parserAdapters.get(key) as ParserAdapter<*>?)?.apply { headBytes = value }
            ?: SubSwitchParserAdapter(value, mBleReadCmdGenerator, key,this).also {
                mBleReadCmdGenerator.parserAdapters.put(key, it)
            }
    }

    override suspend fun loadParser(
        value: List<Byte>,
        uuid: UUID?,
        channelType: ChannelType?,
        cmdKey: String?
    ): ParserAdapter<*>? {
        // An explicit cmdKey takes precedence. Without one, the key comes from the reply bytes
        // and, further down, from the channel type.
        var key = cmdKey
        GovLog.warn(tag) { "loadParser cmdKey: $cmdKey" }
        // Used only for logging.
        val hexString = BleUtils.toHexString(value.toByteArray())
        if (key == null) {
            // 0xEE开头的回包按子灯开关处理
            if (value[0] == 0xee.toByte()) key = "subSwitch"
        }

        GovLog.warn(tag) { "loadParser: $hexString, key=$key" }
        // Each branch uses the same reuse-or-create pattern as parseSubSwitch. The adapter type
        // depends on the key, and powerSwitch, brightness, workMode and sceneSpeedAdjustUI each
        // get their own class.
        return when (key) {
            "subSwitch" ->  parseSubSwitch(value, key)
            "powerSwitch" -> {
                (mBleReadCmdGenerator.parserAdapters.get(key) as ParserAdapter<*>?)?.apply { headBytes = value }
                    ?: LoadParserSwitch(value, mBleReadCmdGenerator, key,this).also {
                        mBleReadCmdGenerator.parserAdapters.put(key, it)
                    }
            }

            "brightness" -> {
                (mBleReadCmdGenerator.parserAdapters.get(key) as ParserAdapter<*>?)?.apply { headBytes = value }
                    ?: LoadParserSelectedIndex(value, mBleReadCmdGenerator, key,this).also {
                        mBleReadCmdGenerator.parserAdapters.put(key, it)
                    }
            }

            "workMode" -> {
                (mBleReadCmdGenerator.parserAdapters.get(key) as ParserAdapter<*>?)?.apply { headBytes = value }
                    ?: LoadParserAdapter(value, mBleReadCmdGenerator, key,this).also {
                        mBleReadCmdGenerator.parserAdapters.put(key, it)
                    }
            }

            "sceneSpeedAdjustUI" -> {
                GovLog.verbose(tag) { "loadParser sceneSpeedAdjustUI" }
                (mBleReadCmdGenerator.parserAdapters.get(key) as ParserAdapter<*>?)?.apply { headBytes = value }
                    ?: LoadParserScenesSpeed(value, mBleReadCmdGenerator, key,this).also {
                        mBleReadCmdGenerator.parserAdapters.put(key, it)
                    }
            }
            "heartBeat" -> {
                // 0xAA 0x00 开头的心跳回包不解析
                if (value.size >= 2 && value[0] == 0xAA.toByte() && value[1] == 0x0.toByte()) {
                    return null
                }
                (mBleReadCmdGenerator.parserAdapters.get("heartBeat") as ParserAdapter<*>?)
                    ?.apply { headBytes = value }
                    ?: LoadParserHeart(value, mBleReadCmdGenerator, "heartBeat",this).also {
                        mBleReadCmdGenerator.parserAdapters.put("heartBeat", it)
                    }
            }
            else -> {
                // Replies starting with 0xEE were already keyed as subSwitch above, so this branch
                // catches keyless IOT replies with any other first byte. Keyless replies from
                // other channels, and unknown keys, return null.
                if (key == null && channelType == ChannelType.IOT){
                    // 没有指令标识的IOT消息按子灯开关解析
                    parseSubSwitch(value, "subSwitch")
                }else{
                    GovLog.warn(tag) { "loadParser: no parser" }
                    null
                }
            }
        }
    }
}
