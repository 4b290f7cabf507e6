/*
 * Holds the state of one file transfer: whether it is active and a FileEntry describing the file.
 * It is built either from given values or by walking the child elements of an XML node. In that
 * walk, one element sets the active flag and another holds file fields that are copied into the
 * entry. Element names are matched against the TAGS table, which the static initializer fills once
 * when the class loads. The getters return the flag and the same FileEntry instance the message
 * holds.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 *
 * Contains core asset file transfer information.
 */
public class FileTransferMessage extends BaseMessage {
    /** File transfer status. */
    private boolean active;
    /** File info. */
    private FileEntry transfer;

    /** XML tags. */
    private static final String[] TAGS;

    // Decodes the XML tag names.
    static {
        final String[] encoded = new String[] {"", "", "", "", "", "", "", ""};
        final String[] strings = new String[encoded.length];
        for (int pos = 0; pos < encoded.length; pos++) {
            final char[] chars = encoded[pos].toCharArray();
            // Each character is XORed with a key chosen by its index modulo 5, so the five keys
            // repeat along the string; for example index 7 gives 7 % 5 = 2, which selects key 113.
            for (int i = 0; i < chars.length; i++) {
                int secret;
                switch (i % 5) {
                    case 0: secret = 4; break;
                    case 1: secret = 10; break;
                    case 2: secret = 113; break;
                    case 3: secret = 13; break;
                    default: secret = 68; break;
                }
                chars[i] = (char) (chars[i] ^ secret);
            }
            // Interning makes equal tag strings share one instance, but the parsing below still
            // matches them with compareTo rather than by identity.
            strings[pos] = new String(chars).intern();
        }
        TAGS = strings;
    }

    /**
     * Constructor of FileTransferMessage.
     * @param messageId Message id.
     * @param transfer File info.
     * @param active File transfer active status.
     */
    public FileTransferMessage(final int messageId,
            final FileEntry transfer, final boolean active) {
        super(messageId);
        this.transfer = transfer;
        this.active = active;
    }

    /**
     * Constructor of FileTransferMessage.
     * @param messageId Message id.
     * @param restElement Parent XML node of element.
     * @throws Exception Thrown if exception occurs in parsing.
     */
    public FileTransferMessage(final int messageId,
    		final Node restElement) throws Exception {
        super(messageId);
        this.transfer = new FileEntry();
        // The flag starts false, so a missing status element, or status text that matches neither
        // of the two tags, leaves the transfer inactive.
        this.active = false;

        final NodeList restList = restElement.getChildNodes();

        // Children are matched only by node name; text nodes and unrecognised elements fall
        // through both branches and are ignored.
        for (int i = 0; i < restList.getLength(); ++i) {

            if (restList.item(i).getNodeName().compareTo(
            		FileTransferMessage.TAGS[1]) == 0) {
                // Only the value of the element's first child node is read and trimmed, so the
                // status text is expected to be that first child.
                if (restList.item(i).getFirstChild().getNodeValue().
                		trim().compareTo(FileTransferMessage.TAGS[5]) == 0) {
                    this.active = true;
                } else if (restList.item(i).getFirstChild().getNodeValue().
                		trim().compareTo(
                				FileTransferMessage.TAGS[0]) == 0) {
                    this.active = false;
                }
            } else if (restList.item(i).getNodeName().compareTo(
            		FileTransferMessage.TAGS[7]) == 0) {
                final NodeList fileChilds = restList.item(i).getChildNodes();

                // Each recognised child sets one FileEntry field. If an element is repeated, the
                // later one overwrites the earlier value because children are processed in
                // document order.
                for (int j = 0; j < fileChilds.getLength(); ++j) {
                    final Node childNode = fileChilds.item(j);

                    if (childNode.getNodeName().compareTo(
                    		FileTransferMessage.TAGS[2]) == 0) {
                        this.transfer.setName(
                        		childNode.getFirstChild().getNodeValue().trim());
                    } else if (childNode.getNodeName().compareTo(
                    		FileTransferMessage.TAGS[3]) == 0) {
                        this.transfer.setSize(
                        		childNode.getFirstChild().getNodeValue().trim());
                    } else if (childNode.getNodeName().compareTo(
                    		FileTransferMessage.TAGS[6]) == 0) {
                        this.transfer.setProgress(
                        		childNode.getFirstChild().getNodeValue().trim());
                    } else if (childNode.getNodeName().compareTo(
                    		FileTransferMessage.TAGS[4]) == 0) {
                        // The trimmed data text is stored as a char array rather than as a String.
                        this.transfer.setData(
                        		childNode.getFirstChild().getNodeValue().
                        		trim().toCharArray());
                    }
                }
            }
        }
    }

    /**
     * Returns file transfer status.
     * @return True if file transfer is ongoing. False otherwise.
     */
    public final boolean isActive() {
        return this.active;
    }

    /**
     * Returns file info.
     * @return File info.
     */
    public final FileEntry getTransfer() {
        // The entry is built once in the constructor or passed in, and the same instance is
        // returned on every call.
        return this.transfer;
    }

}
