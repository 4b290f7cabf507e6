/* Replacement for the outside framework class com.nokia.em.poseidon.util.file.StreamUtils: stream closing. */
package com.nokia.em.poseidon.util.file;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /** Closes the stream, if any, ignoring a failure. */
    public static void closeQuietly(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            // ignored
        }
    }
}
