/*
 * Exercises BleScanner against two advertising peripherals. trackScan returns true once every
 * target in its list has been seen, and false when its timeout passes or a newer scan replaces it.
 * awaitScanResult returns the result for one target. startScanForever feeds the flow returned by
 * getSharedScanResults. setUp turns Bluetooth on, starts both devices advertising and allows four
 * scans per 30 seconds. tearDown stops every scan so none carries into the next test.
 */
package com.lanronia.ble.scan

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toSet
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.ble.StandInPeripheral

@RunWith(RobolectricTestRunner::class)
class BleScannerTest {
    /**
     * A target can match by address or by name, so the two devices differ in both.
     */
    private val a = StandInPeripheral("A4:C1:38:00:00:01", "H6001", ByteArray(16))
    private val b = StandInPeripheral("A4:C1:38:00:00:02", "H6002", ByteArray(16))

    @Before
    fun setUp() {
        // Done first in setUp, before any device advertises or any scan starts.
        BleScanner.setAppContext(ApplicationProvider.getApplicationContext()) // each test has its own application
        StandInPeripheral.setBluetoothOn(true)
        // Every test but the last fits inside this limit; the last narrows it to two scans in five
        // seconds.
        ScanRestrictionsTracker.configure(4, 30.seconds)
        a.advertise()
        b.advertise()
    }

    @After
    fun tearDown() = BleScanner.stopAll()

    @Test
    fun tracksDevicesByAddressOrNameAwaitsOneAndScansForeverIntoSharedResults() = runBlocking {
        // Device a is named by address only and device b by name only; awaitScanResult then gives
        // b's address for the name.
        assertTrue(BleScanner.trackScan(listOf(ScanEasyModel(a.address, null), ScanEasyModel(null, b.name)), 5_000))
        assertEquals(b.address, BleScanner.awaitScanResult(ScanEasyModel(null, b.name), 5_000)?.device?.address)

        val scope = CoroutineScope(Dispatchers.Default)
        // The collector starts before the forever scan so it sees that scan's first results;
        // take(2) into a set passes only if those two are a and b, each once.
        val seen = scope.async { BleScanner.getSharedScanResults().take(2).map { it.device.address }.toSet() }
        BleScanner.startScanForever(scope)
        assertEquals(setOf(a.address, b.address), withTimeout(5_000) { seen.await() })
        scope.cancel()
    }

    @Test
    fun twoTargetsOfOneDeviceAndAThirdAreAllFound() = runBlocking {
        val targets = listOf(ScanEasyModel(a.address, null), ScanEasyModel(null, a.name), ScanEasyModel(b.address, null))
        assertTrue(BleScanner.trackScan(targets, 3_000))
    }

    @Test
    fun aNewScanEndsTheWaitingOneFalseAtOnceAndRunsToItsOwnEnd() = runBlocking {
        // Nothing advertises this address, so this scan could only end by its 10 s timeout.
        val first = async(Dispatchers.Default) { BleScanner.trackScan(listOf(ScanEasyModel("A4:C1:38:00:00:09", null)), 10_000) }
        // Polls until the first scan is active, so the second one really starts while the first is
        // waiting.
        while (StandInPeripheral.scanner().activeScans.isEmpty()) kotlinx.coroutines.delay(20)
        assertTrue(BleScanner.trackScan(listOf(ScanEasyModel(a.address, null)), 5_000))
        // The first scan must already be false within 1 s, long before its own 10 s run.
        assertFalse(withTimeout(1_000) { first.await() })
    }

    @Test
    fun scanWaitsForBluetoothAndTrackingEndsFalseWhenTheTimeoutPasses() {
        StandInPeripheral.setBluetoothOn(false)
        // Idling the main looper delivers the Bluetooth-off change before the scan, which then
        // ends false at its 1 s timeout.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(runBlocking { BleScanner.trackScan(listOf(ScanEasyModel(a.address, null)), 1_000) })

        // This 5 s scan begins while Bluetooth is off; switching it on after 600 ms must let the
        // same call find a and return true.
        val pending = CoroutineScope(Dispatchers.Default).async { BleScanner.trackScan(listOf(ScanEasyModel(a.address, null)), 5_000) }
        Thread.sleep(600)
        StandInPeripheral.setBluetoothOn(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(runBlocking { pending.await() })
    }

    @Test
    fun noMoreScansStartThanTheTrackerAllowsInItsWindow() = runBlocking {
        // a window wide enough that two real scans fit in it on a loaded machine
        ScanRestrictionsTracker.configure(2, 5.seconds)
        // Each entry of ends is the elapsed ms from here to the end of that scan.
        val start = System.currentTimeMillis()
        val ends = (1..3).map {
            assertTrue(BleScanner.trackScan(listOf(ScanEasyModel(a.address, null)), 10_000))
            System.currentTimeMillis() - start
        }
        // Two scans fit in the window, so the second ends well within 4 s; the third can only
        // start once the first leaves the 5 s window, so it ends at 5 s or later.
        assertTrue("second scan at ${ends[1]} ms", ends[1] < 4_000)
        assertTrue("third scan at ${ends[2]} ms", ends[2] >= 5_000)
    }
}
