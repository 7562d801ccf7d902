/*
 * Supplies the network settings the IApiConfig base class asks for: the base URL, a timeout of
 * 30000, debug mode, a JSON Content-Type header, the application as Context, and logging for some
 * HTTP error codes. Each getter returns a fixed value or a newly built one and keeps no state
 * between calls.
 */
package cn.ke.cloud.communication.config;

import android.content.Context;
import android.util.Log;

import cn.cyrelio.kemvp.api.IApiConfig;
import cn.ke.cloud.communication.SipPhoneApplication;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class SipApiConfig extends IApiConfig {

    /**
     * Default base URL, used when the system property read in getBaseUrl is not set.
     */
    private static final String releaseUrl = "http://203.0.113.10:8018/";
    private static final String debugUrl = "http://203.0.113.20:8018/";

    @Override
    public boolean getDebug() {
        // Returns true on every call, whatever the build.
        return true;
    }

    @Override
    public String getBaseUrl() {
        // The "ke.server.url" system property, when set, replaces the release URL.
        return System.getProperty("ke.server.url", releaseUrl);
    }

    @Override
    public long getTimeOut() {
        return 30000;
    }

    /**
     * Only 400, 404 and 500 are handled, and every other code falls through the switch with no
     * effect.
     */
    @Override
    public void checkCodeStatus(int code, String errorMsg) {
        switch (code) {
            case HttpURLConnection.HTTP_BAD_REQUEST:
                onBadRequest(HttpURLConnection.HTTP_BAD_REQUEST, errorMsg);
                break;
            case HttpURLConnection.HTTP_NOT_FOUND:
                onBadRequest(HttpURLConnection.HTTP_NOT_FOUND, errorMsg);
                break;
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                onBadRequest(HttpURLConnection.HTTP_INTERNAL_ERROR, errorMsg);
                break;
        }
    }

    private void onBadRequest(int code, String errorMsg) {
        // The code and message are joined with no separator, so 404 with "Not Found" logs as
        // "code:404errorMsg:Not Found".
        Log.e("onBadRequest", "code:" + code + "errorMsg:" + errorMsg);
    }

    @Override
    public Map<String, String> getHeadMap(String url) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("Content-Type", "application/json;charset=utf8");
        return headMap;
    }

    @Override
    public Context getContext() {
        // Hands back the application singleton, so the context outlives any single screen.
        return SipPhoneApplication.getInstance();
    }
}
