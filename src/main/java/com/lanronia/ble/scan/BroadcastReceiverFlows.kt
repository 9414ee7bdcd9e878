/*
 * Turns Android broadcasts into cold Flows. Each collector registers its own receiver on the
 * application context and receives matching intents through a channel. The receiver is
 * unregistered when collection ends.
 */
package com.lanronia.ble.scan

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * Builds a filter for a single action with the given priority, then hands it to the filter-based
 * overload.
 */
fun broadcastReceiverFlow(
    action: String,
    priority: Int = 0,
    emitInitialEmptyIntent: Boolean = false,
    conflate: Boolean = false,
): Flow<Intent> {
    val filter = IntentFilter(action)
    filter.priority = priority
    return broadcastReceiverFlow(filter, emitInitialEmptyIntent, conflate)
}

fun broadcastReceiverFlow(filter: IntentFilter, emitInitialEmptyIntent: Boolean = false, conflate: Boolean = false): Flow<Intent> {
    val baseFlow: Flow<Intent> = channelFlow {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // trySend never suspends inside onReceive. If the channel buffer is full, the
                // intent is dropped.
                trySend(intent)
            }
        }
        val application = BleScanner.requireAppContext()
        application.registerReceiver(receiver, filter)
        // The empty Intent lets downstream operators work out the current state at once, before
        // any real broadcast arrives; isBluetoothEnabledFlow relies on this.
        if (emitInitialEmptyIntent) {
            trySend(Intent())
        }
        // Keeps the producer running until the collector cancels. Each registration is paired with
        // exactly one unregister here.
        awaitClose { application.unregisterReceiver(receiver) }
    }
    // When conflate is set, a slow collector sees only the latest intent rather than a backlog.
    if (conflate) {
        return baseFlow.conflate().flowOn(Dispatchers.IO)
    }
    return baseFlow.flowOn(Dispatchers.IO)
}

/** Whether the default adapter is on: its state now, then again on each state-change broadcast. */
fun isBluetoothEnabledFlow(): Flow<Boolean> =
    broadcastReceiverFlow(BluetoothAdapter.ACTION_STATE_CHANGED, emitInitialEmptyIntent = true)
        .map { defaultBluetoothAdapter?.isEnabled == true }
        .distinctUntilChanged()
