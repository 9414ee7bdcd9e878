/*
 * Reads screen size, orientation and window mode from a Context, and vibrates through the app
 * instance from Utils. Sizes come from two sources: getScreenSize uses resource metrics, while
 * getScreenWidth, getScreenHeight and isWiderThanTall use the WindowManager default display.
 */
package com.lanronia.pad.base.utils.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import android.os.Vibrator
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager
import com.blankj.utilcode.util.Utils

object DeviceUtils {

    /**
     * 获取屏幕宽高
     */
    fun getScreenSize(context: Context): Point {
        // Reads the resources' metrics rather than the WindowManager default display used by
        // getDisplayMetrics.
        val p = Point()
        val displayMetrics = context.resources.displayMetrics
        p.x = displayMetrics.widthPixels
        p.y = displayMetrics.heightPixels
        return p
    }

    fun getScreenWidth(context: Context): Int {
        return getDisplayMetrics(context).widthPixels
    }

    fun getScreenHeight(context: Context): Int {
        return getDisplayMetrics(context).heightPixels
    }

    /**
     * 无需倒角适配的
     */
    fun getDisplayMetrics(context: Context): DisplayMetrics {
        val metrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        display.getMetrics(metrics)
        return metrics
    }

    @SuppressLint("MissingPermission")
    fun vibrate(pattern: LongArray) {
        try {
            val vibrator =
                Utils.getApp()?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (vibrator.hasVibrator()) {
                // A repeat index of -1 plays the pattern once; a missing service or failed cast
                // lands in the catch.
                vibrator.vibrate(pattern, -1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getDisplay(context: Context): Display {
        val windowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display: Display
        // From API 30, the display is read from the context itself; the !! throws when that
        // context has no display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display = context.display!!
        } else {
            display = windowManager.defaultDisplay
        }
        return display
    }

    fun isMultiWindow(context: Context):Boolean{
        // Searches the configuration's text form for vendor markers; a case-sensitive substring
        // match is needed.
        val s = context.resources.configuration.toString()
        return s.contains("hwMultiwindow-magic", ignoreCase = false)
                || s.contains("miui-magic-windows", ignoreCase = false)
                || s.contains("hw-magic-windows",ignoreCase = false)
    }

    fun isWiderThanTall(context: Context):Boolean{
        val dm = getDisplayMetrics(context)
        // Strictly greater, so a square screen returns false.
        return dm.widthPixels>dm.heightPixels
    }

    fun isLargeScreen(context: Context): Boolean {
        // Masks out the size bits, so LARGE and XLARGE both count, while NORMAL gives false.
        return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    fun isLandscape(context: Context): Boolean {
        // Uses the configured orientation, not the measured pixels that isWiderThanTall compares.
        return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }



}
