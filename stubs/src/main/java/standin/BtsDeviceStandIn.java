/* Stand-in for the base station (a plain device stand-in, not a rebuilt device): answers the frames of the replacement BTSConnectionImpl with framework replies computed from each request, and serves the files of a folder over HTTP. */
package standin;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.nokia.em.bts.rp.master.connection.FrameCodec;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.message.BtsIdResponse;
import com.nokia.em.bts.rp.master.message.BtsInfoRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage2;
import com.nokia.em.bts.rp.master.message.PerformanceFileListNotification;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.message.TimerRequest;
import com.nokia.em.bts.rp.master.message.TransferResultResponse;
import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A plain stand-in for the base station on loopback. Each request frame is answered, under
 * the request's id, with framework replies computed from the request:
 * <ul>
 * <li>a request carrying a {@link FileEntry} of another user than the stand-in's own whose host
 * is the peer's address (the library serving a file; the port follows the address directly,
 * none meaning 21) is fetched over HTTP into the folder: a {@link FileListMessage2} is
 * answered by a {@link FileListMessage}
 * with result code 36 (failure: 301), any other such request by a successful
 * {@link ResultMessage} and that {@link FileListMessage} (failure: a failed
 * {@link ResultMessage} with code 301);</li>
 * <li>a command request (its class name contains "Command") asks for files: the files of the
 * folder that it names in a text field, or all of them if it names none, are answered one
 * by one in {@link FileListMessage2} parts (status 36), the last part flagged;</li>
 * <li>{@link BtsInfoRequest}: a successful {@link ResultMessage} and a {@link BtsIdResponse}
 * with the device's id and the entries of all files of the folder;</li>
 * <li>{@link TimerRequest}: a {@link TransferResultResponse} with 34 (done);</li>
 * <li>a {@link FileListMessage}, the acknowledgement of received files, is not answered;</li>
 * <li>anything else: a successful {@link ResultMessage}.</li>
 * </ul>
 * File entries point at the stand-in's own HTTP server, which serves the folder with Basic
 * authentication. A test can override the answer per request class and push notifications.
 */
public class BtsDeviceStandIn {

    private static final Logger LOGGER = Logger.getLogger(BtsDeviceStandIn.class.getName());

    /** The id of the device. */
    private static final int BTS_ID = 1;

    private static final int TRANSFER_OK = 36;

    private static final int TRANSFER_FAILED = 301;

    private static final int PROCESSING_DONE = 34;

    private enum Answer {
        ERROR, NOTHING
    }

    /** A request as received: its class name and its field values. */
    public static final class Request {
        private final String className;
        private final Map<String, Object> fields;

        Request(String className, Map<String, Object> fields) {
            this.className = className;
            this.fields = fields;
        }

        public String getClassName() {
            return className;
        }

        /**
         * @return the field values by name, as {@link FrameCodec.Frame#fields} describes
         */
        public Map<String, Object> getFields() {
            return fields;
        }

        @Override
        public String toString() {
            return className + fields;
        }
    }

    private final File folder;

    private final String user = "bts";

    private final String password = UUID.randomUUID().toString();

    private final Map<String, Object> answers = new ConcurrentHashMap<String, Object>();

    private final List<Request> requests = new CopyOnWriteArrayList<Request>();

    private final Map<Socket, DataOutputStream> clients = new ConcurrentHashMap<Socket, DataOutputStream>();

    private final AtomicInteger notificationCounter = new AtomicInteger();

    private ServerSocket server;

    private HttpServer http;

    public BtsDeviceStandIn(File folder) {
        this.folder = folder;
    }

    /**
     * Starts the stand-in on a free port.
     *
     * @return the port it listens on
     */
    public int start() throws IOException {
        return start(0);
    }

    /**
     * Starts the stand-in on the given port (0: a free one).
     *
     * @return the port it listens on
     */
    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serveFile).setAuthenticator(new BasicAuthenticator("bts") {
            @Override
            public boolean checkCredentials(String name, String secret) {
                return user.equals(name) && password.equals(secret);
            }
        });
        http.start();
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        new Thread(this::accept, "bts-stand-in").start();
        return server.getLocalPort();
    }

    public synchronized void stop() {
        try {
            server.close();
        } catch (IOException e) {
            LOGGER.log(Level.FINE, "close failed", e);
        }
        http.stop(0);
        for (Socket socket : clients.keySet()) {
            try {
                socket.close();
            } catch (IOException e) {
                LOGGER.log(Level.FINE, "close failed", e);
            }
        }
    }

    /**
     * Answers requests of the given class (simple name) with an {@link ErrorMessage}.
     */
    public void answerWithError(String requestName) {
        answers.put(requestName, Answer.ERROR);
    }

    /**
     * Answers requests of the given class (simple name) with a failed {@link ResultMessage}.
     */
    public void answerWithFailure(String requestName, int code) {
        answers.put(requestName, code);
    }

    /**
     * Leaves requests of the given class (simple name) unanswered.
     */
    public void answerWithNothing(String requestName) {
        answers.put(requestName, Answer.NOTHING);
    }

    /**
     * Drops the answers set by tests and the record of received requests.
     */
    public void reset() {
        answers.clear();
        requests.clear();
    }

    /**
     * Sends every connected client a {@link PerformanceFileListNotification} for the given
     * files of the folder.
     */
    public void pushNotification(String... fileNames) throws IOException {
        FileEntry[] entries = new FileEntry[fileNames.length];
        for (int i = 0; i < fileNames.length; i++) {
            entries[i] = entry(new File(folder, fileNames[i]));
        }
        String frame = FrameCodec.encode(
                new PerformanceFileListNotification(0, entries, notificationCounter.incrementAndGet()));
        for (DataOutputStream out : clients.values()) {
            FrameCodec.write(out, frame);
        }
    }

    /**
     * @return the requests received so far, in order
     */
    public List<Request> getRequests() {
        return new ArrayList<Request>(requests);
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread client = new Thread(() -> serve(socket), "bts-stand-in-client");
                client.setDaemon(true);
                client.start();
            } catch (IOException e) {
                LOGGER.log(Level.FINE, "accept ended", e);
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
            clients.put(s, out);
            String content;
            while ((content = FrameCodec.read(in)) != null) {
                FrameCodec.Frame frame = FrameCodec.parse(content);
                requests.add(new Request(frame.className, frame.fields));
                for (BtsMessage reply : answer(frame, s.getInetAddress().getHostAddress())) {
                    FrameCodec.write(out, FrameCodec.encode(reply));
                }
            }
        } catch (IOException e) {
            LOGGER.log(Level.FINE, "client ended", e);
        } finally {
            clients.remove(socket);
        }
    }

    private List<BtsMessage> answer(FrameCodec.Frame request, String peer) {
        int id = request.id;
        String name = request.className.substring(request.className.lastIndexOf('.') + 1);
        Object answer = answers.get(name);
        if (answer == Answer.ERROR) {
            return List.of(new ErrorMessage(id));
        }
        if (answer instanceof Integer) {
            return List.of(new ResultMessage(id, false, (Integer) answer, null));
        }
        if (answer == Answer.NOTHING || request.className.equals(FileListMessage.class.getName())) {
            return Collections.emptyList();
        }
        List<Object> values = new ArrayList<Object>();
        leaves(request.fields, values);
        for (Object value : values) {
            if (value instanceof FileEntry && !user.equals(((FileEntry) value).getUser())
                    && ((FileEntry) value).getHost() != null && ((FileEntry) value).getHost().startsWith(peer)) {
                return upload(request, (FileEntry) value, peer);
            }
        }
        if (request.className.equals(BtsInfoRequest.class.getName())) {
            List<FileEntry> entries = new ArrayList<FileEntry>();
            for (File file : files()) {
                entries.add(entry(file));
            }
            return List.of(new ResultMessage(id, true, 0, null), new BtsIdResponse(id, BTS_ID, entries));
        }
        if (request.className.equals(TimerRequest.class.getName())) {
            return List.of(new TransferResultResponse(id, PROCESSING_DONE));
        }
        if (name.contains("Command")) {
            return fileList(id, values);
        }
        return List.of(new ResultMessage(id, true, 0, null));
    }

    private List<BtsMessage> upload(FrameCodec.Frame request, FileEntry entry, String peer) {
        boolean fetched = fetch(peer, entry.getHost().substring(peer.length()), entry);
        FileListMessage result = new FileListMessage(request.id, new ArrayList<String>(List.of(entry.getName())));
        result.setResultCode(fetched ? TRANSFER_OK : TRANSFER_FAILED);
        if (request.className.equals(FileListMessage2.class.getName())) {
            return List.of(result);
        }
        if (fetched) {
            return List.of(new ResultMessage(request.id, true, 0, null), result);
        }
        return List.of(new ResultMessage(request.id, false, TRANSFER_FAILED, "cannot fetch " + entry.getName()));
    }

    private boolean fetch(String host, String port, FileEntry entry) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URI("http", null, host,
                    port.isEmpty() ? 21 : Integer.parseInt(port), "/" + entry.getName(), null, null).toURL()
                    .openConnection();
            String secret = entry.getPassword() == null ? "" : new String(entry.getPassword());
            connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder()
                    .encodeToString((entry.getUser() + ":" + secret).getBytes(StandardCharsets.UTF_8)));
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream()) {
                Files.copy(in, new File(folder, new File(entry.getName()).getName()).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            }
            return true;
        } catch (IOException | URISyntaxException | RuntimeException e) {
            LOGGER.log(Level.WARNING, "cannot fetch " + entry.getName(), e);
            return false;
        }
    }

    private List<BtsMessage> fileList(int id, List<Object> values) {
        List<File> files = new ArrayList<File>();
        for (File file : files()) {
            if (values.contains(file.getName())) {
                files.add(file);
            }
        }
        if (files.isEmpty()) {
            files = files();
        }
        List<BtsMessage> parts = new ArrayList<BtsMessage>();
        for (int i = 0; i < files.size(); i++) {
            parts.add(new FileListMessage2(id, new ArrayList<FileEntry>(List.of(entry(files.get(i)))),
                    TRANSFER_OK, i == files.size() - 1));
        }
        if (parts.isEmpty()) {
            parts.add(new FileListMessage2(id, new ArrayList<FileEntry>(), TRANSFER_OK, true));
        }
        return parts;
    }

    /**
     * Collects the values of a request, descending into maps, collections and arrays.
     */
    private static void leaves(Object value, List<Object> values) {
        if (value instanceof Map) {
            for (Object item : ((Map<?, ?>) value).values()) {
                leaves(item, values);
            }
        } else if (value instanceof Collection) {
            for (Object item : (Collection<?>) value) {
                leaves(item, values);
            }
        } else if (value instanceof Object[]) {
            leaves(Arrays.asList((Object[]) value), values);
        } else {
            values.add(value);
        }
    }

    private List<File> files() {
        File[] files = folder.listFiles(File::isFile);
        List<File> list = new ArrayList<File>(files == null ? List.of() : Arrays.asList(files));
        Collections.sort(list);
        return list;
    }

    private FileEntry entry(File file) {
        FileEntry entry = new FileEntry();
        entry.setName(file.getName());
        entry.setPath(file.getName());
        entry.setHost(http.getAddress().getAddress().getHostAddress());
        entry.setPort(http.getAddress().getPort());
        entry.setUser(user);
        entry.setPassword(password.toCharArray());
        entry.setSize(String.valueOf(file.length()));
        entry.setType("file");
        entry.setStatus("ready");
        return entry;
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        File file = new File(folder, name);
        if (name.contains("/") || !file.isFile()) {
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, file.length());
        try (OutputStream body = exchange.getResponseBody()) {
            Files.copy(file.toPath(), body);
        }
    }

    /**
     * Runs the stand-in: {@code BtsDeviceStandIn <folder> [port]}; prints the port it listens on.
     */
    public static void main(String[] args) throws IOException {
        BtsDeviceStandIn standIn = new BtsDeviceStandIn(new File(args[0]));
        int port = standIn.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("BtsDeviceStandIn listening on port " + port);
    }
}
