/* Replacement for the outside framework class com.nokia.em.bts.rp.master.connection.BTSConnectionImpl: the TCP connection to the base station (or its stand-in). */
package com.nokia.em.bts.rp.master.connection;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.time.TimeZoneListener;

/**
 * Connects over TCP to the device at the system properties {@code bts.host} (default
 * {@code localhost}) and {@code bts.port}, writes each message as a frame of
 * {@link FrameCodec} and reads the device's frames on a thread of its own. Replies go to the
 * queue of their transaction id, frames with id 0 to the notification listeners.
 */
public class BTSConnectionImpl implements BtsConnection {

    private static final Logger LOGGER = Logger.getLogger(BTSConnectionImpl.class.getName());

    /** Queued by {@link #interruptScenario(int)} to end a wait. */
    private static final BtsMessage INTERRUPTED = new BtsMessage(0);

    private final AtomicInteger lastId = new AtomicInteger();

    private final Map<Integer, BlockingQueue<BtsMessage>> queues = new ConcurrentHashMap<Integer, BlockingQueue<BtsMessage>>();

    private final List<MessageParser> parsers = new CopyOnWriteArrayList<MessageParser>();

    private final List<NotificationListener> notificationListeners = new CopyOnWriteArrayList<NotificationListener>();

    private final List<ConnectionInfoAdapter> connectionInfoListeners = new CopyOnWriteArrayList<ConnectionInfoAdapter>();

    private final List<TimeZoneListener> timeZoneListeners = new CopyOnWriteArrayList<TimeZoneListener>();

    private volatile Socket socket;

    private DataOutputStream out;

    private volatile int btsId;

    /**
     * @param timeZoneListener kept; the replacement reports no time zone changes
     * @param useCardId no meaning for the replacement
     */
    public BTSConnectionImpl(TimeZoneListener timeZoneListener, boolean useCardId) {
        addTimeZoneChangeListener(timeZoneListener);
    }

    public void addTimeZoneChangeListener(TimeZoneListener listener) {
        if (listener != null && !timeZoneListeners.contains(listener)) {
            timeZoneListeners.add(listener);
        }
    }

    /**
     * Connects to the device unless connected, and starts reading its frames.
     */
    public synchronized void start() {
        if (isBTSConnected()) {
            return;
        }
        String host = System.getProperty("bts.host", "localhost");
        Integer port = Integer.getInteger("bts.port");
        if (port == null) {
            LOGGER.warning("bts.port is not set: not connected");
            return;
        }
        try {
            Socket s = new Socket(host, port);
            out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
            socket = s;
        } catch (IOException e) {
            LOGGER.log(Level.WARNING, "cannot connect to " + host + ":" + port, e);
            return;
        }
        Thread reader = new Thread(this::readFrames, "bts-connection-reader");
        reader.setDaemon(true);
        reader.start();
    }

    private void readFrames() {
        Socket s = socket;
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            String content;
            while ((content = FrameCodec.read(in)) != null) {
                dispatch(content);
            }
        } catch (IOException e) {
            LOGGER.log(Level.FINE, "connection closed", e);
        } finally {
            try {
                s.close();
            } catch (IOException e) {
                LOGGER.log(Level.FINE, "close failed", e);
            }
        }
    }

    private void dispatch(String content) {
        BtsMessage message = null;
        try {
            ConnectionMessage frame = new ConnectionMessage(content, FrameCodec.parse(content).resultCode);
            for (MessageParser parser : parsers) {
                try {
                    message = parser.parseMessage(frame);
                } catch (InstantiationException e) {
                    LOGGER.log(Level.FINE, "parser refused the frame", e);
                }
                if (message != null) {
                    break;
                }
            }
            if (message == null) {
                message = FrameCodec.decodeReply(content);
            }
        } catch (IOException e) {
            LOGGER.log(Level.WARNING, "unreadable frame", e);
        }
        if (message == null) {
            LOGGER.warning("unknown frame dropped");
        } else if (message.getTransactionId() == 0) {
            for (NotificationListener listener : notificationListeners) {
                listener.btsNotificationReceived(message);
            }
        } else {
            queue(message.getTransactionId()).add(message);
        }
    }

    private BlockingQueue<BtsMessage> queue(int scenarioId) {
        return queues.computeIfAbsent(scenarioId, id -> new LinkedBlockingQueue<BtsMessage>());
    }

    @Override
    public int createScenario() {
        int id = lastId.incrementAndGet();
        queue(id);
        return id;
    }

    @Override
    public void deleteScenario(int scenarioId) {
        queues.remove(scenarioId);
    }

    @Override
    public void interruptScenario(int scenarioId) {
        queue(scenarioId).add(INTERRUPTED);
    }

    @Override
    public boolean sendToBTS(BtsMessage message) {
        if (!isBTSConnected()) {
            return false;
        }
        try {
            FrameCodec.write(out, FrameCodec.encode(message));
            return true;
        } catch (IOException e) {
            LOGGER.log(Level.WARNING, "cannot send " + message.getClass().getName(), e);
            return false;
        }
    }

    @Override
    public BtsMessage receiveFromBTS(int scenarioId) {
        return receiveFromBTS(scenarioId, 0L);
    }

    @Override
    public BtsMessage receiveFromBTS(int scenarioId, long timeout) {
        BlockingQueue<BtsMessage> queue = queue(scenarioId);
        try {
            BtsMessage message = timeout <= 0 ? queue.take() : queue.poll(timeout, TimeUnit.MILLISECONDS);
            return message == INTERRUPTED ? null : message;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    @Override
    public void clearPreviousResponse(int scenarioId) {
        queue(scenarioId).clear();
    }

    @Override
    public void subscribeNotification(NotificationListener listener) {
        if (!notificationListeners.contains(listener)) {
            notificationListeners.add(listener);
        }
    }

    @Override
    public void unsubscribeNotification(NotificationListener listener) {
        notificationListeners.remove(listener);
    }

    @Override
    public void addConnectionInfoListener(ConnectionInfoAdapter listener) {
        connectionInfoListeners.add(listener);
    }

    @Override
    public void removeConnectionInfoListener(ConnectionInfoAdapter listener) {
        connectionInfoListeners.remove(listener);
    }

    @Override
    public void addMessageFactory(MessageParser parser) {
        parsers.add(parser);
    }

    @Override
    public FileTransferFactory getFileTransferFactory() {
        return new FileTransferFactory();
    }

    @Override
    public String getLocalIPAddress() {
        Socket s = socket;
        return s == null ? null : s.getLocalAddress().getHostAddress();
    }

    @Override
    public boolean isBTSConnected() {
        Socket s = socket;
        return s != null && !s.isClosed();
    }

    @Override
    public int getBTSId() {
        return btsId;
    }

    @Override
    public void setBTSId(int btsId) {
        this.btsId = btsId;
    }
}
