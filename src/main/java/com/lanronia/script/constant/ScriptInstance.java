/*
 * Collects the string keys that name script instances, from broadcast and report parsers to
 * lighting, calibration and sensor features, so every caller uses one spelling of each key.
 */
package com.lanronia.script.constant;

import org.jetbrains.annotations.NotNull;

public final class ScriptInstance {
    /**
     * These are compile-time constants, so Java inlines their values into the classes that
     * reference them, and changing a value means recompiling those classes too.
     */
    @NotNull
    public static final String BROADCAST_PARSER = "broadcastParser";
    @NotNull
    public static final String FEAST_PREVIEW = "feastPreview";
    @NotNull
    public static final String POWER_SWITCH = "powerSwitch";
    @NotNull
    public static final String SUB_SWITCH = "subSwitch";
    @NotNull
    public static final String SCENE_SPEED_ADJUST_UI = "sceneSpeedAdjustUI";
    @NotNull
    public static final String HEART_BEAT = "heartBeat";
    @NotNull
    public static final String GRADIENT_TOGGLE = "gradientToggle";
    @NotNull
    public static final String BRIGHTNESS = "brightness";
    @NotNull
    public static final String COLOR_FOR_ALL = "colorForAll";
    @NotNull
    public static final String KLV_FOR_ALL = "klvForAll";
    @NotNull
    public static final String COLOR_SCENE = "colorScene";
    @NotNull
    public static final String WORK_MODE = "workMode";
    @NotNull
    public static final String BIND_DEVICE = "bindDevice";
    @NotNull
    public static final String TEM_CALIBRATION = "temCalibration";
    @NotNull
    public static final String HUM_CALIBRATION = "humCalibration";
    @NotNull
    public static final String ABNORMAL_STATE = "abnormalState";
    @NotNull
    public static final String SENSOR_QUERY = "sensorQuery";
    @NotNull
    public static final String READ_BLE_INSTANCE = "readBleInstance";
    @NotNull
    public static final String LIGHT_SCENE = "lightScene";
    @NotNull
    public static final String DIY_SCENE = "diyScene";
    @NotNull
    public static final String BLE_REPORT_PARSER = "bleReportParser";
    @NotNull
    public static final String DEVICE_STATUS = "deviceStatus";
    @NotNull
    public static final String GENERAL_BROADCAST_PARSER = "generalBroadcastParser";
    /**
     * Unlike the other camelCase keys, this value uses an underscore, so a lookup must match it
     * exactly as written.
     */
    @NotNull
    public static final String SCENES_SPEED = "scenes_speed";
    /**
     * Singleton instance in the Kotlin object style; every constant is static, so the instance
     * carries no state.
     */
    @NotNull
    public static final ScriptInstance INSTANCE = new ScriptInstance();

}
