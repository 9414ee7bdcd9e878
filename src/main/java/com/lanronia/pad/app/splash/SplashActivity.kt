/*
 * Launch screen that shows the AndroidX splash screen and routes the user. If
 * PushManager.check2PushAc handles the launch intent, it does nothing more. Otherwise it opens
 * home when a user is logged in, or login when not, and then closes itself.
 */
package com.lanronia.pad.app.splash

import android.os.Bundle
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.lanronia.pad.app.databinding.AppSplashActivityBinding
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.common.base.BaseActivity
import com.lanronia.pad.common.helper.ARouterJumpHelper
import com.lanronia.pad.common.manager.UserInfoManager
import com.lanronia.pad.common.push.PushManager

class SplashActivity : BaseActivity<AppSplashActivityBinding, SplashViewModel>() {
    companion object {
        const val REQUEST_CODE_8001 = 8001
        const val REQUEST_CODE_8002 = 8002
        const val REQUEST_CODE_8003 = 8003
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // AndroidX requires installSplashScreen before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)
    }

    override fun inflateBinding(): AppSplashActivityBinding {
        return AppSplashActivityBinding.inflate(layoutInflater)
    }

    override fun initView() {

    }

    override fun initData() {
        val check2PushAc = PushManager.check2PushAc(this, intent)
        GovLog.info(TAG) { "initData() check2PushAc = $check2PushAc" }
        // When the push path took over, this activity is left for that path to deal with and is
        // not finished here.
        if (check2PushAc) {
            return
        }
        if (UserInfoManager.isLoggedIn()) {
            ARouterJumpHelper.jumpHome()
        } else {
            ARouterJumpHelper.jumpLogin()
        }
        // Finishing keeps the splash out of the back stack, so pressing back from home or login
        // does not return to it.
        finish()
    }

    override fun initListener() {

    }
}
