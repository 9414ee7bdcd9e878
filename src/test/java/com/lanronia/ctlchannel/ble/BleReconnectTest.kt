/*
 * One encrypted peripheral is connected scan-first with two retries. It is dropped and comes back,
 * and the manager must reconnect with a fresh session key. Bluetooth is then switched off and on,
 * which must give CONNECT_FAILED and then CONNECT_SUC again. Closing the manager must close the
 * last GATT opened to the device.
 */
package com.lanronia.ctlchannel.ble

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.lanronia.ctlchannel.ClientUnionFactory
import com.lanronia.ctlchannel.core.ConnectStatus
import com.lanronia.ctlchannel.await
import com.lanronia.pad.waitFor
import com.lanronia.encryp.ble.AESUtils
import com.lanronia.encryption.R
import com.lanronia.pad.common.utils.EncryptSupportMgr
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.ble.StandInPeripheral

/**
 * Job 4 in a JVM of its own: BleScanner, a process singleton, keeps the Application of the JVM's
 * first test (appContext), so after BleChannelTest's other tests the scan-first reconnect went
 * through an earlier test's Bluetooth adapter ("Bluetooth service is not enabled") and looped.
 */
@RunWith(RobolectricTestRunner::class)
class BleReconnectTest {
    @Test
    fun aDroppedLinkReconnectsWithANewKeyBluetoothOffAndOnReconnectsAndCloseFreesTheGatt() {
        val context: Context = ApplicationProvider.getApplicationContext()
        StandInPeripheral.setBluetoothOn(true)
        val device = StandInPeripheral("A4:C1:38:00:10:07", "H6007", AESUtils.parseHexStr2Byte(context.getString(R.string.app_communication)))
        EncryptSupportMgr.putBleBroadVersion(device.address, true)
        device.advertise()
        val statuses = CopyOnWriteArrayList<ConnectStatus>()
        val mgr = ClientUnionFactory.buildBleMgr(device.address, StandInPeripheral.SERVICE, StandInPeripheral.CHARACTERISTIC, null, 8_000,
            bleRetryCount = 2, bleScanFirst = true, isSupportMtuCmd = false).apply { statusCallback = { statuses += it }; startBleConnect() }
        fun awaitStatus(status: ConnectStatus) = waitFor("$status") { mgr.bleClient.getConnectStatus() == status }
        awaitStatus(ConnectStatus.CONNECT_SUC)
        val firstKey = device.sessionKey!!
        // Cleared so the wait below sees only statuses after the drop.
        statuses.clear()
        device.drop(comeBack = true)
        waitFor("reconnected") { statuses.lastOrNull() == ConnectStatus.CONNECT_SUC }
        // A different key shows the reconnect ran a new key exchange.
        assertTrue(!firstKey.contentEquals(device.sessionKey))

        StandInPeripheral.setBluetoothOn(false)
        awaitStatus(ConnectStatus.CONNECT_FAILED)
        StandInPeripheral.setBluetoothOn(true)
        awaitStatus(ConnectStatus.CONNECT_SUC)

        // Taken before closing; only the most recent GATT is checked for being closed.
        val gatts = shadowOf(device.device).bluetoothGatts
        await("close") { mgr.suspendClose() }
        assertTrue(shadowOf(gatts.last()).isClosed)
    }
}
