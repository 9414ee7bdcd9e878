/*
 * Shows centered, dark-mode custom toasts through ToastUtils using one of two inflated layouts,
 * text-only or text plus image. The resource-based methods resolve the string and pass it into
 * showToast. isTopActivityAlive gates showToastIfAlive and showImageToast, so those show nothing
 * when there is no live top activity, while showToast shows regardless. Null or empty text is
 * dropped by showToast and showToastIfAlive but not by showImageToast.
 */
package com.lanronia.pad.base.ui.toast

import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ViewUtils
import com.lanronia.pad.base.ui.R

object GovToast {
    private val isTopActivityAlive: Boolean
        get() {
            // No top activity counts as not alive.
            val topActivity = ActivityUtils.getTopActivity() ?: return false
            return ActivityUtils.isActivityAlive(topActivity)
        }

    /**
     * 时长 Toast.LENGTH_LONG
     */
    fun showToastLong(text: String?) {
        showToast(text, Toast.LENGTH_LONG)
    }

    /**
     * 时长 Toast.LENGTH_LONG
     */
    fun showToastById(@StringRes res: Int) {
        showToastResource(res, Toast.LENGTH_LONG)
    }

    fun showToastResource(@StringRes res: Int, type: Int) {
        showToast(StringUtils.getString(res), type)
    }

    /**
     * Gives Java callers a showToast(String) overload that uses the LENGTH_LONG default.
     */
    @JvmOverloads
    /**
    Toast 的显示时长，传入 Toast.LENGTH_LONG 为长时显示，其他值为短时显示
     */
    fun showToast(text: String?, id: Int = Toast.LENGTH_LONG) {
        if (TextUtils.isEmpty(text)) return
        val inflate = ViewUtils.layoutId2View(R.layout.ui_toast_msg_view)
        val tv = inflate.findViewById<TextView>(R.id.toast_msg)
        tv.text = text
        // Only an exact LENGTH_LONG gives a long toast; LENGTH_SHORT or any other value gives a
        // short one.
        ToastUtils.make()
            .setMode("dark")
            .setDurationIsLong(id == Toast.LENGTH_LONG)
            .setGravity(Gravity.CENTER, 0,0)
            .show(inflate)
    }

    /**
     * Unlike showToast, the duration here is always short.
     */
    fun showToastIfAlive(text: String?, id: Int, color: Int) {
        if (TextUtils.isEmpty(text) || !isTopActivityAlive) return
        val inflate = ViewUtils.layoutId2View(R.layout.ui_toast_msg_view)
        val tv = inflate.findViewById<TextView>(R.id.toast_msg)
        tv.text = text
        ToastUtils.make()
            .setMode("dark")
            .setDurationIsLong(false)
            .setGravity(Gravity.CENTER, 0,0)
            .show(inflate)
    }

    fun showImageToast(text: String?, drawableId: Int) {
        // Text is not checked for empty, so the image toast can show with blank text.
        if (!isTopActivityAlive) return
        val inflate = ViewUtils.layoutId2View(R.layout.ui_toast_img_view)
        val tv = inflate.findViewById<TextView>(R.id.toast_text)
        tv.text = text
        val iv = inflate.findViewById<ImageView>(R.id.toast_image)
        iv.setImageResource(drawableId)
        ToastUtils.make()
            .setMode("dark")
            .setDurationIsLong(false)
            .setGravity(Gravity.CENTER, 0,0)
            .show(inflate)
    }
}
