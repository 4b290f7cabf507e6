/*
 * Holds the connection, status reporter, licence file path and message target for one licence
 * upload, and start hands this object to a LicenceUploadTask that reads those fields from its own
 * thread. A sender can be started only once, and stop does nothing but report true.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

import org.apache.log4j.Logger;

public class LicenceSender implements Scenario
{

	private static final String startErrorMessage = decode("");
	/**
	 * Set by the first start call and never reset, so a second start always throws.
	 */
	private boolean started = false;
	/**
	 * These package-private fields are read directly by LicenceUploadTask through its sender
	 * reference.
	 */
	String filePath;
	BtsConnection connection;
	Logger logger;
	LicenceSource statusReporter; 
	MessageTarget targetType = MessageTarget.BTS;

	public LicenceSender(BtsConnection connection, LicenceSource statusReporter, String filePath) {
		logger = Logger.getLogger(getClass());
		this.connection=connection;
		this.statusReporter=statusReporter;
		this.filePath=filePath;
	}

	public LicenceSender(BtsConnection connection, LicenceSource statusReporter, String filePath, MessageTarget targetType) {
		this(connection, statusReporter, filePath);
		this.targetType = targetType;
	}

	/**
	 * Starts uploading process in background thread.
	 * 
	 * @throws IllegalStateException
	 *             If this scenario is already started.
	 */
	@Override
	public void start()
	{
		if (started)
		{
			throw new IllegalStateException(startErrorMessage);
		}
		started = true;

		// The task keeps a reference to this sender, so setTargetType called after start still
		// affects the upload if it runs before the task builds its message.
		LicenceUploadTask task = new LicenceUploadTask(this);
		task.start();
	}

	@Override
	public boolean stop()
	{
		// Does not stop a running upload task.
		return true;
	}

	public MessageTarget getTargetType() {
		return targetType;
	}

	public void setTargetType(MessageTarget targetType) {
		this.targetType = targetType;
	}

	/**
	 * Decodes a string stored XOR-masked with a repeating five character key.
	 */
	private static String decode(String encoded)
	{
		// Each char is XORed with a mask picked by its index mod 5; for example, index 7 gives 7 %
		// 5 = 2 and uses mask 104.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
			case 0:
				mask = 95;
				break;
			case 1:
				mask = 39;
				break;
			case 2:
				mask = 104;
				break;
			case 3:
				mask = 84;
				break;
			default:
				mask = 21;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
