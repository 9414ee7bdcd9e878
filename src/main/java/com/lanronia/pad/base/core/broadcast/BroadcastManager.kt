/*
 * Singleton that registers four status receivers and subscribes itself to EventBus. It compares
 * each incoming Bluetooth, GPS, network or screen status event with the last value stored for that
 * kind and re-posts only changes as Event4*Change events. Handlers run on EventBus async threads
 * but are @Synchronized on this object, so reads and writes of the last* fields happen under one
 * lock.
 */
package com.lanronia.pad.base.core.broadcast

import android.content.Context
import com.lanronia.pad.base.core.broadcast.event.Event4BtChange
import com.lanronia.pad.base.core.broadcast.event.Event4GpsChange
import com.lanronia.pad.base.core.broadcast.event.Event4NetChange
import com.lanronia.pad.base.core.broadcast.event.Event4ScreenChange
import com.lanronia.pad.base.core.broadcast.event.IEventBus
import com.lanronia.pad.base.core.logger.GovLog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object BroadcastManager : IEventBus {
    private const val TAG = "BroadcastManager"
    /**
     * Matches neither STATUS_OFF nor STATUS_ON, so the first Bluetooth, GPS or network event
     * always counts as a change and is posted.
     */
    private const val UNKNOWN_STATUS = -1000
    private const val STATUS_OFF = 0
    private const val STATUS_ON = 1
    private var lastBtStatus: Int = UNKNOWN_STATUS
    private var lastGpsStatus: Int = UNKNOWN_STATUS
    private var lastNetStatus: Int = UNKNOWN_STATUS
    private var lastScreenStatus: Int = Event4ScreenStatus.SCREEN_STATUS_UNKNOWN

    /**
     * Built once, so unregister reaches the same receiver instances that register added.
     */
    private val dynamicBroadcastSet: MutableSet<AbsDynamicBroadcast> by lazy {
        mutableSetOf<AbsDynamicBroadcast>().apply {
            add(BtStatusBroadcastReceiver())
            add(GpsStatusBroadcastReceiver())
            add(NetStatusBroadcastReceiver())
            add(ScreenStatusBroadcastReceiver())
        }
    }

    fun registerDynamicBroadcast(context: Context, register: Boolean) {
        GovLog.info(TAG) { "registerDynamicBroadcast() register = $register" }
        if (register) {
            // The subscription starts before the receivers are registered and ends after they are
            // unregistered, so status events posted while they are active find this subscriber.
            registerEventBus(true)
            dynamicBroadcastSet.forEach {
                it.register(context)
            }
        } else {
            dynamicBroadcastSet.forEach {
                it.unregister(context)
            }
            registerEventBus(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    @Synchronized
    internal fun onEvent4BtStatus(event: Event4BtStatus) {
        val curBtStatus = if (event.btOn) STATUS_ON else STATUS_OFF
        GovLog.info(TAG) {
            "onEvent4BtStatus() btOn = ${curBtStatus != STATUS_OFF} ; lastBtStatus = $lastBtStatus ; curBtStatus = $curBtStatus"
        }
        // Example: lastBtStatus is 1. An event with btOn true gives 1 and returns without posting.
        // btOn false gives 0, which is stored and posted as false.
        if (curBtStatus == lastBtStatus) {
            return
        }
        lastBtStatus = curBtStatus
        Event4BtChange.post(curBtStatus != STATUS_OFF)
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    @Synchronized
    internal fun onEvent4GpsStatus(event: Event4GpsStatus) {
        val curGpsStatus = if (event.gpsOn) STATUS_ON else STATUS_OFF
        GovLog.info(TAG) {
            "onEvent4GpsStatus() gpsOn = ${curGpsStatus != STATUS_OFF} ; lastGpsStatus = $lastGpsStatus ; curGpsStatus = $curGpsStatus"
        }
        if (curGpsStatus == lastGpsStatus) {
            return
        }
        lastGpsStatus = curGpsStatus
        Event4GpsChange.post(curGpsStatus != STATUS_OFF)
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    @Synchronized
    internal fun onEvent4NetStatus(event: Event4NetStatus) {
        val curNetStatus = if (event.isNetworkAvailable()) STATUS_ON else STATUS_OFF
        GovLog.info(TAG) {
            "onEvent4NetStatus() netOk = ${curNetStatus != STATUS_OFF} ; lastNetStatus = $lastNetStatus ; curNetStatus = $curNetStatus"
        }
        if (curNetStatus == lastNetStatus) {
            return
        }
        lastNetStatus = curNetStatus
        // The change event carries no state, so subscribers have to look up connectivity
        // themselves.
        Event4NetChange.post()
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    @Synchronized
    internal fun onEvent4ScreenStatus(event: Event4ScreenStatus) {
        val curScreenStatus = event.status
        GovLog.info(TAG) { "curScreenStatus = $curScreenStatus ; lastScreenStatus = $lastScreenStatus" }
        // Raw status codes are compared, so a repeated ON or OFF code is suppressed, and the first
        // event is dropped only if its code is SCREEN_STATUS_UNKNOWN.
        if (curScreenStatus == lastScreenStatus) {
            return
        }
        lastScreenStatus = curScreenStatus
        Event4ScreenChange.post(curScreenStatus)
    }
}
