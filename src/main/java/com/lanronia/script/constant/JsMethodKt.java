/*
 * Holds the script function names getBleCommands, getMqttPayload and getBleRead as shared
 * constants.
 */
package com.lanronia.script.constant;

import org.jetbrains.annotations.NotNull;

public final class JsMethodKt {
    @NotNull
    public static final String BLE_COMMANDS = "getBleCommands";
    @NotNull
    public static final String MQTT_PAYLOAD = "getMqttPayload";
    @NotNull
    public static final String BLE_READ = "getBleRead";
}
