// Stand-in for the FFmpegCommand library (com.coder.ffmpeg): instead of the native library it runs
// the system's ffmpeg (/usr/bin/ffmpeg) with the same arguments and reports through the callback
// on the main thread.
package com.coder.ffmpeg.jni;

import android.os.Handler;
import android.os.Looper;

import com.coder.ffmpeg.call.ICallBack;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegCommand {
    private static final String FFMPEG = "/usr/bin/ffmpeg";
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+\\.?\\d*)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+\\.?\\d*)");

    /** Runs the command ("ffmpeg", args...) on a background thread. */
    public static void runAsync(final String[] cmd, final ICallBack callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                main.post(callBack::onStart);
                try {
                    List<String> args = new ArrayList<>();
                    args.add(FFMPEG);
                    for (int i = "ffmpeg".equals(cmd[0]) ? 1 : 0; i < cmd.length; i++) {
                        args.add(cmd[i]);
                    }
                    Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
                    process.getOutputStream().close();
                    InputStream in = process.getInputStream();
                    StringBuilder line = new StringBuilder();
                    double duration = 0;
                    int last = -1;
                    for (int c = in.read(); c != -1; c = in.read()) {
                        if (c != '\r' && c != '\n') {
                            line.append((char) c);
                            continue;
                        }
                        Matcher d = DURATION.matcher(line);
                        if (duration == 0 && d.find()) {
                            duration = seconds(d);
                        }
                        Matcher t = TIME.matcher(line);
                        if (duration > 0 && t.find()) {
                            final int percent = (int) Math.min(100, seconds(t) * 100 / duration);
                            if (percent != last) {
                                last = percent;
                                main.post(() -> callBack.onProgress(percent));
                            }
                        }
                        line.setLength(0);
                    }
                    int code = process.waitFor();
                    if (code != 0) {
                        throw new RuntimeException("ffmpeg exited with " + code);
                    }
                    main.post(callBack::onComplete);
                } catch (final Exception e) {
                    main.post(() -> callBack.onError(e));
                }
            }
        }).start();
    }

    private static double seconds(Matcher m) {
        return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
    }
}
