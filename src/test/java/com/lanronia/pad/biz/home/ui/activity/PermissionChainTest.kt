/*
 * Drives MainActivity's permission chain under Robolectric: a request through doRequestPermission
 * goes through Bluetooth permission, adapter enabling, location permission and GPS, and the tests
 * count how often the completion callback fires. Each test signs in, builds the activity, sets the
 * shadow Bluetooth and GPS state, clicks GovDialog buttons found by title, and answers the system
 * permission screen by handing a result intent back to the activity. Calls must follow the chain's
 * order, because dialog and answer each wait for their step to appear before acting. The stored
 * permanent-denial flag is reset after every test so one test's denial cannot change the next
 * test's chain.
 */
package com.lanronia.pad.biz.home.ui.activity

import com.lanronia.pad.idle
import com.lanronia.pad.waitFor
import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.lanronia.pad.base.core.store.GovStorageUtils
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.ui.dialog.GovDialog
import com.lanronia.pad.signIn
import com.lanronia.pad.common.permission.GovPermissionHelper
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

// The extras of the system permission screen's result (PackageManager's hidden constants).
private const val NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
private const val RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS"

@RunWith(RobolectricTestRunner::class)
class PermissionChainTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val ble = arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
    private val location = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * Read from the controller on each use, so it always refers to the activity instance the
     * controller currently holds.
     */
    private val home get() = controller.get()
    /**
     * Incremented by request's completion callback; the tests compare it with the number of chains
     * that should have finished by that point.
     */
    private var results = 0

    @Before
    fun openHome() {
        signIn()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(10)
    }

    @After
    fun forgetDenial() = GovStorageUtils.getInstance().putBooleanSync(GovPermissionHelper.BLE_PERMANENT_DENIED_KEY, false)

    /**
     * With the adapter off, the chain shows the open_bluetooth dialog, as the first test expects.
     */
    private fun adapterOn(on: Boolean) =
        shadowOf((app.getSystemService(BluetoothManager::class.java)).adapter).setEnabled(on)

    /**
     * Only the GPS provider is switched; other providers keep their shadow state.
     */
    private fun gpsOn(on: Boolean) =
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, on)

    /** The open dialog with this title (waits for the helper's storage read). */
    private fun dialog(title: Int): GovDialog {
        var d: GovDialog? = null
        waitFor("dialog ${app.getString(title)}", step = 10) {
            // Earlier dialogs of the chain stay in ShadowDialog's list after they close, so only
            // the last one still showing is taken.
            d = ShadowDialog.getShownDialogs().filterIsInstance<GovDialog>().lastOrNull { it.isShowing }
            d?.binding?.tvTitle?.text?.toString() == app.getString(title)
        }
        return d!!
    }

    /**
     * The system's permission screen, opened for [perms] (after the helper's storage read), answers
     * through the activity's result, as the platform does.
     */
    private fun answer(perms: Array<String>, grant: Boolean) {
        // List equality depends on order, so the prompt must carry exactly these names in this
        // order.
        waitFor("prompt for ${perms.toList()}", step = 10) {
            shadowOf(app).peekNextStartedActivity()?.getStringArrayExtra(NAMES)?.toList() == perms.toList()
        }
        // Taking the prompt off the queue means later answers and started-activity assertions see
        // only what comes after it.
        val prompt = shadowOf(app).nextStartedActivity
        // Only a grant changes the shadow permission state; after a denial the permissions still
        // check as denied.
        if (grant) shadowOf(app).grantPermissions(*perms)
        val code = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Shaped like the platform's result: the names plus one code per name, e.g. two BLE
        // permissions denied give [DENIED, DENIED].
        val result = Intent().putExtra(NAMES, perms).putExtra(RESULTS, IntArray(perms.size) { code })
        shadowOf(home).receiveResult(prompt, Activity.RESULT_OK, result)
        idle(10)
    }

    private fun request() = home.doRequestPermission { results++ }

    @Test
    fun eachStepInTurnDenialsTooThenTheResult() {
        adapterOn(false); gpsOn(false)
        // With a rationale still due for location, the location refusal at the end counts as an
        // ordinary denial and the chain moves on to the GPS dialog.
        location.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        request()
        dialog(R.string.ble_permission_tip).binding.btnSure.performClick() // BLE explains first
        answer(ble, grant = true)
        dialog(R.string.open_bluetooth).binding.btnSure.performClick()
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(app).nextStartedActivity.action)
        // The chain is paused on the enable screen, so the callback has not fired yet.
        assertEquals(0, results)
        // The adapter is on before the resume, so the resumed chain finds Bluetooth enabled and
        // goes on to location.
        adapterOn(true)
        controller.pause().resume() // back from the system screen: the chain goes on
        answer(location, grant = false)
        // Cancelling the GPS dialog ends the chain with the location denial included, and the
        // callback fires once.
        dialog(R.string.open_gps).binding.btnCancel.performClick()
        idle(10)
        assertEquals(1, results)
    }

    @Test
    fun aStoredPermanentDenialBringsTheSettingsDialog() {
        // Adapter, GPS and location are all ready, so BLE is the only step the chain has to ask
        // for.
        adapterOn(true); gpsOn(true); shadowOf(app).grantPermissions(*location)
        request()
        dialog(R.string.ble_permission_tip).binding.btnSure.performClick()
        answer(ble, grant = false) // no rationale left: "don't ask again"
        // A refused BLE permission still completes the chain.
        assertEquals(1, results)
        Thread.sleep(300)
        request()
        // The second request finds the stored permanent denial and shows the tip dialog instead of
        // the BLE explanation; confirming it opens the app's details screen in Settings.
        dialog(R.string.tip).binding.btnSure.performClick()
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:com.lanronia.pad", settings.dataString)
        // The callback waits until the user comes back from Settings; the resume below completes
        // the chain, giving 2.
        assertEquals(1, results)
        controller.pause().resume()
        idle(10)
        assertEquals(2, results)
    }

    @Test
    fun backOnTheExplanationCountsAsDenied() {
        adapterOn(true); gpsOn(true); shadowOf(app).grantPermissions(*location)
        request()
        // Backing out of the explanation dialog counts as a denial.
        dialog(R.string.ble_permission_tip).onBackPressed()
        idle(10)
        // No permission request ever reached the system.
        assertEquals(null, shadowOf(home).lastRequestedPermission)
        assertEquals(1, results)
    }
}
