/*
 * Negotiates a session key with a BLE peripheral, then uses it to encrypt outgoing data and
 * decrypt incoming data through the injected strategy. requestEncryptionKey gathers callers'
 * callbacks and starts at most one background coroutine. That coroutine makes up to three
 * attempts, and each attempt writes a key request and then a confirm through writeThenAwait. Each
 * wait parks a continuation in a pending slot, and handleNotification resumes that slot when a
 * reply arrives. The coroutine, the notification path and the encrypt/decrypt calls all share
 * sessionKey, needsKeyRequest and those slots. closeConnection resets this state so the next
 * request negotiates again.
 */
package com.lanronia.encryp.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import com.lanronia.encryp.BytesUtils
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 加密管理器：处理BLE协议中的加密逻辑
 * 包括会话密钥协商、加密/解密数据等功能
 */
@SuppressLint("MissingPermission")
class EncryptionManager(val strategy: EncryptionStrategy = AESEncryptionStrategy()) {

    companion object {
        const val TAG = "EncryptionManager"
        val SERVICE_UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1910")
        val CHARACTERISTIC_UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b11")
                /**
                 * The timeout applies to the key wait and the confirm wait separately, so one
                 * attempt can wait up to 12000 ms for replies.
                 */
                const val TIMEOUT_MS = 6000L  // 超时时间
        const val RETRY_LIMIT = 2

    }


    /**
     * While this is non-null, an incoming notification is treated as the session key reply rather
     * than as encrypted data.
     */
    private var pendingSessionKeyRequest: Continuation<Boolean>? = null  // SessionKey的回调
    /**
     * While this is non-null, encrypt returns its input unchanged instead of encrypting it.
     */
    private var pendingConfirmAck: Continuation<Boolean>? = null     // ConfirmAck的回调
    /**
     * SupervisorJob keeps the scope usable when one launched key request fails.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val sessionKey = AtomicReference<ByteArray?>(null)
    private val notificationChecker = NotificationEnbleChecker()  // 通知使能检查器

    /**
     * Stays true until a request and its confirm both succeed; closeConnection sets it back to
     * true.
     */
    private val needsKeyRequest = AtomicBoolean(true)  // 是否需要请求密钥的标记
    /**
     * Read and written under the instance monitor together with keyCallbacks, so joining a request
     * and draining callbacks cannot interleave.
     */
    private val keyRequestInProgress = AtomicBoolean(false)  // 是否正在请求密钥的标记
    private val keyCallbacks = CopyOnWriteArrayList<(Boolean) -> Unit>()  // 请求密钥完成的回调列表

    /**
     * 处理接收到的AckConfirm数据包,确认ack包
     * @param bs 接收到的数据
     * @return 如果消息已消费返回true，否则返回false
     */
    private fun handleAckPacket(bs: ByteArray): Boolean {
        // Any packet that arrives during a confirm wait is consumed, even one that does not parse
        // as an ack; the wait then continues until TIMEOUT_MS gives false.
        if (pendingConfirmAck != null) {
            if (Controller4Aes.parseSessionKeyConfirmResult2(bs)) {
                // The slot is cleared before resuming: the resumed caller may encrypt at once.
                pendingConfirmAck?.let { pendingConfirmAck = null; it.resumeSafely(true) }
            } else {
                EncryptionUtils.loge("-------等待ConfirmAck，当前非ACK指令 ")
            }
            return true
        }
        return false
    }

    /**
     * 处理接收到的SessionKey数据包
     */
    private fun handleSessionKeyPacket(bs: ByteArray): Boolean {
        // If parsing returns null, the continuation stays pending and the timeout in
        // requestSessionKey later yields false; the packet is still consumed.
        if (pendingSessionKeyRequest != null) {
            val key = Controller4Aes.parseSessionKeyResult(bs)

            if (key != null) {
                EncryptionUtils.logd("-------setSessionKey")
                setSessionKey(key)
                pendingSessionKeyRequest?.resumeSafely(true)
                pendingSessionKeyRequest = null
            } else {

                EncryptionUtils.loge("-------等待SessionKey失败 ")
            }
            return true
        }
        return false
    }


    /**
     * After this call, encrypt and decrypt return null until a new key is set, and the next
     * request cannot take the already-have-a-key shortcut.
     */
    fun closeConnection() {
        EncryptionUtils.loge("================= closeConnect() ================= ")
        notificationChecker.clearCache()
        setSessionKey(null)
        needsKeyRequest.set(true)
    }

    private suspend fun confirmSessionKey(gatt: BluetoothGatt): Boolean {
        EncryptionUtils.logd("----->确认会话key ")
        // Runs only after requestSessionKey returned true, because the two are joined by && in
        // requestEncryptionKeyInternal.
        val result = writeThenAwait(gatt, Controller4Aes.createSessionKeyConfirm()) {
                withTimeoutOrNull(TIMEOUT_MS) {
                    suspendCancellableCoroutine { continuation ->
                        pendingConfirmAck = continuation
                        continuation.invokeOnCancellation {
                            pendingConfirmAck = null
                        }
                    }
                } ?: false
        }
        EncryptionUtils.logd("================= 会话密钥交互 result= $result ================= ")
        return result
    }


    /**
     * 统一的数据解密方法
     * @param bs 需要解密的数据
     * @param from 数据来源描述，用于日志
     * @return 解密后的数据，如果密钥不存在则返回null
     */
    fun decrypt(bs: ByteArray, from: String): ByteArray? {
        // With no key, this logs and returns null without calling the strategy.
        if (sessionKey.get() == null) EncryptionUtils.loge("from=" + from + " decrypt-error:sessionKey is null!!")
        return sessionKey.get()?.run {
            EncryptionUtils.logd("-------接收($from) :${BytesUtils.bytesToHexString(bs)}")
            strategy.decrypt(bs, this)
                    .also { EncryptionUtils.logd("-------接收 解密:${BytesUtils.bytesToHexString(it)}") }
        }
    }
    /**
     * 加密指令
     * @param data 原始数据
     */
    fun encrypt(data: ByteArray): ByteArray? {
        if (sessionKey.get() == null) EncryptionUtils.loge("encrypt-error:sessionKey is null!!")
        return sessionKey.get()?.run {
           // For example, data sent while a confirm is pending goes out as plain bytes; at any
           // other time it is encrypted with the current key.
           if( pendingConfirmAck==null ) strategy.encrypt(data, this)
            else data
        }
    }
    /**
     * 处理接收到的Characteristic变化通知
     * @param value 原始数据
     */
    fun handleNotification(value: ByteArray?): ByteArray? {
        // 1. 会话密钥协商响应包
        return if(value==null){
            null;
        }else{
            // The key slot is checked before the ack slot, and a packet is decrypted only when
            // neither wait is active; a consumed packet yields null.
            if (!handleSessionKeyPacket(value) &&
                !handleAckPacket(value)){
                decrypt(value, "cChange")
            }else{
                EncryptionUtils.loge("onCharacteristicChanged 会话指令解析流程")
                null;
            }
        }
    }

    /**
     * 处理接收到的Characteristic读取数据
     * @param value 原始数据
     */
    fun decryptRead(value: ByteArray): ByteArray? = decrypt(value, "cRead")
    fun decryptWrite(value: ByteArray): ByteArray? =decrypt(value, "cWrite")

    /**
     * 连接状态变化处理
     * 作用：
     *  1. 清除当前会话密钥
     *  2. 清除通知状态标记
     *  3. 重置密钥请求状态
     *
     * @param status 连接状态
     * @param newState 新状态
     */
    fun onConnectionStateChange(status: Int, newState: Int) {
        EncryptionUtils.logd("onConnectionStateChange status=$status  newState=$newState")
        // Every state change, whatever its status or newState, drops the key.
        closeConnection()

    }
    /**
     * 请求加密密钥的核心方法
     * 作用：
     *  1. 管理密钥请求的并发调用
     *  2. 维护回调列表
     *  3. 确保同一时间只有一个密钥请求在执行
     *  4. 在后台协程中执行实际的密钥请求
     *
     * @param gatt 蓝牙GATT连接中心
     * @param needCallback 是否执行回调，false表示不需要密钥时直接返回false
     * @param simpleName 调用来源标识，用于日志跟踪
     * @param call 密钥请求完成后的回调函数，返回值表示密钥请求是否成功
     */
    @Synchronized
    fun requestEncryptionKey(gatt: BluetoothGatt, needCallback: Boolean, simpleName: String, call: (Boolean) -> Unit) {
        // With needCallback false, the callback runs at once on the caller's thread with false,
        // and no request starts.
        if (!needCallback) {call(false);return}
        keyCallbacks.add(call)
        // A caller that arrives during a running request only queues its callback; every queued
        // callback receives the same result.
        if (keyRequestInProgress.get()) return
        keyRequestInProgress.set(true)
        scope.launch {
            val result = requestEncryptionKeyWithRetry(gatt, simpleName)
            // The flag is cleared and the list drained under the same lock used by
            // requestEncryptionKey. A concurrent caller therefore either lands in this batch or
            // starts a new request. The callbacks then run outside the lock on an IO thread.
            val callbacks = synchronized(this@EncryptionManager) {
                keyRequestInProgress.set(false)
                keyCallbacks.toList().also { keyCallbacks.clear() }
            }
            callbacks.forEach { it(result) }
        }
    }

    /**
     * 单次密钥请求实现
     * 作用：
     *  1. 验证密钥是否有效
     *  2. 请求新的会话密钥（如果需要）
     *  3. 确认会话密钥
     *
     * @param gatt 蓝牙GATT连接中心
     * @param simpleName 调用来源标识，用于日志跟踪
     * @return 密钥请求是否成功
     */
    private suspend fun requestEncryptionKeyInternal(gatt: BluetoothGatt, simpleName: String): Boolean = withContext(Dispatchers.Default) {
        // 检查是否需要请求密钥
        if (!needsKeyRequest.get() && sessionKey.get() != null) {
            // This shortcut needs both a stored key and a completed confirm.
            EncryptionUtils.logd("${simpleName} requestEncryptionKey: Key already exists")
            return@withContext true
        }
        // Because && short-circuits, the confirm is skipped when no key arrived, and
        // needsKeyRequest is cleared only when the confirm succeeds.
        requestSessionKey(gatt) && confirmSessionKey(gatt).also{
            if(it)
                needsKeyRequest.set(false)
        }
    }

    /**
     * 带重试的密钥请求实现
     * 逻辑：
     *  1. 最多尝试3次
     *  2. 每次失败后延迟300ms再重试
     *  3. 记录每次重试的耗时
     */
    private suspend fun requestEncryptionKeyWithRetry(gatt: BluetoothGatt, from: String): Boolean {
        // Worst case: three attempts of two 6000 ms waits each, plus two 300 ms delays, totals
        // about 36.6 s before false is returned.
        for (attempt in 0 until 3) {
            if (attempt > 0) {
                EncryptionUtils.logd("Retrying encryption key request, attempt: $attempt")
                delay(300L)
            }
            val startTime = System.currentTimeMillis()
            val result = requestEncryptionKeyInternal(gatt, from)
            EncryptionUtils.loge("requestEncryptionKeyInternal耗时: ${System.currentTimeMillis() - startTime}")
            if (result) return true
        }
        return false
    }
    /**
     * 请求会话密钥
     * @param gatt BLE GATT连接
     * @return 请求是否成功
     */
    private suspend fun requestSessionKey(gatt: BluetoothGatt): Boolean {

        EncryptionUtils.logd("--------> 请求会话key")
        val result = writeThenAwait(gatt, Controller4Aes.createSessionKeyRequest()) {
                // The old key is cleared when the wait begins, so encrypt and decrypt return null
                // while negotiation runs.
                withTimeoutOrNull(TIMEOUT_MS) {
                    suspendCancellableCoroutine { continuation ->
                        setSessionKey(null)
                        pendingSessionKeyRequest = continuation
                        continuation.invokeOnCancellation {
                            pendingSessionKeyRequest = null
                        }
                    }
                } ?: false
        }
        EncryptionUtils.logd("请求会话key结果 :$result");
        return result

    }
    /**
     * 安全地恢复协程
     * @param from 恢复的值
     */
    inline fun <T> Continuation<T>.resumeSafely(from: T) {
        // Resuming a continuation that was already resumed throws; this swallows that, so a late
        // or duplicate reply has no effect.
        try {
            resumeWith(Result.success(from))
        } catch (e: Exception) {
        }
    }
    /**
     * 设置会话密钥
     * @param key 密钥数据
     */
    private fun setSessionKey(key: ByteArray?) {
        sessionKey.set(key)
    }

    /**
     * Writes [data] (false when null or not written) with the wait for its reply, [await], already
     * set up: a device may answer before the write call returns, and that reply must not be lost.
     */
    private suspend fun writeThenAwait(gatt: BluetoothGatt, data: ByteArray?, await: suspend () -> Boolean): Boolean = coroutineScope {
        // UNDISPATCHED runs await on the current thread up to its first suspension, so the pending
        // slot is already set when writeBytes starts. On a failed write, cancelling the reply runs
        // invokeOnCancellation, which clears the slot.
        val reply = async(start = CoroutineStart.UNDISPATCHED) { await() }
        if (data != null && writeBytes(gatt, data)) reply.await() else false.also { reply.cancel() }
    }

    /**
     * 写入数据
     * @param gatt BLE GATT连接
     * @param data 要发送的数据
     */
    @SuppressLint("MissingPermission")
    private suspend fun writeBytes(gatt: BluetoothGatt, data: ByteArray): Boolean = withContext(Dispatchers.IO) {
        try {
           // A null result means the characteristic is unavailable; the method returns false
           // without writing anything.
           val characteristic =  notificationChecker.checkServiceEnable(gatt, SERVICE_UUID, CHARACTERISTIC_UUID)
           if(characteristic==null) {
               return@withContext false
            }
            if(!characteristic.setValue(data)){
                EncryptionUtils.loge("characteristic = ${characteristic.uuid} unable to store value locally")
                return@withContext false
            }
            // The platform call returns true when the write was started, not when the device
            // received it; the reply wait covers the rest.
            return@withContext    gatt.writeCharacteristic(characteristic)
        } catch (e: Exception) {
            // Exceptions turn into false, so the retry loop treats them like any other failed
            // attempt.
            EncryptionUtils.loge("Failed to write data: $e")
            return@withContext false
        }
    }

}
