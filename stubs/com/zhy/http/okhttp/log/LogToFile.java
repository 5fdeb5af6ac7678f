/* Stand-in for the okhttputils library: appends failed requests to a log file in the app's files. */
package com.zhy.http.okhttp.log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LogToFile {

    private static File logFile;

    public static void init(Context context) {
        logFile = new File(context.getFilesDir(), "okhttp_log.txt");
    }

    public static synchronized void log(String msg) {
        if (logFile == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(System.currentTimeMillis() + " " + msg + "\n");
        } catch (IOException ignored) {
        }
    }
}
