package com.lanronia.pad.base.ui

import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** An activity under the app's theme, started after the app (PadApplication) itself. */
fun uiActivity(): AppCompatActivity {
    return Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
}

/** A layout's attributes, as an inflater hands them to a view: pairs of attr id and XML value. */
fun attrs(vararg pairs: Pair<Int, String>): AttributeSet =
    Robolectric.buildAttributeSet().apply { pairs.forEach { addAttribute(it.first, it.second) } }.build()

/** Puts the view in a parent and lays it out at the given size (or its own measured size). */
fun <V : View> V.laidOut(w: Int = 0, h: Int = 0): V {
    FrameLayout(context).addView(this)
    val spec = { s: Int -> View.MeasureSpec.makeMeasureSpec(s, if (s > 0) View.MeasureSpec.EXACTLY else View.MeasureSpec.UNSPECIFIED) }
    measure(spec(w), spec(h))
    layout(0, 0, measuredWidth, measuredHeight)
    return this
}

fun View.touch(action: Int, x: Float, y: Float = 0f): Boolean =
    dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
