package cn.cyrelio.sipavsdk.duo;

import android.util.Log;

import cn.cyrelio.sipavsdk.SipAVSdkInit;
import cn.cyrelio.sipavsdk.interfaces.LoginResultListener;

import com.juphoon.cloud.JCClient;
import com.juphoon.cloud.JCClientCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the one client that JCDuo, JCRoom and JCManager share, and hands its login results and
 * logouts to the registered LoginResultListeners.
 */
public class JCCommon implements JCClientCallback {
    private static final String TAG = "JCCommon";
    private static JCCommon instance;
    private JCClient client;
    /**
     * Copy-on-write, so a listener may register while an event is being dispatched.
     */
    private List<LoginResultListener> listeners = new CopyOnWriteArrayList<>();

    public static JCCommon getInstance() {
        if (instance == null) {
            synchronized (JCCommon.class) {
                if (instance == null) {
                    instance = new JCCommon();
                }
            }
        }
        return instance;
    }

    /**
     * Creates the client on the first call only, so every caller shares it. SipAVSdkInit's
     * context must be set first.
     */
    public void init() {
        if (client == null) {
            client = JCClient.create(SipAVSdkInit.getContext(), this);
        }
    }

    public JCClient getClient() {
        return client;
    }

    /**
     * A listener already registered is not added again, so registering on every resume does not
     * repeat its events.
     */
    public void addLoginResultListener(LoginResultListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLoginResultListener(LoginResultListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onLogin(boolean result, int reason) {
        Log.e(TAG, "onLogin result:" + result + "\treason:" + reason);
        for (LoginResultListener listener : listeners) {
            listener.onLogin(result, reason);
        }
    }

    /**
     * Reason 0 is a logout the app asked for itself, and its caller goes on by itself; listeners
     * hear only the service logging the account out, such as 100 when the account signs in on
     * another device.
     */
    @Override
    public void onLogout(int reason) {
        Log.e(TAG, "onLogout reason:" + reason);
        if (reason == 0) {
            return;
        }
        for (LoginResultListener listener : listeners) {
            listener.onLogout(reason);
        }
    }
}
