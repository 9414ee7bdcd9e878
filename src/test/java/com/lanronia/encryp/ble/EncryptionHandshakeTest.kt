/*
 * Checks EncryptionBluetoothGattCallback and EncryptWriter against StandInPeripheral devices. By
 * the time a link to an encrypted device is up, a session key has been negotiated; each written
 * frame then goes out encrypted and each notification reaches the subclass decrypted, while a
 * plain device gets frames unchanged. link connects and discovers services by waiting on Client's
 * queues, and exchange writes one frame and returns the reply, so every test links first and
 * exchanges after. setUp switches Bluetooth on, releases pooled managers and registers a support
 * check backed by the encrypted set.
 */
package com.lanronia.encryp.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.lanronia.encryption.R
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.ble.StandInPeripheral
import stub.ble.StandInPeripheral.Companion.frame

@RunWith(RobolectricTestRunner::class)
class EncryptionHandshakeTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The key is parsed from hex in the app's communication string resource, and the encrypted
     * peripherals are built with it.
     */
    private val key = AESUtils.parseHexStr2Byte(context.getString(R.string.app_communication))
    /**
     * Holds the addresses the registered IEncryptionSupport reports as encrypted. link adds a
     * device here before connecting to it.
     */
    private val encrypted = mutableSetOf<String>()

    /** The app's side of a link, as the control channel's GATT callback has it. */
    private class Client : EncryptionBluetoothGattCallback() {
        val connected = LinkedBlockingQueue<Int>()
        val discovered = LinkedBlockingQueue<Int>()
        val notified = LinkedBlockingQueue<ByteArray>()
        val written = LinkedBlockingQueue<ByteArray>()
        override fun onConnectionStateHandled(gatt: BluetoothGatt, status: Int, newState: Int) { connected.add(newState) }
        override fun onServicesDiscoveredHandled(gatt: BluetoothGatt, status: Int) { discovered.add(status) }
        override fun onDecryptedCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) { notified.add(characteristic.value.copyOf()) }
        override fun onCharacteristicWritten(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) { written.add(characteristic.value.copyOf()) }
    }

    @Before
    fun setUp() {
        StandInPeripheral.setBluetoothOn(true)
        // Drops managers left over from earlier tests, so each test's links negotiate afresh.
        EncryptionManagerPool.releaseAll()
        EncryptionUtils.registerEncryptionSupport(context, object : IEncryptionSupport {
            override fun isEncryptionSupported(bleAddress: String) = bleAddress in encrypted
        }, object : ILogger {
            override fun logDebug(msg: String) {}
            override fun logError(msg: String) {}
        })
    }

    private fun link(device: StandInPeripheral): Pair<BluetoothGatt, Client> {
        // The address must be added before connecting, because the support check decides per
        // address whether the link negotiates a key.
        if (device.encrypted) encrypted += device.address
        device.advertise()
        val client = Client()
        val gatt = device.device.connectGatt(context, false, client, BluetoothDevice.TRANSPORT_LE)
        assertEquals(BluetoothGatt.STATE_CONNECTED, client.connected.poll(5, SECONDS))
        assertTrue(gatt.discoverServices())
        // Discovery gets a longer wait than the other steps because the key handshake completes
        // within link. In anUnansweredKeyRequestTimesOutAndIsRetried that includes a timed-out
        // first request.
        assertEquals(BluetoothGatt.GATT_SUCCESS, client.discovered.poll(20, SECONDS))
        return gatt to client
    }

    /** Writes a frame as the control channel does and returns the notification the device sent back. */
    private fun exchange(gatt: BluetoothGatt, client: Client, frame: ByteArray): ByteArray? {
        val characteristic = gatt.getService(StandInPeripheral.SERVICE).getCharacteristic(StandInPeripheral.CHARACTERISTIC)
        characteristic.value = frame
        // For encrypted links EncryptWriter encrypts the value before writing it. The written hook
        // still reports the plain frame, which the next line checks.
        assertTrue(EncryptWriter.encryptWriteCharacteristic(gatt, characteristic))
        assertArrayEquals(frame, client.written.poll(5, SECONDS))
        // Returns null if no notification arrives within 5 s, which fails the caller's array
        // comparison.
        return client.notified.poll(5, SECONDS)
    }

    @Test
    fun negotiatesTheSessionKeyThenEncryptsEachFrameAndDecryptsEachNotification() {
        val device = StandInPeripheral("A4:C1:38:00:00:11", "H6011", key)
        val (gatt, client) = link(device)
        // Exactly one key request was sent during link.
        assertEquals(1, device.handshakeRequests)
        // Neither the handshake's writes nor its replies reached Client's hooks, so both queues
        // are still empty.
        assertTrue("handshake packets reach the subclass", client.notified.isEmpty() && client.written.isEmpty())

        val command = frame(0x33, 0x05, byteArrayOf(0x02, 0x10))
        // The peripheral answers with frame() of the command's first two bytes, so the reply to
        // this command is frame(0x33, 0x05).
        assertArrayEquals(frame(0x33, 0x05), exchange(gatt, client, command))
        assertArrayEquals(command, device.received.single())
        // The bytes on the wire differ from the command, which shows it was encrypted. The
        // peripheral still received the plain command.
        assertFalse(command.contentEquals(shadowOf(gatt).latestWrittenBytes))
    }

    @Test
    fun framesOfAnyLengthReachEachDeviceUnderItsOwnKeyOrPlain() {
        val devices = listOf(
            StandInPeripheral("A4:C1:38:00:00:21", "H6021", key),
            StandInPeripheral("A4:C1:38:00:00:22", "H6022", key),
            StandInPeripheral("A4:C1:38:00:00:23", "H6023", key, encrypted = false),
        )
        val links = devices.map { link(it) }
        // Two devices built with the same base key still end up with different session keys.
        assertFalse(devices[0].sessionKey!!.contentEquals(devices[1].sessionKey))
        for ((device, link) in devices.zip(links)) {
            // Lengths 5, 16 and 37 cover a frame shorter than 16 bytes, one of exactly 16 bytes
            // and one that is not a multiple of 16.
            for (length in listOf(5, 16, 37)) {
                // Each byte is (index * 7 + length) truncated to a byte. For example, length 5
                // gives 5, 12, 19, 26, 33.
                val frame = ByteArray(length) { (it * 7 + length).toByte() }
                assertArrayEquals(frame(frame[0], frame[1]), exchange(link.first, link.second, frame))
                assertArrayEquals(frame, device.received.last())
            }
        }
        // For the plain device, the bytes on the wire are exactly what it received, so no
        // encryption was applied.
        assertArrayEquals(devices[2].received.last(), shadowOf(links[2].first).latestWrittenBytes)
    }

    @Test
    fun anUnansweredKeyRequestTimesOutAndIsRetried() {
        // ignoreHandshakes = 1 makes the peripheral drop the first key request. The manager must
        // then wait out EncryptionManager.TIMEOUT_MS and ask again, so link takes at least that
        // long and two requests are counted.
        val device = StandInPeripheral("A4:C1:38:00:00:31", "H6031", key).apply { ignoreHandshakes = 1 }
        val start = System.currentTimeMillis()
        val (gatt, client) = link(device)
        assertTrue(System.currentTimeMillis() - start >= EncryptionManager.TIMEOUT_MS)
        assertEquals(2, device.handshakeRequests)
        // The link carries frames after the retried handshake. 0xAA needs toByte because it is
        // above Byte.MAX_VALUE.
        assertArrayEquals(frame(0xAA.toByte(), 0x01), exchange(gatt, client, frame(0xAA.toByte(), 0x01)))
    }
}
