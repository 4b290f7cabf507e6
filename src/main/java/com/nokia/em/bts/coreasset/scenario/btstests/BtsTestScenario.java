/*
 * Runs one BTS test scenario over a BtsConnection. run() gets a scenario id from the connection,
 * sends a create message carrying the name, description and target, and waits for a ResetResponse
 * before it enters a receive loop. In that loop, parameter and result messages go to BtsSettings,
 * status messages answer an outstanding report request, and a null message ends the loop. The
 * scenario sits in the shared ScenarioRegistry and ScenarioMonitor while it runs, and stop() or
 * cancel() sends a reset, cancel or report request through checkResponse(). The awaitingResponse
 * and pendingReport flags coordinate report requests across these paths.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetParamsMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetStatusMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.ResetResponse;
import com.nokia.em.bts.coreasset.message.ScenarioCancelRequest;
import com.nokia.em.bts.coreasset.message.ScenarioReportRequest;
import com.nokia.em.bts.coreasset.message.ScenarioResetMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Represents a BTS Core Asset test scenario.
 */
public class BtsTestScenario implements Scenario, Cancellable {
	/**
	 * Filled once in the static initializer from the first nine table entries, in an order that
	 * differs from the declaration order.
	 */
	public static final String TEST_NAME;
	public static final String TEST_TITLE;
	public static final String TEST_LABEL;
	public static final String TEST_TAG;
	public static final String TEST_CAPTION;
	public static final String TEST_TYPE;
	public static final String TEST_KIND;
	public static final String TEST_HEADING;
	public static final String TEST_MARKER;
	/**
	 * Package-visible because TimeoutListener reads it to send its request.
	 */
	BtsConnection connection;
	BtsCommander sink;
	private BtsSettings settings; 
	private final String description;
    /**
     * Assigned only by run() from connection.createScenario(); until then it keeps the int default
     * 0.
     */
    int scenarioId;
    /**
     * Set once by start(), and a second start() throws; checkResponse() uses it to choose between
     * logging an error and reporting status 34.
     */
    boolean started;
    /**
     * Interval for the periodic TimeoutListener, in seconds; run() schedules that listener only
     * when this is positive and reports are enabled.
     */
    private int periodSeconds;
    /**
     * Listener created in initialize(); both stop() and run() unschedule it.
     */
    ActionListener timerListener;
    /**
     * DelayTask created by scheduleTimeout() and scheduled after timeoutSeconds.
     */
    private ActionListener timeoutListener;
    int btsId;
    /**
     * -1 means no timeout; run() schedules the delay task only when this is above 0.
     */
    private int timeoutSeconds;
	final String scenarioName;
	private ScenarioRegistry scenarioRegistry;
	private ScenarioMonitor eventBus;
	private Logger log;
	/**
	 * True from sendReport() until run() gets a status message or checkResponse() clears it; while
	 * it is true, a pending report is held back.
	 */
	boolean awaitingResponse;
	/**
	 * Set by checkResponse() after it sends a reset or cancel; the next parameter or result
	 * message then sends the report, provided awaitingResponse is false.
	 */
	private boolean pendingReport;
	/**
	 * Defaults to true; when false, checkResponse() requests a report at once and run() skips the
	 * periodic schedule.
	 */
	private boolean reportEnabled;
	/**
	 * Read only when run() builds the create message, so changing it afterwards does not affect a
	 * scenario that is already created.
	 */
	private MessageTarget targetType;
	/**
	 * Single-shot timer created for each report request; run() stops it when the status answer
	 * arrives.
	 */
	private Timer responseTimer;
	/**
	 * Holds table entries 9 to 108, used by index as log texts, description pieces and scenario
	 * names.
	 */
	private static final String[] STRINGS;

	static {
		// encoded string table: the first nine entries hold the public constants, the rest the lookup table
		String[] encoded = {
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", ""
		};
		// Each non-empty entry has every character XORed with a key that cycles through five
		// values by position, so position 5 reuses the key of position 0; empty entries are copied
		// unchanged.
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			if (encoded[index].length() == 0) { decoded[index] = encoded[index]; continue; }
			char[] chars = encoded[index].toCharArray();
			int position = 0;
			do {
				int mask;
				switch (position % 5) {
				case 0: {
					mask = 26;
					break;
				}
				case 1: {
					mask = 78;
					break;
				}
				case 2: {
					mask = 31;
					break;
				}
				case 3: {
					mask = 60;
					break;
				}
				default: {
					mask = 117;
					break;
				}
				}
				chars[position] = (char) (chars[position] ^ mask);
				position++;
			} while (position < chars.length);
			decoded[index] = new String(chars).intern();
		}
		TEST_TITLE = decoded[0];
		TEST_HEADING = decoded[1];
		TEST_LABEL = decoded[2];
		TEST_TAG = decoded[3];
		TEST_KIND = decoded[4];
		TEST_MARKER = decoded[5];
		TEST_TYPE = decoded[6];
		TEST_NAME = decoded[7];
		TEST_CAPTION = decoded[8];
		// The 100 entries are copied from offset 9, so STRINGS[k] is table entry k + 9; the table
		// must keep at least 109 entries or arraycopy throws.
		String[] strings = new String[100];
		System.arraycopy(decoded, 9, strings, 0, strings.length);
		STRINGS = strings;
	}
	
	/**
	 * The period argument becomes periodSeconds and no timeout is set; the scenarioName field
	 * takes a fixed table entry, and the scenarioName argument appears only in the description.
	 */
	public BtsTestScenario(BtsConnection connection, BtsCommander sink, BtsSettings settings, int scenarioId, int btsId, String scenarioName, int period) {
		this.started = false;
		this.periodSeconds = 0;
		this.timerListener = null;
		this.timeoutListener = null;
		this.timeoutSeconds = -1;
		this.awaitingResponse = false;
		this.pendingReport = false;
		this.reportEnabled = true;
		this.targetType = BtsMessage.MessageTarget.BTS;
		initialize(connection, sink, settings, btsId, period, -1);
      	this.scenarioName = STRINGS[93];
      	StringBuffer buffer = new StringBuffer();
		buffer.append(new StringBuilder(STRINGS[98]).append(scenarioId).append(STRINGS[97]).toString());
		buffer.append(new StringBuilder(STRINGS[96]).append(btsId).append(STRINGS[99]).toString());
		buffer.append(new StringBuilder(STRINGS[94]).append(scenarioName).append(STRINGS[95]).toString());
		this.description = buffer.toString();
	}
	
	/**
	 * Builds through the eight-argument form below and then replaces the default BTS target.
	 */
	public BtsTestScenario(BtsConnection connection, BtsCommander sink, BtsSettings settings, int scenarioId, int btsId, int timeoutSeconds, long startDate, int period, MessageTarget messageTarget) {
		this(connection, sink, settings, scenarioId, btsId, timeoutSeconds, startDate, period);
		targetType = messageTarget;
	}
	
	/**
	 * Period and timeout both come from the arguments here; startDate is only written into the
	 * description.
	 */
	public BtsTestScenario(BtsConnection connection, BtsCommander sink, BtsSettings settings, int scenarioId, int btsId, int timeoutSeconds, long startDate, int period) {
		this.started = false;
		this.periodSeconds = 0;
		this.timerListener = null;
		this.timeoutListener = null;
		this.timeoutSeconds = -1;
		this.awaitingResponse = false;
		this.pendingReport = false;
		this.reportEnabled = true;
		this.targetType = BtsMessage.MessageTarget.BTS;
		initialize(connection, sink, settings, btsId, period, timeoutSeconds);
		this.scenarioName = STRINGS[90];
		StringBuffer buffer = new StringBuffer();
		buffer.append(new StringBuilder(STRINGS[91]).append(scenarioId).append(STRINGS[84]).toString());
		buffer.append(new StringBuilder(STRINGS[86]).append(btsId).append(STRINGS[89]).toString());
		buffer.append(new StringBuilder(STRINGS[88]).append(timeoutSeconds).append(STRINGS[87]).toString());
		buffer.append(new StringBuilder(STRINGS[92]).append(startDate).append(STRINGS[85]).toString());
		this.description = buffer.toString();
	}

    /**
     * Passes -1 as the interval, which the eight-argument constructor treats as absent and leaves
     * out of the description.
     */
    public BtsTestScenario(BtsConnection connection, BtsCommander sink, BtsSettings settings, int btsId, String scenarioName, int scenarioId, int timeoutSeconds) {
       this(connection, sink, settings, btsId, scenarioName, scenarioId, timeoutSeconds, -1);
    }

    /**
     * Delegates to the same constructor as above, then replaces the target.
     */
    public BtsTestScenario(BtsConnection connection, BtsCommander sink, BtsSettings settings, int btsId, String scenarioName, int scenarioId, int timeoutSeconds, MessageTarget messageTarget) {
       this(connection, sink, settings, btsId, scenarioName, scenarioId, timeoutSeconds, -1);
       targetType = messageTarget;
    }

	/**
	 * initialize() receives timeoutSeconds as the interval and -1 as the timeout, so in this form
	 * the value named timeoutSeconds drives the periodic listener and no delay task is scheduled;
	 * intervalSeconds only shapes the description.
	 */
	public BtsTestScenario(BtsConnection connection, BtsCommander sink, BtsSettings settings, int btsId, String scenarioName, int scenarioId, int timeoutSeconds, int intervalSeconds) {
		this.started = false;
		this.periodSeconds = 0;
		this.timerListener = null;
		this.timeoutListener = null;
		this.timeoutSeconds = -1;
		this.awaitingResponse = false;
		this.pendingReport = false;
		this.reportEnabled = true;
		this.targetType = BtsMessage.MessageTarget.BTS;
		initialize(connection, sink, settings, btsId, timeoutSeconds, -1);
		this.scenarioName = STRINGS[6];
		StringBuffer buffer = new StringBuffer();
		try {
			buffer.append(new StringBuilder(STRINGS[13]).append(btsId).append(STRINGS[10]).toString());
			buffer.append(new StringBuilder(STRINGS[7]).append(scenarioName).append(STRINGS[12]).toString());
			buffer.append(new StringBuilder(STRINGS[15]).append(scenarioId).append(STRINGS[9]).toString());
			buffer.append(new StringBuilder(STRINGS[8]).append(timeoutSeconds).append(STRINGS[14]).toString());
			if (intervalSeconds != -1) {
				buffer.append(new StringBuilder(STRINGS[11]).append(intervalSeconds).append(STRINGS[5]).toString());
			}
 		}
		catch (IllegalStateException x) {
			// The catch only rethrows, so an IllegalStateException reaches the caller unchanged.
			throw x;
		}
		this.description = buffer.toString();
		scenarioRegistry = ScenarioRegistry.getInstance();
	}

	/**
	 * Reads every setting from the map by fixed keys; a missing integer key fails on unboxing with
	 * a NullPointerException, and a value of the wrong type fails with a ClassCastException.
	 */
	public BtsTestScenario(BtsConnection connection, Map<String, Object> fields) {
		this.started = false;
		this.periodSeconds = 0;
		this.timerListener = null;
		this.timeoutListener = null;
		this.timeoutSeconds = -1;
		this.awaitingResponse = false;
		this.pendingReport = false;
		this.reportEnabled = true;
		this.targetType = BtsMessage.MessageTarget.BTS;
		 BtsCommander sink = (BtsCommander) fields.get(STRINGS[40]);
		 BtsSettings settings = (BtsSettings) fields.get(STRINGS[19]); 
		 int scenarioId = (Integer) fields.get(STRINGS[30]);
		 String scenarioName = (String) fields.get(STRINGS[28]); 
		 int btsId = (Integer) fields.get(STRINGS[37]);
		 int timeoutSeconds = (Integer) fields.get(STRINGS[41]);
		 int intervalSeconds = (Integer) fields.get(STRINGS[24]);
		 int messageCategory = (Integer) fields.get(STRINGS[27]);
		 int messageCode = (Integer) fields.get(STRINGS[21]);
		// As in the eight-argument form, the timeout value becomes the period and the timeout
		// stays -1.
		initialize(connection, sink, settings, btsId, timeoutSeconds, -1);
		this.scenarioName = STRINGS[34];
		StringBuffer buffer = new StringBuffer();
		try {
			buffer.append(new StringBuilder(STRINGS[22]).append(scenarioId).append(STRINGS[35]).toString());
			buffer.append(new StringBuilder(STRINGS[33]).append(scenarioName).append(STRINGS[18]).toString());
			buffer.append(new StringBuilder(STRINGS[32]).append(btsId).append(STRINGS[38]).toString());
			buffer.append(new StringBuilder(STRINGS[39]).append(timeoutSeconds).append(STRINGS[26]).toString());
			buffer.append(new StringBuilder(STRINGS[31]).append(messageCategory).append(STRINGS[36]).toString());
			buffer.append(new StringBuilder(STRINGS[25]).append(messageCode).append(STRINGS[23]).toString());
			if (intervalSeconds != -1) {
				buffer.append(new StringBuilder(STRINGS[29]).append(intervalSeconds).append(STRINGS[20]).toString());
			}
 		}
		catch (IllegalStateException x) {
			throw x;
		}
		this.description = buffer.toString();
		scenarioRegistry = ScenarioRegistry.getInstance();
	}

   public BtsTestScenario(BtsConnection connection, BtsCommander sink, BtsSettings settings, int btsId, String scenarioName, int scenarioId, int timeoutSeconds, int intervalSeconds, MessageTarget messageTarget) {
      this(connection, sink, settings, btsId, scenarioName, scenarioId, timeoutSeconds, intervalSeconds);
      targetType = messageTarget;
   }

	/**
	 * The warning fields enter the description only for one table name, and the category enters
	 * unless it equals a fixed entry; a null scenarioName argument throws NullPointerException at
	 * the equals call.
	 */
	public BtsTestScenario(BtsConnection connection, BtsCommander sink, BtsSettings settings, int btsId, String scenarioName, int scenarioId, int timeoutSeconds, int intervalSeconds, boolean warnEnabled, int warnMemoryTotal, int warnMemoryAvailable, int warnCpuReceive, int warnCpuSend, String messageCategory) {
		this.started = false;
		this.periodSeconds = 0;
		this.timerListener = null;
		this.timeoutListener = null;
		this.timeoutSeconds = -1;
		this.awaitingResponse = false;
		this.pendingReport = false;
		this.reportEnabled = true;
		this.targetType = BtsMessage.MessageTarget.BTS;
		initialize(connection, sink, settings, btsId, timeoutSeconds, -1);
	    this.scenarioName = STRINGS[70];
		StringBuffer buffer = new StringBuffer();
		try {
			buffer.append(new StringBuilder(STRINGS[68]).append(btsId).append(STRINGS[52]).toString());
			buffer.append(new StringBuilder(STRINGS[73]).append(scenarioName).append(STRINGS[60]).toString());
			buffer.append(new StringBuilder(STRINGS[59]).append(scenarioId).append(STRINGS[54]).toString());
			buffer.append(new StringBuilder(STRINGS[55]).append(timeoutSeconds).append(STRINGS[62]).toString());
			// The comparison uses the argument, not the field assigned just above.
			if (scenarioName.equals(STRINGS[63])) {
				buffer.append(new StringBuilder(STRINGS[66]).append(intervalSeconds).append(STRINGS[56]).toString());
				buffer.append(new StringBuilder(STRINGS[71]).append(warnEnabled).append(STRINGS[57]).toString());
				buffer.append(new StringBuilder(STRINGS[51]).append(warnMemoryTotal).append(STRINGS[65]).toString());
				buffer.append(new StringBuilder(STRINGS[69]).append(warnMemoryAvailable).append(STRINGS[75]).toString());
				buffer.append(new StringBuilder(STRINGS[67]).append(warnCpuReceive).append(STRINGS[53]).toString());
				buffer.append(new StringBuilder(STRINGS[72]).append(warnCpuSend).append(STRINGS[74]).toString());
			}
 		}
		catch (IllegalStateException x) {
			throw x;
		}
		try {
			// Calling equals on the table entry means a null category is appended as the text null
			// instead of throwing.
			if (!STRINGS[64].equals(messageCategory)) {
				buffer.append(new StringBuilder(STRINGS[58]).append(messageCategory).append(STRINGS[61]).toString());
			}
 		}
		catch (IllegalStateException x) {
			throw x;
		}
		this.description = buffer.toString();
		scenarioRegistry = ScenarioRegistry.getInstance();
	}

   public BtsTestScenario(BtsConnection connection, BtsCommander sink, BtsSettings settings, int btsId, String scenarioName, int scenarioId, int timeoutSeconds, int intervalSeconds, boolean warnEnabled, int warnMemoryTotal, int warnMemoryAvailable, int warnCpuReceive, int warnCpuSend, String messageCategory, MessageTarget messageTarget) {
      this(connection, sink, settings, btsId, scenarioName, scenarioId, timeoutSeconds, intervalSeconds, warnEnabled, warnMemoryTotal, warnMemoryAvailable, warnCpuReceive, warnCpuSend, messageCategory);
      targetType = messageTarget;
   }

	/**
	 * Shared setup for the constructors. The fifth parameter sets periodSeconds and the sixth sets
	 * timeoutSeconds, and it creates the TimeoutListener that run() later schedules.
	 */
	private void initialize(BtsConnection connection, BtsCommander sink, BtsSettings settings, int btsId, int intervalTimeSeconds, int timeoutSeconds) {
		log = Logger.getLogger(getClass());
		this.connection = connection;
		this.sink = sink;
		this.settings = settings;
		this.periodSeconds = intervalTimeSeconds;
		this.btsId = btsId;
		this.timeoutSeconds = timeoutSeconds;
		scenarioRegistry = ScenarioRegistry.getInstance();
		eventBus = ScenarioMonitor.getInstance();
		timerListener = new TimeoutListener(this);
	}

    /**
     * Starts the Scenario in a new thread.
     *
     * @throws IllegalStateException
     */
    @Override
    public void start() {
       // Only the first call reaches the RunTask; later calls throw before they change any state.
       if (started) {
          throw new IllegalStateException(STRINGS[3]);
       }
       started = true;
       (new RunTask(this)).start();
    }

	/**
	 * Looks up this scenario by BTS id and name. With reports disabled it requests a report at
	 * once, using the registry's code. With reports enabled it clears awaitingResponse, marks a
	 * report pending and sends a cancel for two table names or a reset for any other, which leaves
	 * the report to the next parameter or result message. With no entry it only logs once started;
	 * before start it also sends status 34, which sendStatus maps to 1.
	 */
	final void checkResponse() {
		if (scenarioRegistry.find(btsId, scenarioName) != null) {
			ScenarioEntry entry = scenarioRegistry.find(btsId, scenarioName);
			if (entry == null) {
			    return;
			}
			// The registry's code is used here, not the scenarioId field.
			int scenarioId = entry.getCode();
			if (!reportEnabled) {
				sendReport(scenarioId);
			}
			else {
			    awaitingResponse = false;
			    pendingReport = true;
				if (!scenarioName.equals(STRINGS[82]) && !scenarioName.equals(STRINGS[83])) {
    				log.debug(STRINGS[76]);
    				connection.sendToBTS(new ScenarioResetMessage(scenarioId));
				}
				else {
                   log.debug(STRINGS[79]);
                   connection.sendToBTS(new ScenarioCancelRequest(scenarioId));
                }
			}
		}
		else if (started) {
		   log.error(new StringBuilder(STRINGS[81]).append(btsId).append(STRINGS[77]).append(scenarioId).toString());
		}
		else {
		   sendStatus(34);
		   log.error(new StringBuilder(STRINGS[80]).append(btsId).append(STRINGS[78]).append(scenarioId).toString());
		}
	}

	/**
	 * The periodic schedule in run() reads this only once, so a change made after that point
	 * affects only checkResponse().
	 */
	public void setReportEnabled(boolean enableReports) {
		reportEnabled = enableReports;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean stop() {
		// Unschedules the periodic listener before checkResponse() sends its own request, so no
		// further periodic request is scheduled.
		if (timerListener != null) {
			TimerService.getInstance().unschedule(timerListener);
		}
		checkResponse();
		// Always returns true; problems inside checkResponse() show up only as exceptions or log
		// entries.
		return true;
	}

	/**
	 * Translates a failing create-response code into a BTS status for the sink, e.g. 60 becomes
	 * 12; any unlisted code becomes -1.
	 */
	private void dispatchCode(int code) {
		switch (code) {
		case 42: {
			sink.setBtsStatus(scenarioName, btsId, 6);
			break;
		}
		case 58: {
			sink.setBtsStatus(scenarioName, btsId, 10);
			break;
		}
		case 59: {
			sink.setBtsStatus(scenarioName, btsId, 11);
			break;
		}
		case 60: {
			sink.setBtsStatus(scenarioName, btsId, 12);
			break;
		}
		case 61: {
			sink.setBtsStatus(scenarioName, btsId, 13);
			break;
		}
		case 62: {
			sink.setBtsStatus(scenarioName, btsId, 14);
			break;
		}
		case 105: {
			sink.setBtsStatus(scenarioName, btsId, 15);
			break;
		}
		case 106: {
			sink.setBtsStatus(scenarioName, btsId, 16);
			break;
		}
		case 107: {
			sink.setBtsStatus(scenarioName, btsId, 17);
			break;
		}
		case 108: {
			sink.setBtsStatus(scenarioName, btsId, 18);
			break;
		}
		default: {
			sink.setBtsStatus(scenarioName, btsId, -1);
			break;
		}
		}
	}
	
	/**
	 * Maps a status code to a sink status: 34 gives 1, 39 gives 2, 58 and 59 give 10 and 11, and
	 * anything else gives -1.
	 */
	private void sendStatus(int status) {
		switch (status) {
		case 34: {
			sink.setStatus(btsId, 1);
			break;
		}
		case 39: {
		    sink.setStatus(btsId, 2);
   			break;
		}
		case 58: {
			sink.setStatus(btsId, 10);
			break;
		}
		case 59: {
			sink.setStatus(btsId, 11);
			break;
		}
		default: {
			sink.setStatus(btsId, -1);
			break;
		}
		}
	}
	
	private void scheduleTimeout() {
		timeoutListener = new DelayTask(this);
		// Converts seconds to milliseconds, e.g. 30 becomes 30000, for a new DelayTask.
		TimerService.getInstance().schedule(timeoutListener, timeoutSeconds * 1000, 1);
	}

	/**
	 * For either of two table names, a message with flagTwo unset triggers the short handle call
	 * or a clear, and a set flag passes its full values on; any other name goes straight to the
	 * report check.
	 */
	private void handleParamUpdate(CoreAssetParamsMessage paramsMessage) {
	   if (scenarioName.equals(STRINGS[17])) {
	      if (!paramsMessage.isFlagTwo()) {
	         settings.handle(btsId);
	      }
	      else {
	         settings.handle(btsId, -1, paramsMessage.getPrimaryRatio(), paramsMessage.getSecondaryRatio(), paramsMessage.isFlagOne(), paramsMessage.getTimeoutA(), paramsMessage.getTimeoutB(), paramsMessage.getLimitA(), paramsMessage.getLimitB(), paramsMessage.getLimitC());
	      }
      }
      else if (scenarioName.equals(STRINGS[16])) {
         if (!paramsMessage.isFlagTwo()) {
            settings.clear(btsId);
         }
         else {
            settings.handle(btsId, paramsMessage.getPrimaryRatio(), paramsMessage.getGainA(), paramsMessage.isFlagThree(), paramsMessage.getTimeoutA(), paramsMessage.getTimeoutB(), paramsMessage.getCountA(), paramsMessage.getCountB());
         }
      }
      // A report held back by checkResponse() is sent here once no earlier request is awaiting an
      // answer, using the scenarioId field set by run().
      if (pendingReport) {
         if (!awaitingResponse) {
            sendReport(scenarioId);
            pendingReport = false;
         }
      }
   }

	/**
	 * Passes result fields to settings for two table names. Any exception from the getters or
	 * settings is logged and swallowed, so the receive loop keeps running.
	 */
	private void handleResult(CoreAssetMessage resultMessage) {
		try {
			if (scenarioName.equals(STRINGS[2])) {
				settings.handle(resultMessage.getName(), btsId, resultMessage.getScale(), resultMessage.getPeriodMs(), resultMessage.getSizeBytes(), resultMessage.getStartTime(), resultMessage.getEndTime());
			}
			else if (scenarioName.equals(STRINGS[0])) {
				settings.handle(resultMessage.getName(), btsId, resultMessage.getOffset(), resultMessage.getLength(), resultMessage.getCapacity(), resultMessage.getLimit(), resultMessage.getWeight(), resultMessage.getRatio());
			}
		}
		catch (Exception x) {
			log.error(STRINGS[1], x);
		}
		// Same pending-report release as in handleParamUpdate().
		if (pendingReport) {
			if (!awaitingResponse) {
				sendReport(scenarioId);
				pendingReport = false;
			}
		}
	}
	
	private void sendReport(int scenarioId) {
      connection.sendToBTS(new ScenarioReportRequest(scenarioId, scenarioName));
	    log.debug(STRINGS[4]);
		startAckTimer();
		// Set after sending, and run() treats a status message as an answer only while this flag
		// is up.
		awaitingResponse = true;
	}

	private void startAckTimer() {
		// 200000 ms is 200 seconds. The timer fires once, and each call creates a new timer that
		// replaces the reference.
		responseTimer = new Timer(200000, null);
		responseTimer.addActionListener(new ResponseListener(this));
		responseTimer.setRepeats(false);
		responseTimer.start();
	}

    protected Object run() {
       // In snapshot mode nothing is sent to the BTS; the sink gets status 85 and the run counts
       // as successful.
       if (CoreAssetFactory.isSnapshotMode()) {
          log.debug(STRINGS[42]);
          sink.setBtsStatus(scenarioName, btsId, 85);
       	 return true;
       }
       // Stored in the field, so TimeoutListener and later reports use this id.
       scenarioId = connection.createScenario();
       CreateScenarioMessage createMessage = new CreateScenarioMessage(scenarioId, scenarioName, description, targetType);
       connection.sendToBTS(createMessage);
       BtsMessage response = connection.receiveFromBTS(scenarioId, 200000L); 
		 if (response instanceof ResetResponse) {
			 int status = ((ResetResponse) response).getCode();
			 // Only code 34 counts as success; e.g. a code of 58 goes to dispatchCode and sets BTS
			 // status 10.
			 if (status != 34) {
			 	dispatchCode(status);
				return false;
			 }
			// Monitor registration and the registry entry come before any timer is scheduled, so
			// checkResponse() from stop() can find the entry from here on.
			eventBus.register(this, scenarioId);
			ScenarioEntry entry = new ScenarioEntry(scenarioName, scenarioId, true, btsId);
			try {
			    scenarioRegistry.add(entry);
		       sink.setBtsStatus(scenarioName, btsId, 1);
					
		       if (timeoutSeconds > 0) {
		          scheduleTimeout();
		       }
			}
			catch (IllegalStateException x) {
			    throw x;
			}
			try {
			    if (periodSeconds > 0) {
			        if (reportEnabled) {
			            // Schedules the TimeoutListener starting now, with periodSeconds * 1000 as
			            // its interval, e.g. 60 seconds gives 60000.
			            TimerService.getInstance().schedule(System.currentTimeMillis(), timerListener, periodSeconds * 1000, false, 0, true);
			        }
			    }
			    else {
			    	// A period of 0 or less only logs, and no periodic listener is scheduled.
			    	log.debug(new StringBuilder(STRINGS[48]).append(btsId).append(STRINGS[45]).append(periodSeconds).toString());
			    }
			}
			catch (IllegalStateException x) {
			    throw x;
			}
			// Loops until a null message or a final status arrives; messages of other types fall
			// through every check and are skipped.
			while (true) {
	    		BtsMessage message = connection.receiveFromBTS(scenarioId);
	    		// A status message counts as an answer only while a report request is outstanding;
	    		// otherwise it goes on to the type checks below.
	    		if (message instanceof CoreAssetStatusMessage && awaitingResponse) {
	    			log.debug(STRINGS[50]);
	    			CoreAssetStatusMessage statusMessage = (CoreAssetStatusMessage) message;
	    			if (timerListener != null) {
	    				TimerService.getInstance().unschedule(timerListener);
	    			}
                    try {
     		            // responseTimer is non-null here, because awaitingResponse is set true
     		            // only in sendReport(), right after startAckTimer().
     		            responseTimer.stop();
			            sendStatus(statusMessage.getStatus());
	                    eventBus.update(scenarioId, statusMessage.getStatus());
	                    // Statuses 34 and 39 end the run: the entry leaves the registry and run()
	                    // returns true.
	                    if (statusMessage.getStatus() == 34 || statusMessage.getStatus() == 39) {
	                        log.debug(new StringBuilder(STRINGS[49]).append(btsId).append(STRINGS[44]).append(scenarioId).toString());
	                        scenarioRegistry.remove(scenarioId);
                           return true;
	                    }
    		        }
                    catch (IllegalStateException x) {
                        throw x;
                    }
	                log.debug(new StringBuilder(STRINGS[47]).append(btsId).append(STRINGS[46]).append(scenarioId).toString());
	                // A non-final status re-adds the entry and clears awaitingResponse, so the
	                // next report can be sent.
	                scenarioRegistry.add(entry);
    		        awaitingResponse = false;
    		        continue;
	    		}
	    		if (message instanceof CoreAssetParamsMessage) {
	    			handleParamUpdate((CoreAssetParamsMessage) message);
	    		}
	    		else if (message instanceof CoreAssetMessage) {
	    			handleResult((CoreAssetMessage) message);
	    		}
	    		else if (message == null) {
		    		if (timerListener != null) {
		    			TimerService.getInstance().unschedule(timerListener);
		    		}
                    scenarioRegistry.remove(scenarioId);
                    sink.setStatus(btsId, 1);
                    break;
	    		}
    			
    		}
    		
    		return true;
    	}
    	else {
    		// An ErrorMessage gives BTS status 68; any other answer, including null, is logged and
    		// gives 28.
    		if (response instanceof ErrorMessage) {
    			sink.setBtsStatus(scenarioName, btsId, 68);
    		}
    		else {
    		   log.error(STRINGS[43]);
    		   sink.setBtsStatus(scenarioName, btsId, 28);
    		}
    	}
    	
	   return false;
    }

	public MessageTarget getTargetType() {
		return targetType;
	}
	
	/**
	 * Affects only scenarios whose run() has not yet built the create message.
	 */
	public void setTargetType(MessageTarget messageTarget) {
		targetType = messageTarget;
	}
	
	@Override
	public void cancel() {
		stop();
	}

}
