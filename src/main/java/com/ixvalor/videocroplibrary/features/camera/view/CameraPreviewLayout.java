/*
 * A RelativeLayout that hosts a camera preview sized to the device width, with a mask view stacked
 * over it. addCameraPreview builds a wrapper, sizes a preview frame from the camera's aspect
 * ratio, places the surface view in that frame and then adds the mask. The only state is the
 * context kept by init, which is used to create those child views, so addCameraPreview needs a
 * constructor to have run first.
 */
package com.ixvalor.videocroplibrary.features.camera.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import iknow.android.utils.DeviceUtil;

public class CameraPreviewLayout extends RelativeLayout {

    private Context context;

    public CameraPreviewLayout(Context context) {
        super(context);
        // The -1 style values go to init, which ignores them and keeps only the context.
        init(context, null, -1, -1);
    }

    public CameraPreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1, -1);
    }

    public CameraPreviewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, -1);
    }

    private void init(final Context context, AttributeSet attrs, int defStyle, int defStyleAttr) {
        this.context = context;

    }


    public void addCameraPreview(final CameraPreviewSurfaceView cameraPreviewSurfaceView) {

        int remainingHeight;
        // The device width sets both the frame's width and the base for its height.
        int width = DeviceUtil.getDeviceWidth();

        //父视图
        RelativeLayout parentView = new RelativeLayout(context);
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, so the rule is switched on.
        parentParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        // Children may draw outside the wrapper's bounds, which the negative-margin overflow below
        // relies on.
        parentView.setClipChildren(false);

        FrameLayout frameLayout_preview = new FrameLayout(context);
        Camera.Size size = cameraPreviewSurfaceView.getCameraSize();
        // Float division keeps the ratio. For example, a 1920x1080 camera size on a 1080-wide
        // device gives 1920/1080*1080 = 1920, so remainingHeight is 840 and each margin is 420.
        // Integer division would give a ratio of 1.
        int topViewHeight = (int) ((float) size.width / size.height * width);
        remainingHeight = topViewHeight - width;


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, topViewHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        frameLayout_preview.setLayoutParams(params);
        frameLayout_preview.addView(cameraPreviewSurfaceView);

        //蒙层
        final CameraPreviewMaskView cameraPreviewMaskViewV = new CameraPreviewMaskView(context);
        // negative margins let the taller preview overflow evenly above and below
        int margins = (remainingHeight) / 2;
        parentParams.setMargins(0, -margins, 0, -margins);
        parentView.setLayoutParams(parentParams);
        parentView.addView(frameLayout_preview);
        // Added after the preview frame, so the mask is drawn on top of it.
        parentView.addView(cameraPreviewMaskViewV);
        addView(parentView);

    }

}
