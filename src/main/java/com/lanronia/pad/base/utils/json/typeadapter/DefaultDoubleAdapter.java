package com.lanronia.pad.base.utils.json.typeadapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Reads a Double leniently: a number or a numeric string is converted, and an empty or unparsable
 * value gives 0d instead of failing the whole parse.
 */
public class DefaultDoubleAdapter implements JsonDeserializer<Double> {
    @Override
    public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        try {
            return json.getAsDouble();
        } catch (RuntimeException e) {
            return 0d;
        }
    }
}
