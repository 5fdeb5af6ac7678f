// Stand-in for GSYVideoPlayer's GSYRenderView: the view the picture would be drawn on. Nothing is
// decoded here, so it is a plain TextureView that stays blank; its transform (mirroring) is kept.
package com.shuyu.gsyvideoplayer.render;

import android.content.Context;
import android.graphics.Matrix;
import android.view.TextureView;
import android.view.View;

public class GSYRenderView {
    private final TextureView showView;

    public GSYRenderView(Context context) {
        // Always a TextureView; the library picks the view type from GSYVideoType.
        showView = new TextureView(context);
    }

    public View getShowView() {
        return showView;
    }

    public int getWidth() {
        return showView.getWidth();
    }

    public int getHeight() {
        return showView.getHeight();
    }

    public void setTransform(Matrix transform) {
        showView.setTransform(transform);
    }

    public void invalidate() {
        showView.invalidate();
    }
}
