/*
 * Plain in-process stand-in for the closed cloud calling SDK com.juphoon.cloud, which no registry
 * serves and whose sign-in/calling service can't be had here. Written from the project's callers
 * only.
 */
package com.juphoon.cloud;

/**
 * Login results and logouts of a JCClient, on the main thread.
 */
public interface JCClientCallback {

    void onLogin(boolean result, int reason);

    void onLogout(int reason);
}
