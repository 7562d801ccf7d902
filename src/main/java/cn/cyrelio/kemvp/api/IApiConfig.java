package cn.cyrelio.kemvp.api;

import android.content.Context;

import java.util.Map;

/**
 * What Api needs to know about one server: its base URL, timeout, headers and debug flag, and
 * who hears of each response's HTTP code.
 */
public abstract class IApiConfig {

    public abstract Context getContext();

    /**
     * Headers added to the request for url.
     */
    public abstract Map<String, String> getHeadMap(String url);

    /**
     * Called with the HTTP code and message of every response.
     */
    public abstract void checkCodeStatus(int code, String msg);

    public abstract String getBaseUrl();

    /**
     * While true, each request and its response code are logged.
     */
    public abstract boolean getDebug();

    /**
     * Connect, read and write timeout in milliseconds.
     */
    public abstract long getTimeOut();
}
