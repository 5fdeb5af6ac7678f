/*
 * Runs Debian's ffprobe (/usr/bin/ffprobe, as the ffmpeg stand-in runs Debian's ffmpeg) for the stand-ins that read a
 * source's length or frame size (ijkplayer's IjkMediaPlayer, the Wi-Fi library's VideoViewer); it is not part of the app.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class Ffprobe {
    private Ffprobe() {
    }

    /** What ffprobe prints for these arguments (its errors dropped); an IOException when it fails. */
    public static String run(List<String> args) throws IOException, InterruptedException {
        List<String> cmd = new ArrayList<>(args);
        cmd.add(0, "/usr/bin/ffprobe");
        Process process = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            in.transferTo(out);
        }
        if (process.waitFor() != 0) throw new IOException("ffprobe can't read " + args.get(args.size() - 1));
        return out.toString();
    }
}
