/*
 * Gson deserializer for ints: the element goes through getAsInt, and any failure gives 0.
 */
package com.lanronia.pad.base.utils.json.typeadapter;

import com.google.gson.JsonElement;

public class DefaultIntegerAdapter extends DefaultNumberAdapter<Integer> {
    public DefaultIntegerAdapter() {
        super(0);
    }

    @Override
    Integer read(JsonElement json) {
        return json.getAsInt();
    }
}
