/*
 * Sends Bluetooth, GPS, connectivity and screen broadcasts through the app's context and checks
 * which change events the app's receivers post on EventBus. Changes turns each event into a short
 * string in one queue, so the test can read events in order and show silence with a short poll.
 * send idles the main looper so that receivers run before the test reads. The test registers
 * Changes itself, and tearDown unregisters it.
 */
package com.lanronia.pad.base.core.broadcast

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.lanronia.pad.base.core.broadcast.event.Event4BtChange
import com.lanronia.pad.base.core.broadcast.event.Event4GpsChange
import com.lanronia.pad.base.core.broadcast.event.Event4NetChange
import com.lanronia.pad.base.core.broadcast.event.Event4ScreenChange
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BroadcastManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val changes = Changes()

    /**
     * Each event becomes a string such as "bt true", so different event types can be compared in
     * one queue.
     */
    class Changes {
        val queue = LinkedBlockingQueue<Any>()
        @Subscribe fun on(e: Event4BtChange) { queue += "bt ${e.enabled}" }
        @Subscribe fun on(e: Event4GpsChange) { queue += "gps ${e.enabled}" }
        @Subscribe fun on(e: Event4NetChange) { queue += "net ${e.isNetworkAvailable()}" }
        @Subscribe fun on(e: Event4ScreenChange) { queue += "screen ${e.screenState}" }
        fun next() = queue.poll(5, TimeUnit.SECONDS)
    }

    private fun send(intent: Intent) {
        context.sendBroadcast(intent)
        // Broadcasts are delivered on the main looper, so idling runs the receivers and their
        // EventBus posts before the queue is read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun btState(state: Int) =
        Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state)

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(changes)
    }

    @Test
    fun systemBroadcastsBecomeChangeEventsOnlyWhenTheStatusChanges() {
        // HomeApplicationImpl.init registered the receivers when the app started; registering them
        // again would deliver each broadcast twice.
        EventBus.getDefault().register(changes)

        send(btState(BluetoothAdapter.STATE_ON))
        assertEquals("bt true", changes.next())
        // A repeated STATE_ON is not a change, and STATE_TURNING_OFF posts nothing, so the queue
        // stays empty for 300 ms.
        send(btState(BluetoothAdapter.STATE_ON))
        send(btState(BluetoothAdapter.STATE_TURNING_OFF))
        assertNull(changes.queue.poll(300, TimeUnit.MILLISECONDS))
        send(btState(BluetoothAdapter.STATE_OFF))
        // Only STATE_OFF reports Bluetooth as disabled.
        assertEquals("bt false", changes.next())

        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The broadcast carries no state of its own, so the GPS provider is enabled on the shadow
        // first and the event then reports true.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        send(Intent(LocationManager.PROVIDERS_CHANGED_ACTION))
        assertEquals("gps true", changes.next())

        @Suppress("DEPRECATION")
        send(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // Only the prefix is checked, because availability depends on the network state
        // Robolectric starts with.
        assertTrue((changes.next() as String).startsWith("net "))

        send(Intent(Intent.ACTION_SCREEN_OFF))
        assertEquals("screen ${Event4ScreenStatus.SCREEN_STATUS_OFF}", changes.next())
        send(Intent(Intent.ACTION_USER_PRESENT))
        // ACTION_USER_PRESENT maps to the unlocked screen status.
        assertEquals("screen ${Event4ScreenStatus.SCREEN_STATUS_UNLOCKED}", changes.next())

        // nothing else was forwarded
        assertNull(changes.queue.poll(300, TimeUnit.MILLISECONDS))
    }
}
