package com.lanronia.pad.base.utils.json.typeadapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Reads a Integer leniently: a number or a numeric string is converted, and an empty or unparsable
 * value gives 0 instead of failing the whole parse.
 */
public class DefaultIntegerAdapter implements JsonDeserializer<Integer> {
    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        try {
            return json.getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
