/*
 * Runs one BLE GATT connection as a suspend-based client. connect starts connectGatt and suspends
 * until one of three things happens: the callback's connection listener reports a connected state,
 * a teardown resumes it with false, or 60 seconds pass. Every later GATT operation goes through
 * awaitResponse, which holds a mutex, starts the operation on the gatt and waits for the result on
 * the matching CommBleGattCallback channel, so only one request is outstanding at a time.
 * Connection changes are pushed into a shared flow and collected on the main thread, where
 * failures and disconnects tear the link down and connectedAction is called. Closing releases the
 * gatt, closes the callback and cancels the scope.
 */
package com.lanronia.ctlchannel.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import com.blankj.utilcode.util.Utils
import com.lanronia.ctlchannel.ble.CommBleGattCallback.GattResponse
import com.lanronia.ctlchannel.ble.CommBleGattCallback.StateChange
import com.lanronia.encryp.ble.EncryptWriter
import com.lanronia.encryp.ble.EncryptionManagerPool
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.utils.BleUtils
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout

/**
 * Permission lint is suppressed for the whole class, so callers must make sure the needed
 * Bluetooth permission is granted before connecting or starting any operation.
 */
@SuppressLint("MissingPermission")
class VirtualBleClient(connectionSettings: BleConnSettings) : IClientBehavior {
    private val TAG = "GOM-BLE-Client"
    var settings = connectionSettings
    /**
     * Null before connect and after releaseGatt; getGatt throws while it is null, so every
     * awaitResponse operation needs a live connection.
     */
    private var gatt: BluetoothGatt? = null
    private var closeCause: ConnectionClosedException? = null

    /**
     * Main dispatcher, so the state collector and connectedAction run on the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * replay = 1 keeps the latest connection change, and tryEmit lets the non-suspending GATT
     * callback publish it.
     */
    private val mutableStateChanges = MutableSharedFlow<StateChange>(replay = 1)
    private val stateChanges: SharedFlow<StateChange> = mutableStateChanges.asSharedFlow()


    /**
     * Set by connect and resumed with true when the listener sees a connected state, or with false
     * by onConnectionStateChanged; it is cleared after resuming so a later event cannot resume it
     * again.
     */
    private var connectContinuation: Continuation<Boolean>? = null
    /**
     * Invoked both after a successful state change and, when notify is true, after a teardown, so
     * it must read connected to tell the two apart.
     */
    var connectedAction: (suspend () -> Unit)? = null

    private val bleGattCallback by lazy { CommBleGattCallback() }

    /**
     * The checker is given writeDescriptor, which takes operationMutex; since the mutex is not
     * reentrant, the checker must not run inside an awaitResponse block.
     */
    private val notificationEnbleChecker = NotificationEnbleChecker { writeDescriptor(it) }

    override fun getNotifications() = bleGattCallback.changedMsgChannel

    /**
     * Updated only by callbacks with GATT_SUCCESS status and cleared on teardown; a failed-status
     * callback leaves the previous value in place.
     */
    val connected = AtomicBoolean(false)

    /**
     * Held from starting an operation until its response arrives, so a response that never comes
     * blocks every later operation.
     */
    private val operationMutex = Mutex()

    init {
        // Runs on the callback's thread and resumes connect directly rather than waiting for the
        // main-thread collector.
        bleGattCallback.connectionStateListener = { _, status, newState ->
            if (status == BluetoothGatt.GATT_SUCCESS) connected.set(newState == BluetoothProfile.STATE_CONNECTED)
            GovLog.v(TAG) { "Gatt连接状态-->" + " status = ${GattException.gattStatusName(status)} newState = ${GattException.connectStateName(newState)} ;isOperationSuc = ${connected.get()}" }
            if (connected.get()) {
                connectContinuation?.resume(true)
                connectContinuation = null
            }
            if (newState == 0) {
                // newState 0 is BluetoothProfile.STATE_DISCONNECTED; the gatt is released here at
                // once, before the collector also handles the change.
                releaseGatt()
            }
            mutableStateChanges.tryEmit(StateChange(status, newState))
        }
    }

    init {
        scope.launch {
            // A non-success status or a disconnect tears down with notify; any other successful
            // change, connecting included, just calls connectedAction.
            stateChanges.collect { stateChange ->
                if (stateChange.status != BluetoothGatt.GATT_SUCCESS) {
                    onConnectionStateChanged(
                        notify = true,
                        cause = ConnectionClosedException(
                            null, " because of status failed"
                        )
                    )
                    return@collect
                }
                if (stateChange.newState == 0) {
                    onConnectionStateChanged(
                        notify = true,
                        cause = ConnectionClosedException(
                            null, " because of disconnection"
                        )
                    )
                    return@collect
                }
                connectedAction?.invoke()
            }
        }
    }

    private suspend fun writeBytes(
        gatt: BluetoothGatt,
        serviceUUID: UUID,
        uuid: UUID,
        bytes: ByteArray
    ): Boolean {
        // A checker exception or a null characteristic becomes false instead of propagating.
        val gattCharacteristic = try {
            notificationEnbleChecker.checkServiceEnable(gatt, serviceUUID, uuid)
        } catch (e: Exception) {
            return false
        }
        if (gattCharacteristic == null) return false
        return try {
            // setValue stores the bytes locally on the characteristic; writeCharacteristic then
            // sends that stored value.
            val charSuc = gattCharacteristic.setValue(bytes)
            GovLog.e(TAG) { "writeBytes:" + BleUtils.bytesToHexString(gattCharacteristic.value) }
            if (charSuc) {
                // Suspends until the write response arrives; a failed status throws
                // OperationFailedException, which the catch below turns into false.
                writeCharacteristic(gattCharacteristic)
                true
            } else {
                GovLog.d(TAG) { "characteristic = ${gattCharacteristic.uuid} 无法存储value到本地" }
                false
            }
        } catch (e: Exception) {
            GovLog.d(TAG) { "写数据失败e:$e" }
            false
        }
    }

    /**
     * Turns the boolean returned by a Bluetooth start call into an exception.
     */
    private fun requireInitiated(initiated: Boolean) {
        if (!initiated) throw OperationInitiationFailedException()
    }


    override suspend fun close() {
        GovLog.e(TAG) { "2------关闭设备连接" }
        // onConnectionClosed takes the same path, but with the cause it is given.
        closeInternal(ConnectionClosedException())
    }

    override suspend fun requestMtu(mtu: Int): Int {
        return awaitResponse(bleGattCallback.mtuChannel) { gatt ->
            gatt.requestMtu(mtu)
        }
    }

    override suspend fun writeDescriptor(descriptor: BluetoothGattDescriptor): BluetoothGattDescriptor {
        return awaitResponse(bleGattCallback.descriptorWriteChannel) { gatt ->
            gatt.writeDescriptor(descriptor)
        }
    }

    override suspend fun connect(device: BluetoothDevice): Boolean {
        // On timeout, withTimeout throws TimeoutCancellationException out of connect instead of
        // returning false.
        withTimeout(60_000) {
            suspendCancellableCoroutine<Boolean> { continuation ->
                connectContinuation = continuation
                // If a gatt already exists, no new connection is started; the new continuation
                // just waits for the next connection event on it.
                if (gatt == null) {
                    // autoConnect false asks for a direct connection over the LE transport; a null
                    // result throws out of the suspend block.
                    gatt = device.connectGatt(
                        Utils.getApp().applicationContext,
                        false,
                        bleGattCallback,
                        BluetoothDevice.TRANSPORT_LE
                    ) ?: throw IllegalStateException("No BluetoothGatt instance returned. Is Bluetooth supported and enabled?")
                } else {
                    GovLog.e(TAG) { "已存在待连接中的设备" }
                }
            }
        }
        GovLog.v(TAG) { "--Gatt连接结束 connected = ${connected.get()}" }
        // The result comes from the flag, not from the value the continuation was resumed with.
        return connected.get()
    }

    override suspend fun writeCharacteristic(characteristic: BluetoothGattCharacteristic): BluetoothGattCharacteristic {
        // The write is started by EncryptWriter rather than by gatt directly; its boolean return
        // decides whether awaitResponse waits or throws.
        return awaitResponse(bleGattCallback.characteristicWriteChannel) { gatt ->
            EncryptWriter.encryptWriteCharacteristic(gatt, characteristic)
        }
    }

    override suspend fun readCharacteristic(characteristic: BluetoothGattCharacteristic): BluetoothGattCharacteristic {
        return awaitResponse(bleGattCallback.characteristicReadChannel) { gatt ->
            return@awaitResponse gatt.readCharacteristic(characteristic)
        }
    }

    override suspend fun readDescriptor(descriptor: BluetoothGattDescriptor): BluetoothGattDescriptor {
        return awaitResponse(bleGattCallback.descriptorReadChannel) { gatt ->
            return@awaitResponse gatt.readDescriptor(descriptor)
        }
    }

    override fun setCharacteristicNotification(
        characteristic: BluetoothGattCharacteristic,
        enable: Boolean
    ) {
        val success = getGatt().setCharacteristicNotification(characteristic, enable)
        // Only enabling is checked; a failure to disable notifications is ignored.
        if (enable) {
            requireInitiated(success)
        }
    }

    override suspend fun onConnectionStateChanged(
        notify: Boolean,
        cause: ConnectionClosedException?
    ) {
        GovLog.e(TAG) { "-------disConnect断开连接 " + "notify:" + notify + " cause:" + cause?.message + " " }
        // Order matters: the checker and flag are reset first, a pending connect is resumed with
        // false, the gatt is released, and only then is the listener told.
        notificationEnbleChecker.reset()
        closeCause = cause
        connected.set(false)
        // Resuming an already completed continuation throws; runCatching lets the rest of the
        // teardown still run.
        runCatching {
            connectContinuation?.resume(false)
            connectContinuation = null
        }
        releaseGatt()
        // closeInternal passes notify false, so an explicit close does not invoke connectedAction.
        if (notify) connectedAction?.invoke()
    }

    override suspend fun writeCharacteristicByUuid(
        serviceUUID: UUID,
        uuid: UUID,
        value: ByteArray
    ): Boolean {
        checkBlueToothOpen()
        // The connection flag is read but not enforced; only a missing gatt aborts the write.
        connected.get()
        // Returns false rather than throwing when there is no connection.
        val gatt = gatt ?: return false
        return writeBytes(gatt, serviceUUID, uuid, value)
    }

    override suspend fun readRssi(): Int {
        return awaitResponse(bleGattCallback.rssiChannel) { gatt ->
            gatt.readRemoteRssi()
        }
    }

    override suspend fun discoverServices(): List<BluetoothGattService> {
        return awaitResponse(bleGattCallback.servicesChannel) { gatt ->
            gatt.discoverServices()
        }
    }

    override suspend fun onConnectionClosed(cause: ConnectionClosedException) {
        GovLog.e(TAG) { "1------关闭设备连接" }
        closeInternal(cause)
    }

    override suspend fun hasService(service: BluetoothGattService): Boolean {
        // Uses getGatt, so it throws IllegalStateException when not connected.
        return notificationEnbleChecker.enableService(getGatt() ,service)
    }


    private fun releaseGatt() {
        gatt?.let {
            // The encryption manager for this gatt is closed before the link is dropped.
            EncryptionManagerPool.getEncryptionManager(it).closeConnection()
        }
        runCatching {
            gatt?.disconnect()
        }
        runCatching {
            // gatt is cleared only after close returns normally; both the listener and the
            // teardown call releaseGatt, and a second call finds null and does nothing.
            gatt?.close()
            gatt = null
        }
    }

    /**
     * Disconnects without notifying, closes the callback channels and cancels the client scope.
     */
    private suspend fun closeInternal(
        cause: ConnectionClosedException
    ) {
        GovLog.e(TAG) { "------蓝牙虚拟终端->closeInternal,caus = ${cause.message}" }
        try {
            onConnectionStateChanged(notify = false, cause = cause)
            bleGattCallback.closeInternal(cause)
            // After cancel the state collector stops, so later connection changes on this instance
            // no longer trigger teardown or connectedAction.
            scope.cancel()
        } catch (e: Exception) {
            // Errors during close are logged and swallowed, so close itself does not throw.
            GovLog.d(TAG) { "closeInternal:$e" }
        }
    }


    /**
     * Awaits for the result of triggered operation supplied with [check] block.
     * @param[channel] a [Channel] to wait for the result of the operation.
     * @param[check] BLE operation, e.g., reading a characteristic.
     * @throws[OperationInitiationFailedException] if the operation could not be initiated.
     * @throws[OperationFailedException] if the operation fails.
     * @return Operation result.
     */
    private suspend inline fun <E> awaitResponse(
        channel: ReceiveChannel<GattResponse<E>>,
        check: (BluetoothGatt) -> Boolean
    ): E {
        operationMutex.withLock {
            val gatt = getGatt()
            // The start call must return true, otherwise requireInitiated throws before any
            // waiting.
            val initiated = check.invoke(gatt)
            requireInitiated(initiated)
            // Suspends until the callback delivers a response on this channel; the mutex keeps
            // another operation from taking this response.
            val response = channel.receive()
            // Any status other than GATT_SUCCESS (0) throws with that status instead of returning
            // a value.
            if (response.status != BluetoothGatt.GATT_SUCCESS) throw OperationFailedException(response.status)
            return response.value
        }
    }

    /**
     * Gets the current [BluetoothGatt] instance.
     * @throws[IllegalStateException] if called before connection is established.
     */
    private fun getGatt() = gatt ?: throw IllegalStateException("Call connect() first!")
}
