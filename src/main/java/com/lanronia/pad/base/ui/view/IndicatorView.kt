/*
 * Declares a RecyclerView subclass whose setData takes no arguments and changes nothing, so it
 * behaves like a plain RecyclerView.
 */
package com.lanronia.pad.base.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class IndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    RecyclerView(context, attrs, defStyle) {

    fun setData() {
    }

}
