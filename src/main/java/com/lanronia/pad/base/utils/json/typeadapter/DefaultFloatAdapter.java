/*
 * Gson deserializer for floats: the element goes through getAsFloat, and any failure gives 0.
 */
package com.lanronia.pad.base.utils.json.typeadapter;

import com.google.gson.JsonElement;

public class DefaultFloatAdapter extends DefaultNumberAdapter<Float> {
    public DefaultFloatAdapter() {
        super(0f);
    }

    @Override
    Float read(JsonElement json) {
        return json.getAsFloat();
    }
}
