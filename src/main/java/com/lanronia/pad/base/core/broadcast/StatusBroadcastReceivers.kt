/*
 * Each receiver's createIntentFilter names the system broadcasts it wants, and its onReceive maps
 * one arriving broadcast to at most one post. Bluetooth and screen post only for the states they
 * match, GPS reads the provider's state again, and network posts with no payload.
 */
package com.lanronia.pad.base.core.broadcast

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.ConnectivityManager

/**
 * The four status receivers that BroadcastManager registers: each turns a system broadcast into
 * its raw Event4*Status event.
 */
class BtStatusBroadcastReceiver : AbsDynamicBroadcast() {
    override fun createIntentFilter() = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)

    override fun onReceive(context: Context, intent: Intent) {
        // ERROR is the default when the extra is missing; it and the turning-on and turning-off
        // states match no branch, so nothing is posted for them.
        when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
            BluetoothAdapter.STATE_ON -> Event4BtStatus.post(true)
            BluetoothAdapter.STATE_OFF -> Event4BtStatus.post(false)
        }
    }
}

class GpsStatusBroadcastReceiver : AbsDynamicBroadcast() {
    override fun createIntentFilter() = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)

    override fun onReceive(context: Context, intent: Intent) {
        // The intent is not read for an enabled flag; the GPS provider's state is read from
        // LocationManager at the time the broadcast is delivered.
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        Event4GpsStatus.post(lm.isProviderEnabled(LocationManager.GPS_PROVIDER))
    }
}

class NetStatusBroadcastReceiver : AbsDynamicBroadcast() {
    @Suppress("DEPRECATION")
    override fun createIntentFilter() = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)

    override fun onReceive(context: Context, intent: Intent) {
        // Posts without reading the intent, so the event says only that connectivity changed.
        Event4NetStatus.post()
    }
}

class ScreenStatusBroadcastReceiver : AbsDynamicBroadcast() {
    override fun createIntentFilter() = IntentFilter().apply {
        addAction(Intent.ACTION_SCREEN_ON)
        addAction(Intent.ACTION_SCREEN_OFF)
        addAction(Intent.ACTION_USER_PRESENT)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Unlock arrives as its own action and posts UNLOCKED apart from screen on; the filter
        // lists only these three actions, so no other case is needed.
        when (intent.action) {
            Intent.ACTION_SCREEN_ON -> Event4ScreenStatus.post(Event4ScreenStatus.SCREEN_STATUS_ON)
            Intent.ACTION_SCREEN_OFF -> Event4ScreenStatus.post(Event4ScreenStatus.SCREEN_STATUS_OFF)
            Intent.ACTION_USER_PRESENT -> Event4ScreenStatus.post(Event4ScreenStatus.SCREEN_STATUS_UNLOCKED)
        }
    }
}
