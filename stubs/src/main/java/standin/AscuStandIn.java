/* Stand-in for the antenna control unit (ASCU) that the library's ascu.XmlRpcAlarmClient calls over XML-RPC (a plain device stand-in, not a rebuilt device): answers every call by the shape of its parameters, and calls the client's own callback server. */
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;

/**
 * A plain stand-in for the antenna control unit: an XML-RPC {@link WebServer} on loopback whose
 * {@code $default} handler takes every call (the client's method names are hidden, so every call
 * arrives with an empty name). A call is answered by its shape, the simple names of its
 * parameters' types joined by commas ({@code ""} for none, e.g. {@code "String"},
 * {@code "Hashtable,Vector"}):
 * <ul>
 * <li>no parameters (a query of the unit's state): the status code 0;</li>
 * <li>one Hashtable (a set): its entries are kept, and the value it sets (its last entry) is
 * answered as text;</li>
 * <li>one String (a read): the value kept under that name, or else the value set last ("0"
 * before any), as text;</li>
 * <li>anything else (reports, registrations, acknowledgements): the first parameter as
 * text.</li>
 * </ul>
 * A test can set the replies for a shape ({@link #setReply}); the parameters of every call are
 * recorded ({@link #getCalls}).
 */
public class AscuStandIn extends WebServer implements XmlRpcHandler {

    /** The replies set per shape, taken in turn; the last one stays. */
    private final Map<String, List<Object>> replies = new HashMap<>();

    /** The values set, by the keys they were set under. */
    private final Map<Object, Object> values = new HashMap<>();

    /** The value set last. */
    private Object lastValue = 0;

    /** The parameters of the calls received, in order. */
    private final List<Vector> calls = new ArrayList<>();

    /**
     * Creates the stand-in on loopback; {@link #start()} opens it.
     *
     * @param port the port to listen on, 0 for any free one
     */
    public AscuStandIn(int port) {
        super(port, InetAddress.getLoopbackAddress());
        addHandler("$default", this);
    }

    /** Returns the port the stand-in listens on (after {@link #start()}). */
    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * Sets the replies to the calls of the given shape: the calls take them in turn, and the
     * last one answers every later call. An exception is answered as a fault.
     */
    public synchronized void setReply(String shape, Object... reply) {
        replies.put(shape, new ArrayList<>(Arrays.asList(reply)));
    }

    /** Returns the parameters of the calls received so far, in order. */
    public synchronized List<Vector> getCalls() {
        return new ArrayList<>(calls);
    }

    @Override
    public synchronized Object execute(String method, Vector params) throws Exception {
        calls.add(params);
        List<Object> set = replies.get(((Vector<?>) params).stream()
                .map(param -> param.getClass().getSimpleName()).collect(Collectors.joining(",")));
        if (set != null) {
            Object reply = set.size() > 1 ? set.remove(0) : set.get(0);
            if (reply instanceof Exception) {
                throw (Exception) reply;
            }
            return reply;
        }
        if (params.isEmpty()) {
            return 0;
        }
        Object first = params.get(0);
        if (params.size() == 1 && first instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) first).entrySet()) {
                values.put(entry.getKey(), entry.getValue());
                lastValue = entry.getValue();
            }
            return String.valueOf(lastValue);
        }
        if (params.size() == 1 && first instanceof String) {
            return String.valueOf(values.getOrDefault(first, lastValue));
        }
        return String.valueOf(first);
    }

    /**
     * Calls the client's alarm callback: {@code createAlarm} on the client's callback server at
     * the given URL (the client registers itself there under an empty handler name).
     *
     * @return the client's answer
     */
    public Object callClient(String url, Vector params) throws XmlRpcException, IOException {
        return new XmlRpcClient(url).execute(".createAlarm", params);
    }

    /** Starts the stand-in on the port given as the argument (0 or none: any) and prints it. */
    public static void main(String[] args) {
        AscuStandIn standIn = new AscuStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        standIn.start();
        System.out.println("AscuStandIn listening on port " + standIn.getPort());
    }
}
