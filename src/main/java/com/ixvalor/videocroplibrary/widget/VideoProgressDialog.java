package com.ixvalor.videocroplibrary.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinner shown while a trimmed video is written.
 */
public class VideoProgressDialog extends ProgressDialog {
    public VideoProgressDialog(Context context) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setIndeterminate(true);
    }
}
