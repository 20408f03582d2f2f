package com.pingan.sdklibrary.utils;

import android.util.Log;

import com.google.gson.e;
import com.google.gson.f;
import com.google.gson.k;
import com.google.gson.n;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GsonUtils {

    private static e mGson = new f().tL().tM();

    public static Object stringToObject(String strJson, Class objectClass) {
        return mGson.fromJson(strJson, objectClass);
    }

    public static <T> String objectToString(T objectClass) {
        return mGson.toJson(objectClass);
    }

    public static <T> List<T> stringToList(String strJson, Class<T> objectClass){
        e gson = new e();
        List<T> entityList = new ArrayList<>();
        n parser = new n();
        k element = parser.aK(strJson);
        for (k event: element.tO()) {
            entityList.add(gson.a(event,objectClass));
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
        return SignUtils.getInstance().getParentSendJson(object,"cs-app");
    }
    public static String getSignString(String strJson){
        return SignUtils.getInstance().getParentSendJson(strJson,"cs-app");
    }

    public static String getSignString(String strJson,String accessCode){
        return SignUtils.getInstance().getParentSendJson(strJson,accessCode);
    }

    public static JSONObject stringToJSONObject(String strJson) {
        JSONObject mResult = null;
        try {
            mResult = new JSONObject(strJson);
        } catch (Exception e) {
            Log.e("stringToJSONObject", e.getMessage());
        }
        return mResult;
    }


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
