package melvovia.edotor.allin.one.util;

import java.io.File;

public class FileUtils {

    /**
     * Removes the file; a file that is already gone is left as it is.
     */
    public static void deleteFile(File file) {
        file.delete();
    }
}
