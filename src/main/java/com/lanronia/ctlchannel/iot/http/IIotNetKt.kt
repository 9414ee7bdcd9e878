/*
 * Defines IoT request paths and creates the IIotNet service through GovHttpUtils once, on first
 * access.
 */
@file:JvmName("IIotNetKt")

package com.lanronia.ctlchannel.iot.http

import com.lanronia.pad.base.core.http.GovHttpUtils

const val iotPath = "/bff-app/pad/v1/account/iot"
const val iotKeyPath = "/bff-app/pad/v1/extra/iot-key"
const val deviceTopicPath = "/bff-app/pad/v1/extra/device-topic"

val iotServer by lazy {
    GovHttpUtils.createService(IIotNet::class.java)
}
