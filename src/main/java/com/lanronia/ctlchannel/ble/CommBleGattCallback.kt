/*
 * Turns the encrypted GATT callback's results into values that coroutine code can await. Each
 * completed operation is wrapped with its status in a GattResponse and sent to that operation's
 * channel from a coroutine on this object's own scope. Those operations are characteristic read
 * and write, descriptor read and write, service discovery, MTU change and RSSI read. Decrypted
 * notifications go to changedMsgChannel as BgcMsg values, and connection-state changes go straight
 * to connectionStateListener. closeInternal ends this flow by closing every channel with a cause
 * and cancelling the scope.
 */
package com.lanronia.ctlchannel.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import com.lanronia.ctlchannel.ble.GattException.Companion.connectStateName
import com.lanronia.ctlchannel.ble.GattException.Companion.gattStatusName
import com.lanronia.encryp.ble.EncryptionBluetoothGattCallback
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.utils.BleUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel

class CommBleGattCallback : EncryptionBluetoothGattCallback() {
    val logTag = "GOM-BLE-Gatt"
    /**
     * Default-dispatcher scope that owns every sending coroutine; cancelling it in closeInternal
     * drops any response still waiting for a receiver.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * Created with no capacity, so this and every other result channel except changedMsgChannel is
     * a rendezvous channel: a response's sending coroutine stays suspended until some receiver
     * takes it.
     */
    var rssiChannel = Channel<GattResponse<Int>>()
    var servicesChannel = Channel<GattResponse<List<BluetoothGattService>>>()
    var characteristicReadChannel = Channel<GattResponse<BluetoothGattCharacteristic>>()
    var characteristicWriteChannel = Channel<GattResponse<BluetoothGattCharacteristic>>()
    /**
     * Buffers up to five notifications; a sixth waits as a suspended sender instead of being
     * dropped.
     */
    var changedMsgChannel = Channel<BgcMsg>(5)
    var descriptorReadChannel = Channel<GattResponse<BluetoothGattDescriptor>>()
    var descriptorWriteChannel = Channel<GattResponse<BluetoothGattDescriptor>>()
    var mtuChannel = Channel<GattResponse<Int>>()
    /**
     * Called synchronously on the callback thread; while it is null, connection-state changes are
     * not passed on by this class.
     */
    var connectionStateListener: ((gatt: BluetoothGatt, status: Int, newState: Int) -> Unit)? =
        null

    override fun onDecryptedCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic
    ) {
        super.onDecryptedCharacteristicChanged(gatt, characteristic)
        // A notification with no value produces no message.
        characteristic.value ?: return
        val sUuid = characteristic.service.uuid
        val cUuid = characteristic.uuid
        val value = characteristic.value
        val msg = BgcMsg(sUuid, cUuid, value)
        // Sending from a coroutine keeps the callback thread from blocking once the five-slot
        // buffer is full. The coroutine starts undispatched on the callback thread, so notifications
        // reach the channel, or queue as waiting senders, in arrival order.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            GovLog.verbose(logTag) { "${Thread.currentThread().name} onCharacteristicChanged-2:${BleUtils.bytesToHex(msg.value)}" }
            changedMsgChannel.send(msg)
        }
    }

    override fun onDecryptedCharacteristicRead(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int
    ) {
        super.onDecryptedCharacteristicRead(gatt, characteristic, status)
        GovLog.warn(logTag) { "onCharacteristicRead status = ${GattException.gattStatusName(status)}" }
        // The characteristic is sent even when status reports a failure, so receivers must check
        // GattResponse.isSuccess.
        launchAndSendResponse(characteristicReadChannel, characteristic, status)
    }

    override fun onCharacteristicWritten(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int
    ) {
        super.onCharacteristicWritten(gatt, characteristic, status)
        GovLog.warn(logTag) { "onCharacteristicWrite status = ${GattException.gattStatusName(status)}  value=${BleUtils.bytesToHex(characteristic.value)}" }
        launchAndSendResponse(characteristicWriteChannel, characteristic, status)
    }

    override fun onConnectionStateHandled(
        gatt: BluetoothGatt,
        status: Int,
        newState: Int
    ) {
        super.onConnectionStateHandled(gatt, status, newState)
        connectionStateListener?.invoke(gatt, status, newState)
    }

    override fun onServicesDiscoveredHandled(gatt: BluetoothGatt, status: Int) {
        super.onServicesDiscoveredHandled(gatt, status)
        GovLog.warn(logTag) { "onServicesDiscovered status = ${GattException.gattStatusName(status)}" }
        // gatt.services is read when the callback runs, so the response carries the list as it
        // stands after this discovery.
        launchAndSendResponse(servicesChannel, gatt.services, status)
    }

    /**
     * Closing with a cause makes a receiver waiting on any of these channels fail with that cause.
     * changedMsgChannel still hands out messages buffered before the close. Cancelling the scope
     * afterwards stops coroutines still suspended in send. Any exception is logged and not
     * rethrown.
     */
    fun closeInternal(cause: ConnectionClosedException) {
        try {
            rssiChannel.close(cause)
            servicesChannel.close(cause)
            characteristicReadChannel.close(cause)
            characteristicWriteChannel.close(cause)
            changedMsgChannel.close(cause)
            descriptorReadChannel.close(cause)
            descriptorWriteChannel.close(cause)
            mtuChannel.close(cause)
            scope.cancel(cause)
        } catch (e: Exception) {
            GovLog.debug(logTag) { "closeInternal:${e}" }
        }
    }

    override fun onDescriptorRead(
        gatt: BluetoothGatt,
        descriptor: BluetoothGattDescriptor,
        status: Int
    ) {
        super.onDescriptorRead(gatt, descriptor, status)
        GovLog.verbose(logTag) { "onDescriptorRead status = ${GattException.gattStatusName(status)}" }
        launchAndSendResponse(descriptorReadChannel, descriptor, status)
    }

    override fun onDescriptorWrite(
        gatt: BluetoothGatt,
        descriptor: BluetoothGattDescriptor,
        status: Int
    ) {
        super.onDescriptorWrite(gatt, descriptor, status)
        launchAndSendResponse(descriptorWriteChannel, descriptor, status)
    }

    override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
        super.onMtuChanged(gatt, mtu, status)
        GovLog.warn(logTag) { "onMtuChanged status = ${GattException.gattStatusName(status)}" }
        launchAndSendResponse(mtuChannel, mtu, status)
    }

    /**
     * PHY reads and updates, and reliable-write completion below, are only logged and reach no
     * channel, so nothing can await them through this class.
     */
    override fun onPhyRead(gatt: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) {
        super.onPhyRead(gatt, txPhy, rxPhy, status)
        GovLog.warn(logTag) { "onPhyRead() status = ${GattException.gattStatusName(status)}" }
    }

    override fun onPhyUpdate(gatt: BluetoothGatt?, txPhy: Int, rxPhy: Int, status: Int) {
        super.onPhyUpdate(gatt, txPhy, rxPhy, status)
        GovLog.warn(logTag) { "onPhyUpdate() status = ${GattException.gattStatusName(status)}" }
    }

    override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) {
        super.onReadRemoteRssi(gatt, rssi, status)
        GovLog.warn(logTag) { "onReadRemoteRssi status = ${GattException.gattStatusName(status)}" }
        launchAndSendResponse(rssiChannel, rssi, status)
    }

    override fun onReliableWriteCompleted(gatt: BluetoothGatt, status: Int) {
        super.onReliableWriteCompleted(gatt, status)
        GovLog.warn(logTag) { "onReliableWriteCompleted() status = ${GattException.gattStatusName(status)}" }
    }

    /**
     * Each call launches its own coroutine on Dispatchers.Default. If two results for one channel
     * are pending, nothing here fixes the order in which they reach a receiver, unlike the
     * undispatched send used for notifications. Example: onMtuChanged(gatt, 247, GATT_SUCCESS)
     * sends GattResponse(247, GATT_SUCCESS) to mtuChannel, and its coroutine waits until a
     * receiver takes it.
     */
    fun <T> launchAndSendResponse(
        channel: SendChannel<GattResponse<T>>,
        body: T,
        status: Int
    ) {
        scope.launch {
            channel.send(GattResponse(body, status))
        }
    }

    /**
     * 保存 Gatt 操作的返回值
     * @property value T 返回值
     * @property status Int 返回状态
     * @property isSuccess Boolean 返回状态 是否成功
     */
    class GattResponse<out T>(val value: T, val status: Int) {
        /**
         * Computed from status on each read: GATT_SUCCESS gives true, and every other status gives
         * false.
         */
        val isSuccess: Boolean
            get() = status == BluetoothGatt.GATT_SUCCESS
    }

    /**
     * 保存连接状态变换
     * @property status Int
     * @property newState Int
     */
    data class StateChange(val status: Int, val newState: Int) {
        /**
         * Renders both codes through GattException's name helpers instead of printing the raw
         * integers.
         */
        override fun toString(): String {
            return "StateChange: status = ${GattException.gattStatusName(status)} newState = ${GattException.connectStateName(newState)}"
        }
    }
}
