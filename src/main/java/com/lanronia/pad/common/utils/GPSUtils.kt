package com.lanronia.pad.common.utils

import android.content.Context
import android.content.Intent
import android.provider.Settings

object GPSUtils {
    /**
     * Opens the system's location settings, where the user turns GPS on; BaseActivity's onResume
     * goes on with the permission chain on the way back.
     */
    fun openGps(context: Context) {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
