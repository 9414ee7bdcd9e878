/*
 * Turns a device SKU's server-side function configuration into read requests and parses the
 * device's replies. handleSkuConfig sorts each SkuFunctionConfig by funcType: some types set flags
 * in config, others are gathered into lists that are published on the main thread.
 * getNecessaryMessages later reads those flags and lists to choose which instance names to
 * request, and buildReadMessage turns each name into messages through mBleReadCmdGenerator. When a
 * frame comes back, loadParser finds a parser adapter for it, creating one on first use and
 * caching it in the generator's parserAdapters map. The state and shared flows below hold the
 * device values that the UI observes.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.ctlchannel.message.GMessage
import com.lanronia.ctlchannel.message.ParserAdapter
import com.lanronia.ctlchannel.utils.globalScope
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.biz.device.bean.homeAppliances.BindDeviceOptions
import com.lanronia.pad.biz.device.bean.homeAppliances.HomeAppliancesConfig
import com.lanronia.pad.common.bean.respone.SkuConfigResponse
import com.lanronia.pad.common.bean.respone.SkuFunctionConfig
import com.lanronia.pad.common.skubusiness.chain.ChannelType
import com.lanronia.pad.common.skubusiness.repo.BaseSkuRepo
import com.lanronia.script.BleReadCmdGenerator
import com.lanronia.script.bean.BindDevice
import com.lanronia.script.bean.HeartInfo
import com.lanronia.script.bean.HumCalibration
import com.lanronia.script.bean.SensorInfo
import com.lanronia.script.bean.TemCalibration
import com.lanronia.script.bean.WorkMode
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class HomeAppliancesRepository : BaseSkuRepo() {

    /**
     * Set only by initCmdGenerator; loadParser, loadParser4Read and buildReadMessage all use it,
     * so calling them before initCmdGenerator throws UninitializedPropertyAccessException.
     */
    lateinit var mBleReadCmdGenerator: BleReadCmdGenerator

    /**
     * sku配置
     */
    val config = HomeAppliancesConfig()

    /**
     * 工作模式
     */
    val workModeState = MutableStateFlow(WorkMode(analyticName = null))
    val workMode = workModeState.asStateFlow()

    /**
     * 开关状态，null 未知
     */
    val switchFlow = MutableStateFlow<Boolean?>(null)
    val switchState = switchFlow.asStateFlow()

    /**
     * 绑定设备信息
     */
    val bindDeviceState = MutableStateFlow<BindDevice?>(null)
    val bindDevice = bindDeviceState.asStateFlow()

    /**
     * 湿度校准
     */
    val humCalibrationState = MutableStateFlow(HumCalibration(0))
    val humCalibration = humCalibrationState.asStateFlow()

    /**
     * 温度校准
     */
    val temCalibrationState = MutableStateFlow(TemCalibration(0))
    val temCalibration = temCalibrationState.asStateFlow()

    /**
     * 逻辑上层中的模式id
     */
    val modeIdState = MutableStateFlow<Int>(0)
    val modeId = modeIdState.asStateFlow()

    /**
     * 异常码
     */
    val exceptionCodeState = MutableStateFlow<Int>(0)
    val exceptionCode = exceptionCodeState.asStateFlow()

    /**
     * 心跳气泡
     */
    val heartInfoEvents = MutableSharedFlow<HeartInfo>()
    /**
     * Has no replay and no buffer, so an emit with no subscribers is dropped, and with subscribers
     * it suspends until each one has received the value.
     */
    val heartInfo = heartInfoEvents.asSharedFlow()

    /**
     * 传感器气泡
     */
    val sensorInfoEvents = MutableSharedFlow<SensorInfo>()
    val sensorInfo = sensorInfoEvents.asSharedFlow()

    /**
     * 电源切换
     */
    val commandEvents = MutableSharedFlow<Int>(replay = 1)
    /**
     * Has replay = 1, so a collector that subscribes late still gets the most recent command
     * value.
     */
    val commands = commandEvents.asSharedFlow()

    /**
     * Matches funcType 1 and marks toggle support. The LiveData write is launched on the main
     * thread and not awaited, so it can land after this returns true. Returning true makes
     * handleSkuConfig skip the remaining checks for this entry.
     */
    fun handleToggle(config: SkuFunctionConfig): Boolean {
        GovLog.verbose(tag, config.HandleToggleMessage)
        val matches = config.funcType == 1
        if (matches) {
            globalScope.launch(Dispatchers.Main) {
                this@HomeAppliancesRepository.config.skuSupportToggleLiveData.value = true
            }
        }
        return matches
    }

    /**
     * Only classifies funcType 4 with no side effect. handleSkuConfig collects these entries into
     * the data list that it sorts.
     */
    fun handleDataConfig(config: SkuFunctionConfig): Boolean {
        GovLog.verbose(tag, config.HandleDataConfigMessage)
        return config.funcType == 4
    }

    /**
     * Classifies funcType 2. Once published, a non-empty mode list is what makes
     * getNecessaryMessages request "workMode".
     */
    fun handleModeConfig(config: SkuFunctionConfig): Boolean {
        GovLog.verbose(tag, config.HandleModeConfigMessage)
        return config.funcType == 2
    }

    /**
     * Classifies funcType 3, which leads to an "abnormalState" read once the exception list is
     * published and non-empty.
     */
    fun handleExceptionConfig(config: SkuFunctionConfig): Boolean {
        GovLog.verbose(tag, config.HandleExceptionConfigMessage)
        return config.funcType == 3
    }

    /**
     * Matches funcType 100 and stores whether funcCode equals 1. For example, funcCode 0 stores
     * false and funcCode 1 stores true.
     */
    fun handleOriginIsFaqConfig(config: SkuFunctionConfig): Boolean {
        GovLog.verbose(tag, config.HandleOriginIsFaqConfigMessage)
        val matches = config.funcType == 100
        if (matches) {
            globalScope.launch(Dispatchers.Main) {
                this@HomeAppliancesRepository.config.skuOriginIsFaqLiveData.value = config.funcCode == 1
            }
        }
        return matches
    }

    /**
     * Matches funcType 5 and stores the whole entry wrapped in BindDeviceOptions.
     * getNecessaryMessages later reads supportTem and supportHum from its functionValue.
     */
    fun handleSensor(config: SkuFunctionConfig): Boolean {
        GovLog.verbose(tag, config.HandleSensorMessage)
        val matches = config.funcType == 5
        if (matches) {
            globalScope.launch(Dispatchers.Main) {
                this@HomeAppliancesRepository.config.skuSupportSensorLiveData.value = BindDeviceOptions(config)
            }
        }
        return matches
    }

    /**
     * Matches funcType 6. A non-null stored value is all that getNecessaryMessages checks before
     * adding "bindDevice".
     */
    fun handlePeripheral(config: SkuFunctionConfig): Boolean {
        GovLog.verbose(tag, config.HandlePeripheralMessage)
        val matches = config.funcType == 6
        if (matches) {
            globalScope.launch(Dispatchers.Main) {
                this@HomeAppliancesRepository.config.skuSupportPeripheralLiveData.value = BindDeviceOptions(config)
            }
        }
        return matches
    }

    /**
     * Classifies funcType 7. A non-empty published list of these adds the "deviceStatus" read.
     */
    fun handleDeviceStatusConfig(config: SkuFunctionConfig): Boolean {
        GovLog.verbose(tag, config.HandleDeviceStatusConfigMessage)
        return config.funcType == 7
    }

    /**
     * Builds the generator from the sku and device object in mDevInfo, which the base class
     * supplies. It must run before any read or parse.
     */
    override fun initCmdGenerator() {
        mBleReadCmdGenerator = BleReadCmdGenerator(mDevInfo.sku, mDevInfo.buildDevObj())
    }

    /**
     * A null response returns before anything is published. A response with null or empty supports
     * updates only the image URL and returns, so lists published earlier stay as they were. Each
     * entry goes to the first handler that matches, in the order below, and an entry with an
     * unlisted funcType is ignored. For example, supports with funcTypes [4, 1, 4, 2] set the
     * toggle flag, put two entries in the data list and one in the mode list.
     */
    suspend fun handleSkuConfig(response: SkuConfigResponse?) {
        GovLog.verbose(tag, HandleSkuConfigLog(response))
        if (null == response) {
            return
        }
        withContext(Dispatchers.Main) {
            this@HomeAppliancesRepository.config.skuImgUrlLiveData.value = response.padImgUrl
        }
        val supports = response.supports
        if (supports.isNullOrEmpty()) {
            return
        }
        //数据配置
        val dataConfigList = ArrayList<SkuFunctionConfig>()
        //模式配置
        val modeConfigList = ArrayList<SkuFunctionConfig>()
        //异常状态配置
        val exceptionConfigList = ArrayList<SkuFunctionConfig>()
        //设备状态配置
        val deviceStatusConfigList = ArrayList<SkuFunctionConfig>()
        // The handle* calls have side effects, so this order matters. Because the toggle, sensor
        // and peripheral handlers run first, their LiveData writes are launched before any list is
        // published.
        for (config in supports) {
            if (handleToggle(config)) {
                continue
            }
            if (handleSensor(config)) {
                continue
            }
            if (handlePeripheral(config)) {
                continue
            }
            if (handleDataConfig(config)) {
                dataConfigList.add(config)
                continue
            }
            if (handleModeConfig(config)) {
                modeConfigList.add(config)
                continue
            }
            if (handleExceptionConfig(config)) {
                exceptionConfigList.add(config)
                continue
            }
            if (handleDeviceStatusConfig(config)) {
                deviceStatusConfigList.add(config)
                continue
            }
            if (handleOriginIsFaqConfig(config)) {
                continue
            }
        }
        // Sorting needs at least two entries. Only the data list is ordered, using
        // FuncCodeComparator; the other lists keep the order of the response.
        if (dataConfigList.size > 1) {
            dataConfigList.sortWith(FuncCodeComparator)
        }
        // Publishes all four lists together on the main dispatcher, after the loop has finished
        // classifying every entry.
        withContext(Dispatchers.Main) {
            publishSkuConfig(dataConfigList, modeConfigList, exceptionConfigList, deviceStatusConfigList)
        }
    }

    //build must-messages request
    override suspend fun getNecessaryMessages(): MutableList<GMessage<*>> {
        // Decides which reads to send by taking a snapshot of the config LiveData values set by
        // handleSkuConfig. Names are added in a fixed order, so the messages come out in that
        // order too. For example, toggle support plus a sensor with supportTem = 1 and supportHum
        // = 0 yields ["powerSwitch", "temCalibration"].
        val gMessageList = ArrayList<GMessage<*>>()
        //must-message 开关状态、工作模式、异常码、传感器
        var messages = emptyList<String>()
        val supportSwitch = config.skuSupportToggleLiveData.value == true
        val isModeConfig = !config.skuModeConfigLiveData.value.isNullOrEmpty()
        val isExceptionConfig = !config.skuExceptionConfigLiveData.value.isNullOrEmpty()
        val isDeviceStatusConfig = !config.skuDeviceStatusConfigLiveData.value.isNullOrEmpty()
        // The safe calls mean a missing sensor config, or a missing functionValue, compares as
        // false rather than throwing.
        val isTemConfig = config.skuSupportSensorLiveData.value?.functionValue?.supportTem == 1
        val isHumConfig = config.skuSupportSensorLiveData.value?.functionValue?.supportHum == 1
        val isSupportSensor = config.skuSupportSensorLiveData.value != null
        val isSupportPeripheral = config.skuSupportPeripheralLiveData.value != null
        GovLog.verbose(tag, NecessaryMessagesLog(supportSwitch, isModeConfig, isExceptionConfig, isTemConfig, isHumConfig, isSupportSensor, isSupportPeripheral))
        if (supportSwitch) {
            messages += "powerSwitch"
        }
        if (isModeConfig) {
            messages += "workMode"
        }
        if (isExceptionConfig) {
            messages += "abnormalState"
        }
        if (isDeviceStatusConfig) {
            messages += "deviceStatus"
        }
        if (isTemConfig && isSupportSensor) {
            messages += "temCalibration"
        }
        if (isHumConfig && isSupportSensor) {
            messages += "humCalibration"
        }
        if (isSupportPeripheral) {
            messages += "bindDevice"
        }
        GovLog.verbose(tag, NecessaryMessagesListLog { messages })
        // One instance name can expand to several messages, so each result list is appended whole.
        for (instance in messages) {
            val message = buildReadMessage(instance)
            gMessageList.addAll(message)
        }
        return gMessageList
    }


    //build optional-messages request
    override suspend fun getDelayMessages(): MutableList<GMessage<*>> {
        // No optional reads are requested; the returned list is always empty.
        val gMessageList = ArrayList<GMessage<*>>()
        return gMessageList
    }

    /**
     * Uses instanceKey when it is given; otherwise it matches the frame against the generator's
     * scripts. An unmatched frame is logged, mapped to "" and falls through to the else branch, so
     * the result is null.
     */
    override suspend fun loadParser(frame: List<Byte>, uuid: UUID?, type: ChannelType?, instanceKey: String?): ParserAdapter<*>? {
        var instance = instanceKey
        if (null == instance) {
            instance = mBleReadCmdGenerator.matchInstance(frame, false) ?: run {
                GovLog.warn(tag, ScriptInstanceMessage(frame, ""))
                ""
            }
        }
        // Each known name keeps a single cached adapter per generator. On reuse, only headBytes is
        // replaced with the new frame, and any other state the adapter holds carries over.
        when (instance) {
            "workMode" -> {
                val adapters = mBleReadCmdGenerator.parserAdapters
                val adapter = adapters[instance]
                return if (adapter != null) {
                    adapter.headBytes = frame
                    adapter
                } else {
                    val parserAdapter = WorkModeReadParser(frame, mBleReadCmdGenerator, instance, this)
                    adapters[instance] = parserAdapter
                    parserAdapter
                }
            }
            "deviceStatus" -> {
                val adapters = mBleReadCmdGenerator.parserAdapters
                val adapter = adapters[instance]
                return if (adapter != null) {
                    adapter.headBytes = frame
                    adapter
                } else {
                    val parserAdapter = LoadReadParserDeviceStatus(frame, mBleReadCmdGenerator, instance, this)
                    adapters[instance] = parserAdapter
                    parserAdapter
                }
            }
            "bindDevice" -> {
                val adapters = mBleReadCmdGenerator.parserAdapters
                val adapter = adapters[instance]
                return if (adapter != null) {
                    adapter.headBytes = frame
                    adapter
                } else {
                    val parserAdapter = ReadParserAdapter(frame, mBleReadCmdGenerator, instance, this)
                    adapters[instance] = parserAdapter
                    parserAdapter
                }
            }
            "humCalibration" -> {
                val adapters = mBleReadCmdGenerator.parserAdapters
                val adapter = adapters[instance]
                return if (adapter != null) {
                    adapter.headBytes = frame
                    adapter
                } else {
                    val parserAdapter = HumCalibrationReadParser(frame, mBleReadCmdGenerator, instance, this)
                    adapters[instance] = parserAdapter
                    parserAdapter
                }
            }
            "temCalibration" -> {
                val adapters = mBleReadCmdGenerator.parserAdapters
                val adapter = adapters[instance]
                return if (adapter != null) {
                    adapter.headBytes = frame
                    adapter
                } else {
                    val parserAdapter = TemCalibrationReadParser(frame, mBleReadCmdGenerator, instance, this)
                    adapters[instance] = parserAdapter
                    parserAdapter
                }
            }
            "powerSwitch" -> {
                val adapters = mBleReadCmdGenerator.parserAdapters
                val adapter = adapters[instance]
                return if (adapter != null) {
                    adapter.headBytes = frame
                    adapter
                } else {
                    val parserAdapter = LoadReadParserSwitch(frame, mBleReadCmdGenerator, instance, this)
                    adapters[instance] = parserAdapter
                    parserAdapter
                }
            }
            "abnormalState" -> {
                val adapters = mBleReadCmdGenerator.parserAdapters
                val adapter = adapters[instance]
                return if (adapter != null) {
                    adapter.headBytes = frame
                    adapter
                } else {
                    val parserAdapter = LoadReadParserAbnormal(frame, mBleReadCmdGenerator, instance, this)
                    adapters[instance] = parserAdapter
                    parserAdapter
                }
            }
            "heartBeat" -> {
                val adapters = mBleReadCmdGenerator.parserAdapters
                val adapter = adapters[instance]
                return if (adapter != null) {
                    adapter.headBytes = frame
                    adapter
                } else {
                    val parserAdapter = LoadReadParserHeartInfo(frame, mBleReadCmdGenerator, instance, this)
                    adapters[instance] = parserAdapter
                    parserAdapter
                }
            }
            else -> {
                // Names that this class does not handle, including the "" left by a failed match,
                // end here and return null.
                GovLog.debug(tag, ParserNotFoundMessage(frame))
            }
        }
        return null
    }

    /**
     * Delegates to the base class queryMessage with no UUID or channel type. T is erased at the
     * cast, so a wrong T is not caught here; a null result fails the cast and throws.
     */
    suspend inline fun <reified T : Any> loadParser4Read(frame: List<Byte>): ParserAdapter<T> {
        return queryMessage(frame, null, null) as ParserAdapter<T>  //T为adapter中成功聚合的数据
    }

    /**
     * Pairs each instance name with its parser reference, built on this repository, and lets the
     * generator build the read messages. getNecessaryMessages only passes the seven names handled
     * here.
     */
    suspend fun buildReadMessage(instance: String): List<GMessage<*>> {
        val gMessageList = when (instance) {
            //工作模式
            "workMode" -> {
                mBleReadCmdGenerator.generatorReadMsg(instance, WorkModeParserReference(this))
            }
            //电源开关
            "powerSwitch" -> {
                mBleReadCmdGenerator.generatorReadMsg(instance, IntParserReference(this))
            }
            //异常状态
            "abnormalState" -> {
                mBleReadCmdGenerator.generatorReadMsg(instance, AbnormalStateParserReference(this))
            }
            //设备状态
            "deviceStatus" -> {
                mBleReadCmdGenerator.generatorReadMsg(instance, DeviceStatusParserReference(this))
            }
            //温度校准
            "temCalibration" -> {
                mBleReadCmdGenerator.generatorReadMsg(instance, TemCalibrationParserReference(this))
            }
            //湿度校准
            "humCalibration" -> {
                mBleReadCmdGenerator.generatorReadMsg(instance, HumCalibrationParserReference(this))
            }
            //绑定设备
            "bindDevice" -> {
                mBleReadCmdGenerator.generatorReadMsg(instance, BindDeviceParserReference(this))
            }
            else -> {
                // Reached for any other name, including "heartBeat", which has a parser but no
                // read message.
                throw IllegalStateException("消息转换异常")
            }
        }
        return gMessageList
    }
}
