// Stands in for the old support design library's CoordinatorLayout (com.android.support:design
// 28.0.0, whose resources can't be linked beside material's: they define the same attributes with
// other formats): SmartRefreshLayout 2.1.0 checks its content against this class
// when it attaches. A plain FrameLayout.
package android.support.design.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class CoordinatorLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
