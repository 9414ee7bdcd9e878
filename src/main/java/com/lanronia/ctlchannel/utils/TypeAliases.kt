/*
 * Shared constants and helpers for log tags, unchecked casts and random message ids.
 */
package com.lanronia.ctlchannel.utils

import android.os.Build
import androidx.annotation.RequiresApi
import java.util.UUID

const val baseApiTag = "GOM-BaseApi"

@Suppress("UNCHECKED_CAST")
fun <T> Any.forceTypeOrNull(): T? = this as T

/**
 * A random UUID lowercased with its dashes removed, always 32 hex characters.
 */
fun getRandomMsgId(): String = UUID.randomUUID().toString().lowercase().replace("-", "")

fun buildMsgId() = getRandomMsgId()

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
const val minApiLevel = 0
