/*
 * Decides which DBOperationCategory the running app belongs to: whether it is itself a UC host,
 * only has the UC package installed beside it, or has neither.
 */
package com.vallator.tdraccount.sdk.h;

import android.content.Context;
import android.content.pm.PackageManager;

import com.vallator.tdraccount.sdk.DBOperationCategory;

/**
 * UC App安装判定类
 */
public class UcAppChecker {
    private static final String UC_PACKAGE_NAME = "com.vallator.dvr.uc";

    /**
     *  检查 包名是否存在
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        // Assumes the package is installed and switches to false only when PackageManager reports
        // the name as not found.
        boolean installed = true;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * 检查UC App安装状态
     * @param context
     * @return 安装情况  true - 已安装
     */
    public static boolean isUcInstalled(Context context) {
        return isPackageInstalled(context, UC_PACKAGE_NAME);
    }

    /**
     * 检查当前APP是否为UC宿主App
     */
    public static boolean isUcHostApp(Context context) {
        return "com.vallator.hello".equals(context.getPackageName())
                || "com.vallator.dvr".equals(context.getPackageName());
    }

    public static DBOperationCategory getUcCategory(Context context) {
        // The host check comes first, so a host app gets UC even when the UC package is also
        // installed; HAS_UC needs both a non-host app and the UC package.
        if (isUcHostApp(context)) {
            return DBOperationCategory.UC;
        } else if (isUcInstalled(context)) {
            return DBOperationCategory.HAS_UC;
        } else {
            return DBOperationCategory.NO_UC;
        }
    }
}
