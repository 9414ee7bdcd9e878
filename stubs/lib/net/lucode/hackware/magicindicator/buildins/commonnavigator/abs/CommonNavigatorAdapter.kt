// Stands in for MagicIndicator's CommonNavigatorAdapter (net.lucode.hackware.magicindicator, not
// served): supplies CommonNavigator's tab count, its title views and its optional indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs

import android.content.Context

abstract class CommonNavigatorAdapter {
    abstract fun getCount(): Int

    abstract fun getTitleView(context: Context?, index: Int): IPagerTitleView

    /** Null draws no indicator. */
    abstract fun getIndicator(context: Context?): IPagerIndicator?
}
