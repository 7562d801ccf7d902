/*
 * Plain in-process stand-in for the closed cloud calling SDK com.juphoon.cloud, which no registry
 * serves and whose sign-in/calling service can't be had here. Written from the project's callers
 * only.
 */
package com.juphoon.cloud;

/**
 * Media-device events, on the main thread.
 */
public interface JCMediaDeviceCallback {

    void onAudioOutputTypeChange(int type);

    void onRenderReceived(JCMediaDeviceVideoCanvas canvas);

    void onRenderStart(JCMediaDeviceVideoCanvas canvas);

    void onCameraUpdate();
}
