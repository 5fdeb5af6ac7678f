package com.vallator.dvr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInCamera;

/** Folders, files, clips and list rows for the tests of the local files, maps, trimming and player screens. */
public final class LocalFiles {
    /**
     * Only static helpers; no instances.
     */
    private LocalFiles() {
    }

    /** The app's folders under this test's storage (AppConfig and FileProvider keep an earlier test's statically). */
    public static Application freshFolders() {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.getInstance().init(app);
        // FileProvider caches its path roots statically; clearing the map makes the next lookup
        // rebuild them from this test's folders.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        return app;
    }

    public static File file(String dir, String name, String... lines) throws IOException {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(f)) {
            // With no lines the file holds "data"; otherwise lines are joined and end with a
            // newline, so ("a", "b") gives "a\nb\n".
            w.write(lines.length == 0 ? "data" : String.join("\n", lines) + "\n");
        }
        return f;
    }

    /** A 160x120 clip of that many seconds, made by Debian's ffmpeg. */
    public static File clip(File file, int seconds) throws IOException, InterruptedException {
        file.getParentFile().mkdirs();
        // lavfi's testsrc generates the frames at 10 per second, so seconds=3 gives 30 frames; -y
        // overwrites an existing file and inheritIO sends ffmpeg's errors to the test log.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i",
                "testsrc=duration=" + seconds + ":size=160x120:rate=10", "-c:v", "mpeg4", file.getPath()).inheritIO().start();
        // A non-zero exit, including ffmpeg's own error output, becomes an IOException; ffmpeg
        // must be on the PATH.
        if (p.waitFor() != 0) {
            throw new IOException("ffmpeg failed on " + file);
        }
        return file;
    }

    public interface PathCheck {
        void run(String path) throws Exception;
    }

    /** Runs check on a clip of that many seconds in dir, by its path and by its address on the stand-in camera over dir. */
    public static void localAndCameraClip(File dir, int seconds, PathCheck check) throws Exception {
        // The camera serves dir, so the same file is reachable as /SD/FILE0001.MOV.
        File clip = clip(new File(dir, "FILE0001.MOV"), seconds);
        StandInCamera camera = new StandInCamera(dir, 0).start(0);
        try {
            check.run(clip.getPath());
            check.run("http://" + camera.address() + "/SD/" + clip.getName());
        } finally {
            camera.stop();
        }
    }

    /** What the stand-in camera answers at that path (its menu reply, /TempCameraSetting.xml...). */
    public static String cameraReply(StandInCamera camera, String path) throws IOException {
        // The whole body is read and decoded as UTF-8.
        try (InputStream in = new URL("http://" + camera.address() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Opens the screen as the file lists do, with the file of that path in "localMediaFile". */
    public static <T extends Activity> T open(Class<T> screen, String path) {
        FileBrowser file = new FileBrowser();
        file.filePath = path;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("localMediaFile", file);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A track of one RMC line a second, moving north 0.1' a second. */
    public static String[] track(int seconds) {
        String[] lines = new String[seconds];
        for (int s = 0; s < seconds; s++) {
            // Each line differs only in time and latitude: s=0 gives 120000 and 3130.5000, s=2
            // gives 120002 and 3130.5200.
            lines[s] = "$GPRMC,12000" + s + ",A,3130." + (5000 + 100 * s) + ",N,12130.0000,E,10.0,0.0,010124,,,A*6A";
        }
        return lines;
    }

    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idling the main looper runs posted adapter work before the forced layout.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Measuring and laying out at a fixed 1080x1920 binds the view holders;
        // findViewHolderForAdapterPosition returns null for an unbound row, and this line would
        // then throw.
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // The first fragment of that type wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Fails the test, naming the missing fragment type.
        throw new AssertionError(type.getSimpleName());
    }
}
