/*
 * Reply whose constructor only serialises the node and stores it through setXml. getCode,
 * getResponseCode, getResult, getResultCode and getStatus all return the same code field, so
 * changing one means changing them all.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtils;

/**
 * Reply to a scenario creation or reset, built by {@link XmlMessageParser}: a result code
 * (34: done), a duration and a file entry. It keeps its element as XML text; no element
 * name is known here, so the values keep their defaults (code -1, duration -1, no entry).
 */
public class ResetResponse extends BaseMessage {

	/**
	 * Never assigned after construction, so isSuccessful is false for every instance built here.
	 */
	private int code = -1;

	private long duration = -1L;

	private FileEntry fileEntry;

	public ResetResponse(int messageId, Node node) {
		super(messageId);
		setXml(XmlUtils.readXml(node));
	}

	public int getCode() {
		return code;
	}

	/** Same as {@link #getCode()}. */
	public int getResponseCode() {
		return code;
	}

	/** Same as {@link #getCode()}. */
	public int getResult() {
		return code;
	}

	/** Same as {@link #getCode()}. */
	public int getResultCode() {
		return code;
	}

	/** Same as {@link #getCode()}. */
	public int getStatus() {
		return code;
	}

	/**
	 * @return true if the code is 34 (done)
	 */
	public boolean isSuccessful() {
		// Only the exact value 34 counts; the default -1 and any other code give false.
		return code == 34;
	}

	public long getDuration() {
		return duration;
	}

	public FileEntry getFileEntry() {
		return fileEntry;
	}
}
