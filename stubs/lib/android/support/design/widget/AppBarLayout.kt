// Stands in for the old support design library's AppBarLayout (com.android.support:design 28.0.0,
// whose resources can't be linked beside material's: they define the same attributes with other
// formats): SmartRefreshLayout 2.1.0, built against that library, looks for one in
// a CoordinatorLayout content to follow its offset, so the class must resolve when a refresh
// layout attaches. A vertical LinearLayout that keeps the offset listeners added to it.
package android.support.design.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class AppBarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    interface OnOffsetChangedListener {
        fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int)
    }

    private val listeners = mutableListOf<OnOffsetChangedListener>()

    init {
        orientation = VERTICAL
    }

    fun addOnOffsetChangedListener(listener: OnOffsetChangedListener) {
        if (listener !in listeners) listeners.add(listener)
    }
}
