package com.lanronia.ctlchannel.core

/**
 * The channel a message goes out on or a reply came in on.
 */
enum class SourceType { BLE, IOT }
