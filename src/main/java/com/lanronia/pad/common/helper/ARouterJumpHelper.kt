/*
 * Wraps page navigation through ARouter. Each method builds a postcard for a route path, may
 * attach extras or intent flags, and starts navigation at once.
 */
package com.lanronia.pad.common.helper

import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.lanronia.pad.common.db.table.DeviceInfo

object ARouterJumpHelper {

    /**
     * 基本的页面跳转
     */
    fun jump(path: String, bundle: Bundle? = null) {
        val postcard = ARouter.getInstance().build(path)
        if (bundle != null) {
            // Extras are attached only when a bundle is given; otherwise the route opens with
            // none.
            postcard.with(bundle)
        }
        postcard.navigation()
    }

    fun jumpAboutPage() {
        ARouter.getInstance().build("/personal/about_page").navigation()
    }

    /**
     * Passes the device as a Serializable extra under intent_ac_key_deviceInfo, the same key
     * jumpLightDetail uses.
     */
    fun jumpHomeAppliances(deviceInfo: DeviceInfo) {
        ARouter.getInstance()
            .build("/device/home_appliances")
            .withSerializable("intent_ac_key_deviceInfo", deviceInfo)
            .navigation()
    }

    fun jumpLightDetail(deviceInfo: DeviceInfo) {
        ARouter.getInstance()
            .build("/device/light_detail")
            .withSerializable("intent_ac_key_deviceInfo", deviceInfo)
            .navigation()
    }

    fun jumpLogin() {
        // NEW_TASK with CLEAR_TASK clears the existing task, so the login page becomes the only
        // screen and Back cannot return to earlier pages.
        ARouter.getInstance().build("/user/login_page")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .navigation()
    }

    fun jumpHome() {
        ARouter.getInstance().build("/home/main_page").navigation()
    }

    fun jumpPersonal() {
        ARouter.getInstance().build("/personal/personal_page").navigation()
    }
}
