package com.vallator.dvr.ui.device;

import com.vallator.dvr.R;

class CancelDownloadTask implements Runnable{
    private final CancelDownloadListener listener;

    CancelDownloadTask(CancelDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Runs 3 s after cancel is pressed. It ends the batch, clears the selection, closes the
        // dialog and enables the button again with its colour.
        listener.fragment.cancelling= false;
        listener.fragment.cancelRequested = false;
        listener.fragment.downloading = false;
        listener.fragment.clearSelection();
        listener.fragment.progressDialog.dismiss();
        listener.fragment.dialogMessageText.setText("");
        listener.button.setTextColor(listener.fragment.context.getResources().getColor(R.color.black));
        listener.button.setEnabled(true);
    }
}
