package stub.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothLeScanner

/**
 * STAND-IN for a Lanronia BLE device (there is no radio here). It works through Robolectric's
 * Bluetooth shadows: it advertises to the LE scanner (its ScanResult, with its name in the scan
 * record, goes to every scan whose filters match, now and when a scan starts), and when the app
 * opens GATT to it, it offers the device's service 00010203-0405-0607-0809-0a0b0c0d1910 with the
 * characteristic ...2b11 (write, read, notify), reports the connection and answers each write by a
 * notification as the device does:
 * - with [encrypted] on, the session-key handshake: E7 01 (sent encrypted with the communication
 *   key) is answered E7 01 + a fresh 16-byte session key, E7 02 with E7 02, both encrypted with the
 *   communication key; later frames are read and answered with the session key;
 * - any other frame: a 20-byte frame starting with the request's first two bytes (the heartbeat
 *   AA 01 is answered AA 01), XOR checksum in the last byte; a 33 xx write sets the device's state
 *   under xx (answered 33 xx 00, or 33 xx 01 when refused), an AA xx read answers that state.
 * It can also stay [silent], refuse 33 writes ([refuseWrites]), [push] a frame unasked and [drop] the
 * link (to come back on the next connect, or not).
 * The device's cipher (AES/ECB on whole 16-byte blocks, RC4 on the tail) is the JDK's own, not the
 * app's. The communication key is the app's placeholder resource string app_communication.
 */
class StandInPeripheral(val address: String, val name: String, private val communicationKey: ByteArray, val encrypted: Boolean = true) {
    /** The frames the device read, in plaintext (handshake packets not included). */
    val received = CopyOnWriteArrayList<ByteArray>()
    var handshakeRequests = 0
        private set
    /** How many E7 01 requests go unanswered, as from a device that is busy. */
    @Volatile var ignoreHandshakes = 0
    @Volatile var sessionKey: ByteArray? = null
        private set
    /** The device's state: each 33 write keeps its payload under its command byte; an AA read of that byte answers it. */
    val state = java.util.concurrent.ConcurrentHashMap<Byte, ByteArray>()
    val device: BluetoothDevice = adapter().getRemoteDevice(address)
    /** Reads frames but answers none (handshake aside), as a busy device. */
    @Volatile var silent = false
    /** Refuses 33 writes: the reply's third byte is 1. */
    @Volatile var refuseWrites = false
    /** The open link: the app's GATT, its callback and the characteristic. */
    @Volatile private var link: Triple<BluetoothGatt, BluetoothGattCallback, BluetoothGattCharacteristic>? = null
    private val air = Executors.newSingleThreadScheduledExecutor()

    companion object {
        val SERVICE: UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1910")
        val CHARACTERISTIC: UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b11")
        private val random = SecureRandom()
        private val context: Context get() = ApplicationProvider.getApplicationContext()

        fun adapter(): BluetoothAdapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

        fun scanner(): ShadowBluetoothLeScanner = Shadow.extract(adapter().bluetoothLeScanner)

        /** Turns the adapter on or off and broadcasts the change, as the system does. */
        fun setBluetoothOn(on: Boolean) {
            val state = if (on) BluetoothAdapter.STATE_ON else BluetoothAdapter.STATE_OFF
            shadowOf(adapter()).setState(state)
            shadowOf(adapter()).setEnabled(on)
            context.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state))
        }

        fun frame(b0: Byte, b1: Byte, payload: ByteArray = ByteArray(0)): ByteArray {
            val f = ByteArray(20)
            f[0] = b0; f[1] = b1
            payload.copyInto(f, 2)
            f[19] = f.take(19).fold(0) { x, b -> x xor b.toInt() }.toByte()
            return f
        }

        /** The device's cipher: AES/ECB without padding on whole blocks, RC4 on the rest. */
        fun crypt(mode: Int, data: ByteArray, key: ByteArray): ByteArray {
            val whole = data.size / 16 * 16
            val aes = Cipher.getInstance("AES/ECB/NoPadding").apply { init(mode, SecretKeySpec(key, "AES")) }
            val rc4 = Cipher.getInstance("ARCFOUR").apply { init(mode, SecretKeySpec(key, "ARCFOUR")) }
            return (if (whole > 0) aes.doFinal(data, 0, whole) else ByteArray(0)) +
                (if (whole < data.size) rc4.doFinal(data, whole, data.size - whole) else ByteArray(0))
        }
    }

    fun advertise() {
        shadowOf(device).setName(name)
        shadowOf(device).setGattConnectionInterceptor { gatt -> serve(gatt) }
        val adv = byteArrayOf(2, 0x01, 0x06, (name.length + 1).toByte(), 0x09) + name.toByteArray()
        val result = ScanResult(device, ScanRecord.parseFromBytes(adv), -50, System.nanoTime())
        scanner().addScanResult(result)
        scanner().activeScans.filter { p -> p.scanFilters().isEmpty() || p.scanFilters().any { it.matches(result) } }
            .forEach { it.scanCallback()?.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
    }

    /** Sends a frame the app did not ask for, as the device reports a change. */
    fun push(plain: ByteArray) {
        val (g, app, c) = link ?: return
        val key = sessionKey
        val bytes = if (encrypted && key != null) crypt(Cipher.ENCRYPT_MODE, plain, key) else plain
        air.execute { c.value = bytes; app.onCharacteristicChanged(g, c, bytes) }
    }

    /** Drops the link as the device does when it goes out of range; unless [comeBack], later connects go unanswered. */
    fun drop(comeBack: Boolean) {
        if (!comeBack) shadowOf(device).setGattConnectionInterceptor { }
        val (g, app, _) = link ?: return
        link = null
        sessionKey = null
        air.execute { app.onConnectionStateChange(g, BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_DISCONNECTED) }
    }

    private fun serve(gatt: BluetoothGatt) {
        val shadow = shadowOf(gatt)
        val app = shadow.gattCallback
        val characteristic = BluetoothGattCharacteristic(
            CHARACTERISTIC,
            BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_WRITE or BluetoothGattCharacteristic.PERMISSION_READ
        )
        shadow.addDiscoverableService(BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply { addCharacteristic(characteristic) })
        shadow.allowCharacteristicNotification(characteristic)
        shadow.setGattCallback(object : BluetoothGattCallback() {
            // as the system reports it: later, on its own thread, and not once the app has closed the gatt (Robolectric
            // calls back inside disconnect(), so a disconnect() made in this callback called it again, until the stack overflowed)
            override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) {
                air.execute { if (!shadow.isClosed) app.onConnectionStateChange(g, status, newState) }
            }
            override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = app.onServicesDiscovered(g, status)
            override fun onMtuChanged(g: BluetoothGatt, mtu: Int, status: Int) = app.onMtuChanged(g, mtu, status)
            override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) = app.onDescriptorWrite(g, d, status)
            @Deprecated("Deprecated in Java")
            override fun onCharacteristicRead(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) = app.onCharacteristicRead(g, c, status)
            override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                val written = c.value.copyOf()
                app.onCharacteristicWrite(g, c, status)
                answer(written)?.let { reply ->
                    air.schedule({ c.value = reply; app.onCharacteristicChanged(g, c, reply) }, 20, TimeUnit.MILLISECONDS)
                }
            }
        })
        link = Triple(gatt, app, characteristic)
        air.schedule({ shadow.notifyConnection(address) }, 20, TimeUnit.MILLISECONDS)
    }

    private fun answer(written: ByteArray): ByteArray? {
        if (encrypted) {
            val p = crypt(Cipher.DECRYPT_MODE, written, communicationKey)
            if (p.size == 20 && p[0] == 0xE7.toByte() && p[19] == frame(p[0], p[1], p.copyOfRange(2, 19))[19]) {
                when (p[1].toInt()) {
                    1 -> {
                        handshakeRequests++
                        if (ignoreHandshakes > 0) { ignoreHandshakes--; return null }
                        val key = ByteArray(16).also { random.nextBytes(it) }
                        sessionKey = key
                        return crypt(Cipher.ENCRYPT_MODE, frame(p[0], p[1], key + byteArrayOf(random.nextInt().toByte())), communicationKey)
                    }
                    2 -> return crypt(Cipher.ENCRYPT_MODE, frame(p[0], p[1], ByteArray(17).also { random.nextBytes(it) }), communicationKey)
                }
            }
        }
        val key = sessionKey
        val plain = if (encrypted && key != null) crypt(Cipher.DECRYPT_MODE, written, key) else written
        received.add(plain)
        if (silent) return null
        val reply = reply(plain)
        return if (encrypted && key != null) crypt(Cipher.ENCRYPT_MODE, reply, key) else reply
    }

    private fun reply(p: ByteArray): ByteArray = when (p[0]) {
        0x33.toByte() -> if (refuseWrites) frame(p[0], p[1], byteArrayOf(1)) else {
            state[p[1]] = p.copyOfRange(2, minOf(p.size, 19)); frame(p[0], p[1])
        }
        0xAA.toByte() -> frame(p[0], p[1], state[p[1]] ?: ByteArray(0))
        else -> frame(p[0], p[1])
    }
}
