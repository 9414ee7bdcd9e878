package com.lanronia.pad.biz.home

import com.lanronia.lifecycle.annotation.AppLifecycle
import com.lanronia.pad.base.core.broadcast.BroadcastManager
import com.lanronia.pad.biz.home.ui.activity.MainActivity
import com.lanronia.pad.biz.home.utils.PreviewStateManager
import com.lanronia.pad.biz.home.utils.RoomDataHelper
import com.lanronia.pad.common.base.BaseApplication
import com.lanronia.pad.common.push.PushManager
import com.lanronia.pad.common.push.notification.NotifyManager
import com.solritor.base2app.IApplication

/**
 * The priority value is passed to the AppLifecycle annotation as is.
 */
@AppLifecycle(priority = 100000)
class HomeApplicationImpl : IApplication {

    override fun init() {
        PushManager.init()
        NotifyManager.setMainTabAc(MainActivity::class.java.name)
        BroadcastManager.registerDynamicBroadcast(BaseApplication.getAppContext(), true)
    }

    override fun onStart() {
        super.onStart()
        //重置变量
        RoomDataHelper.reset()
        // Clears cached state on each start so earlier data does not carry over.
        PreviewStateManager.reset()
    }

    override fun close() {
        super.close()
        // Passing false undoes the registration made in init and onPause.
        BroadcastManager.registerDynamicBroadcast(BaseApplication.getAppContext(), false)
    }

    override fun onPause() {
        super.onPause()
        // 刷新token
        PushManager.freshPushToken()
        // Registers the dynamic broadcast again with true on every pause.
        BroadcastManager.registerDynamicBroadcast(BaseApplication.getAppContext(), true)
    }
}
