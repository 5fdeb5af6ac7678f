/*
 * Writes a ustar archive of a folder's contents. tarDirectory hands each top-level child to
 * addEntry, which writes a 512-byte header built by header and then recurses into folders or, for
 * files, streams the bytes with ZipUtils.copy and pads with zeros to the next 512 boundary. Entry
 * names are relative to srcDir and joined with "/", and srcDir itself gets no entry.
 */
package com.vallator.dvr.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 将目录打包为tar文件 (ustar, paths relative to the directory).
 */
public class TarUtils {
    public static void tarDirectory(String srcDir, String destTar) throws IOException {
        File src = new File(srcDir);
        try (OutputStream out = new FileOutputStream(destTar)) {
            // listFiles is null when srcDir is not a readable folder; the archive is then only the
            // 1024-byte end marker of two zero blocks.
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    addEntry(out, child, child.getName());
                }
            }
            out.write(new byte[1024]);
        }
    }

    private static void addEntry(OutputStream out, File file, String name) throws IOException {
        boolean dir = file.isDirectory();
        out.write(header(dir ? name + "/" : name, dir ? 0 : file.length(), dir, file.lastModified() / 1000));
        if (dir) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addEntry(out, child, name + "/" + child.getName());
                }
            }
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            ZipUtils.copy(in, out, new byte[8192]);
        }
        // Pads the data to a whole block: 1000 bytes gives (512 - 488) % 512 = 24 zeros, while
        // 1024 bytes gives 0 because the outer % 512 turns 512 into 0.
        int pad = (int) ((512 - file.length() % 512) % 512);
        out.write(new byte[pad]);
    }

    private static byte[] header(String name, long size, boolean dir, long mtime) {
        byte[] h = new byte[512];
        put(h, 0, 100, name);
        put(h, 100, 8, String.format("%07o", dir ? 0755 : 0644));
        put(h, 108, 8, "0000000");
        put(h, 116, 8, "0000000");
        put(h, 124, 12, String.format("%011o", size));
        put(h, 136, 12, String.format("%011o", mtime));
        h[156] = (byte) (dir ? '5' : '0');
        put(h, 257, 6, "ustar");
        put(h, 263, 2, "00");
        // ustar sums the header with the checksum's own eight bytes counted as spaces; the sum is
        // then stored as six octal digits, a NUL and a space.
        for (int i = 148; i < 156; i++) {
            h[i] = ' ';
        }
        long sum = 0;
        for (byte b : h) {
            sum += b & 0xff;
        }
        put(h, 148, 8, String.format("%06o", sum));
        h[154] = 0;
        h[155] = ' ';
        return h;
    }

    private static void put(byte[] h, int offset, int length, String value) {
        // Values are encoded as US-ASCII and cut to the field's length; the field's unused bytes
        // stay zero.
        byte[] bytes = value.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(bytes, 0, h, offset, Math.min(bytes.length, length));
    }
}
