/* Replacement for the outside framework class com.nokia.em.poseidon.util.file.FileUtils: file naming. */
package com.nokia.em.poseidon.util.file;

import java.io.File;

/**
 * File naming helpers.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Renames the file within its folder; returns the renamed file, or null on failure. */
    public static File rename(File file, String name) {
        File renamed = new File(file.getParentFile(), name);
        return file.renameTo(renamed) ? renamed : null;
    }

    /** Returns the file's name without its folder. */
    public static String getName(File file) {
        return file.getName();
    }
}
