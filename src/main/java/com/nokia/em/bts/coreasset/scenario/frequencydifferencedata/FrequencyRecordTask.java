/*
 * Runs a frequency-record scenario against a base station and turns the XML files it returns into
 * FrequencyRecordEntry objects for a FrequencyRecordSource listener. runScenario creates a
 * scenario on the BtsConnection and sends CreateScenarioMessage. It then reads an optional
 * ResultMessage followed by a file list, downloads each listed file, acknowledges it back with a
 * FileListMessage, unpacks and parses it, and hands all records to the listener at once. In
 * snapshot mode it reads the records from a local directory instead. As a snapshot observer it
 * copies the downloaded files, tracked in fileNames and availableFiles, into a snapshot directory
 * on a worker thread.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.FileListResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;
import com.nokia.em.bts.rp.master.snapshot.SnapshotObserver;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.bts.rp.master.tool.XmlUtils;
import com.nokia.em.poseidon.services.snapshot.request.SnapshotSaveRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Keeps per-run state (scenario id, cancel flag, downloaded file maps), so one instance drives one
 * scenario at a time; start enforces that through lock and running.
 */
@SuppressWarnings("unchecked")
public class FrequencyRecordTask implements Scenario, SnapshotObserver
{
	/**
	 * When set, every constructor call increments CoreAssetFactory.callDepth.
	 */
	public static boolean countingEnabled;
	/**
	 * Table of all log texts, XML tag names and tag values, addressed by fixed index throughout
	 * the class.
	 */
	private static final String[] strings;
	
	static
	{
		// Static initializers run in textual order, so this block fills the table before the
		// dateFormat field below reads index 67.
		strings=(new String[68]);
		strings[0] = decipherStrings("");
		strings[1] = decipherStrings("");
		strings[2] = decipherStrings("");
		strings[3] = decipherStrings("");
		strings[4] = decipherStrings("");
		strings[5] = decipherStrings("");
		strings[6] = decipherStrings("");
		strings[7] = decipherStrings("");
		strings[8] = decipherStrings("");
		strings[9] = decipherStrings("");
		strings[10] = decipherStrings("");
		strings[11] = decipherStrings("");
		strings[12] = decipherStrings("");
		strings[13] = decipherStrings("");
		strings[14] = decipherStrings("");
		strings[15] = decipherStrings("");
		strings[16] = decipherStrings("");
		strings[17] = decipherStrings("");
		strings[18] = decipherStrings("");
		strings[19] = decipherStrings("");
		strings[20] = decipherStrings("");
		strings[21] = decipherStrings("");
		strings[22] = decipherStrings("");
		strings[23] = decipherStrings("");
		strings[24] = decipherStrings("");
		strings[25] = decipherStrings("");
		strings[26] = decipherStrings("");
		strings[27] = decipherStrings("");
		strings[28] = decipherStrings("");
		strings[29] = decipherStrings("");
		strings[30] = decipherStrings("");
		strings[31] = decipherStrings("");
		strings[32] = decipherStrings("");
		strings[33] = decipherStrings("");
		strings[34] = decipherStrings("");
		strings[35] = decipherStrings("");
		strings[36] = decipherStrings("");
		strings[37] = decipherStrings("");
		strings[38] = decipherStrings("");
		strings[39] = decipherStrings("");
		strings[40] = decipherStrings("");
		strings[41] = decipherStrings("");
		strings[42] = decipherStrings("");
		strings[43] = decipherStrings("");
		strings[44] = decipherStrings("");
		strings[45] = decipherStrings("");
		strings[46] = decipherStrings("");
		strings[47] = decipherStrings("");
		strings[48] = decipherStrings("");
		strings[49] = decipherStrings("");
		strings[50] = decipherStrings("");
		strings[51] = decipherStrings("");
		strings[52] = decipherStrings("");
		strings[53] = decipherStrings("");
		strings[54] = decipherStrings("");
		strings[55] = decipherStrings("");
		strings[56] = decipherStrings("");
		strings[57] = decipherStrings("");
		strings[58] = decipherStrings("");
		strings[59] = decipherStrings("");
		strings[60] = decipherStrings("");
		strings[61] = decipherStrings("");
		strings[62] = decipherStrings("");
		strings[63] = decipherStrings("");
		strings[64] = decipherStrings("");
		strings[65] = decipherStrings("");
		strings[66] = decipherStrings("");
		strings[67] = decipherStrings("");
	}
	
	// strings are stored XOR-masked with a repeating five-value key
	private static String decipherStrings(String encoded)
	{
		char[] ret = encoded.toCharArray();
		// Character i is combined with keys[i % 5], so the sixth character reuses the first key;
		// XOR is its own inverse, so applying the same keys twice gives back the input.
		int[] keys = { 0x2F, 0x19, 0x4E, 0x7B, 0x25 };
		for(int i = 0; i < ret.length; i++) {
			ret[i] = (char) (ret[i] ^ keys[i % 5]);
		}
		// intern returns the canonical JVM instance, so equal table entries share one String.
		return new String(ret).intern();
	}
	
	/**
	 * Receives processingStarted, recordsReceived and numeric error codes from both the live and
	 * the snapshot path.
	 */
	private FrequencyRecordSource listener;
	/**
	 * Downloaded file mapped to its base-station file name, filled only by runs with keepFiles
	 * true; AVAILABLE_DATA saves copy from here.
	 */
	private Map<File, String> availableFiles;
	private FileTransferListener2 fileTransferService;
	/**
	 * -1 means no scenario exists yet; runScenario deletes the scenario in its finally block only
	 * when this is above -1.
	 */
	private int scenarioId;
	private BtsConnection connection;
	/**
	 * Set by stop; runScenario checks it only after each file has been downloaded and
	 * acknowledged.
	 */
	private boolean cancelled;
	private BtsMessage.MessageTarget targetType;
	/**
	 * Downloaded file mapped to the name taken from its base-station path; cleared at the start of
	 * each live run and used as the copy list by copyFilesTo.
	 */
	private Map<File, String> fileNames;
	boolean running;
	/**
	 * Guards the check-and-set of running in start.
	 */
	private Object lock;
	private Logger logger;
	/**
	 * SimpleDateFormat is not thread-safe, so parseEntries synchronizes on this shared instance
	 * while parsing.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(strings[67]);
	
	static 
	{
		// Parsing in one fixed zone makes record dates independent of the host's default time
		// zone.
		dateFormat.setTimeZone(TimeZone.getTimeZone(decipherStrings("")));
	}
			
	public FrequencyRecordTask(BtsConnection conn, FileTransferListener2 fileTransferSrv, FrequencyRecordSource lst)
	{
		this.scenarioId = -1;
		this.running = false;
		this.cancelled = false;
		this.fileNames = new HashMap<File, String>();
		// BTS is the default target; the four-argument constructor replaces it.
		this.targetType = BtsMessage.MessageTarget.BTS;
		this.availableFiles = new HashMap<File, String>();
		this.lock = new Object();
		this.logger = Logger.getLogger(getClass());
		this.listener = lst;
		this.connection = conn;
		this.fileTransferService = fileTransferSrv;
		if (countingEnabled)
		{
			CoreAssetFactory.callDepth++;
		}
	}
	
	public FrequencyRecordTask(BtsConnection conn, FileTransferListener2 fileTransferSrv, FrequencyRecordSource lst, BtsMessage.MessageTarget targetType)
	{
		this(conn,fileTransferSrv,lst);
		// Overwrites the BTS default set by the delegated constructor.
		this.targetType = targetType;
	}
	
	private void loadSnapshotRecords()
	{
		// The snapshot directory is built from the server URL's file part, the default name and a
		// fixed suffix.
		String path = CoreAssetFactory.getServerUrl().getFile()+CoreAssetFactory.DEFAULT_NAME+strings[13];
		File[] files = (new File(path)).listFiles();
		// Zero-length array used only to give toArray its element type; toArray allocates the
		// right size.
		FrequencyRecord[] tmp = new FrequencyRecord[0];
		List<FrequencyRecord> records = new ArrayList<FrequencyRecord>();
		if (files != null)
		{
			logger.debug(strings[14] + files.length + strings[15]);
			for (File file : files)
			{
				try
				{
					// A file that fails to unpack or parse is logged and skipped, and the
					// remaining files still contribute records.
					File unpacked = XmlUtils.unpack(file);
					Element xmlRoot = XmlUtils.parseXml(unpacked.getAbsolutePath());
					List<FrequencyRecord> entries = parseEntries(xmlRoot);
					records.addAll(entries);
					logger.debug(strings[18] + unpacked.getName());
				}
				catch (Exception e)
				{
					logger.error(strings[16], e);
				}
			}
		}
		else
		{
			logger.debug(strings[17]);
			this.listener.reportError(1);
			return;
		}
		logger.debug(strings[12]);
		this.listener.recordsReceived(records.toArray(tmp));
	}

	protected List<FrequencyRecord> parseEntries(Element root)
	{
		// A null root yields an empty list rather than an exception.
		if (root == null)
		{
			logger.error(strings[42]);
			return new ArrayList<FrequencyRecord>();
		}		
		List<FrequencyRecord> result = new ArrayList<FrequencyRecord>();
		// Each matching element becomes one record; matches are found at any depth under root.
		NodeList children = root.getElementsByTagName(strings[56]);
		for (int i = 0; i < children.getLength(); i++) 
		{
			try 
			{
				Node item = children.item(i);
				NodeList childNodes = item.getChildNodes();
				// Fields missing from the element keep these defaults: null floats, -1 ints, and
				// the current time for the date.
				Float uIAirMeasurement = null;
				int earfcnDl = -1;
				int mcc = -1;
				Float mean = null;
				int integrityLimit = -1;
				Date date = new Date();
				int targetType = -1;
				Float iOnly = null;
				
				Map<String, Integer> neighbourHits = new LinkedHashMap<String, Integer>();
							
				for (int j = 0; j < childNodes.getLength(); j++)
				{
					Node current = childNodes.item(j);
					// Skipping nodes without children drops whitespace text nodes and empty
					// elements, so getFirstChild below is never null.
					if (current.hasChildNodes()) 
					{
						// get current node's name 
						String currentNodeName = current.getNodeName();
						// get node's value 
						String currentNodeValue = current.getFirstChild().getNodeValue();
						// Tag names are compared case-insensitively, and children with
						// unrecognised names are ignored.
						if (currentNodeName.equalsIgnoreCase(strings[49])) 
						{
							try 
							{
								uIAirMeasurement = Float.parseFloat(currentNodeValue);
							} 
							catch (Exception e) 
							{
								// an unparsable value leaves this field unset
							}
						} 
						else if (currentNodeName.equalsIgnoreCase(strings[40])) 
						{
							try {
								earfcnDl = Integer.parseInt(currentNodeValue);
							} catch (Exception e) {
								logger.error(strings[43]);
								// -2 marks a value that was present but not an integer,
								// distinguishing it from an absent one (-1).
								earfcnDl = -2;
							}
						} 
						else if (currentNodeName.equalsIgnoreCase(strings[48])) 
						{
							try 
							{
								mcc = Integer.parseInt(currentNodeValue);
							} catch (Exception e) 
							{
								logger.error(strings[63]);
							}
						} 
						else if (currentNodeName.equalsIgnoreCase(strings[54])) 
						{
							try 
							{
								synchronized (dateFormat)
								{
									date = dateFormat.parse(currentNodeValue);
								}
							} 
							catch (Exception e) 
							{
								logger.error(strings[45],e);
							}
						} else if (currentNodeName.equalsIgnoreCase(strings[58])) {
							try {
								mean = Float.parseFloat(currentNodeValue);
							} catch (Exception e) {
								logger.error(strings[62]);
							}
						} else if (currentNodeName.equalsIgnoreCase(strings[44])) {
							// Maps three textual levels to 3, 2 and 1; any other text leaves -1.
							if (strings[46].equalsIgnoreCase(currentNodeValue)) {
								integrityLimit = 3;	
							} else if (strings[57].equalsIgnoreCase(currentNodeValue)) {
								integrityLimit = 2;	
							} else if (strings[52].equalsIgnoreCase(currentNodeValue)) {
								integrityLimit = 1;	
							}							
						} else if (currentNodeName.equalsIgnoreCase(strings[60])) {
							// Two different texts both map to 5; unrecognised text leaves -1.
							if (strings[41].equalsIgnoreCase(currentNodeValue) 
									|| strings[53].equalsIgnoreCase(currentNodeValue)) {
								targetType = 5;
							} else if (strings[47].equalsIgnoreCase(currentNodeValue)) {
								targetType = 4;
							} else if (strings[50].equalsIgnoreCase(currentNodeValue)) {
								targetType = 7;
							}
						}
						 else if (currentNodeName.equalsIgnoreCase(strings[55])) {
							// A present but non-numeric value becomes NaN, so it can be told apart
							// from an absent one (null).
							if (com.nokia.em.poseidon.util.NumberUtil.isNumeric(currentNodeValue)) {
								iOnly = Float.parseFloat(currentNodeValue);
							} else {
								iOnly = Float.NaN;
							}
						}
						 else if (currentNodeName.equalsIgnoreCase(strings[61])) {
							// Each neighbour child that has text content and carries the attribute
							// named by strings[64] adds one id-to-count pair.
							NodeList neighbours = current.getChildNodes();
							for (int k = 0; k < neighbours.getLength(); k++) {
								Node neighbour = neighbours.item(k);
								if (neighbour.hasChildNodes()) {
									Node uniqueId = neighbour.getAttributes().getNamedItem(strings[64]);
									if (uniqueId != null) {
										try {
											String value = uniqueId.getNodeValue();
											// Non-integer text throws NumberFormatException, which
											// is logged, and only that neighbour is dropped.
											Integer occurrences = Integer.valueOf(neighbour.getFirstChild().getNodeValue());
											if (value.startsWith("")) {
												value = ""+value.substring(1);
											} else if (value.startsWith("")) {
												value = ""+value.substring(1);
											}
											// LinkedHashMap keeps document order; a repeated id
											// overwrites the earlier count but keeps its original
											// position.
											neighbourHits.put(value, occurrences);
										} catch (Exception e) {
											logger.error(strings[51],e);
										}
									}
								}
							}								
						}
					}
				}
				FrequencyRecordEntry rec = new FrequencyRecordEntry(uIAirMeasurement, earfcnDl, mcc, date, mean, integrityLimit, targetType, iOnly, neighbourHits);
				result.add(rec);
			} 
			catch (Exception e) 
			{
				// An exception while reading one element drops only that element; later elements
				// are still parsed.
				logger.error(strings[59], e);
			}
		}
		return result;
	}

	@Override
	public void start() 
	{
		// Checking and setting running under the lock means that of two concurrent calls, only one
		// proceeds and the other throws IllegalStateException.
		synchronized (this.lock) 
		{
			if (this.running)
			{
				throw new IllegalStateException(strings[66]);
			}
			this.running = true;
			this.cancelled = false;
		}
		// The scenario runs on a ScenarioStarter worker thread, so start returns immediately.
		WorkerThread t = new ScenarioStarter(this);
		t.start();
	}

	@Override
	public boolean stop() 
	{
		// The flag is set before interrupting so that a run returning from a receive or a download
		// sees the cancellation; the method reports true unconditionally.
		this.cancelled = true;
		this.connection.interruptScenario(this.scenarioId);
		return true;
	}

	public Collection getSavingTasks(SnapshotSaveRequest request) 
	{
		List result = new ArrayList();
		result.add(strings[65]);
		return result;
	}

	public boolean isLocalisationRequired() 
	{
		return true;
	}

	public void save(final String path, final SnapshotSaveRequest level,
			final SnapshotManager manager) 
	{
		// Copying runs on its own worker thread so save returns at once; copyFilesTo reports
		// completion through manager.finishTask.
		new WorkerThread()
		{
			protected Object execute()
			{
				return FrequencyRecordTask.this.copyFilesTo(path, level, manager);
			}
		}.start();
	}

	protected Object copyFilesTo(String path, SnapshotSaveRequest level,
			SnapshotManager manager) 
	{
		try 
		{
			// AVAILABLE_DATA reuses files from an earlier keepFiles run without contacting the
			// base station. Any other level runs a fresh scenario with keepFiles false, which
			// refills fileNames and leaves availableFiles untouched.
			if (SnapshotSaveRequest.AVAILABLE_DATA == level) 
			{
				this.fileNames.clear();
				this.fileNames.putAll(this.availableFiles);
			} 
			else
			{
				this.cancelled = false;
				// On failure the task reports status 4, finishes itself and returns, so no copy is
				// attempted.
				if (!runScenario(false))
				{
					manager.reportStatus(strings[19], 4, isLocalisationRequired());
					this.logger.error(strings[35]);
					manager.finishTask(this);
					return null;
				}
			}
			manager.reportProgress(strings[34], 7, 10000, isLocalisationRequired());

			File snapshotDir = new File(path+CoreAssetFactory.DEFAULT_NAME+strings[33]);
			// mkdir also returns false when the directory already exists, so this is only a
			// warning; if the directory is really absent, each copy fails and is reported
			// individually.
			if (!snapshotDir.mkdir())
			{
				this.logger.warn(strings[37]);
			}
			for (File srcFile : this.fileNames.keySet()) 
			{
				// The destination file takes the name recorded for the source file when it was
				// downloaded.
				File dstFile = new File(path+CoreAssetFactory.DEFAULT_NAME+strings[27]+CoreAssetFactory.DEFAULT_NAME+this.fileNames.get(srcFile));

				FileInputStream in = null;
				FileOutputStream out = null;
				boolean copied = false;
				boolean failed = false;
				try 
				{
					in = new java.io.FileInputStream(srcFile);
					out = new java.io.FileOutputStream(dstFile, false);

					byte[] buf = new byte[4096];
					int len;
					// read returns -1 at end of stream, which ends the loop; with a 4096-byte
					// buffer it does not return 0.
					while ((len = in.read(buf)) > 0) 
					{
						out.write(buf, 0, len);
					}
					copied = true;
				} 
				catch (Exception e) 
				{
					manager.reportStatus(strings[38], 4, isLocalisationRequired());
					this.logger.error(strings[23] + srcFile.getName());
					failed = true;
				} 
				finally 
				{
					if (out != null)
					{
						// An IOException from close propagates to the outer catch, which reports
						// status 4 and abandons the remaining files.
						out.close();
					}
					if (in != null)
					{
						in.close();
					}
					// only reached when the copy was aborted by an error that is passed on
					if (!copied && !failed)
					{
						manager.reportStatus(strings[39], 8, isLocalisationRequired());
						this.logger.debug(strings[20] + srcFile.getName() + strings[36]);
					}
				}
				if (copied)
				{
					manager.reportStatus(strings[22], 8, isLocalisationRequired());
					this.logger.debug(strings[30] + srcFile.getName() + strings[26]);
				}
				else
				{
					manager.reportStatus(strings[28], 8, isLocalisationRequired());
					this.logger.debug(strings[21] + srcFile.getName() + strings[24]);
				}
			}
			// An empty file map gets a dedicated status so the user still sees a result.
			if (this.fileNames.isEmpty()) 
			{
				manager.reportStatus(strings[25], 8, isLocalisationRequired());
				this.logger.debug(strings[29]);
			} 
		} 
		catch (Exception e) 
		{
			manager.reportStatus(strings[31], 4, isLocalisationRequired());
			this.logger.error(strings[32], e);
		} 
		// Every path that returns normally, including the early return above, calls finishTask
		// exactly once.
		manager.finishTask(this);
		
		return null;
	}

	public void cancel(SnapshotManager manager) 
	{
		manager.removeTask(this);
	}

	public int getSavingPriority() 
	{
		return 2;
	}

	public void stopProcess(int errorCode) 
	{
	}
	
	public Boolean runScenario(boolean keepFiles) 
	{
		// In snapshot mode this returns true even when loading reported an error to the listener.
		if (CoreAssetFactory.isSnapshotMode())
		{
			this.logger.debug(strings[8]);
			loadSnapshotRecords();
			return true;	
		}
		
		
		try 
		{
			// Created inside the try so that the finally block deletes the scenario on every exit,
			// including exceptions.
			this.scenarioId = this.connection.createScenario();
			CreateScenarioMessage cSt = new CreateScenarioMessage(this.scenarioId, this.targetType);
			this.connection.sendToBTS(cSt);
			// Waits up to 60000 ms (60 seconds). The base station may answer with a ResultMessage
			// first; only a successful one leads to a second read for the actual payload.
			BtsMessage m = this.connection.receiveFromBTS(this.scenarioId, 60000L);
			// Clearing before downloading means a later save copies only this run's files.
			this.fileNames.clear();
			boolean processingStarted = false;
			if ((m instanceof ResultMessage)) 
			{
				ResultMessage r = (ResultMessage)m;
				if (r.isSuccess())
				{
					processingStarted = true;
					this.listener.processingStarted();
					m = this.connection.receiveFromBTS(this.scenarioId, 60000L);
				}
				else
				{
					this.listener.reportError(5);
					this.logger.error(strings[4] + r.getDetails());
					return false;
				}
			}
			if ((m instanceof ErrorMessage)) 
			{
				this.logger.error(strings[5]);
				this.listener.reportError(6);
				if (keepFiles)
				{
					// Clearing on error with keepFiles means a later AVAILABLE_DATA save copies
					// nothing stale.
					this.availableFiles.clear();
				}
				return false;
			}
			if ((m instanceof FileListResponse)) 
			{
				FileListResponse fMsg = (FileListResponse)m;
				List<FileEntry> result = fMsg.getEntries();
				if (result.size() > 0)
				{
					// processingStarted is reported once, whether it came from the ResultMessage
					// or from here.
					if (!processingStarted)
					{
						this.listener.processingStarted();
					}
					FrequencyRecord[] tmp = new FrequencyRecord[0];
					List<FrequencyRecord> records = new ArrayList<FrequencyRecord>();
					if (keepFiles)
					{
						this.availableFiles.clear();
					}
					this.logger.debug(strings[1] + result.size() + strings[3]);
					for (FileEntry entry : result) 
					{
						File file;
						FileTransfer ft = this.connection.getFileTransferFactory().createFileTransfer();
						ft.setEntry(entry);
						this.logger.debug(strings[10] + entry.getPath());
						try 
						{
							file = ft.download(this.fileTransferService);
							// A null file or path aborts the whole run with error 1; files
							// downloaded so far stay in fileNames.
							if ((file == null) || (entry.getPath() == null)) 
							{
								this.listener.reportError(1);
								return false;
							}
							this.fileNames.put(file, new File(entry.getPath()).getName());
							if (keepFiles) 
							{
								this.availableFiles.put(file, new File(entry.getPath()).getName());
							}
							// Each file is acknowledged to the base station with its path right
							// after download, before it is parsed.
							FileListMessage fileUnavailableMsg = new FileListMessage(this.scenarioId, new String[] { entry.getPath() });
							this.connection.sendToBTS(fileUnavailableMsg);
							// Cancellation takes effect between files; records parsed so far are
							// discarded and never delivered.
							if (this.cancelled) 
							{
								this.listener.reportError(2);
								return false;
							}
							File unpacked = XmlUtils.unpack(file);
							if (unpacked == null) 
							{
								// An unpack failure aborts the run, but the listener is told only
								// when keepFiles is true.
								if (keepFiles)
								{
									this.listener.reportError(5);
								}
								return false;
							}
							Element xmlRoot = XmlUtils.parseXml(unpacked.getAbsolutePath());
							List<FrequencyRecord> entries = parseEntries(xmlRoot);
							records.addAll(entries);
							this.logger.debug(strings[9] + entry.getPath());
						} 
						catch (FileTransferException e) 
						{
							this.logger.error(strings[0] + entry.getPath() + strings[2], e);
							// Even after a transfer failure the path is acknowledged before error
							// 3 is reported.
							FileListMessage fileUnavailableMsg = new FileListMessage(this.scenarioId, new String[] { entry.getPath() });
							this.connection.sendToBTS(fileUnavailableMsg);
							this.listener.reportError(3);
							return false;
						}
					}
					this.listener.recordsReceived(records.toArray(tmp));
					this.logger.debug(strings[11] + records.size() + strings[7]);
					return true;
				}
				// An empty file list is answered with an empty acknowledgement and reported as
				// error 1.
				FileListMessage emptyListMsg = new FileListMessage(this.scenarioId, new String[0]);
				this.connection.sendToBTS(emptyListMsg);
				this.listener.reportError(1);
				return false;
			}
			// Receiving no message is reported with error 2, the same code used for cancellation.
			if (m == null) 
			{
				this.listener.reportError(2);
				return false;
			}
			this.logger.error(strings[6]);
			// Any other message type ends the run with error 0.
			this.listener.reportError(0);
			return false;
		} 
		finally 
		{
			if (this.scenarioId > -1)
			{
				this.connection.deleteScenario(this.scenarioId);
			}
		}
	}

	public void register()
	{
		CoreAssetFactory.registerSnapshotObserver(this);
	}
	
	public void unregister()
	{
		CoreAssetFactory.unregisterSnapshotObserver(this);
	}

	public BtsMessage.MessageTarget getTargetType() 
	{
		return this.targetType;
	}
	
	public void setTargetType(BtsMessage.MessageTarget target) 
	{
		this.targetType = target;
	}
	
	public Map<File, String> getFileNames()
	{
		// Returns the live map, so the caller sees later clears and downloads.
		return this.fileNames;
	}
}
