/* Replacement for the outside framework class com.nokia.em.bts.rp.master.filetransfer.FileTransfer: downloads a FileEntry's file over HTTP. */
package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Downloads the file that a {@link FileEntry} describes from {@code http://host[:port]/remote path},
 * with Basic authentication from the entry's user and password.
 * <p>
 * The remote path is the entry's path, or its label (directory) when it has no path; the entry's
 * name is joined to it when that is empty or ends with '/'. The port is left out of the URL when it
 * is 0. The file is written to the target path if one is set, else into the given or a new
 * temporary folder under the last part of the remote path.
 */
public class FileTransfer {
    private FileEntry entry;
    private String targetPath;
    private final List<FileTransferListener> listeners = new ArrayList<>();
    private volatile boolean cancelled;

    public void setEntry(FileEntry entry) {
        this.entry = entry;
    }

    public void setFileEntry(FileEntry entry) {
        this.entry = entry;
    }

    public void setSource(FileEntry entry) {
        this.entry = entry;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    /** Adds a listener told of every download of this transfer. */
    public void addListener(FileTransferListener listener) {
        listeners.add(listener);
    }

    /** Downloads the file and returns it. */
    public File getFile() {
        return download(null, null, null);
    }

    public File receiveFile() {
        return getFile();
    }

    /** Downloads the file and returns it; the listener, if any, is told of the download. */
    public File download(FileTransferListener2 listener) {
        return download(null, listener, null);
    }

    /** Downloads the file into the given folder and returns it. */
    public File download(String targetDirectory) {
        return download(null, null, targetDirectory);
    }

    /** Downloads the file; the listener is told of the download, a failure is also thrown. */
    public void execute(FileTransferListener listener) throws FileTransException {
        download(listener, null, null);
    }

    /** Downloads the file; the listener is told of the download, failures included. */
    public void start(FileTransferListener listener) {
        try {
            download(listener, null, null);
        } catch (FileTransException e) {
            // already reported to the listener
        }
    }

    /** Stops a running download, or the next one. */
    public void cancel() {
        cancelled = true;
    }

    public void abort() {
        cancel();
    }

    private File download(FileTransferListener listener, FileTransferListener2 listener2, String targetDirectory)
            throws FileTransException {
        List<FileTransferListener> all = new ArrayList<>(listeners);
        if (listener != null) {
            all.add(listener);
        }
        String remote = entry.getPath() != null && !entry.getPath().isEmpty() ? entry.getPath() : entry.getLabel();
        if ((remote == null || remote.isEmpty() || remote.endsWith("/")) && entry.getName() != null) {
            remote = (remote == null ? "" : remote) + entry.getName();
        }
        String name = remote == null ? "" : new File(remote).getName();
        File target = null;
        try {
            URL url = new URL("http://" + entry.getHost() + (entry.getPort() > 0 ? ":" + entry.getPort() : "")
                    + (remote != null && remote.startsWith("/") ? "" : "/") + remote);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            if (entry.getUser() != null) {
                String password = entry.getPassword() == null ? "" : new String(entry.getPassword());
                connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder()
                        .encodeToString((entry.getUser() + ":" + password).getBytes(StandardCharsets.UTF_8)));
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new FileTransException(status, "HTTP " + status + " for " + url, null);
            }
            if (targetPath != null) {
                target = new File(targetPath);
            } else if (targetDirectory != null) {
                target = new File(targetDirectory, name);
            } else {
                target = new File(Files.createTempDirectory("filetransfer").toFile(), name);
            }
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            if (listener2 != null) {
                listener2.transferStarted();
            }
            long length = connection.getContentLengthLong();
            long bytes = 0;
            int percentage = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                    if (cancelled) {
                        throw new FileTransException(-1, "Transfer cancelled: " + url, null);
                    }
                    out.write(buffer, 0, n);
                    bytes += n;
                    if (length > 0 && bytes * 100 / length != percentage) {
                        percentage = (int) (bytes * 100 / length);
                        for (FileTransferListener l : all) {
                            l.progressChanged(percentage);
                        }
                        if (listener2 != null) {
                            listener2.progressUpdated(percentage);
                        }
                    }
                }
            }
            for (FileTransferListener l : all) {
                l.transferCompleted(name, bytes);
                l.transferEnded(name);
            }
            if (listener2 != null) {
                listener2.transferCompleted(target.getPath());
            }
            return target;
        } catch (IOException | FileTransException e) {
            if (target != null) {
                target.delete();
            }
            FileTransException failure = e instanceof FileTransException ? (FileTransException) e
                    : new FileTransException(-1, e.toString(), e);
            for (FileTransferListener l : all) {
                if (cancelled) {
                    l.transferCancelled(name);
                } else {
                    l.transferFailed(failure.getMessage());
                }
            }
            if (listener2 != null) {
                if (cancelled) {
                    listener2.transferCancelled();
                } else {
                    listener2.transferFailed(failure.getErrorCode(), failure.getMessage());
                }
            }
            throw failure;
        }
    }
}
