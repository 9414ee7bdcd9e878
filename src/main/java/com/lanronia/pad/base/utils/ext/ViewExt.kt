package com.lanronia.pad.base.utils.ext

import android.view.View
import com.lanronia.pad.base.utils.utils.FrequencyTriggerUtils

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * VISIBLE when true, GONE when false.
 */
fun View.visibleByBoolean(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.isVisible(): Boolean = visibility == View.VISIBLE

// The same helpers taking the views as arguments; null views are skipped.
fun visible(vararg views: View?) = views.forEach { it?.visible() }

fun invisible(vararg views: View?) = views.forEach { it?.invisible() }

fun gone(vararg views: View?) = views.forEach { it?.gone() }

@JvmName("isViewVisible")
fun isVisible(view: View?): Boolean = view?.visibility == View.VISIBLE

fun isGone(view: View?): Boolean = view?.visibility == View.GONE

/**
 * Click listener that drops clicks coming within interval ms of the last handled one on this view.
 */
fun View.setSingleClick(
    interval: Long = FrequencyTriggerUtils.DEFAULT_TRIGGER_INTERVAL,
    onClick: (View) -> Unit
) {
    val trigger = FrequencyTriggerUtils()
    setOnClickListener { view -> trigger.frequencyTriggerAction(interval) { onClick(view) } }
}
