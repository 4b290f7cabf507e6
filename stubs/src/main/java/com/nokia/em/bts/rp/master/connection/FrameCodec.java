/* Part of the replacement of the outside framework package com.nokia.em.bts.rp.master.connection: the frame format of its own making, shared by BTSConnectionImpl and the device stand-in. */
package com.nokia.em.bts.rp.master.connection;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import com.nokia.em.bts.rp.master.message.BtsIdResponse;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage2;
import com.nokia.em.bts.rp.master.message.PerformanceFileListNotification;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.message.TransferResultResponse;

/**
 * A frame is one XML document, written as its length in bytes followed by its UTF-8 bytes:
 * <pre>
 * &lt;frame id="3" target="BTS" class="..." name="..." result="0"&gt;
 *   &lt;text&gt;buildText()&lt;/text&gt;
 *   &lt;fields&gt;&lt;v n="field" d="declaring class" k="kind" t="type"&gt;value&lt;/v&gt;...&lt;/fields&gt;
 * &lt;/frame&gt;
 * </pre>
 * The fields are all instance fields of the message up its class chain. A value's kind is
 * n (null), s (scalar or text), e (enum), a (array), c (collection), m (map: keys and values
 * alternating) or o (object of this product: its fields, recursively). The optional result
 * attribute is the result code a frame came with (default 0). A frame with id 0 is a
 * notification.
 */
public final class FrameCodec {

    private static final String PRODUCT = "com.nokia.";

    private static final String FRAMEWORK = "com.nokia.em.bts.rp.master.";

    private static final int MAX_DEPTH = 8;

    private static final Set<Class<?>> REPLY_TYPES = Set.of(ResultMessage.class, ErrorMessage.class,
            ResponseMessage.class, FileListMessage.class, FileListMessage2.class, BtsIdResponse.class,
            TransferResultResponse.class, PerformanceFileListNotification.class);

    private FrameCodec() {
    }

    /**
     * The envelope and fields of a decoded frame. Field values are scalars as their boxed types, enums and objects of the
     * framework rebuilt, other enums as their names, other objects as maps of their field values
     * (under "class" their class name), arrays and collections as lists unless their type can be
     * rebuilt.
     */
    public static final class Frame {
        public final int id;
        public final String className;
        public final int resultCode;
        public final Map<String, Object> fields;

        Frame(Element frame, Map<String, Object> fields) {
            this.id = Integer.parseInt(frame.getAttribute("id"));
            this.className = frame.getAttribute("class");
            String result = frame.getAttribute("result");
            this.resultCode = result.isEmpty() ? 0 : Integer.parseInt(result);
            this.fields = fields;
        }
    }

    public static void write(DataOutputStream out, String content) throws IOException {
        byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
        synchronized (out) {
            out.writeInt(bytes.length);
            out.write(bytes);
            out.flush();
        }
    }

    /**
     * @return the next frame's content, or null at the end of the stream
     */
    public static String read(DataInputStream in) throws IOException {
        int length;
        try {
            length = in.readInt();
        } catch (EOFException e) {
            return null;
        }
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static String encode(BtsMessage message) throws IOException {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element frame = doc.createElement("frame");
            frame.setAttribute("id", String.valueOf(message.getTransactionId()));
            frame.setAttribute("target", Objects.toString(message.getTarget(), ""));
            frame.setAttribute("class", message.getClass().getName());
            frame.setAttribute("name", Objects.toString(message.getMessageName(), ""));
            Element text = doc.createElement("text");
            text.setTextContent(buildText(message));
            frame.appendChild(text);
            Element fields = doc.createElement("fields");
            writeFields(doc, fields, message, Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()), 0);
            frame.appendChild(fields);
            doc.appendChild(frame);
            StringWriter out = new StringWriter();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            throw new IOException("cannot write " + message.getClass().getName(), e);
        }
    }

    public static Frame parse(String content) throws IOException {
        try {
            Element frame = parseXml(content);
            Map<String, Object> fields = new LinkedHashMap<String, Object>();
            readFields(child(frame, "fields"), fields);
            return new Frame(frame, fields);
        } catch (Exception e) {
            throw new IOException("cannot read frame", e);
        }
    }

    /**
     * @return the framework reply the frame holds, or null if it holds another type
     */
    public static BtsMessage decodeReply(String content) throws IOException {
        try {
            Element frame = parseXml(content);
            Class<?> type = Class.forName(frame.getAttribute("class"));
            if (!REPLY_TYPES.contains(type)) {
                return null;
            }
            return (BtsMessage) readObject(type, child(frame, "fields"));
        } catch (ClassNotFoundException e) {
            return null;
        } catch (Exception e) {
            throw new IOException("cannot read frame", e);
        }
    }

    private static Element parseXml(String content) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(content))).getDocumentElement();
    }

    private static Element child(Element parent, String name) {
        return (Element) parent.getElementsByTagName(name).item(0);
    }

    private static List<Element> values(Element parent) {
        List<Element> list = new ArrayList<Element>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                list.add((Element) node);
            }
        }
        return list;
    }

    private static String buildText(BtsMessage message) {
        try {
            Method method = BtsMessage.class.getDeclaredMethod("buildText");
            method.setAccessible(true);
            return Objects.toString(method.invoke(message), "");
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }

    private static void writeFields(Document doc, Element parent, Object object, Set<Object> path, int depth)
            throws IllegalAccessException {
        path.add(object);
        for (Class<?> c = object.getClass(); c != null && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Element value = writeValue(doc, field.get(object), path, depth);
                value.setAttribute("n", field.getName());
                value.setAttribute("d", c.getName());
                parent.appendChild(value);
            }
        }
        path.remove(object);
    }

    private static Element writeValue(Document doc, Object value, Set<Object> path, int depth)
            throws IllegalAccessException {
        Element v = doc.createElement("v");
        if (value == null || depth >= MAX_DEPTH || path.contains(value)) {
            v.setAttribute("k", "n");
            return v;
        }
        Class<?> type = value.getClass();
        v.setAttribute("t", type.getName());
        if (value instanceof char[]) {
            v.setAttribute("k", "s");
            v.setTextContent(new String((char[]) value));
        } else if (value instanceof Character) {
            v.setAttribute("k", "s");
            v.setTextContent(String.valueOf((int) (Character) value));
        } else if (value instanceof Enum) {
            v.setAttribute("k", "e");
            v.setAttribute("t", ((Enum<?>) value).getDeclaringClass().getName());
            v.setTextContent(((Enum<?>) value).name());
        } else if (type.isArray()) {
            v.setAttribute("k", "a");
            for (int i = 0; i < Array.getLength(value); i++) {
                v.appendChild(writeValue(doc, Array.get(value, i), path, depth + 1));
            }
        } else if (value instanceof Collection) {
            v.setAttribute("k", "c");
            for (Object item : (Collection<?>) value) {
                v.appendChild(writeValue(doc, item, path, depth + 1));
            }
        } else if (value instanceof Map) {
            v.setAttribute("k", "m");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                v.appendChild(writeValue(doc, entry.getKey(), path, depth + 1));
                v.appendChild(writeValue(doc, entry.getValue(), path, depth + 1));
            }
        } else if (type.getName().startsWith(PRODUCT)) {
            v.setAttribute("k", "o");
            writeFields(doc, v, value, path, depth + 1);
        } else {
            v.setAttribute("k", "s");
            v.setTextContent(String.valueOf(value));
        }
        return v;
    }

    private static void readFields(Element parent, Map<String, Object> fields) throws ReflectiveOperationException {
        for (Element v : values(parent)) {
            fields.putIfAbsent(v.getAttribute("n"), readValue(v));
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Object readValue(Element v) throws ReflectiveOperationException {
        String type = v.getAttribute("t");
        String text = v.getTextContent();
        switch (v.getAttribute("k")) {
        case "n":
            return null;
        case "s":
            return scalar(type, text);
        case "e":
            return type.startsWith(FRAMEWORK) ? Enum.valueOf((Class) Class.forName(type), text) : text;
        case "a":
            return readArray(type, v);
        case "c":
            Collection<Object> collection = (Collection<Object>) newInstance(type,
                    Set.class.isAssignableFrom(Class.forName(type)) ? new LinkedHashSet<Object>() : new ArrayList<Object>());
            for (Element item : values(v)) {
                collection.add(readValue(item));
            }
            return collection;
        case "m":
            Map<Object, Object> map = (Map<Object, Object>) newInstance(type, new HashMap<Object, Object>());
            List<Element> items = values(v);
            for (int i = 0; i + 1 < items.size(); i += 2) {
                map.put(readValue(items.get(i)), readValue(items.get(i + 1)));
            }
            return map;
        default:
            if (type.startsWith(FRAMEWORK)) {
                return readObject(Class.forName(type), v);
            }
            Map<String, Object> fields = new LinkedHashMap<String, Object>();
            fields.put("class", type);
            readFields(v, fields);
            return fields;
        }
    }

    private static Object scalar(String type, String text) {
        switch (type) {
        case "java.lang.Integer":
            return Integer.valueOf(text);
        case "java.lang.Long":
            return Long.valueOf(text);
        case "java.lang.Short":
            return Short.valueOf(text);
        case "java.lang.Byte":
            return Byte.valueOf(text);
        case "java.lang.Double":
            return Double.valueOf(text);
        case "java.lang.Float":
            return Float.valueOf(text);
        case "java.lang.Boolean":
            return Boolean.valueOf(text);
        case "java.lang.Character":
            return Character.valueOf((char) Integer.parseInt(text));
        case "[C":
            return text.toCharArray();
        default:
            return text;
        }
    }

    private static Object readArray(String type, Element v) throws ReflectiveOperationException {
        List<Element> items = values(v);
        Class<?> component;
        try {
            component = Class.forName(type, false, FrameCodec.class.getClassLoader()).getComponentType();
        } catch (ClassNotFoundException e) {
            component = null;
        }
        if (component == null || !(component.isPrimitive() || component.getName().startsWith("java.")
                || component.getName().startsWith(FRAMEWORK))) {
            List<Object> list = new ArrayList<Object>();
            for (Element item : items) {
                list.add(readValue(item));
            }
            return list;
        }
        Object array = Array.newInstance(component, items.size());
        for (int i = 0; i < items.size(); i++) {
            Array.set(array, i, readValue(items.get(i)));
        }
        return array;
    }

    private static Object newInstance(String type, Object fallback) {
        try {
            return Class.forName(type).getConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return fallback;
        }
    }

    /**
     * Rebuilds a framework object: made by the first of its constructors, shortest first, that
     * accepts default arguments, then every field written in the frame is set.
     */
    private static Object readObject(Class<?> type, Element parent) throws ReflectiveOperationException {
        Constructor<?>[] constructors = type.getDeclaredConstructors();
        Arrays.sort(constructors, Comparator.comparingInt(Constructor::getParameterCount));
        Object object = null;
        for (int n = 0; object == null; n++) {
            Class<?>[] parameters = constructors[n].getParameterTypes();
            Object[] args = new Object[parameters.length];
            for (int i = 0; i < parameters.length; i++) {
                if (parameters[i].isPrimitive()) {
                    args[i] = Array.get(Array.newInstance(parameters[i], 1), 0);
                }
            }
            constructors[n].setAccessible(true);
            try {
                object = constructors[n].newInstance(args);
            } catch (InvocationTargetException e) {
                if (n == constructors.length - 1) {
                    throw e;
                }
            }
        }
        for (Element v : values(parent)) {
            for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                if (c.getName().equals(v.getAttribute("d"))) {
                    Field field = c.getDeclaredField(v.getAttribute("n"));
                    field.setAccessible(true);
                    field.set(object, readValue(v));
                    break;
                }
            }
        }
        return object;
    }
}
