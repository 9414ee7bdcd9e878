package com.lanronia.pad.biz.device

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanronia.encryp.ble.AESUtils
import com.lanronia.encryption.R as ER
import com.lanronia.ctlchannel.iot.Iot
import com.lanronia.ctlchannel.runFor
import com.lanronia.pad.TestBackend
import com.lanronia.pad.common.db.table.DeviceInfo
import com.lanronia.pad.common.bean.respone.UserSkuConfigResponse
import com.lanronia.pad.common.manager.SkuConfigManager
import com.lanronia.pad.common.manager.UserInfoManager
import com.lanronia.pad.common.skubusiness.activity.BaseSkuDetailActivity
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration
import java.util.UUID
import org.junit.Assert.assertTrue
import com.lanronia.script.requestPackages
import org.robolectric.Shadows.shadowOf
import stub.ble.StandInPeripheral
import stub.mqtt.StandInBroker

/** What the device-page tests share: a signed-in user, a device to open, the looper, views' texts. */
object DevicePages {
    val server get() = TestBackend.server
    val device get() = server.device()

    /** A light or appliance of a model not seen before (the app caches model configs process-wide). */
    fun newDevice(prefix: String) = DeviceInfo().apply {
        sku = prefix + (System.nanoTime() % 100000)
        device = "AA:BB:CC:" + UUID.randomUUID().toString().substring(0, 8).uppercase().chunked(2).joinToString(":")
        deviceName = "Lamp $sku"
    }

    fun intentFor(page: Class<*>, info: DeviceInfo) =
        Intent(ApplicationProvider.getApplicationContext(), page).putExtra(BaseSkuDetailActivity.EXTRA_DEVICE_INFO_KEY, info)

    /**
     * A stand-in device of model L5001 (its packages are in stubs/packages), plain frames, at an address of its own
     * (the app keeps scanned devices by address for the whole process).
     */
    fun standIn(): StandInPeripheral {
        val app: Application = ApplicationProvider.getApplicationContext()
        val address = "A4:C1:" + UUID.randomUUID().toString().substring(0, 8).uppercase().chunked(2).joinToString(":")
        return StandInPeripheral(address, "L5001", AESUtils.parseHexStr2Byte(app.getString(ER.string.app_communication)), encrypted = false)
    }

    /** No model config kept, the protocol packages fetched, Bluetooth and location allowed and on, and [unit] advertising (or later): the page can link. */
    fun linkReady(unit: StandInPeripheral, advertise: Boolean = true) {
        val app: Application = ApplicationProvider.getApplicationContext()
        SkuConfigManager.updateAllSkuConfig(UserSkuConfigResponse()) // no model config kept yet: the page fetches this test's
        requestPackages()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        StandInPeripheral.setBluetoothOn(true)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        if (advertise) unit.advertise()
    }

    /** The stand-in broker, the account's IoT certificate issued for it; afterwards the account's IoT link goes down and the broker closes. */
    fun withBroker(block: (StandInBroker) -> Unit) {
        val broker = StandInBroker()
        try {
            server.iot().issue(broker.client.certificatePem, broker.client.privateKeyPem, StandInBroker.ENDPOINT)
            block(broker)
        } finally {
            UserInfoManager.clear()
            Iot.disconnect()
            runFor(500)
            broker.close()
        }
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
