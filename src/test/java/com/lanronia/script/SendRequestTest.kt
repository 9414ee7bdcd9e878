/*
 * Drives CmdBuilder.sendRequest end to end. Each command runs through the model's script package
 * to a StandInPeripheral over a BLE link built by ClientUnionFactory, and the test checks the
 * device's state slots and received frames. setUp must run in order: refresh the packages, confirm
 * the L5001 page exists, turn Bluetooth on, advertise, connect, then wait for the BLE source.
 * Sends run through offMain and return a Result, so failures are read from isFailure rather than
 * caught. Other tests cover which script page runs a shared instance, reads through view models,
 * and multi-frame effects.
 */
package com.lanronia.script

import com.lanronia.pad.waitFor
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.lanronia.ctlchannel.ClientUnionFactory
import com.lanronia.ctlchannel.ClientUnionMgr
import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.pad.TestBackend
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.biz.device.bean.light.SendSubSwitchParams
import com.lanronia.pad.biz.device.bean.light.SubSwitchMode
import com.lanronia.pad.biz.device.ui.viewMode.HomeAppliancesVM
import com.lanronia.pad.biz.device.ui.viewMode.LightShareVM
import com.lanronia.pad.common.db.table.DeviceInfo
import com.lanronia.script.bean.CmdBuilder
import com.lanronia.script.constant.JsPkgPriority
import com.lanronia.script.bean.DeviceObj
import com.lanronia.script.bean.LightDiy
import com.lanronia.script.bean.LightScenes
import com.lanronia.script.behavior.ISkuDownloadManager
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.ble.StandInPeripheral
import com.lanronia.pad.common.utils.TempKVImpl

@RunWith(RobolectricTestRunner::class)
class SendRequestTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Each instance takes the next address suffix, 10 + count % 80. The first instance gets
     * "...:10" and the fourth (count 3) gets "...:13", so consecutive tests do not reuse an
     * address.
     */
    private val device = StandInPeripheral("A4:C1:38:00:50:${(10 + count++ % 80)}", "L5001", ByteArray(16), encrypted = false)
    private val obj = DeviceObj("L5001", "dev-5001")
    private lateinit var mgr: ClientUnionMgr

    /**
     * The counter lives in the companion, so it keeps counting across the per-test instances.
     */
    companion object { var count = 0 }

    @Before
    fun setUp() {
        freshPackages()
        assertTrue(File(app.dataDir, "sku_protocol/L5001.html").exists())
        StandInPeripheral.setBluetoothOn(true)
        device.advertise()
        mgr = ClientUnionFactory.buildBleMgr(device.address, StandInPeripheral.SERVICE, StandInPeripheral.CHARACTERISTIC, isSupportMtuCmd = false)
        mgr.startBleConnect()
        // Sends need a connected link, so setUp does not return until the manager reports BLE
        // connected.
        waitFor("the link") { mgr.isSourceConnected(SourceType.BLE) }
    }

    /**
     * Sends "powerSwitch" with 1 for on and 0 for off. The sku can be swapped, and the DeviceObj
     * copy then carries the same sku.
     */
    private fun switch(on: Boolean, sku: String = "L5001") = offMain {
        CmdBuilder<Int>(sku, obj.copy(sku = sku), "powerSwitch").setData(if (on) 1 else 0)
            .setWriteEncodeBle().build()
            .sendRequest(mgr, targetType = Boolean.Companion::class.java, tag = "dev-5001")
    }

    @Test
    fun powerSwitchGoesThroughTheModelsScriptToTheDevice() {
        val result = switch(true)
        assertEquals(true, result.getOrNull())
        // After switching on, state slot 0x01 must start with byte 1.
        assertArrayEquals(byteArrayOf(1), device.state[0x01]?.copyOf(1))
        assertEquals(0x33.toByte(), device.received.last()[0])
    }

    @Test
    fun refusedUnansweredOrPackagelessSendsFailAndLaterCallsStillRun() {
        device.refuseWrites = true
        assertTrue(switch(true).isFailure)
        device.refuseWrites = false
        device.silent = true
        assertTrue(switch(true).isFailure)
        device.silent = false
        assertTrue(switch(true, sku = "L5999").isFailure)
        assertEquals(true, switch(false).getOrNull())
        assertArrayEquals(byteArrayOf(0), device.state[0x01]?.copyOf(1))
    }

    private fun send(instance: String, data: Any, priority: JsPkgPriority? = null) = offMain {
        CmdBuilder<Any>("L5001", obj, instance).setData(data).apply { priority?.let { setJsPkgPriority(it) } }
            .setWriteEncodeBle().build()
            .sendRequest(mgr, targetType = Boolean::class.java, tag = "dev-5001")
    }

    /**
     * Fetches the TempKVImpl instance blocking, anew on every read.
     */
    private val kv get() = runBlocking { TempKVImpl.getInstance() }

    /**
     * The last URL loaded into ProtocolManager's WebView shows which package page ran the command.
     */
    private val page get() = shadowOf(ProtocolManager.mWebView).lastLoadedUrl

    private val devInfo get() = DeviceInfo().apply { sku = "L5001"; device = "dev-5001"; bleAddress = this@SendRequestTest.device.address }

    @Test
    fun sharedInstancesRunOnWindowCommonAndAModels450ReRunsThere() {
        // With COMMON priority the command runs on COMMON.html; with SKU_SELF it runs on
        // L5001.html. Both must write slot 0x04.
        assertEquals(true, send("brightness", 40, JsPkgPriority.COMMON).getOrNull())
        assertTrue(page!!.endsWith("/sku_protocol/COMMON.html"))
        assertArrayEquals(byteArrayOf(40), device.state[0x04]?.copyOf(1))

        assertEquals(true, send("brightness", 60, JsPkgPriority.SKU_SELF).getOrNull())
        assertTrue(page!!.endsWith("/sku_protocol/L5001.html"))
        assertArrayEquals(byteArrayOf(60), device.state[0x04]?.copyOf(1))

        val params = SendSubSwitchParams().apply { statusMap = SubSwitchMode(pedestal = 1, lampStands = 1) }
        // subSwitch is sent without a priority. Pedestal 1 and lamp stands 1 land as two bytes in
        // slot 0x06.
        assertEquals(true, send("subSwitch", params).getOrNull())
        assertArrayEquals(byteArrayOf(1, 1), device.state[0x06]?.copyOf(2))

        // Decoding this heartbeat report through the L5001 page must come back as a failed Result.
        assertTrue("status 400 fails", offMain { parserReport("L5001", obj, "heartBeat", byteArrayOf(0xAA.toByte(), 1)) }.isFailure)
    }

    @Test
    fun readsDecodeTheDevicesReplyIntoTheCallersType() {
        // The calibration values are written to the device first, so the view model's read has
        // known values to bring back.
        assertEquals(true, send("temCalibration", -150).getOrNull())
        assertEquals(true, send("humCalibration", 230).getOrNull())
        val vm = HomeAppliancesVM().apply { devInfo = this@SendRequestTest.devInfo; mClientUnionMgr = mgr }
        vm.readCalibrationValue()
        // -150 is nonzero, so the wait ends once the view model has stored the read. The humidity
        // value is then found under getCounter.
        waitFor("the calibration values") { kv.getInt("L5001", "dev-5001") != 0 }
        assertEquals(-150, kv.getInt("L5001", "dev-5001"))
        assertEquals(230, kv.getCounter("L5001", "dev-5001"))

        // Pedestal 1 and lamp stands 0 are written so the read below can tell the two fields
        // apart.
        send("subSwitch", SendSubSwitchParams().apply { statusMap = SubSwitchMode(pedestal = 1, lampStands = 0) })
        val light = LightShareVM().apply { devInfo = this@SendRequestTest.devInfo; mClientUnionMgr = mgr }
        light.readSubSwitchStatus()
        // The read fills the repository asynchronously, so the test waits for pedestal to be set.
        waitFor("the sub-switch mode") { light.repo.subSwitchMode.value.pedestal != null }
        assertEquals(1, light.repo.subSwitchMode.value.pedestal)
        assertEquals(0, light.repo.subSwitchMode.value.lampStands)
    }

    /**
     * Like send(), but always at COMMON priority, which the effect instances run at here.
     */
    private fun effect(instance: String, data: Any) = offMain {
        CmdBuilder<Any>("L5001", obj, instance).setData(data).setJsPkgPriority(JsPkgPriority.COMMON)
            .setWriteEncodeBle().build()
            .sendRequest(mgr, targetType = Boolean::class.java, tag = "dev-5001")
    }

    /**
     * 40 bytes, 0 through 39, Base64-encoded without line breaks, as the effect's frame data.
     */
    private val effectBytes = android.util.Base64.encodeToString(ByteArray(40) { it.toByte() }, android.util.Base64.NO_WRAP)

    @Test
    fun multiFrameEffectsGoAsGroupsOrWithTheLastFrameChecked() {
        val diy = LightDiy(7, 1, listOf(1), 0, null, effectBytes, 0, true, "L5001", "", 0, 20)
        val start = device.received.size
        val began = System.currentTimeMillis()
        assertEquals(true, effect("diyScene", diy).getOrNull())
        // The DIY effect goes out in groups, so the whole send takes at least 2000 ms.
        assertTrue("groups 2000 ms apart", System.currentTimeMillis() - began >= 2000)
        val sent = device.received.drop(start)
        // Masking with 0xFF compares the leading bytes as unsigned values. Three 0xA3 frames go
        // out, then one 0x33 frame.
        assertEquals(listOf(0xA3, 0xA3, 0xA3, 0x33), sent.map { it[0].toInt() and 0xFF })
        assertArrayEquals(byteArrayOf(10, 7, 0), device.state[0x05]?.copyOf(3))

        val scene = LightScenes(1, 258, effectBytes, 0, true, "L5001", 20)
        assertEquals(true, effect("lightScene", scene).getOrNull())
        // The scene must leave its own three bytes in slot 0x05, replacing the DIY's.
        assertArrayEquals(byteArrayOf(4, 2, 1), device.state[0x05]?.copyOf(3))

        // With writes refused, the scene send must fail rather than hang or throw.
        device.refuseWrites = true
        assertTrue(effect("lightScene", scene).isFailure)
    }
}
