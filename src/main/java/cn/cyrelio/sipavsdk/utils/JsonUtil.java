/*
 * Converts between JSON text and Java objects with Gson, creating a new Gson instance on every
 * call.
 */
package cn.cyrelio.sipavsdk.utils;

import com.google.gson.Gson;

public class JsonUtil {

    /**
     Json字符串转为对象
     * @param json
     * @param classOfT
     * @return
     */

    public static <T> T parseObject(String json,Class<T> classOfT) {
        return new Gson().fromJson(json, classOfT);
    }

    public static String toString(Object object) {
        return new Gson().toJson(object);
    }
}
