package com.lanronia.pad.base.utils.json.typeadapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Reads a String leniently: a primitive gives its text, and an object or array gives its JSON text
 * instead of failing the whole parse.
 */
public class DefaultStringAdapter implements JsonDeserializer<String> {
    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return json.isJsonPrimitive() ? json.getAsString() : json.toString();
    }
}
