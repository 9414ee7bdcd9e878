package com.lanronia.pad.base.utils.json.typeadapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Reads a Float leniently: a number or a numeric string is converted, and an empty or unparsable
 * value gives 0f instead of failing the whole parse.
 */
public class DefaultFloatAdapter implements JsonDeserializer<Float> {
    @Override
    public Float deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        try {
            return json.getAsFloat();
        } catch (RuntimeException e) {
            return 0f;
        }
    }
}
