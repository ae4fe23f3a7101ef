/*
 * Wraps one shared Gson instance for turning objects into JSON and back. The object methods
 * swallow every failure: serialization falls back to "{}" and parsing returns null. isEmpty treats
 * "{}" as empty, so it recognizes that fallback. jsonToList parses an array into a list one
 * element at a time.
 */
package com.didi.bike.htw.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 基于Gson简单封装的json工具类
 */
public class JsonUtil {

    private static final String TAG = "JsonUtil";
    //所有对象都可用这一个Gson实例
    private static final Gson gson;

    static {
        gson = new GsonBuilder().create();
    }

    public static String jsonFromObject(Object obj) {
        try {
            return obj == null ? "{}" : gson.toJson(obj);
        } catch (Throwable e) {
            e.printStackTrace();
            return "{}";
        }
    }

    public static <T> T objectFromJson(String s, Class<T> clazz) {
        try {
            if (TextUtils.isEmpty(s) || clazz == null) return null;

            return gson.fromJson(s, clazz);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Exceptions from Gson are not caught here, so malformed input reaches the caller, unlike in
     * the object methods.
     */
    public static <T> ArrayList<T> jsonToList(String json, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<T>();
        Type typeOfList = null;
        ArrayList<?> jsons = null;
        // Only primitive classes such as int.class take this branch. Other classes, including boxed
        // types and String, read each array element as a generic JSON element.
        if (clazz.isPrimitive()) {
            typeOfList = new TypeToken<ArrayList<JsonPrimitive>>() {}.getType();
            jsons = gson.fromJson(json, typeOfList);
            for (JsonPrimitive jsonObj : (ArrayList<JsonPrimitive>) jsons) {
                // Gson returns the boxed value for a primitive class, e.g. int.class yields an
                // Integer.
                T t = gson.fromJson(jsonObj, clazz);
                list.add(t);
            }

        } else {
            typeOfList = new TypeToken<ArrayList<JsonElement>>() {}.getType();
            jsons = gson.fromJson(json, typeOfList);
            for (JsonElement jsonObj : (ArrayList<JsonElement>) jsons) {
                T t = gson.fromJson(jsonObj, clazz);
                list.add(t);
            }
        }
        return list;
    }

    public static boolean isEmpty(String json) {
        // Treats "{}" as empty because jsonFromObject produces it for null objects and on failure.
        return TextUtils.isEmpty(json) || TextUtils.equals(json, "{}");
    }
}
