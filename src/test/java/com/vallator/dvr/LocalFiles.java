package com.vallator.dvr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import dvr.oneed.com.ait_wifi_lib.config.AppConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Folders, files and list rows for the tests of the local files, maps and trimming screens. */
public final class LocalFiles {
    private LocalFiles() {
    }

    /** The app's folders under this test's storage (AppConfig and FileProvider keep an earlier test's statically). */
    public static Application freshFolders() {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.getInstance().init(app);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        return app;
    }

    public static File file(String dir, String name, String... lines) throws IOException {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(f)) {
            w.write(lines.length == 0 ? "data" : String.join("\n", lines) + "\n");
        }
        return f;
    }

    /** A track of one RMC line a second, moving north 0.1' a second. */
    public static String[] track(int seconds) {
        String[] lines = new String[seconds];
        for (int s = 0; s < seconds; s++) {
            lines[s] = "$GPRMC,12000" + s + ",A,3130." + (5000 + 100 * s) + ",N,12130.0000,E,10.0,0.0,010124,,,A*6A";
        }
        return lines;
    }

    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }
}
