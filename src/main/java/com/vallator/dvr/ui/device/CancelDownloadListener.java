/*
 * Handles the download dialog's cancel button: it stops the running transfer and paged loading,
 * greys the button, and leaves the reset and dialog close to CancelDownloadTask three seconds
 * later.
 */
package com.vallator.dvr.ui.device;

import android.view.View;
import android.widget.Button;

import com.vallator.dvr.R;

class CancelDownloadListener implements View.OnClickListener {
    final ExigencyVideoFragment fragment;
    final Button button;

    CancelDownloadListener(ExigencyVideoFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // cancelling keeps MSG_DOWNLOAD_STOP from starting the next file; cancelRequested makes it
        // clear the stopped file's waiting mark.
        fragment.cancelling = true;
        fragment.cancelRequested = true;
        if (fragment.downloader != null && fragment.downloader.isDownloading()) {
            fragment.downloader.cancel();
        }

        fragment.mainHandler.removeCallbacks(fragment.progressRunnable);
        fragment.dialogMessageText.setText(fragment.getString(R.string.xhf_cancel_down));
        button.setEnabled(false);
        button.setTextColor(fragment.context.getResources().getColor(R.color.gray));
        fragment.mainHandler.postDelayed(new CancelDownloadTask(this),3000);

    }
}
