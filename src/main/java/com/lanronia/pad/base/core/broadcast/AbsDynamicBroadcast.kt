/*
 * Base for receivers that are registered at runtime. Subclasses supply only the IntentFilter, and
 * registration goes through the application context.
 */
package com.lanronia.pad.base.core.broadcast

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter

abstract class AbsDynamicBroadcast : BroadcastReceiver(), IDynamicRegister {
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    override fun register(context: Context) {
        try {
            // If registration throws, the error is printed and ignored. unregister has no such
            // guard, so calling it on a receiver that is not registered throws.
            context.applicationContext.registerReceiver(this, createIntentFilter())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun unregister(context: Context) {
        context.applicationContext.unregisterReceiver(this)
    }

    abstract fun createIntentFilter(): IntentFilter
}
