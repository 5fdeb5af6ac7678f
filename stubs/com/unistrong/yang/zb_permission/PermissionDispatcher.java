// Stand-in for the zb_permission library's PermissionDispatcher. The library hands a permission
// result to the methods of the activity annotated for its request code; the app annotates none, so
// there is nothing to hand it to.
package com.unistrong.yang.zb_permission;

import android.app.Activity;

public class PermissionDispatcher {
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
