// Stands in for AndroidAutoSize's AutoSizeCompat (me.jessyan.autosize, not served): sets a
// Resources' density so that the design size (in dp) spans the screen's width or height.
package me.jessyan.autosize

import android.content.res.Resources

object AutoSizeCompat {
    /** Scales with the design size set in AutoSizeConfig. */
    @JvmStatic
    fun autoConvertDensityOfGlobal(resources: Resources) {
        val config = AutoSizeConfig.getInstance()
        val size = if (config.isBaseOnWidth) config.designWidthInDp else config.designHeightInDp
        autoConvertDensity(resources, size.toFloat(), config.isBaseOnWidth)
    }

    /**
     * density = screen pixels / [sizeInDp] along the width ([isBaseOnWidth]) or the height; the
     * font scale follows the system's unless AutoSizeConfig excludes it.
     */
    @JvmStatic
    fun autoConvertDensity(resources: Resources, sizeInDp: Float, isBaseOnWidth: Boolean) {
        val metrics = resources.displayMetrics
        val config = AutoSizeConfig.getInstance()
        val systemMetrics = Resources.getSystem().displayMetrics
        val pixels = if (isBaseOnWidth) systemMetrics.widthPixels else systemMetrics.heightPixels
        if (pixels <= 0 || sizeInDp <= 0f) return
        val density = pixels / sizeInDp
        val fontScale = if (config.isExcludeFontScale) 1f else systemMetrics.scaledDensity / systemMetrics.density
        metrics.density = density
        metrics.densityDpi = (density * 160).toInt()
        metrics.scaledDensity = density * fontScale
        resources.configuration.densityDpi = metrics.densityDpi
    }
}
