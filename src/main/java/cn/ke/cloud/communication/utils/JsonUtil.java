/*
 * Converts between JSON text and Java objects with Gson, building a new Gson instance on every
 * call.
 */
package cn.ke.cloud.communication.utils;

import com.google.gson.Gson;

public class JsonUtil {

    public static <T>T parseObject(String str,Class<T> c){
        return new Gson().fromJson(str,c);
    }

    public static String toString(Object object){
       return new Gson().toJson(object);
    }
}
