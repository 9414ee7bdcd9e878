/*
 * Contract for manually driving a control channel that can run over a BLE client proxy and an IoT
 * client proxy. Callers start or drop connections, queue messages for sending or push them at
 * once, and ask whether each source or the channel as a whole is ready. Connection state changes
 * are published through a shared flow.
 */
package com.lanronia.ctlchannel.behavior

import android.bluetooth.BluetoothDevice

import com.lanronia.ctlchannel.ble.BleClientProxy
import com.lanronia.ctlchannel.core.ConnectStatus
import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.ctlchannel.iot.IotClientProxy
import com.lanronia.ctlchannel.message.GMessage

import kotlinx.coroutines.flow.SharedFlow

interface IManualOp {
    /**
     * 启动蓝牙连接流程
     */
    fun connectBleDevice(bleDevice: BluetoothDevice)

    /**
     * 断开连接
     */
    fun disConnect()

    /**
     * 发送指令
     * @param message 指令实体
     */
    fun send(message: GMessage<*>, validationTime: Long = 0L)

    fun hasIotProxy(): Boolean
    fun hasBleProxy(): Boolean
    fun isSourceConnected(sourceType: SourceType): Boolean
    fun isChannelReady(): Boolean

    /**
     * 主动重连
     */
    fun startConnect()

    /**
     * 关闭连接
     */
    fun close()

    /**
     * 清空待发消息
     */
    suspend fun clearMessageQueues()

    fun sendNow(message: GMessage<*>)

    val connectStatusFlow: SharedFlow<ConnectStatus>

    @get:Throws(IllegalStateException::class)
    val iotClient: IotClientProxy

    @get:Throws(IllegalStateException::class)
    val bleClient: BleClientProxy
}
