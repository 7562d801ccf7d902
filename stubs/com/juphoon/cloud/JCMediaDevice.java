/*
 * Plain in-process stand-in for the closed cloud calling SDK com.juphoon.cloud, which no registry
 * serves and whose sign-in/calling service can't be had here. Written from the project's callers
 * only. No camera, microphone or speaker is touched: the device keeps the speaker flag and hands
 * out plain views as canvases.
 */
package com.juphoon.cloud;

/**
 * Audio route, camera and video canvases of a client.
 */
public class JCMediaDevice {

    /** The speaker state that audio starts with when a call is answered or a channel joined. */
    public boolean defaultSpeakerOn;

    private final JCClient client;
    private final JCMediaDeviceCallback callback;
    private boolean speakerOn;

    private JCMediaDevice(JCClient client, JCMediaDeviceCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    /**
     * The callback may be null.
     */
    public static JCMediaDevice create(JCClient client, JCMediaDeviceCallback callback) {
        return new JCMediaDevice(client, callback);
    }

    /**
     * Nothing to release: the stand-in holds no camera or audio.
     */
    public static void destroy() {
    }

    /**
     * No camera is captured, so the capture size and rate are not used.
     */
    public void setCameraProperty(int width, int height, int frameRate) {
    }

    public boolean enableSpeaker(boolean enable) {
        speakerOn = enable;
        return true;
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    /** Audio starts on the default route. */
    void startAudio() {
        speakerOn = defaultSpeakerOn;
    }

    /**
     * The local camera's canvas.
     */
    public JCMediaDeviceVideoCanvas startCameraVideo(int renderType) {
        return start();
    }

    /**
     * The canvas of the video rendered under renderId.
     */
    public JCMediaDeviceVideoCanvas startVideo(String renderId, int renderType) {
        return start();
    }

    private JCMediaDeviceVideoCanvas start() {
        JCMediaDeviceVideoCanvas canvas = new JCMediaDeviceVideoCanvas(client.context);
        if (callback != null) {
            JCClient.post(() -> callback.onRenderStart(canvas));
        }
        return canvas;
    }

    /**
     * Nothing to stop: the canvas carries no video.
     */
    public void stopVideo(JCMediaDeviceVideoCanvas canvas) {
    }

    /**
     * Turns to the other camera and reports onCameraUpdate.
     */
    public boolean switchCamera() {
        if (callback != null) {
            JCClient.post(callback::onCameraUpdate);
        }
        return true;
    }
}
