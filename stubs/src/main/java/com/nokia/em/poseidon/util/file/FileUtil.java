/* Replacement for the outside framework class com.nokia.em.poseidon.util.file.FileUtil: file copying. */
package com.nokia.em.poseidon.util.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File helpers.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /** Copies the source file over the destination file. */
    public static void copyFile(File destination, File source) throws IOException {
        Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
