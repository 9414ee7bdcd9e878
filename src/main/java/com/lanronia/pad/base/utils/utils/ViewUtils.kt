/*
 * Applies one clickable flag, alpha or visibility value to every view passed in; with no views
 * nothing happens.
 */
package com.lanronia.pad.base.utils.utils

import android.view.View

object ViewUtils {
    /**
     * 批量设置是否可点击
     */
    fun setClickableAll(clickable: Boolean, vararg views: View) {
        views.forEach {
            it.isClickable = clickable
        }
    }

    /**
     * 批量设置透明度
     */
    fun setAlphaAll(alpha: Float, vararg views: View) {
        views.forEach {
            it.alpha = alpha
        }
    }

    /**
     * 批量设置显示
     */
    fun setVisibilityAll(visibility: Int, vararg views: View) {
        views.forEach {
            it.visibility = visibility
        }
    }
}
