/*
 * Stores and reads typed values in the private "wifi_info" SharedPreferences file. Each put method
 * gets the file from getPrefs and hands it to a matching commit helper. The helper writes with
 * apply, so readers see the value at once while the disk write happens in the background. Getters
 * read the same file and return the stored value or the caller's default.
 */
package dvr.oneed.com.ait_wifi_lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class WifiPrefs {

    private static final SharedPreferences getPrefs(Context context) {
        // A null context yields null, and each helper below handles that in its own way.
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences("wifi_info", Context.MODE_PRIVATE);
    }

    public static final void putString(Context context, String key, String value) {
        commitString(getPrefs(context), key, value);
    }

    private static final void commitString(SharedPreferences sp, String key, String value) {
        // A null SharedPreferences makes the write a silent no-op; commitLong, commitBoolean and
        // commitStringSet behave the same.
        if (sp != null) {
            SharedPreferences.Editor spe = sp.edit();
            spe.putString(key, value);
            spe.apply();
        }
    }

    /**
     * The editor takes a primitive long, so a null value throws NullPointerException when unboxed.
     */
    public static final void putLong(Context context, String key, Long value) {
        commitLong(getPrefs(context), key, value);
    }

    public static final void putInt(Context context, String key, Integer value) {
        commitInt(getPrefs(context), key, value);
    }

    public static final void putFloat(Context context, String key, Float value) {
        commitFloat(getPrefs(context), key, value);
    }

    private static final void commitLong(SharedPreferences sp, String key, Long value) {
        if (sp != null) {
            SharedPreferences.Editor spe = sp.edit();
            spe.putLong(key, value);
            spe.apply();
        }
    }

    public static final void putBoolean(Context context, String key, Boolean value) {
        commitBoolean(getPrefs(context), key, value);
    }

    private static final void commitInt(SharedPreferences sp, String key, Integer value) {
        // No null check here: putInt with a null context throws NullPointerException, and so does
        // a null value when it is unboxed.
        SharedPreferences.Editor spe = sp.edit();
        spe.putInt(key, value);
        spe.apply();
    }

    private static final void commitFloat(SharedPreferences sp, String key, Float value) {
        // Same as commitInt: a null context or a null value ends in NullPointerException.
        SharedPreferences.Editor spe = sp.edit();
        spe.putFloat(key, value);
        spe.apply();
    }

    private static final void commitBoolean(SharedPreferences sp, String key, Boolean value) {
        if (sp != null) {
            SharedPreferences.Editor spe = sp.edit();
            spe.putBoolean(key, value);
            spe.apply();
        }
    }

    public static final void putStringSet(Context context, String key, Set<String> value) {
        commitStringSet(getPrefs(context), key, value);
    }

    private static final void commitStringSet(SharedPreferences sp, String key, Set<String> value) {
        if (sp != null) {
            SharedPreferences.Editor spe = sp.edit();
            // The set is handed to the editor as the caller passed it.
            spe.putStringSet(key, value);
            spe.apply();
        }
    }

    public static final String getString(Context context, String key, String defaultValue) {
        // getPrefs returns null for a null context, so this and every getter below then throw
        // NullPointerException.
        return getPrefs(context).getString(key, defaultValue);
    }

    public static final Integer getInt(Context context, String key, Integer defaultValue) {
        // defaultValue is unboxed, so a null default throws. A value stored under key with another
        // type throws ClassCastException.
        return getPrefs(context).getInt(key, defaultValue);
    }

    public static final Float getFloat(Context context, String key, Float defaultValue) {
        return getPrefs(context).getFloat(key, defaultValue);
    }

    public static final Boolean getBoolean(Context context, String key, Boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    public static final Long getLong(Context context, String key, Long defaultValue) {
        return getPrefs(context).getLong(key, defaultValue);
    }

    public static final Set<String> getStringSet(Context context, String key) {
        // Returns null when no set is stored under key.
        return getPrefs(context).getStringSet(key, null);
    }
}
