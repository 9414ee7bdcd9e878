/*
 * Turns JSON text into objects and back through one shared Gson, which getInstance builds from
 * createGson on first use and reuses after that. That Gson writes null fields and handles boxed
 * numbers and String with the Default* adapters. Every helper goes through getInstance, so
 * replacing the public gson field changes them all. parse, parseArray and toJson turn failures
 * into null, an empty list or "" rather than throwing.
 */
package com.lanronia.pad.base.utils.json;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lanronia.pad.base.utils.json.typeadapter.DefaultDoubleAdapter;
import com.lanronia.pad.base.utils.json.typeadapter.DefaultFloatAdapter;
import com.lanronia.pad.base.utils.json.typeadapter.DefaultIntegerAdapter;
import com.lanronia.pad.base.utils.json.typeadapter.DefaultLongAdapter;
import com.lanronia.pad.base.utils.json.typeadapter.DefaultStringAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

public class JsonUtils {

    /**
     * Built lazily by getInstance; if other code assigns it first, that instance is used instead.
     */
    public static Gson gson;

    /**
     * Builds a new Gson on every call; serializeNulls makes null fields appear as "key": null in
     * the output.
     */
    public static Gson createGson(){
        return new GsonBuilder().serializeNulls()
                .registerTypeAdapter(Double.class,new DefaultDoubleAdapter())
                .registerTypeAdapter(Float.class, new DefaultFloatAdapter())
                .registerTypeAdapter(Integer.class, new DefaultIntegerAdapter())
                .registerTypeAdapter(Long.class, new DefaultLongAdapter())
                .registerTypeAdapter(String.class,new DefaultStringAdapter())
                .create();
    }


    /**
     * Joins the asset's lines without line breaks, because readLine drops them, so "a\nb" becomes
     * "ab". A String request returns that text unparsed. An IOException gives null, but Gson parse
     * errors are not caught here.
     */
    public static <T> T getAssetsJsonFile(Activity context, String fileName, Class<T> clazz) {
        Reader reader = null;
        BufferedReader bufferReader;
        String returnVal = "";
        try {
            reader = new InputStreamReader(context.getAssets().open(fileName));
            bufferReader = new BufferedReader(reader);
            String line = "";
            while ((line = bufferReader.readLine()) != null) {
                returnVal = returnVal + line;
            }

            if (clazz == String.class){
                return (T) returnVal;
            }
            return JsonUtils.getInstance().fromJson(returnVal,clazz);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static Gson getInstance() {
        if (gson == null) {
            gson = createGson();
        }
        return gson;
    }


    @Nullable
    public static <T> T parse(String param, Class<T> clazz){
        // Null or empty input gives null before Gson is used.
        if (param == null || "".equals(param)){
            return null;
        }
        try {
            if (clazz == String.class){
                return (T) param;
            }
            return getInstance()
                    .fromJson(param,clazz);
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Never returns null. If an element fails midway, the elements parsed before it stay in the
     * returned list, and a non-array top level yields an empty list.
     */
    public static <T> ArrayList<T> parseArray(String param,Class<T> clazz){
        ArrayList<T> arrayResult = new ArrayList<>();
        if (TextUtils.isEmpty(param)){
            return arrayResult;
        }
        try {
            JsonParser jsonParser = new JsonParser();
            JsonArray array = jsonParser.parse(param).getAsJsonArray();
            for (JsonElement element : array){
                arrayResult.add(getInstance().fromJson(element,clazz));
            }
            return arrayResult;
        }catch (Exception e){
            Log.d("parseArray","parseArray error:"+e.getMessage());
            return arrayResult;
        }
    }


    /**
     * Gson writes a null obj as the text null; a serialization error gives "".
     */
    public static String toJson(Object obj){
        try {
            return getInstance()
                    .toJson(obj);
        } catch (Exception e) {
            return "";
        }
    }
}
