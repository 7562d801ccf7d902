/*
 * Plain in-process stand-in for the closed cloud calling SDK com.juphoon.cloud, which no registry
 * serves and whose sign-in/calling service can't be had here. Written from the project's callers
 * only. No video is carried: the canvas is a plain, empty view.
 */
package com.juphoon.cloud;

import android.content.Context;
import android.view.SurfaceView;

/**
 * A video rendered into a view.
 */
public class JCMediaDeviceVideoCanvas {

    private final SurfaceView videoView;

    JCMediaDeviceVideoCanvas(Context context) {
        this.videoView = new SurfaceView(context);
    }

    public SurfaceView getVideoView() {
        return videoView;
    }
}
