/*
 * A shared view model for SKU screens that owns one device's connection manager, which is BLE plus
 * IoT, BLE only or IoT only, and runs the connect chain on it. initVm must run first: it binds
 * devInfo and support, builds the manager and starts the status collectors. connect() then
 * launches the IoT connect and the interceptor chain side by side. A BLE success status calls
 * init() to send the repo's pending messages one at a time, each waiting for its reply. onCleared
 * runs release once, which cancels the jobs and closes the manager.
 */
package com.lanronia.pad.common.skubusiness.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanronia.ctlchannel.ClientUnionFactory
import com.lanronia.ctlchannel.ClientUnionMgr
import com.lanronia.ctlchannel.ble.checkBlueToothOpen
import com.lanronia.ctlchannel.heart.HeartGMessage
import com.lanronia.ctlchannel.iot.cmd.AbsCmd
import com.lanronia.ctlchannel.iot.parser.StateInfo
import com.lanronia.ctlchannel.message.GMessage
import com.lanronia.ctlchannel.message.Gmsg4IotCmd
import com.lanronia.ctlchannel.req.IReq
import com.lanronia.ctlchannel.resp.ApiResponse
import com.lanronia.ctlchannel.resp.IParser
import com.lanronia.ctlchannel.utils.globalLaunch
import com.lanronia.ctlchannel.utils.isFalse
import com.lanronia.ctlchannel.utils.isTrue
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.ext.getParameterizedTypeClazz
import com.lanronia.pad.common.base.BaseViewModel
import com.lanronia.pad.common.db.table.DeviceInfo
import com.lanronia.pad.common.manager.SkuConfigManager
import com.lanronia.pad.common.permission.GovPermissionHelper
import com.lanronia.pad.common.permission.PermissionType
import com.lanronia.pad.common.skubusiness.SupportAdapter
import com.lanronia.pad.common.skubusiness.chain.BleConnectInterceptor
import com.lanronia.pad.common.skubusiness.chain.BleSecretInterceptor
import com.lanronia.pad.common.skubusiness.chain.ChannelType
import com.lanronia.pad.common.skubusiness.chain.InterceptChain
import com.lanronia.pad.common.skubusiness.chain.ScanInterceptor
import com.lanronia.pad.common.skubusiness.chain.UiStatus
import com.lanronia.pad.common.skubusiness.repo.BaseSkuRepo
import com.lanronia.pad.base.utils.utils.AppUtils
import com.lanronia.pad.common.skubusiness.chain.transUiStatus
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.UUID

open class BaseSkuSharedViewModel<INFO : DeviceInfo, REPO : BaseSkuRepo> : BaseViewModel(),
    ISkuSingleVm {
    /**
     * The repo is created on first access by reflection from the second type argument (index 1),
     * so REPO needs a public no-argument constructor.
     */
    val repoLazy: Lazy<REPO> = lazy { getParameterizedTypeClazz(this, 1).newInstance() as REPO }
    /**
     * The lambda reads the lateinit devInfo and support when it first runs, so touching
     * secretInterceptor before initVm throws UninitializedPropertyAccessException.
     */
    private val secretInterceptorLazy: Lazy<BleSecretInterceptor> = lazy {
        BleSecretInterceptor(
            devInfo,
            support,
            this
        )
    }
    private val scanInterceptorLazy: Lazy<ScanInterceptor> = lazy { ScanInterceptor(this) }
    private val connectInterceptorLazy: Lazy<BleConnectInterceptor> = lazy {
        BleConnectInterceptor(
            this
        )
    }
    private val reportHandlerLazy: Lazy<ReportHandler> = lazy { ReportHandler(this) }
    var deviceNameLiveData = MutableLiveData<String>()
    lateinit var devInfo: INFO
    /**
     * This stays uninitialized when makeClientUnionMgr returns null, which is why release and
     * initVm test isInitialized before relying on it.
     */
    lateinit var mClientUnionMgr: ClientUnionMgr
    val clientUnionMgr: ClientUnionMgr get() = mClientUnionMgr
    lateinit var support: SupportAdapter
    /**
     * The BLE status collector reads this to decide whether a connect success should start init();
     * cancelConnectJobs resets it to null.
     */
    internal var chainJob: Job? = null
    private var iotConnectJob: Job? = null
    private var statusJob: Job? = null
    /**
     * Set by the first release call so later calls return at once and the manager is closed only
     * one time.
     */
    internal var isCleared = false

    private var bleRefreshJob: Job? = null
    val secretInterceptor: BleSecretInterceptor get() = secretInterceptorLazy.value
    val connectInterceptor: BleConnectInterceptor get() = connectInterceptorLazy.value
    val repo: REPO get() = repoLazy.value
    val reportHandler: ReportHandler get() = reportHandlerLazy.value
    val scanInterceptor: ScanInterceptor get() = scanInterceptorLazy.value

    override fun onCleared() {
        super.onCleared()
        // release suspends, so it runs through globalLaunch rather than viewModelScope, which is
        // cancelled along with the view model.
        globalLaunch { release() }
    }

    fun connect() {
        buildConnectTaskChain()
    }

    override suspend fun release() {
        if (!this::mClientUnionMgr.isInitialized) return
        if (isCleared) return
        isCleared = true
        // The connect jobs are cancelled before suspendClose, so the chain cannot reopen a channel
        // while the manager shuts down.
        cancelConnectJobs()
        statusJob?.run {
            if (isActive) cancel()
        }
        mClientUnionMgr.suspendClose()
    }

    override fun init() {
        GovLog.e(TAG) { "读取ble刷新命令" }
        // A previous refresh run is cancelled first, so two loops never send the pending list at
        // the same time.
        bleRefreshJob?.run { if (isActive) cancel().also { bleRefreshJob = null } }
        bleRefreshJob = scopeLaunch {
            val msgList = repo.getPendingMessages()
            val mgr = mClientUnionMgr
            try {
                // 逐条发送，等到回包后再发下一条，失败则中止
                for (message in msgList) {
                    // The default is an unknown-error response, so a message whose callback never
                    // fires still counts as a failure and stops the loop at the require below.
                    var response: ApiResponse<*>? = ApiResponse.resp4UnknowError<Any>(message.curSendType)
                    var continuation: CancellableContinuation<Boolean>? = null
                    try {
                        // The loop suspends until the message callback resumes it; nulling the
                        // continuation after the first resume stops a second callback from
                        // resuming it again. With messages A, B and C, if B comes back failed,
                        // require throws, the outer catch logs it and C is never sent.
                        suspendCancellableCoroutine<Boolean> { cont ->
                            continuation = cont
                            message.callback = { result ->
                                response = result
                                continuation?.resume(true)
                                continuation = null
                            }
                            mgr.send(message)
                        }
                    } catch (e: Exception) {
                        // When sending throws, response keeps whatever it held, usually the
                        // unknown-error default, so the loop ends at the check below.
                        continuation?.resume(true)
                        continuation = null
                        GovLog.e("GOM-BaseApi", { "发送命令异常" }, e)
                    }
                    GovLog.v("GOM-BaseApi") { "发送命令结果:$response" }
                    val result = requireNotNull(response)
                    require(result.isSuccess()) { "ApiResponse is failed by ${result.code}" }
                }
            } catch (e: Exception) {
                GovLog.d("GOM-") { "读取ble刷新命令失败:$e" }
            }
        }
    }

    open fun onInit() {

    }

    /**
     * The callback is set before send so a fast reply still finds it; it dismisses the loading
     * shown above and passes the success flag together with the response.
     */
    override fun <T> sendMessage(
        gMessage: GMessage<T>,
        isReopenBle: Boolean,
        callback: ((Boolean, ApiResponse<T>) -> Unit)?
    ) {
        showLoading()
        scopeLaunch(Dispatchers.IO) {
            gMessage.callback = { apiResponse ->
                dismissLoading()
                @Suppress("UNCHECKED_CAST")
                callback?.invoke(apiResponse.isSuccess(), apiResponse as ApiResponse<T>)
            }
            mClientUnionMgr.send(gMessage)
        }
    }

    override fun isConnected(): Boolean {
        // This is true only when the manager has an IoT proxy and the IoT channel reports
        // connected.
        return mClientUnionMgr.hasIotProxy() && mClientUnionMgr.iotClient.isConnected().isTrue()
    }

    /**
     * Returns true only when the manager has a BLE proxy and the BLE client reports connected.
     */
    override fun isLoading(): Boolean {
        return mClientUnionMgr.hasBleProxy() && mClientUnionMgr.bleClient.isConnected().isTrue()
    }

    open fun buildConnectTaskChain() {
        GovLog.w(TAG) { "-------------->连接" + " curBleUiStatus:${repo.bleUiStatus.name} curIotUiStatus:${repo.iotUiStatus.name}" }
        // When BLE is already connected nothing is rebuilt, and any IoT connect job that is
        // running keeps running.
        if (repo.bleUiStatus == UiStatus.CONNECT_SUC) {
            GovLog.e(
                TAG
            ) { "连接  ble 已经连接成功" }
            return
        }
        // Earlier jobs are cancelled first so that only one chain and one IoT connect are ever in
        // flight.
        cancelConnectJobs()
        iotConnectJob = scopeLaunchLog(TAG, "startIotConnect", Dispatchers.IO) {
            mClientUnionMgr.startIotConnect();
            // Status reporting is turned on only after startIotConnect returns, and only when an
            // IoT proxy exists.
            mClientUnionMgr.takeIf { it.hasIotProxy() }?.iotClient?.iotSettings?.statusEnabled =
                true
        };

        chainJob = scopeLaunchLog(TAG, "InterceptChain", Dispatchers.IO) {
            // The interceptors run in the order they are added: scan, then secret, then connect.
            InterceptChain.create(this@BaseSkuSharedViewModel)
                .addInterceptor(scanInterceptor)
                .addInterceptor(secretInterceptor)
                .addInterceptor(connectInterceptor)
                .build()
                .proceed()
        }
    }

    open fun onStateChanged(stateInfo: StateInfo) {}
    /**
     * The collectors run in viewModelScope and live until the view model is cleared; only the BLE
     * one is kept in statusJob so release can stop it early.
     */
    private fun initObserver() {
        scopeLaunchLog(TAG, "registerHandler", Dispatchers.IO) {
            reportHandler.registerHandler()
        }
        // 蓝牙 ble 的状态流
        statusJob = scopeLaunchLog(TAG, "takeStatusFlow", Dispatchers.IO) {
            // With no BLE proxy the safe call yields null, so this job ends at once and collects
            // nothing.
            mClientUnionMgr.bleProxy?.connectStatusFlow?.collect { status ->
                val uiStatus = status.transUiStatus()
                repo.emitUiState(uiStatus, ChannelType.BLE)
                when (uiStatus) {
                    UiStatus.CONNECT_FAILED -> {
                        GovLog.e(TAG) { "连接失败" }
                        // Each failure status starts a new chain, and that call cancels the chain
                        // already running, so failures retry in a loop.
                        buildConnectTaskChain()
                    }

                    UiStatus.CONNECT_SUC -> {
                        support.onBleConnectSuc(this@BaseSkuSharedViewModel)

                        //ble 连接成功 去拉去回包命令 (while the chain links, its connect step reads them)
                        if (chainJob?.isActive != true) init()
                    }

                    else -> {}
                }
            }
        };

        // iot 状态流
        scopeLaunchLog(TAG, "takeStatusFlow", Dispatchers.IO) {
            mClientUnionMgr.iotProxy?.connectStatusFlow?.collect { status ->
                val uiStatus = status.transUiStatus()
                repo.emitUiState(uiStatus, ChannelType.IOT)
            }
        };
        scopeLaunchLog(TAG, "getSwitchStateFlow", Dispatchers.IO) {
            mClientUnionMgr.takeIf {
                it.hasIotProxy()
            }?.iotClient?.onOffFlow?.collect { status: Boolean ->

            }
        };

        scopeLaunchLog(TAG, "getSwitchStateFlow", Dispatchers.IO) {
            mClientUnionMgr.takeIf { it.hasIotProxy() }?.iotClient?.stateInfoFlow
                ?.collect { s: StateInfo? ->
                    onStateChanged(s!!)
                    repo.stateInfo = s
                }
        };

        scopeLaunchLog(TAG, "getSoftVersionFLow", Dispatchers.IO) {
            mClientUnionMgr.takeIf { it.hasIotProxy() }?.iotClient?.primaryTextFlow?.collect {

            }
        };

        scopeLaunchLog(TAG, "getWifiSoftVersionFLow", Dispatchers.IO) {
            mClientUnionMgr.takeIf { it.hasIotProxy() }?.iotClient?.connectStateFlow?.collect {

            }
        }
    }


    /**
     * Channels are picked by priority: BLE plus IoT, then BLE, then IoT, and null when the device
     * supports none. A missing BLE address or topic is passed on as an empty string. The SKU's
     * UUID pair gives the service UUID first and the characteristic UUID second, and
     * UUID.fromString throws IllegalArgumentException on a malformed entry.
     */
    fun makeClientUnionMgr(info: DeviceInfo, adapter: SupportAdapter): ClientUnionMgr? {
        GovLog.v(TAG) { "makeClientUnionMgr: info=$info" }
        return if (info.supportBleIot()) {
            GovLog.v(TAG) { "makeClientUnionMgr add bleIotMgr" }
            val uuidPair = SkuConfigManager.getBleUuidPair(info.sku)
            ClientUnionFactory.buildBleIotMgr(
                info.bleAddress ?: "",
                UUID.fromString(uuidPair.first),
                UUID.fromString(uuidPair.second),
                getHeartGMessage(UUID.fromString(uuidPair.first), UUID.fromString(uuidPair.second)),
                30000L,
                false,
                true,
                false,
                3,
                true,
                info.topic, info.sku, info.device, SkuConfigManager.isSupportMtuCmd(info.sku),
                30000L
            )
        } else if (info.supportBleConnect()) {
            GovLog.v(TAG) { "makeClientUnionMgr add ble" }
            val uuidPair = SkuConfigManager.getBleUuidPair(info.sku)
            ClientUnionFactory.buildBleMgr(
                info.bleAddress ?: "",
                UUID.fromString(uuidPair.first),
                UUID.fromString(uuidPair.second),
                getHeartGMessage(
                    UUID.fromString(uuidPair.first),
                    UUID.fromString(uuidPair.second)
                ),
                30000L,
                isSupportMtuCmd = SkuConfigManager.isSupportMtuCmd(info.sku)
            )
        } else if (info.supportIotConnect()) {
            GovLog.v(TAG) { "makeClientUnionMgr add iot: ${info.topic}" }
            ClientUnionFactory.buildIotMgr(
                info.topic ?: "",
                info.sku,
                info.device,
                false,
                30000L
            )
        } else null
    }

    open fun getHeartGMessage(serviceUuid: UUID, characteristicUuid: UUID): HeartGMessage {
        val message = HeartGMessage(serviceUuid, characteristicUuid)
        // Only successful ByteArray replies longer than two bytes are forwarded, with their first
        // two bytes as the header. A 5-byte reply passes on bytes 0 and 1, and a 2-byte reply is
        // dropped.
        message.callback = { apiResponse ->
            val data = apiResponse.data;
            if (apiResponse.isSuccess() && data is ByteArray) {
                if (data.size > 2) {
                    dispatchHeartResponse(
                        data.toList().subList(0, 2),
                        apiResponse,
                        message.sericeUuid,
                    )
                }
            }
        }
        return message;
    }

    open fun dispatchHeartResponse(
        checkHeaderBytes: List<Byte>,
        apiResponse: ApiResponse<Any>,
        serviceUuid: UUID,
    ) {
        reportHandler.parserHeartBeat(checkHeaderBytes, apiResponse, serviceUuid)
    }

    fun cancelConnectJobs() {
        // Nulling after cancel makes the BLE collector's isActive check see null, which it treats
        // as not active.
        chainJob?.run { if (isActive) cancel() }
        chainJob = null
        iotConnectJob?.run { if (isActive) cancel() }
        iotConnectJob = null
    }

    fun initVm(devInfo: INFO, skuSupport: SupportAdapter) {
        // devInfo and support are assigned before anything can touch secretInterceptor, and the
        // repo is bound before its command generator is set up.
        this.devInfo = devInfo
        repo.bindDevInfo(devInfo)
        support = skuSupport
        repo.initCmdGenerator()
        // The manager must be built before initObserver, because its collectors read
        // mClientUnionMgr. When it is missing, that access throws inside scopeLaunchLog, which
        // logs the error instead of crashing.
        makeClientUnionMgr(devInfo, skuSupport)?.let { mClientUnionMgr = it }
        deviceNameLiveData.postValue(devInfo.deviceName)
        GovLog.w(TAG) { "initVm" }
        onInit()
        initObserver()
        // 没有可用的连接通道，直接标记为连接失败
        if (!this::mClientUnionMgr.isInitialized) {
            val status = UiStatus.CONNECT_FAILED
            repo.emitUiState(status, ChannelType.BLE)
            repo.emitUiState(status, ChannelType.IOT)
        }
    }

    /**
     * Returns null before initVm, and an empty list for IoT-only devices or when everything is
     * already allowed. A BLE device with Bluetooth and GPS both off gives [BLE_SWITCH,
     * GPS_SWITCH].
     */
    fun checkConnectPermission(context: Context): List<PermissionType>? {
        GovLog.i(TAG) { "checkConnectPermission " }
        if (!this::devInfo.isInitialized) return null
        val permissions: MutableList<PermissionType> = java.util.ArrayList()
        if (devInfo.supportBleIot() || devInfo.supportBleConnect()) {
            if (GovPermissionHelper.isBleGranted(context).isFalse()) {
                permissions.add(PermissionType.BLE_PERMISSION)
            }
            if (GovPermissionHelper.isLocationGranted(context).isFalse()) {
                permissions.add(PermissionType.LOCATION_PERMISSION)
            }
            if (checkBlueToothOpen().isFalse()) {
                permissions.add(PermissionType.BLE_SWITCH)
            }
            if (AppUtils.isGpsEnabled(context).isFalse()) permissions.add(PermissionType.GPS_SWITCH)
        }
        return permissions
    }

    fun renameDevice(name: String) {
        // The new name is posted to observers and updated on the in-memory devInfo; nothing here
        // writes it elsewhere.
        deviceNameLiveData.postValue(name)
        devInfo.deviceName = name
    }

    var autoReconnect: Boolean = true

    fun scopeLaunchLog(
        tag: String,
        name: String? = null,
        dispatchers: CoroutineContext = Dispatchers.Default,
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        // A CoroutineName is added only when name is non-empty, so null and "" both fall back to
        // the bare dispatcher.
        val context = if (!name.isNullOrEmpty()) dispatchers + CoroutineName(name) else dispatchers
        return viewModelScope.launch(context) {
            try {
                block()
            } catch (e: Exception) {
                GovLog.e(tag) { "scopeLaunchLog error:$e" }
            }
        }
    }


    /**
     * 通用发送 iot 命令。
     *
     * @param iotCmd iot 命令
     * @param callback 回调
     */
    fun sendIotCmd(
        iotCmd: AbsCmd,
        ignorePackResult: Boolean = false,
        data: ByteArray? = null,
        parser: IParser<Any>? = null,
        isReopenBle: Boolean,
        callback: ((Boolean, ApiResponse<Any>) -> Unit)? = null
    ) {
        iotCmd.cmd
        // The command is wrapped with its payload and parser, marked to go only over IoT, and then
        // passed to sendMessage, which handles loading and the callback.
        val gMessage = Gmsg4IotCmd(
            iotCmd,
            data,
            parser,
        )
        gMessage.mSendType = IReq.SendType.ONLYIOT
        gMessage.needIgnorePackResult = ignorePackResult
        sendMessage(
            gMessage,
            isReopenBle,
            callback,
        )
    }


}
