package com.lanronia.pad.base.utils.ext

import android.os.Looper
import androidx.annotation.StringRes
import com.lanronia.pad.base.utils.utils.FrequencyTriggerUtils
import com.lanronia.pad.base.utils.utils.ToastUtil
import java.util.WeakHashMap

fun Boolean.toInt(): Int = if (this) 1 else 0

private val EMAIL_REGEX = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$")

fun String.isEmail(): Boolean = EMAIL_REGEX.matches(this)

// Toasts go through ToastUtil, posted to the main thread when called from another thread.
fun toast(@StringRes resId: Int) = onMainThread { ToastUtil.getInstance().showResource(resId) }

fun CharSequence.toast() = onMainThread { ToastUtil.getInstance().showText(this) }

private fun onMainThread(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        block()
    } else {
        ToastUtil.getInstance().handler.post(block)
    }
}

private val triggers = WeakHashMap<Any, FrequencyTriggerUtils>()

/**
 * Runs action only if more than frequency ms have passed since the last run for this receiver;
 * calls in between are dropped.
 */
fun Any.frequencyTriggerAction(
    frequency: Long = FrequencyTriggerUtils.DEFAULT_TRIGGER_INTERVAL,
    action: () -> Unit
) {
    val trigger = synchronized(triggers) { triggers.getOrPut(this) { FrequencyTriggerUtils() } }
    trigger.frequencyTriggerAction(frequency, action)
}
