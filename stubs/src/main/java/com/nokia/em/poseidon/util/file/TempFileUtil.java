/* Replacement for the outside framework class com.nokia.em.poseidon.util.file.TempFileUtil: temporary folders. */
package com.nokia.em.poseidon.util.file;

import java.io.File;

/**
 * Temporary folder helpers.
 */
public final class TempFileUtil {

    private TempFileUtil() {
    }

    /** Returns the folder of that name in the temporary folder, created if missing. */
    public static File getTempDirectory(String name) {
        File folder = new File(System.getProperty("java.io.tmpdir"), name);
        folder.mkdirs();
        return folder;
    }
}
