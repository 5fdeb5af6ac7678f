/*
 * Maps a zone number string to one of twelve star icon resource IDs.
 */
package com.vallator.dvr.utils;

import android.content.Context;

import com.vallator.dvr.R;

public class StarIconUtils {
    public static int getStarIcon(Context context, String zoneNum) {
        int resId;
        // Strings are compared exactly, not parsed, and equals called on the literal also accepts
        // null, so "05", null or any unmatched text falls through to the twelfth icon.
        if ("1".equals(zoneNum)) {
            resId = R.mipmap.star_zono1;
        } else if ("2".equals(zoneNum)) {
            resId = R.mipmap.star_zono2;
        } else if ("3".equals(zoneNum)) {
            resId = R.mipmap.star_zono3;
        } else if ("4".equals(zoneNum)) {
            resId = R.mipmap.star_zono4;
        } else if ("5".equals(zoneNum)) {
            resId = R.mipmap.star_zono5;
        } else if ("6".equals(zoneNum)) {
            resId = R.mipmap.star_zono6;
        } else if ("7".equals(zoneNum)) {
            resId = R.mipmap.star_zono7;
        } else if ("8".equals(zoneNum)) {
            resId = R.mipmap.star_zono8;
        } else if ("9".equals(zoneNum)) {
            resId = R.mipmap.star_zono9;
        } else if ("10".equals(zoneNum)) {
            resId = R.mipmap.star_zono10;
        } else if ("11".equals(zoneNum)) {
            resId = R.mipmap.star_zono11;
        } else {
            // This branch also serves "12", which has no test of its own.
            resId = R.mipmap.star_zono12;
        }
        return resId;
    }
}
