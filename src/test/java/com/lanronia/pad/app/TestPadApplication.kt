package com.lanronia.pad.app

import com.alibaba.android.arouter.launcher.ARouter
import com.lanronia.lifecycle.api.ApplicationLifecycleManager
import com.lanronia.pad.common.manager.UserInfoManager
import com.lanronia.pad.common.push.PushManager
import androidx.lifecycle.ProcessLifecycleOwner
import com.lanronia.script.ProtocolManager
import java.lang.reflect.Method
import org.greenrobot.eventbus.EventBus
import org.robolectric.TestLifecycleApplication

/**
 * Robolectric uses this in place of the manifest's PadApplication (its "Test" name) and makes a new
 * one for each test in one process, where the start's process-wide state would pile up: after each
 * test the session is cleared, ARouter's statics are reset (the next test's app starts it anew),
 * the module list is emptied, PushManager's and the modules' EventBus registrations are handed back
 * and ProtocolManager forgets its page (the next test's call loads it anew).
 */
class TestPadApplication : PadApplication(), TestLifecycleApplication {
    override fun beforeTest(method: Method) {}
    override fun prepareTest(test: Any) {}
    override fun afterTest(method: Method) {
        UserInfoManager.clear()
        ARouter.openDebug()
        ARouter.getInstance().destroy()
        ApplicationLifecycleManager.callbacks.forEach { if (EventBus.getDefault().isRegistered(it)) EventBus.getDefault().unregister(it) }
        ApplicationLifecycleManager.callbacks.clear()
        if (EventBus.getDefault().isRegistered(PushManager)) EventBus.getDefault().unregister(PushManager)
        ProtocolManager.onDestroy(ProcessLifecycleOwner.get())
    }
}
