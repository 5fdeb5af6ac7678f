/*
 * Opens DeviceActivity from the owning fragment when the HTTP call succeeds; errors are ignored.
 */
package com.vallator.dvr.ui.fragment;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.vallator.dvr.ui.device.DeviceActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

class OpenDeviceCallback extends StringCallback {
    final HomeDeviceFragment.DeviceOwner owner;

    OpenDeviceCallback(HomeDeviceFragment.DeviceOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String s) {
        Fragment f = this.owner.fragment;
        // Drops the launch if the fragment was detached before the response arrived.
        if (!f.isAdded() || f.getActivity() == null) {
            return;
        }
        f.startActivity(new Intent(f.getActivity(), DeviceActivity.class));
    }

    @Override
    public void onError(Call call, Exception e) {
    }
}
