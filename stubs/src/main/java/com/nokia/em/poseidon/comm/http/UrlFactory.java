/* Replacement for the outside framework class com.nokia.em.poseidon.comm.http.UrlFactory: builds URL texts. */
package com.nokia.em.poseidon.comm.http;

/**
 * Builds URL texts.
 */
public final class UrlFactory {

    private UrlFactory() {
    }

    /** Returns {@code scheme://host:port/path}. */
    public static String createUrl(String scheme, String host, int port, String path) {
        return scheme + "://" + host + ":" + port + (path.startsWith("/") ? "" : "/") + path;
    }
}
