/*
 * Hooks the home module into the app lifecycle. init sets up push, subscribes this object to the
 * default EventBus so onPushToken receives token events, points notifications at MainActivity,
 * passes true to the dynamic broadcast registration, gives Iot the user account, and installs BLE
 * encryption support that logs through GovLog. Later callbacks keep that state current: onStart
 * clears room and preview state, onPause requests a fresh push token and passes true again, and
 * close passes false.
 */
package com.lanronia.pad.biz.home

import com.lanronia.ctlchannel.iot.Iot
import com.lanronia.encryp.ble.EncryptionManager
import com.lanronia.encryp.ble.EncryptionUtils
import com.lanronia.encryp.ble.ILogger
import com.lanronia.lifecycle.annotation.AppLifecycle
import com.lanronia.pad.base.core.broadcast.BroadcastManager
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.biz.home.config.ClientInfoConfig
import com.lanronia.pad.biz.home.ui.activity.MainActivity
import com.lanronia.pad.biz.home.utils.EncryptionSupportCall
import com.lanronia.pad.biz.home.utils.PreviewStateManager
import com.lanronia.pad.biz.home.utils.RoomDataHelper
import com.lanronia.pad.common.base.BaseApplication
import com.lanronia.pad.common.manager.UserInfoManager
import com.lanronia.pad.common.push.PushManager
import com.lanronia.pad.common.push.event.Event4PushToken
import com.lanronia.pad.common.push.notification.NotifyManager
import com.solritor.base2app.IApplication
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AppLifecycle(priority = 100000)
class HomeApplicationImpl : IApplication {

    override fun init() {
        PushManager.init()
        // Registering here is what lets the @Subscribe method below receive Event4PushToken.
        EventBus.getDefault().register(this)
        NotifyManager.mainTabAc = MainActivity::class.java.name
        BroadcastManager.registerDynamicBroadcast(BaseApplication.appContext, true)
        Iot.account = UserInfoManager
        // BLE frames of the devices EncryptSupportMgr names go through the session encryption.
        EncryptionUtils.registerEncryptionSupport(BaseApplication.appContext, EncryptionSupportCall(), object : ILogger {
            override fun logDebug(msg: String) = GovLog.debug(EncryptionManager.TAG) { msg }
            override fun logError(msg: String) = GovLog.error(EncryptionManager.TAG) { msg }
        })
    }

    /** A new push token is kept as the latest value; MainActivity's resume reports it (ClientInfoConfig). */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onPushToken(event: Event4PushToken) = runBlocking {
        // runBlocking lets this plain EventBus callback wait for the update, blocking the
        // background delivery thread until it returns.
        ClientInfoConfig.instance().updateLatestValue(event.pushToken)
    }

    override fun onStart() {
        super.onStart()
        //重置变量
        RoomDataHelper.reset()
        // Both helpers are cleared on every start, so no room or preview state carries over from
        // the previous run.
        PreviewStateManager.reset()
    }

    override fun close() {
        super.close()
        BroadcastManager.registerDynamicBroadcast(BaseApplication.appContext, false)
    }

    override fun onPause() {
        super.onPause()
        // 刷新token
        PushManager.freshPushToken()
        // This is the same true flag init uses, so the registration call is repeated on every
        // pause.
        BroadcastManager.registerDynamicBroadcast(BaseApplication.appContext, true)
    }
}
