package com.ixvalor.videocroplibrary.features.camera.view;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the back camera's preview; CameraPreviewLayout sizes its frame from getCameraSize().
 */
public class CameraPreviewSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;

    public CameraPreviewSurfaceView(Context context) {
        super(context);
        camera = Camera.open();
        getHolder().addCallback(this);
    }

    public Camera.Size getCameraSize() {
        return openCamera().getParameters().getPreviewSize();
    }

    private Camera openCamera() {
        if (camera == null) {
            camera = Camera.open();
        }
        return camera;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            openCamera().setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
