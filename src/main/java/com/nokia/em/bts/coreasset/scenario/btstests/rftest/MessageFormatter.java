/*
 * Builds a nested tagged text form of a list of RfTestEntry objects. formatEntries joins one
 * formatEntry result per entry, and each entry in turn wraps an items block, a name and a details
 * section. Every leaf value goes through an optional* helper. That helper returns an open tag, the
 * value and a close tag, or nothing when the value is its "absent" sentinel: -1 for numbers,
 * strings[9] for text, null for objects. All tags come from a static string table filled by the
 * static initializer before any method here can run.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import java.util.Iterator;
import java.util.List;

public final class MessageFormatter {
    /**
     * Private so the class is only used through its static methods.
     */
    private MessageFormatter() {
    }

    /**
     * A null list yields an empty string. Otherwise the entries' texts are joined in list order,
     * and a null element adds nothing because formatEntry skips it.
     */
    static String formatEntries(List<RfTestEntry> entries) {
        boolean DISABLED = RfTestSpec.RfTestKind.DISABLED;

        StringBuffer str = new StringBuffer();
        if (entries != null) {
            Iterator iter = entries.iterator();
            // when the flag is set, the first element is read without checking hasNext()
            boolean skipCheck = DISABLED;
            while (skipCheck || iter.hasNext()) {
                skipCheck = false;
                RfTestEntry current = (RfTestEntry) iter.next();
                str.append(formatEntry(current));
            }
        }
        return str.toString();
    }

    /**
     * Fixed order between the strings[7] open tag and the strings[8] close tag: items block, then
     * name, then details.
     */
    static String formatEntry(RfTestEntry entry) {
        StringBuffer str = new StringBuffer();
        if (entry != null) {
            str.append(openTag(strings[7]));
            str.append(formatItems(entry.getItems()));

            str.append(formatName(entry.getName()));
            str.append(formatDetails(entry));

            str.append(closeTag(strings[8]));
        }
        return str.toString();
    }

    /**
     * Each of number, fraction and text is dropped independently when it holds its sentinel. The
     * entry must be non-null, which formatEntry checks before calling.
     */
    static String formatDetails(RfTestEntry entry) {
        StringBuffer str = new StringBuffer();
        str.append(optionalInt(strings[13], entry.getNumber()));
        str.append(optionalFloat(strings[14], entry.getFraction()));
        str.append(optionalString(strings[15], entry.getText()));
        return str.toString();
    }

    /**
     * A null name yields nothing; a non-null name is still dropped if it equals the strings[9]
     * sentinel.
     */
    static String formatName(String name) {
        StringBuffer str = new StringBuffer();
        if (name != null) {
            str.append(optionalString(strings[6], name));
        }
        return str.toString();
    }

    /**
     * A null list produces no wrapper at all, whereas a non-empty list is always enclosed by the
     * strings[11] and strings[12] tags.
     */
    private static String formatItems(List<TestItem> items) {
        boolean DISABLED = RfTestSpec.RfTestKind.DISABLED;

        StringBuffer str = new StringBuffer();
        if (items != null) {
            str.append(openTag(strings[11]));
            Iterator iter = items.iterator();
            // when the flag is set, the first element is read without checking hasNext()
            boolean skipCheck = DISABLED;
            while (skipCheck || iter.hasNext()) {
                skipCheck = false;
                TestItem current = (TestItem) iter.next();
                str.append(formatItem(current));
            }
            str.append(closeTag(strings[12]));
        }
        return str.toString();
    }

    /**
     * The four fields are written in a fixed order (first text, second text, number, value), each
     * omitted on its sentinel.
     */
    static String formatItem(TestItem item) {
        StringBuffer str = new StringBuffer();
        if (item != null) {
            str.append(openTag(strings[5]));
            str.append(optionalString(strings[2], item.getFirstText()));
            str.append(optionalString(strings[1], item.getSecondText()));
            str.append(optionalInt(strings[0], item.getNumber()));
            str.append(optionalValue(strings[4], item.getValue()));
            str.append(closeTag(strings[3]));
        }
        return str.toString();
    }

    /**
     * -1 marks "absent". For example 5 becomes wrapValue(tag, 5), while -1 returns "".
     */
    protected static String optionalInt(String tag, int value) {
        String str = "";
        if (value != -1) {
            str = wrapValue(tag, Integer.valueOf(value));
        }
        return str;
    }

    protected static String optionalFloat(String tag, float value) {
        String str = "";
        // The int -1 is widened to -1.0f, so only exactly -1.0f is skipped. NaN never compares
        // equal and is therefore written.
        if (value != -1) {
            str = wrapValue(tag, Float.valueOf(value));
        }
        return str;
    }

    protected static String optionalString(String tag, String value) {
        String str = "";
        // Calling equals on the table entry keeps a null value from throwing here.
        if (!strings[9].equals(value)) {
            str = wrapValue(tag, value);
        }
        return str;
    }

    protected static String optionalValue(String tag, Object value) {
        String str = "";
        if (value != null) {
            str = wrapValue(tag, value);
        }
        return str;
    }

    protected static String openTag(String tag) {
        return new StringBuilder().append("").append(tag).append("").toString();
    }

    protected static String closeTag(String tag) {
        // The strings[10] prefix is what makes a close tag differ from the open tag for the same
        // name.
        return new StringBuilder().append(strings[10]).append(tag).append("").toString();
    }

    protected static String wrapValue(String tag, Object value) {
        // The value is appended through StringBuilder, so an Integer 5 contributes the text "5".
        return new StringBuilder().append(openTag(tag)).append(value).append(closeTag(tag)).toString();
    }

    private static final String[] strings;

    static {
        // Sixteen entries, indexed 0 to 15 by the methods above. Each is decoded once at class
        // load.
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    // reverses the XOR encoding of the string table
    private static String decode(String encoded) {
        // The do-while loop would read chars[0] even on an empty array, so empty input has to
        // return before the loop.
        if (encoded.length() == 0) return encoded;
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            // The key repeats every five characters; for example index 7 uses 7 % 5 = 2, which is
            // key 46. Because XOR is its own inverse, applying the same keys twice restores the
            // input.
            switch (i % 5) {
            case 0:
                key = 32;
                break;
            case 1:
                key = 48;
                break;
            case 2:
                key = 46;
                break;
            case 3:
                key = 101;
                break;
            default:
                key = 118;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
