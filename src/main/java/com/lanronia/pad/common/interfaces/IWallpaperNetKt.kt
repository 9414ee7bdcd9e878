/*
 * Builds the IWallpaperNet service on first access, then reuses that instance.
 */
@file:JvmName("IWallpaperNetKt")

package com.lanronia.pad.common.interfaces

import com.lanronia.pad.base.core.http.GovHttpUtils

val wallpaperServer by lazy {
    GovHttpUtils.createService(IWallpaperNet::class.java)
}
