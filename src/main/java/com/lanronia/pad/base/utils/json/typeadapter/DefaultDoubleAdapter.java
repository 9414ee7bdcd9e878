/*
 * Gson deserializer for doubles: the element goes through getAsDouble, and any failure gives 0.
 */
package com.lanronia.pad.base.utils.json.typeadapter;

import com.google.gson.JsonElement;

public class DefaultDoubleAdapter extends DefaultNumberAdapter<Double> {
    public DefaultDoubleAdapter() {
        super(0d);
    }

    @Override
    Double read(JsonElement json) {
        return json.getAsDouble();
    }
}
