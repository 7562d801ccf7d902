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
        // A default Gson is built on every call. A null json string returns null instead of
        // throwing.
        Gson gson = new Gson();
        T t1 = gson.fromJson((json), classOfT);
        return t1;
    }

    public static String toString(Object object) {
        Gson gson = new Gson();
        String json = gson.toJson(object);
        return json;
    }
}
