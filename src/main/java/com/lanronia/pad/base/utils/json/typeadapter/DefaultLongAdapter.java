/*
 * Gson deserializer for longs: the element goes through getAsLong, and any failure gives 0.
 */
package com.lanronia.pad.base.utils.json.typeadapter;

import com.google.gson.JsonElement;

public class DefaultLongAdapter extends DefaultNumberAdapter<Long> {
    public DefaultLongAdapter() {
        super(0L);
    }

    @Override
    Long read(JsonElement json) {
        return json.getAsLong();
    }
}
