/*
 * Supplies the settings that IApiConfig overrides ask for when PushModel builds its push client:
 * the context from SipAVSdkInit, a JSON header, the base URL, a debug flag and a 30 second
 * timeout. checkCodeStatus logs codes 400, 404 and 500 through onBadRequest and lets every other
 * code pass.
 */
package cn.cyrelio.sipavsdk.http;

import android.content.Context;
import android.util.Log;

import cn.cyrelio.kemvp.api.IApiConfig;
import cn.cyrelio.sipavsdk.SipAVSdkInit;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务器API配置
 * <p>
 */
public class PushApiConfig extends IApiConfig {

    private static final String debugUrl = "http://203.0.113.2:8018/";
    private static final String releaseUrl = "http://203.0.113.1:8018/";

    @Override
    public Context getContext() {
        return SipAVSdkInit.getContext();
    }

    @Override
    public Map<String, String> getHeadMap(String url) {
        // The url argument is ignored, so every request gets the same JSON content type header.
        Map<String, String> headMap = new HashMap<>();
        headMap.put("Content-Type", "application/json;charset=utf8");
        return headMap;
    }

    @Override
    public void checkCodeStatus(int code, String
            msg) {
        // Code 0 and any code outside these three do nothing; for example, 401 matches no case and
        // produces no output, and the method never throws.
        switch (code) {
            case 0:
                break;
            case HttpURLConnection.HTTP_BAD_REQUEST:
                onBadRequest(HttpURLConnection.HTTP_BAD_REQUEST, msg);
                break;
            case HttpURLConnection.HTTP_NOT_FOUND:
                onBadRequest(HttpURLConnection.HTTP_NOT_FOUND, msg);
                break;
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                onBadRequest(HttpURLConnection.HTTP_INTERNAL_ERROR, msg);
                break;
        }
    }

    /**
     * Code and message are joined with no separator, so code 404 with message "Not Found" logs
     * "code:404errorMsg:Not Found".
     */
    private void onBadRequest(int code, String msg) {
        Log.e("onBadRequest", "code:" + code +
                "errorMsg:" + msg);
    }

    @Override
    public String getBaseUrl() {
        // The "ke.server.url" system property, when set, replaces the release URL.
        return System.getProperty("ke.server.url", releaseUrl);
    }

    @Override
    public boolean getDebug() {
        return true;
    }

    //    连接超时时间，30秒
    @Override
    public long getTimeOut() {
        // The value is in milliseconds: 30 * 1000 = 30000.
        return 30 * 1000;
    }
}
