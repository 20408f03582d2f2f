/*
 * Converts between JSON text and Java objects with Gson and org.json, and hands payloads to
 * SignUtils to wrap them in a signed envelope. The Gson-based methods let parse errors propagate,
 * while the org.json helpers log the error and return null.
 */
package com.pingan.sdklibrary.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GsonUtils {

    private static Gson mGson = new GsonBuilder().disableHtmlEscaping().create();

    public static Object stringToObject(String strJson, Class objectClass) {
        return mGson.fromJson(strJson, objectClass);
    }

    public static <T> String objectToString(T objectClass) {
        return mGson.toJson(objectClass);
    }

    /**
     * Parses the text as a JSON array and converts each element on its own to objectClass, since a
     * Class object cannot carry the List's element type. Non-array input throws from
     * getAsJsonArray; "[{...},{...}]" gives a two-item list.
     */
    public static <T> List<T> stringToList(String strJson, Class<T> objectClass){
        Gson gson = new Gson();
        List<T> entityList = new ArrayList<>();
        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(strJson);
        for (JsonElement event: element.getAsJsonArray()) {
            entityList.add(gson.fromJson(event,objectClass));
        }
        return  entityList;
    }

    /**
     *  将某个对象加签
     * @param object
     * @param <T>
     * @return  加签后的json字符串
     */
    public static <T> String  getSignString(T object){
        // Uses the fixed access code "cs-app"; the three-argument overload lets callers pass
        // another.
        return SignUtils.getInstance().getParentSendJson(object,"cs-app");
    }
    public static String getSignString(String strJson){
        return SignUtils.getInstance().getParentSendJson(strJson,"cs-app");
    }

    public static String getSignString(String strJson,String accessCode){
        return SignUtils.getInstance().getParentSendJson(strJson,accessCode);
    }

    /**
     * Returns null instead of throwing when strJson is not a JSON object, so callers must
     * null-check.
     */
    public static JSONObject stringToJSONObject(String strJson) {
        JSONObject mResult = null;
        try {
            mResult = new JSONObject(strJson);
        } catch (Exception e) {
            Log.e("stringToJSONObject", e.getMessage());
        }
        return mResult;
    }


    /**
     * Same contract as stringToJSONObject, but for a JSON array.
     */
    public static JSONArray stringToJSONArray(String strJson) {
        JSONArray mResult = null;
        try {
            mResult = new JSONArray(strJson);
        } catch (Exception e) {
            Log.e("stringToJSONObject", e.getMessage());
        }
        return mResult;
    }
}
