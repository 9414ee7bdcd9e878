package com.lanronia.pad.base.utils.json.typeadapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Reads a number leniently: a number or a numeric string is converted, and an empty or unparsable
 * value gives the fallback instead of failing the whole parse.
 */
abstract class DefaultNumberAdapter<T> implements JsonDeserializer<T> {
    private final T fallback;

    DefaultNumberAdapter(T fallback) {
        this.fallback = fallback;
    }

    abstract T read(JsonElement json);

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        try {
            return read(json);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
