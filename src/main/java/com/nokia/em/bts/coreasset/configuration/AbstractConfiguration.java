/*
 * Provides a base for configuration assets: a string key/value store, gating of edits, a listener
 * registry with notification, and XML rendering. toXmlString creates a DOM document and passes it
 * to buildXml, which takes the node from the subclass's buildNode, appends one child element per
 * stored key, and hands the tree to XmlUtils for formatting. putValue, setValues, setLevel and
 * setRatType throw UnsupportedOperationException unless setEditable(true) has been called, while
 * the protected replaceValues, applyLevel and storeRatType do the same work without that check.
 * Listener add and remove lock on the instance, and each notify method copies the list under that
 * lock before calling any listener.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.ConfigKey;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.tool.XmlUtils;
import com.nokia.em.poseidon.util.FloatUtil;

public abstract class AbstractConfiguration implements Asset {
    private int level;
    private int priority;
    private ConfigKey ratType;
    protected final BtsConnection connection;
    protected final BtsContext context;
    /**
     * Holds the key/value pairs that buildXml renders and asMap copies; the constructor replaces
     * this initial HashMap with a Hashtable, and replaceValues can swap in any map.
     */
    protected Map<String, String> values = new HashMap<String, String>();
    /**
     * Registered listeners in registration order; add and remove synchronize on this instance, and
     * the notify methods clone it under the same lock.
     */
    private final Vector<ConfigListener> listeners;

    public static final String stringConstantP;
    public static final String stringConstantQ;
    public static final String stringConstantR;
    public static final String stringConstantS;
    public static final String stringConstantT;
    public static final String stringConstantU;
    public static final String stringConstantV;
    public static final String stringConstantW;
    public static final String stringConstantX;
    public static final String stringConstantY;
    protected static final String stringConstantB;

    /**
     * Starts false, so every gated mutator rejects changes until setEditable(true) is called.
     */
    private boolean editable = false;

    public static int flag;

    /**
     * The logger is assigned first because later steps and every other method log through it; a
     * null context leaves connection null but still stores the null context.
     */
    public AbstractConfiguration(final BtsContext context, final int level, final int priority) {
        this.logger = Logger.getLogger(getClass());

        if (context != null) {
            this.connection = context.getBTSConnection();
        } else {
            this.connection = null;
        }

        this.level = level;
        this.priority = priority;
        this.listeners = new Vector<ConfigListener>(10);
        this.context = context;
        // A Hashtable rejects null keys and values, so putValue and addValues with nulls throw
        // NullPointerException while this map is in use.
        this.values = new Hashtable<String, String>(10);
    }

    /**
     * Stores the caller's map itself, not a copy, so later puts write into that same map; asMap is
     * the copying accessor.
     */
    protected void replaceValues(Map<String, String> map) {
        this.values = map;
    }

    /**
     * Sets the level without the isEditable check that setLevel applies.
     */
    protected void applyLevel(int level) {
        this.level = level;
    }

    /**
     * Returns the subclass node unchanged when there are no values or buildNode returned null, so
     * an empty asset yields just its root node or nothing.
     */
    private Node buildXml(final Document doc) {
        final Node result = buildNode(doc);

        if (this.values.size() <= 0 || result == null) {
            return result;
        }

        final Iterator<String> iterator = getKeys();

        while (iterator.hasNext()) {
            final String key = iterator.next();
            final String value = getValue(key);

            // A key that is not a legal element name makes createElement throw DOMException; that
            // pair is logged at debug level and skipped, and the remaining keys are still appended
            // in the map's iteration order.
            try {
                result.appendChild(appendElement(doc, key, value));
            } catch (DOMException e) {
                this.logger.debug(strings[1] + key + strings[0] + value, e);
            }
        }

        return result;
    }

    @Override
    public abstract Object createObject();

    @Override
    public Iterator<String> getKeys() {
        return this.values.keySet().iterator();
    }

    @Override
    public String getValue(final String key) {
        return this.values.get(key);
    }

    /**
     * Returns a snapshot; changes to the returned map do not reach this asset, and later changes
     * to the asset do not show in it.
     */
    @Override
    public Map<String, String> asMap() {
        return new HashMap<String, String>(this.values);
    }

    /**
     * Each successful put fires one onChanged round to all listeners; when editing is off, the map
     * is left untouched and no listener is called.
     */
    @Override
    public void putValue(final String key, final String value) {
        if (!isEditable()) {
            throw new UnsupportedOperationException(strings[22]);
        }

        this.values.put(key, value);
        notifyListeners();
    }

    @Override
    public void setValues(final Map<String, String> map) {
        if (!isEditable()) {
            throw new UnsupportedOperationException(strings[25]);
        }

        // Replaces rather than merges, so keys absent from the new map disappear, and listeners
        // see the new contents through the shared reference.
        replaceValues(map);
        notifyListeners();
    }

    @Override
    public void addValues(final Map<String, String> map) {
        this.values.putAll(map);
    }

    @Override
    public boolean isEditable() {
        return this.editable;
    }

    protected void setEditable(final boolean editable) {
        this.editable = editable;
    }

    /**
     * A new DOM document is built on every call; any failure while building or formatting is
     * logged and the empty initial result is returned instead of an exception.
     */
    @Override
    public String toXmlString() {
        String rval = "";

        try {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            final DocumentBuilder builder = factory.newDocumentBuilder();
            final Document doc = builder.newDocument();
            final Node xmlDoc = buildXml(doc);
            rval = XmlUtils.format(xmlDoc);
        } catch (Exception e) {
            this.logger.error(strings[3], e);
        }

        return rval;
    }

    protected abstract Node buildNode(Document document);

    /**
     * Public entry point gated by isEditable; storeRatType below is the ungated path for
     * subclasses.
     */
    public final void setRatType(final ConfigKey ratType) {
        if (!isEditable()) {
            throw new UnsupportedOperationException(strings[21]);
        }

        storeRatType(ratType);
    }

    /**
     * Final, so subclasses cannot change how the type is stored, only whether they bypass the
     * editable check.
     */
    protected final void storeRatType(final ConfigKey ratType) {
        this.ratType = ratType;
    }

    @Override
    public final ConfigKey getRatType() {
        return this.ratType;
    }

    /**
     * Maps a fixed set of ordinals to entries of strings; for example ordinal 3 yields strings[9]
     * and ordinal 48 yields strings[17].
     */
    protected static String getCodeName(final int ordinal) {
        String codeName;

        switch (ordinal) {
            case 3 :
                codeName = strings[9];
                break;

            case 4 :
                codeName = strings[16];
                break;

            case 5 :
                codeName = strings[19];
                break;

            case 10 :
                codeName = strings[18];
                break;

            case 11 :
                codeName = strings[13];
                break;

            case 12 :
                codeName = strings[15];
                break;

            case 13 :
                codeName = strings[12];
                break;

            case 14 :
                codeName = strings[10];
                break;

            case 48 :
                codeName = strings[17];
                break;

            case 78 :
                codeName = strings[14];
                break;

            // Every ordinal not listed, for example 7 or a negative value, gets the same fallback
            // entry, strings[11].
            default :
                codeName = strings[11];
                break;
        }

        return codeName;
    }

    /**
     * Creates an element holding the given value as text; -1 values and the
     * special marker string leave the element empty.
     */
    protected final Element appendElement(final Document doc, final String name, final Object value) {
        final Element element = doc.createElement(name);

        // buildXml passes map values, so for it only this String branch applies; the marker
        // compare uses equals on the marker, so s is never dereferenced here.
        if (value instanceof String) {
            final String s = (String) value;

            if (strings[20].equals(s)) {
                return element;
            }

            element.appendChild(doc.createTextNode(s));
            return element;
        }

        // Integer, Float and Long each compare against their own CoreAssetFactory sentinel and
        // emit no text when it matches.
        if (value instanceof Integer) {
            final Integer i = (Integer) value;

            if (i.intValue() == CoreAssetFactory.NO_INT_VALUE) {
                return element;
            }

            element.appendChild(doc.createTextNode(i.toString()));
            return element;
        }

        // The Float sentinel is compared through FloatUtil.isEqual instead of ==, unlike the
        // Integer and Long branches.
        if (value instanceof Float) {
            final Float f = (Float) value;

            if (!FloatUtil.isEqual(f.floatValue(), CoreAssetFactory.NO_FLOAT_VALUE)) {
                element.appendChild(doc.createTextNode(f.toString()));
            }

            return element;
        }

        if (value instanceof Long) {
            final Long l = (Long) value;

            if (l.longValue() == CoreAssetFactory.NO_LONG_VALUE) {
                return element;
            }

            element.appendChild(doc.createTextNode(l.toString()));
            return element;
        }

        // Null and any other type, for example a Boolean, land here and get an empty text node
        // rather than their toString value.
        element.appendChild(doc.createTextNode(""));
        return element;
    }

    private static final String[] strings;
    private Logger logger;

    // The texts are stored XOR-encoded and decoded once when the class is loaded.
    static {
        stringConstantR = decode("");
        stringConstantU = decode("");
        stringConstantV = decode("");
        stringConstantT = decode("");
        stringConstantW = decode("");
        stringConstantQ = decode("");
        stringConstantS = decode("");
        stringConstantP = decode("");
        stringConstantY = decode("");
        stringConstantB = decode("");
        stringConstantX = decode("");

        strings = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode("")
        };
    }

    /**
     * XORs each character with a key that cycles through five values by position (index % 5), so
     * the key repeats every five characters; the result is interned so equal texts share one
     * String instance.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();

        for (int index = 0; index < chars.length; index++) {
            final int key;

            switch (index % 5) {
                case 0 :
                    key = 42;
                    break;

                case 1 :
                    key = 8;
                    break;

                case 2 :
                    key = 45;
                    break;

                case 3 :
                    key = 5;
                    break;

                default :
                    key = 73;
                    break;
            }

            chars[index] = (char) (chars[index] ^ key);
        }

        // chars is a fresh array from toCharArray, so the encoded argument itself is not changed.
        return new String(chars).intern();
    }

    /**
     * Returns the live Vector, not a copy; callers that change it directly bypass the instance
     * lock used by addListener and removeListener.
     */
    @Override
    public final Vector<ConfigListener> getListeners() {
        return this.listeners;
    }

    /**
     * A null listener is ignored; the message is built from strings[4], the new size and
     * strings[6], for example a size of 3 after the third registration.
     */
    @Override
    public final synchronized void addListener(final ConfigListener listener) {
        if (listener == null) {
            return;
        }

        // Duplicates are detected with equals through contains, so the same listener is never
        // notified twice in one round.
        if (this.listeners.contains(listener)) {
            logger.debug(strings[5]);
            return;
        }

        this.listeners.addElement(listener);
        final String msg = strings[4] + this.listeners.size() + strings[6];
        logger.trace(msg);
    }

    /**
     * Removes only the first equal entry, and because add refuses duplicates that is the only one;
     * a listener not registered is ignored.
     */
    @Override
    public final synchronized void removeListener(final ConfigListener listener) {
        if (listener != null) {
            this.listeners.removeElement(listener);
        }
    }

    @Override
    public final int getPriority() {
        return this.priority;
    }

    @Override
    public final void setPriority(final int priority) {
        this.priority = priority;
    }

    @Override
    public final int getLevel() {
        return this.level;
    }

    /**
     * Gated like putValue, but unlike putValue it does not notify listeners of the new level.
     */
    @Override
    public final void setLevel(final int level) {
        if (!isEditable()) {
            throw new UnsupportedOperationException(strings[8]);
        }

        applyLevel(level);
    }

    /**
     * Drops only the listeners; the stored values, level, priority and type are left as they are.
     */
    @Override
    public void clear() {
        this.listeners.clear();
    }

    /**
     * Notification works on a snapshot, so listeners added or removed during a round take effect
     * only in the next one.
     */
    @Override
    public final void notifyListeners() {
        Vector<ConfigListener> vector;

        // Cloning under the same lock as addListener and removeListener gives a consistent copy,
        // and listener callbacks then run without holding that lock.
        synchronized (this) {
            vector = (Vector<ConfigListener>) getListeners().clone();
        }

        final int s = vector.size();

        if (s > 0) {
            for (int i = 0; i < s; ++i) {
                final ConfigListener listener = vector.elementAt(i);

                // An exception from one listener is logged and the loop goes on, so the remaining
                // listeners are still called.
                try {
                    listener.onChanged(this);
                } catch (Exception e) {
                    logger.error(strings[24], e);
                }
            }
        }
    }

    /**
     * Notifies all the REGISTERED listeners on the object about a refresh.
     */
    @Override
    public final void notifyRefresh() {
        Vector<ConfigListener> vector;

        synchronized (this) {
            vector = (Vector<ConfigListener>) getListeners().clone();
        }

        final int s = vector.size();

        if (s > 0) {
            for (int i = 0; i < s; ++i) {
                final ConfigListener listener = vector.elementAt(i);

                // As in notifyListeners, a failing onRefresh is logged and does not stop the
                // round.
                try {
                    listener.onRefresh();
                } catch (Exception e) {
                    logger.error(strings[23], e);
                }
            }
        }
    }

    /**
     * Notifies all the REGISTERED listeners on the object.
     */
    @Override
    public final void notifyChange(final int oldState, final int newState) {
        Vector<ConfigListener> vector;

        synchronized (this) {
            vector = (Vector<ConfigListener>) getListeners().clone();
        }

        final int s = vector.size();

        if (s > 0) {
            for (int i = 0; i < s; ++i) {
                final ConfigListener listener = vector.elementAt(i);

                // Forwards the state pair unchanged; for example notifyChange(1, 2) calls
                // onChange(1, 2) on each listener in registration order.
                try {
                    listener.onChange(oldState, newState);
                } catch (Exception e) {
                    logger.error(strings[7], e);
                }
            }
        }
    }

    /**
     * Notifies all the REGISTERED listeners on the object.
     */
    @Override
    public final void notifyUpdate(final int oldState, final int newState) {
        Vector<ConfigListener> vector;

        synchronized (this) {
            vector = (Vector<ConfigListener>) getListeners().clone();
        }

        final int s = vector.size();

        if (s > 0) {
            for (int i = 0; i < s; ++i) {
                final ConfigListener listener = vector.elementAt(i);

                // Same snapshot and per-listener error handling as notifyChange, but it calls
                // onUpdate and logs with strings[2].
                try {
                    listener.onUpdate(oldState, newState);
                } catch (Exception e) {
                    logger.error(strings[2], e);
                }
            }
        }
    }
}
