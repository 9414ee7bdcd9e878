/*
 * Holds a min/max pair that defaults to 2000 and 9000, plus an optional cardLightIsHide value, and
 * makeValue overwrites them from a JSON string. Only keys present in the JSON replace fields, so
 * repeated calls merge into the same instance. The setters change fields directly and skip
 * parsing.
 */
package com.lanronia.pad.common.bean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class FunctionValue {
    private int min = 2000;
    private int max = 9000;
    @Nullable
    private Integer cardLightIsHide;

    @Nullable
    public final Integer getCardLightIsHide() {
        return this.cardLightIsHide;
    }

    public final int getMax() {
        return this.max;
    }

    public final int getMin() {
        return this.min;
    }

    /**
     * Null or empty input returns this unchanged. For example, {"maxValue":5000} leaves min at
     * 2000, sets max to 5000 and leaves cardLightIsHide as it was. Malformed JSON, or a value that
     * cannot be read as an int, raises a JSONException that is rethrown unchecked, and any fields
     * assigned before the failure stay set. Nothing checks that min is at most max.
     */
    @NotNull
    public final FunctionValue makeValue(@Nullable String jsonValue) {
        try {
            if (jsonValue != null && jsonValue.length() != 0) {
                JSONObject jsonObject = new JSONObject(jsonValue);
                String key = "minValue";
                if (jsonObject.has(key)) {
                    this.min = jsonObject.getInt(key);
                }
                key = "maxValue";
                if (jsonObject.has(key)) {
                    this.max = jsonObject.getInt(key);
                }
                key = "cardLightIsHide";
                if (jsonObject.has(key)) {
                    this.cardLightIsHide = jsonObject.getInt(key);
                }
            }
            return this;
        } catch (JSONException e) {
            // sneakyThrow itself throws, so this throw statement never runs; it exists so the
            // compiler sees the catch branch end.
            throw sneakyThrow(e);
        }
    }

    public final void setCardLightIsHide(@Nullable Integer cardLightIsHide) {
        this.cardLightIsHide = cardLightIsHide;
    }

    public final void setMax(int max) {
        this.max = max;
    }

    public final void setMin(int min) {
        this.min = min;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
