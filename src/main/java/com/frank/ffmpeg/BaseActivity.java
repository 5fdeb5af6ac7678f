/*
 * Base activity that asks at runtime for storage, camera and audio permissions and gives
 * subclasses small view and action-bar helpers. onCreate checks the storage permissions and, when
 * needed, requests the whole PERMISSIONS array through askPermissions, which does nothing below
 * API 23.
 */
package com.frank.ffmpeg;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();

    //需要动态申请的权限
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    //权限申请请求码
    private static final int PERMISSION_REQUEST_CODE = 1234;

    /**
     * 申请需要的权限
     */
    private void requestStoragePermissions() {
        askPermissions(PERMISSIONS);
    }

    /**
     * 申请权限
     */
    protected void askPermissions(String[] permissions) {
        if (Build.VERSION.SDK_INT >= 23) {
            this.requestPermissions(permissions, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Unchecked cast: a wrong T for the id fails with ClassCastException where the caller assigns
     * the result.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 如果本地没有这两个文件的读写权限，则需要重新动态申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Because of &&, the request is made only when neither storage permission is granted;
            // camera and audio are not checked here, though they are requested together with
            // storage.
            if (checkSelfPermission(PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(PERMISSIONS[1]) != PackageManager.PERMISSION_GRANTED) {
                requestStoragePermissions();
            }
        }
    }

    /**
     * 隐藏ActionBar
     */
    protected void hideActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }
}
