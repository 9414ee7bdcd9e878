/*
 * Holds the numeric settings of one appliance function and fills them from a JSON string.
 * makeFunctionValue reads each known key that is present into the matching field on this same
 * instance and returns it. Keys left out keep their current values, whether defaults or values set
 * earlier. The remaining members are plain accessors. The boxed Integer fields stay null until a
 * key or setter gives them a value, so callers can tell an absent setting from zero.
 */
package com.lanronia.pad.biz.device.bean.homeAppliances;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class FunctionValue {
    private int modeType;
    /**
     * The bounds default to 1 and 9 when the JSON omits them. In mode 1, minValue also seeds
     * gearValue when no gear is given.
     */
    private int minValue = 1;
    private int maxValue = 9;
    /**
     * Null means no gear was supplied, in which case makeFunctionValue may fill it from minValue.
     */
    @Nullable
    private Integer gearValue;
    private int needTip;
    private int deviceType;
    @Nullable
    private Integer canOpAll;
    @Nullable
    private Integer supportTem;
    @Nullable
    private Integer supportHum;
    @Nullable
    private Integer supportPm25;
    @Nullable
    private Integer needBindSensor;

    public final int getModeType() {
        return modeType;
    }

    public final void setModeType(int modeType) {
        this.modeType = modeType;
    }

    public final int getMinValue() {
        return minValue;
    }

    public final void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public final int getMaxValue() {
        return maxValue;
    }

    public final void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    @Nullable
    public final Integer getGearValue() {
        return gearValue;
    }

    public final void setGearValue(@Nullable Integer gearValue) {
        this.gearValue = gearValue;
    }

    public final int getNeedTip() {
        return needTip;
    }

    public final void setNeedTip(int needTip) {
        this.needTip = needTip;
    }

    public final int getDeviceType() {
        return deviceType;
    }

    public final void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    @Nullable
    public final Integer getCanOpAll() {
        return canOpAll;
    }

    public final void setCanOpAll(@Nullable Integer canOpAll) {
        this.canOpAll = canOpAll;
    }

    @Nullable
    public final Integer getSupportTem() {
        return supportTem;
    }

    public final void setSupportTem(@Nullable Integer supportTem) {
        this.supportTem = supportTem;
    }

    @Nullable
    public final Integer getSupportHum() {
        return supportHum;
    }

    public final void setSupportHum(@Nullable Integer supportHum) {
        this.supportHum = supportHum;
    }

    @Nullable
    public final Integer getSupportPm25() {
        return supportPm25;
    }

    public final void setSupportPm25(@Nullable Integer supportPm25) {
        this.supportPm25 = supportPm25;
    }

    @Nullable
    public final Integer getNeedBindSensor() {
        return needBindSensor;
    }

    public final void setNeedBindSensor(@Nullable Integer needBindSensor) {
        this.needBindSensor = needBindSensor;
    }

    /**
     * Mutates and returns this object rather than a new one, and a null json leaves every field
     * untouched. Malformed json, or a present key whose value getInt cannot read as an int, raises
     * JSONException, and the catch passes it on unwrapped.
     */
    @NotNull
    public final FunctionValue makeFunctionValue(@Nullable String json) {
        try {
            if (json != null) {
                JSONObject object = new JSONObject(json);
                if (object.has("modeType")) {
                    modeType = object.getInt("modeType");
                }
                if (object.has("minValue")) {
                    minValue = object.getInt("minValue");
                }
                if (object.has("maxValue")) {
                    maxValue = object.getInt("maxValue");
                }
                if (object.has("gearValue")) {
                    gearValue = object.getInt("gearValue");
                }
                if (object.has("needTip")) {
                    needTip = object.getInt("needTip");
                }
                if (object.has("deviceType")) {
                    deviceType = object.getInt("deviceType");
                }
                if (object.has("canOpAll")) {
                    canOpAll = object.getInt("canOpAll");
                }
                if (object.has("supportTem")) {
                    supportTem = object.getInt("supportTem");
                }
                if (object.has("supportHum")) {
                    supportHum = object.getInt("supportHum");
                }
                if (object.has("supportPm25")) {
                    supportPm25 = object.getInt("supportPm25");
                }
                if (object.has("needBindSensor")) {
                    needBindSensor = object.getInt("needBindSensor");
                }
                // Runs after all keys are read, so it sees the parsed minValue: for
                // {"modeType":1,"minValue":3} with no gearValue key, gearValue becomes 3. A
                // gearValue already set by an earlier call or by the setter is kept.
                if (gearValue == null && modeType == 1) {
                    gearValue = minValue;
                }
            }
            return this;
        } catch (Throwable thrown) {
            // JSONException is a checked exception in org.json, so sneakyThrow lets it, and
            // anything else, leave this method without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the original exception, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
