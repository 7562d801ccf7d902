package cn.cyrelio.sipavsdk.controller;

import cn.cyrelio.sipavsdk.duo.JCCommon;
import cn.cyrelio.sipavsdk.duo.JCCommonUtils;
import cn.cyrelio.sipavsdk.duo.JCDuo;
import cn.cyrelio.sipavsdk.interfaces.LoginResultListener;

import com.juphoon.cloud.JCCall;
import com.juphoon.cloud.JCCallItem;

/**
 * The app's entry to login, logout and answering. One login listener is held at a time: the last
 * one given to login, until removeLoginResultListener.
 */
public class SipAVSdkController {

    private static SipAVSdkController instance;
    private volatile LoginResultListener loginResultListener;
    private String account;
    private String displayName;

    /**
     * Registers with JCCommon once, so every login result and service logout passes through here.
     */
    private SipAVSdkController() {
        JCCommon.getInstance().addLoginResultListener(new LoginResultListener() {
            @Override
            public void onLogin(boolean succ, int reason) {
                // The account is stored before the listener runs, so it can read it at once.
                if (succ) {
                    JCCommonUtils.saveAccountData(account, displayName);
                }
                LoginResultListener listener = loginResultListener;
                if (listener != null) {
                    listener.onLogin(succ, reason);
                    listener.onLoginResult(succ, reason);
                }
            }

            @Override
            public void onLogout(int reason) {
                LoginResultListener listener = loginResultListener;
                if (listener != null) {
                    listener.onLogout(reason);
                }
            }

            @Override
            public void onLoginResult(boolean succ, int reason) {
            }
        });
    }

    public static SipAVSdkController getInstance() {
        if (instance == null) {
            synchronized (SipAVSdkController.class) {
                if (instance == null) {
                    instance = new SipAVSdkController();
                }
            }
        }
        return instance;
    }

    /**
     * The client's state; 3 means logged in.
     */
    public int getClientState() {
        return JCCommon.getInstance().getClient().getState();
    }

    /**
     * Replaces the held listener, then starts the login; the result arrives on the main thread.
     */
    public void login(String account, String displayName, LoginResultListener listener) {
        this.account = account;
        this.displayName = displayName;
        loginResultListener = listener;
        JCCommon.getInstance().getClient().login(account, displayName);
    }

    public void logout() {
        JCCommon.getInstance().getClient().logout();
    }

    public void removeLoginResultListener() {
        loginResultListener = null;
    }

    /**
     * Answers the active call with audio only.
     */
    public void onAnswer() {
        JCCall call = JCDuo.getInstance().getCall();
        JCCallItem item = call.getActiveCallItem();
        if (item != null) {
            call.answer(item, false);
        }
    }
}
