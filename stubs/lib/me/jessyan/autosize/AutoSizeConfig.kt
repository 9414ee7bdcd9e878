// Stands in for AndroidAutoSize's AutoSizeConfig (me.jessyan.autosize, not served): the design
// size and the switches the app sets, read by AutoSizeCompat. Only the members the app calls.
package me.jessyan.autosize

import android.app.Application

class AutoSizeConfig private constructor() {
    var application: Application? = null
        internal set
    var isBaseOnWidth = true
        private set
    var designWidthInDp = 360
        private set
    var designHeightInDp = 640
        private set
    var isExcludeFontScale = false
        private set

    fun setBaseOnWidth(baseOnWidth: Boolean) = apply { isBaseOnWidth = baseOnWidth }
    fun setDesignWidthInDp(dp: Int) = apply { designWidthInDp = dp }
    fun setDesignHeightInDp(dp: Int) = apply { designHeightInDp = dp }
    fun setExcludeFontScale(exclude: Boolean) = apply { isExcludeFontScale = exclude }

    companion object {
        private val instance = AutoSizeConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
