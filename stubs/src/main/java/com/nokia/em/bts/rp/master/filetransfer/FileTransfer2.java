/* Replacement for the outside framework class com.nokia.em.bts.rp.master.filetransfer.FileTransfer2: serves one local folder over HTTP on loopback. */
package com.nokia.em.bts.rp.master.filetransfer;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.UUID;

/**
 * Serves the files of one local folder at {@code http://127.0.0.1:port/<file name>}, with Basic
 * authentication by a generated user and password, so that the device can fetch them.
 */
public class FileTransfer2 extends FileTransfer {
    private final String userName = "u" + UUID.randomUUID().toString().substring(0, 8);
    private final String password = UUID.randomUUID().toString();
    private File folder;
    private FileTransferListener listener;
    private FileTransferListener2 listener2;
    private HttpServer server;

    /** Opens the folder; the caller reports the transfer to its listener itself. */
    public void prepare(FileTransferListener2 listener, String folder) {
        this.folder = new File(folder);
    }

    /** Opens the folder; the listener is told of each file served. */
    public void start(FileTransferListener2 listener, String folder) {
        this.listener2 = listener;
        this.folder = new File(folder);
    }

    /** Opens the folder; the listener is told of each file served. */
    public void configure(FileTransferListener listener, String folder) {
        this.listener = listener;
        this.folder = new File(folder);
    }

    public void open(FileTransferListener listener, String folder) {
        configure(listener, folder);
    }

    /**
     * Starts serving, if not yet started.
     *
     * @return the port
     */
    public synchronized int start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new FileTransferException("Cannot serve " + folder, e);
            }
            server.createContext("/", this::serve).setAuthenticator(new BasicAuthenticator("files") {
                @Override
                public boolean checkCredentials(String user, String pwd) {
                    return userName.equals(user) && password.equals(pwd);
                }
            });
            server.start();
        }
        return server.getAddress().getPort();
    }

    public int getPort() {
        return start();
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    /** Stops serving. */
    public synchronized void cleanup() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public void close() {
        cleanup();
    }

    public void stop() {
        cleanup();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String name = new File(exchange.getRequestURI().getPath()).getName();
        File file = folder == null ? null : new File(folder, name);
        if (file == null || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            if (listener != null) {
                listener.transferFailed(name);
            }
            if (listener2 != null) {
                listener2.transferFailed(404, name);
            }
            return;
        }
        if (listener2 != null) {
            listener2.transferStarted();
        }
        exchange.sendResponseHeaders(200, file.length() == 0 ? -1 : file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
        if (listener != null) {
            listener.transferCompleted(name, file.length());
        }
        if (listener2 != null) {
            listener2.transferCompleted(file.getPath());
        }
    }
}
