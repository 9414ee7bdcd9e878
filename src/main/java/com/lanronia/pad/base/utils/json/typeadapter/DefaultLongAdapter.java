package com.lanronia.pad.base.utils.json.typeadapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Reads a Long leniently: a number or a numeric string is converted, and an empty or unparsable
 * value gives 0L instead of failing the whole parse.
 */
public class DefaultLongAdapter implements JsonDeserializer<Long> {
    @Override
    public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        try {
            return json.getAsLong();
        } catch (RuntimeException e) {
            return 0L;
        }
    }
}
