/* Stand-in for the iknow android-utils library (iknow.android.utils): its start-up keeps the application context for its helpers. */
package iknow.android.utils;

import android.content.Context;

public final class BaseUtils {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
