package com.lanronia.pad.base.utils.ext

import android.content.res.Resources
import android.util.TypedValue

// dp to px with the system display metrics, so no context is needed.

fun getDp2Float(dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)

/**
 * Rounded to the nearest pixel.
 */
fun Int.getDp2Int(): Int = (getDp2Float(toFloat()) + 0.5f).toInt()

// Same value as getDp2Int(); renamed on the JVM, where both would be getDp2Int(int).
val Int.dp2Int: Int
    @JvmName("dp2IntProperty")
    get() = getDp2Int()
