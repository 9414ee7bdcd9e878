/*
 * Holds one device's info and its UI, sync and loading state, and fans parser lookups and message
 * gathering out to shared repos. Parser lookup tries this repo's own loadParser first, then each
 * repo registered through syncShare in insertion order. Message lists put this repo's entries
 * first, then each shared repo's. IoT and BLE statuses are kept apart and merged into one LiveData
 * value whenever either changes.
 */
package com.lanronia.pad.common.skubusiness.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanronia.ctlchannel.iot.parser.StateInfo
import com.lanronia.ctlchannel.message.GMessage
import com.lanronia.ctlchannel.message.ParserAdapter
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.common.db.table.DeviceInfo
import com.lanronia.pad.common.skubusiness.chain.ChannelType
import com.lanronia.pad.common.skubusiness.chain.UiStatus
import com.lanronia.pad.common.skubusiness.chain.mergeUiStatus
import java.util.UUID
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

abstract class BaseSkuRepo : ISkuRepo, IShareRepo {
    val tag = "SDetail_${javaClass.simpleName}"
    /**
     * Set only by bindDevInfo; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mDevInfo: DeviceInfo
    val deviceInfoFlow = MutableSharedFlow<DeviceInfo>()
    val shareRepos = arrayListOf<IShareRepo>()
    /**
     * Null means no sync result has been set yet; true and false are the two outcomes.
     */
    val syncState = MutableStateFlow<Boolean?>(null)
    val syncStateReadOnly = syncState.asStateFlow()
    /**
     * Last status reported on each channel, kept so emitUiState can merge both whenever one
     * changes.
     */
    var bleUiStatus = UiStatus.CONNECT_INIT
    var iotUiStatus = UiStatus.CONNECT_INIT
    private val uiStatusLiveData = MutableLiveData(UiStatus.CONNECT_INIT)
    val uiStatus: LiveData<UiStatus> = uiStatusLiveData
    /** The last IoT state report, set by the shared view model. */
    var stateInfo: StateInfo? = null
    val mutableLoading = MutableStateFlow(false)
    val loading = mutableLoading.asStateFlow()

    fun bindDevInfo(devInfo: DeviceInfo) {
        mDevInfo = devInfo
    }

    /** Called by the shared view model right after bindDevInfo, so mDevInfo is set. */
    open fun initCmdGenerator() {}

    override fun reset() {}

    // Tries every shared repo in turn and returns the first parser found
    suspend fun loadOtherParser(
        data: List<Byte>,
        bytes: UUID?,
        fromSku: String?
    ): ParserAdapter<*>? {
        // Registration order decides which parser wins when several repos could parse the same
        // data; with no shared repos this returns null.
        shareRepos.forEach {
            val loadParser = it.loadParser(data, bytes, fromSku = fromSku)
            if (loadParser != null) {
                return loadParser
            }
        }
        return null
    }

    override suspend fun queryMessage(
        data: List<Byte>,
        bytes: UUID?,
        fromSku: String?
    ): ParserAdapter<*>? {
        // This repo's own parser takes precedence; shared repos are consulted only when it finds
        // none.
        var adapter = loadParser(data, bytes, fromSku = fromSku)
        if (adapter == null) {
            adapter = loadOtherParser(data, bytes, fromSku)
        }
        return adapter
    }

    override suspend fun getMessages(): List<GMessage<*>> {
        // Own delayed messages come first, then each shared repo's list is appended in
        // registration order.
        val list = getDelayMessages()
        shareRepos.forEach {
            list.addAll(it.getDelayMessages())
        }
        return list
    }

    override suspend fun syncShare(iShareRepo: IShareRepo) {
        // There is no duplicate check, so registering the same repo twice makes its messages
        // appear twice and its parser be tried twice.
        shareRepos.add(iShareRepo)
    }

    override suspend fun getPendingMessages(): List<GMessage<*>> {
        // getNecessaryMessages is not implemented here, so every concrete subclass must supply it.
        val list = getNecessaryMessages()
        shareRepos.forEach {
            list.addAll(it.getNecessaryMessages())
        }
        return list
    }

    override suspend fun getDelayMessages(): MutableList<GMessage<*>> {
        return ArrayList()
    }

    fun emitUiState(status: UiStatus, channelType: ChannelType) {
        // Any channel type other than IOT is recorded as the BLE status.
        if (channelType == ChannelType.IOT) {
            iotUiStatus = status
        } else {
            bleUiStatus = status
        }
        GovLog.error(tag) {
            "emitUiState:${status.name},channelType:$channelType curIotUiStatus:${iotUiStatus} curBleUiStatus:${bleUiStatus} " +
                    "curState：${uiStatusLiveData.value}"
        }
        val status1 = mergeUiStatus(iotUiStatus, bleUiStatus)
        // postValue delivers on the main thread later, so uiStatus.value and getCurrentUiStatus
        // can still return the old status right after this call.
        uiStatusLiveData.postValue(status1)
    }

    fun getCurrentUiStatus(): UiStatus {
        // The LiveData starts at CONNECT_INIT, so the merge fallback is used only if a null value
        // is ever posted.
        return uiStatusLiveData.value ?: mergeUiStatus(iotUiStatus, bleUiStatus)
    }

    fun syncStateFlow(): MutableStateFlow<Boolean?> = syncState
}
