// Stands in for the old support design library's CoordinatorLayout (android.support.design, served
// only from Google's repository): SmartRefreshLayout 2.1.0 checks its content against this class
// when it attaches. A plain FrameLayout.
package android.support.design.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class CoordinatorLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
