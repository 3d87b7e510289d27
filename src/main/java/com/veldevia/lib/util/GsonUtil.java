/*
 * Holds one shared Gson for turning objects into JSON and back, including lists whose element
 * class is only known at run time.
 */
package com.veldevia.lib.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class GsonUtil {

    /**
     * A single instance is reused for all calls, since Gson instances can be shared between
     * threads.
     */
    public static Gson gson = new Gson();

    public static String ObjectToJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * Null for empty or unreadable text.
     */
    public static <T> T jsonToBean(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null for null or empty text; unreadable text throws.
     */
    public static <T> ArrayList<T> jsonToList(String json, Class<T> clazz) {
        // Generics are erased at run time, so ArrayList<clazz> is built as a Type here. With a
        // plain ArrayList type, Gson would give map objects instead of clazz elements.
        return gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
    }
}
