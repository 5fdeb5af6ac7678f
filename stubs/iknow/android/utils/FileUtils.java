// Stand-in for the iknow Android utils library (iknow.android.utils): deletes a file or a folder with its contents.
package iknow.android.utils;

import java.io.File;

public class FileUtils {

    public static void deleteFile(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
