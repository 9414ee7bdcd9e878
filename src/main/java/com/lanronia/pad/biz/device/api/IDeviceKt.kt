/*
 * Creates one IDevice implementation through GovHttpUtils on first access and returns that same
 * instance to every later caller.
 */
@file:JvmName("IDeviceKt")

package com.lanronia.pad.biz.device.api

import com.lanronia.pad.base.core.http.GovHttpUtils

@JvmField
val deviceServerLazy: Lazy<IDevice> = lazy { GovHttpUtils.createService(IDevice::class.java) }
fun getDeviceServer(): IDevice = deviceServerLazy.value
