/*
 * Runs one BTS test scenario over a BtsConnection. Each constructor stores the connection and the
 * BTS identity and builds a description string from the test parameters. start() hands execute()
 * to a worker thread, which creates the scenario on the BTS and, after a successful reset
 * response, registers it and blocks on a two-party CyclicBarrier. stop(), also reached through
 * run(), sends the start message and launches a watcher thread that may resend it once.
 * receiveLoop(), the timeout handler and cancel() all end in finish(), which deregisters the
 * scenario and meets the blocked worker at the barrier; these threads share plain fields such as
 * sent, pollStarted and scenarioId.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage2;
import com.nokia.em.bts.coreasset.message.ResetResponse;
import com.nokia.em.bts.coreasset.message.CoreAssetStatusMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoAdapter;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Registered as a connection info listener in initConnection and unregistered in finish, so one
 * instance listens for exactly the span between construction and finish.
 */
public class BtsTestScenario5 extends ConnectionInfoAdapter implements Scenario, Cancellable {
	BtsConnection connection;
	/**
	 * Set true when stop() first launches the watcher; cleared only if the watcher's sleep is
	 * interrupted, which stops it from calling stop() again and lets a later stop() launch a new
	 * watcher.
	 */
	protected boolean pollStarted;
	/**
	 * Assigned in execute() from connection.createScenario() and then used as the key for the
	 * monitor, receive calls, registry removal and scenario deletion; it stays at the int default
	 * 0 in snapshot mode or before execute runs.
	 */
	int scenarioId;
    private ScenarioMonitor monitor;
    private ScenarioRegistry registry;
	private String description;
	/**
	 * Guards start() so the worker thread is launched at most once per instance.
	 */
	boolean started = false;
	/**
	 * Defaults to BTS; every constructor variant taking a MessageTarget assigns it after
	 * delegating, so the argument replaces this default.
	 */
	private BtsMessage.MessageTarget mode = BtsMessage.MessageTarget.BTS;
	
	
    /**
     * Seconds the watcher thread sleeps before deciding whether to resend the start message.
     */
    public static final long RETRY_DELAY = 3L;
    public static final String KEY_L;
    public static final String KEY_R;
    public static final String KEY_D;
    public static final String KEY_B;
    public static final String KEY_X;
    public static final String KEY_S;
    public static final String KEY_T;
    public static final String KEY_M;
    public static final String KEY_J;
    public static final String KEY_U;
    public static final String KEY_Q;
    public static final String KEY_N;
    public static final String KEY_Z;
    public static final String KEY_V;
    public static final String KEY_E;
    public static final String KEY_G;
    public static final String KEY_I;
    public static final String KEY_O;
    public static final String KEY_W;
    public static final String KEY_Y;
    public static final String KEY_F;
    public static final String KEY_P;
    public static final String KEY_K;
    public static final String KEY_C;
    /**
     * Filled by the static initializer; constructors and execute() index it directly, so every
     * index used must stay below its length.
     */
    private static final String[] strings;
    private Logger logger;
    /**
     * Two parties: the thread that ran execute() and whichever thread later calls finish();
     * neither returns until both have arrived.
     */
    private CyclicBarrier barrier;
    private BtsCommander bts;
    private String btsName;
    private int btsIndex;
    /**
     * A value of -1 or any non-positive value means startScenario schedules no timeout;
     * initConnection overwrites it with its last argument.
     */
    private int timeoutSeconds = -1;

	/**
	 * Passes btsIndex and -1 to initConnection, so this variant never schedules a timeout timer.
	 */
	public BtsTestScenario5(BtsConnection connection, BtsCommander bts, String btsName, int hdlcNo, int btsIndex) {
		initConnection(connection, bts, btsName, btsIndex, -1);
        final StringBuffer buf = new StringBuffer();
        buf.append(formatParam(strings[28], Integer.valueOf(hdlcNo)));
        buf.append(formatParam(strings[27], Integer.valueOf(btsIndex)));
        buf.append(formatParam(strings[29], strings[26]));
        description = buf.toString();
        registry = ScenarioRegistry.getInstance();
	}

	/**
	 * mode is assigned after this() returns, so msgTarget replaces the BTS default set by the
	 * field initializer.
	 */
	public BtsTestScenario5(BtsConnection connection, BtsCommander bts, String btsName, int hdlcNo, int btsIndex, MessageTarget msgTarget) {
		this(connection, bts, btsName, hdlcNo, btsIndex);
        mode = msgTarget;
	}

	public BtsTestScenario5(BtsConnection connection, BtsCommander bts, String btsName, int hdlcNo, int btsIndex,
			int lapdLinkNo, long ch, long aln, Boolean continuosLog) {
		// initConnection receives hdlcNo in its btsIndex parameter and lapdLinkNo in its
		// timeoutSeconds parameter, so a positive lapdLinkNo makes startScenario schedule the
		// timeout.
		initConnection(connection, bts, btsName, hdlcNo, lapdLinkNo);
        final StringBuffer buf = new StringBuffer();
        buf.append(formatParam(strings[22], Integer.valueOf(hdlcNo)));
        buf.append(formatParam(strings[21], Integer.valueOf(btsIndex)));
        buf.append(formatParam(strings[23], Integer.valueOf(lapdLinkNo)));
        buf.append(formatParam(strings[25], Long.valueOf(ch)));
        buf.append(formatParam(strings[24], Long.valueOf(aln)));
        // formatFlag returns an empty string for a null Boolean, so an absent flag adds nothing to
        // the description.
        buf.append(formatFlag(continuosLog));
        description = buf.toString();
        registry = ScenarioRegistry.getInstance();
	}

	public BtsTestScenario5(BtsConnection con, BtsCommander bts, String btsName, int hdlcPort, int btsIndex,
			int lapdLinkNo, long ch, long aln, Boolean continuosLog, MessageTarget mode) {
		this(con, bts, btsName, hdlcPort, btsIndex, lapdLinkNo, ch, aln, continuosLog);
        this.mode = mode;
	}

	public BtsTestScenario5(BtsConnection connection, BtsCommander bts, String btsName, int hdlcNo, int btsIndex,
			int lapdLinkNo, long ch, long aln, float t1, long n1, Boolean continuous) {
		initConnection(connection, bts, btsName, hdlcNo, lapdLinkNo);
        final StringBuffer buf = new StringBuffer();
        buf.append(formatParam(strings[8], Integer.valueOf(hdlcNo)));
        buf.append(formatParam(strings[12], Integer.valueOf(btsIndex)));
        buf.append(formatParam(strings[10], Integer.valueOf(lapdLinkNo)));
        buf.append(formatParam(strings[13], Long.valueOf(ch)));
        buf.append(formatParam(strings[7], Long.valueOf(aln)));
		// strings[5] and strings[11] are appended as-is rather than through formatParam, enclosing
		// the t1 and n1 entries.
		buf.append(strings[5]);
        buf.append(formatParam(strings[6], Float.valueOf(t1)));
        buf.append(formatParam(strings[9], Long.valueOf(n1)));
        buf.append(strings[11]);
        buf.append(formatFlag(continuous));
        description = buf.toString();
        registry = ScenarioRegistry.getInstance();
	}

	public BtsTestScenario5(BtsConnection connection, BtsCommander bts, String btsName, int hdlcNo, int btsIndex,
			int lapdLinkNo, long ch, long aln, float t1, long n1, Boolean continuous, MessageTarget mode) {
		this(connection, bts, btsName, hdlcNo, btsIndex, lapdLinkNo, ch, aln, t1, n1, continuous);
        this.mode = mode;
	}

	public BtsTestScenario5(BtsConnection connection, BtsCommander bts, int hdlcNo, int btsIndex,
			int ch, long aln, long trxrfloopmode, String btsName) {
		// Here ch is what initConnection stores as timeoutSeconds.
		initConnection(connection, bts, btsName, hdlcNo, ch);
        final StringBuffer buf = new StringBuffer();
        buf.append(formatParam(strings[46], Integer.valueOf(hdlcNo)));
        buf.append(formatParam(strings[43], Integer.valueOf(btsIndex)));
        buf.append(formatParam(strings[44], Integer.valueOf(ch)));
        buf.append(formatParam(strings[45], Long.valueOf(aln)));
        buf.append(formatParam(strings[47], Long.valueOf(trxrfloopmode)));
        description = buf.toString();
        registry = ScenarioRegistry.getInstance();
	}

	public BtsTestScenario5(BtsConnection connection, BtsCommander bts, int hdlcNo, int btsIndex, int ch,
			long aln, long trxRfLoopMode, String btsName, MessageTarget msgTarget) {
		this(connection, bts, hdlcNo, btsIndex, ch, aln, trxRfLoopMode, btsName);
        mode = msgTarget;
	}

	public BtsTestScenario5(BtsConnection connection, BtsCommander bts, String btsName, int hdlcNo, int btsIndex,
			int lapdLinkNo, long ch, long aln, long trxRfLoopMode, Boolean isContinousLog) {
		initConnection(connection, bts, btsName, hdlcNo, lapdLinkNo);
        final StringBuffer buf = new StringBuffer();
        buf.append(formatParam(strings[32], Integer.valueOf(hdlcNo)));
        buf.append(formatParam(strings[31], Integer.valueOf(btsIndex)));
        buf.append(formatParam(strings[30], Integer.valueOf(lapdLinkNo)));
        buf.append(formatParam(strings[34], Long.valueOf(ch)));
        buf.append(formatParam(strings[33], Long.valueOf(aln)));
        buf.append(formatParam(strings[35], Long.valueOf(trxRfLoopMode)));
        buf.append(formatFlag(isContinousLog));
        description = buf.toString();
        registry = ScenarioRegistry.getInstance();
	}

	public BtsTestScenario5(BtsConnection connection, BtsCommander bts, String btsName, int hdlcNo, int btsIndex,
			int lapdLinkNo, long ch, long aln, long trxRfLoopMode, Boolean isContinousLog, MessageTarget mode) {
		this(connection, bts, btsName, hdlcNo, btsIndex, lapdLinkNo, ch, aln, trxRfLoopMode, isContinousLog);
        this.mode = mode;
	}

	public BtsTestScenario5(BtsConnection connection, BtsCommander bts,  String btsName, int hdlcNo,
			String board) {
		// The board variants chain down to the seven-argument constructor, with -1 standing for an
		// omitted trxNumber and txPower.
		this(connection, bts, btsName, hdlcNo, board, -1);
	}
	
	

	public BtsTestScenario5(BtsConnection connection, BtsCommander bts,  String btsName, int hdlcNo,
			String board, MessageTarget msgTarget) {
		this(connection, bts, btsName, hdlcNo, board, -1);
		mode = msgTarget;
	}
	
	
	public BtsTestScenario5(BtsConnection connection, BtsCommander bts, String btsName, int hdlcNo, String board, int trxNumber) {
		this(connection, bts, btsName, hdlcNo, board, trxNumber, -1);
	}
	

	public BtsTestScenario5(BtsConnection connection, BtsCommander bts, String btsName, int hdlcNo, String board, int trxNumber, MessageTarget msgTarget) {
		this(connection, bts, btsName, hdlcNo, board, trxNumber, -1);
		mode = msgTarget;
	}
	
	
	public BtsTestScenario5(BtsConnection connection, BtsCommander bts, String btsName, int hdlcNo, String board, int trxNumber, int txPower) {
		// A timeout of -1 is passed, so board-based scenarios never schedule the timeout timer.
		initConnection(connection, bts, btsName, hdlcNo, -1);
        final StringBuffer buf = new StringBuffer();
        try {
	        buf.append(formatParam(strings[42], Integer.valueOf(hdlcNo)));
	        buf.append(formatParam(strings[39], board));
	        // Example: trxNumber 3 with txPower -1 yields the hdlc, board and trx entries and no
	        // power entry.
	        if (trxNumber != -1) {
		        buf.append(formatParam(strings[40], Integer.valueOf(trxNumber)));
	        }
        } catch (IllegalStateException e) {
			// The catch rethrows the same exception, so the try blocks in this class do not change
			// how exceptions propagate.
			throw e;
		}
         
        try {
	        if (txPower != -1) {
	        	buf.append(formatParam(strings[41], Integer.valueOf(txPower)));
	        }
        } catch (IllegalStateException e) {
			throw e;
		}
        
        description = buf.toString();
        registry = ScenarioRegistry.getInstance();
	}
	
	
	public BtsTestScenario5(BtsConnection connection, BtsCommander bts, String btsName, int hdlcNo, String board, int trxNumber, int txPower, MessageTarget msgTarget) {
		this(connection, bts, btsName, hdlcNo, board, trxNumber, txPower);
		mode = msgTarget;
	}
	

	public BtsTestScenario5(BtsConnection connection, BtsCommander bts,String btsName, int hdlcNo, int btsIndex,
			int subMuxNo, long ch, long aln, int swVer, String swName, Boolean isContinousLog) {
		// subMuxNo fills the timeoutSeconds slot of initConnection.
		initConnection(connection, bts, btsName, hdlcNo, subMuxNo);
        final StringBuffer buf = new StringBuffer();
        buf.append(formatParam(strings[20], Integer.valueOf(hdlcNo)));
        buf.append(formatParam(strings[17], Integer.valueOf(btsIndex)));
        buf.append(formatParam(strings[15], Integer.valueOf(subMuxNo)));
        buf.append(formatParam(strings[14], Long.valueOf(ch)));
        buf.append(formatParam(strings[16], Long.valueOf(aln)));
        buf.append(formatParam(strings[18], Integer.valueOf(swVer)));
        buf.append(formatParam(strings[19], swName));
        buf.append(formatFlag(isContinousLog));
        description = buf.toString();
        registry = ScenarioRegistry.getInstance();
	}

	public BtsTestScenario5(BtsConnection connection, BtsCommander bts, String btsName, int hdlcNo, int btsIndex,
			int subMuxNo, long ch, long aln, int swVer, String swName, Boolean isContinousLog,
			MessageTarget mode) {
		this(connection, bts, btsName, hdlcNo, btsIndex, subMuxNo, ch, aln, swVer, swName, isContinousLog);
        this.mode = mode;
	}

	public BtsTestScenario5(BtsConnection connection, BtsCommander bts, String btsName, int hdlcNo, int btsIndex,
			int subMuxNo, long ch, long aln, long debug, int swVer, String swName, Boolean continuousCountingMode) {
		initConnection(connection, bts, btsName, hdlcNo, subMuxNo);
        final StringBuffer buf = new StringBuffer();
        buf.append(formatParam(strings[50], Integer.valueOf(hdlcNo)));
        buf.append(formatParam(strings[53], Integer.valueOf(btsIndex)));
        buf.append(formatParam(strings[54], Integer.valueOf(subMuxNo)));
        buf.append(formatParam(strings[48], Long.valueOf(ch)));
        buf.append(formatParam(strings[51], Long.valueOf(aln)));
        buf.append(formatParam(strings[52], Long.valueOf(debug)));
        buf.append(formatParam(strings[55], Integer.valueOf(swVer)));
        buf.append(formatParam(strings[49], swName));
        buf.append(formatFlag(continuousCountingMode));
        description = buf.toString();
        registry = ScenarioRegistry.getInstance();
	}

	public BtsTestScenario5(BtsConnection connection, BtsCommander bts, String btsName, int hdlcNo, int btsIndex,
			int subMuxNo, long ch, long aln, long debug, int swVer, String swName, Boolean continuousCountingMode,
			MessageTarget msgTarget) {
		this(connection, bts, btsName, hdlcNo, btsIndex, subMuxNo, ch, aln, debug, swVer, swName, continuousCountingMode);
        mode = msgTarget;
	}

	/**
	 * Concatenates strings[1], the name, the value's toString(), strings[0] and the name again;
	 * the "" appends add nothing. For name "x" and value 4 the result is strings[1] + "x4" +
	 * strings[0] + "x", and a null value appends "null".
	 */
	protected String formatParam(String name, Object value) {
        final StringBuilder sb = new StringBuilder(strings[1]);
        sb.append(name).append("").append(value).append(strings[0]).append(name).append("");
        return sb.toString();
    }

	protected String getDescription() {
		return description;
	}
    
	
	/**
	 * Uses strings[2] as the entry name; a non-null Boolean is written as "true" or "false".
	 */
	protected String formatFlag(Boolean bool) {
        String str = "";
        if (bool != null) {
            str = formatParam(strings[2], bool);
        }
        return str;
    }

	boolean sent = false;

	ActionListener timeoutListener = null;

	/**
	 * Runs on the execute thread after a result of 34. It registers with the monitor, marks status
	 * 1 and adds the registry entry that stop() later looks up by btsIndex and btsName, then arms
	 * the timer.
	 */
	protected void startScenario() {
		monitor.register(this, scenarioId);
		bts.setBtsStatus(btsName, btsIndex, 1);
		
		ScenarioEntry entry = new ScenarioEntry(btsName, scenarioId, true, btsIndex);
		try {
			registry.add(entry);
			if (timeoutSeconds > 0) {
				// The multiplication is int arithmetic, so 30 gives 30000, but values above
				// 2147483 overflow before reaching schedule.
				TimerService.getInstance().schedule(timeoutListener, timeoutSeconds * 1000);
			}
		} catch (IllegalStateException e) {
			throw e;
		}
	}

	/**
	 * Called by every constructor that does not delegate; it dereferences connection, so a null
	 * connection fails here. Its btsIndex and timeoutSeconds parameters take whatever the caller
	 * passes in those positions.
	 */
	private void initConnection(BtsConnection connection, BtsCommander bts, String btsName, int btsIndex, int timeoutSeconds) {
		// A new barrier per instance, so one scenario's execute and finish threads never meet
		// another scenario's.
		this.barrier = new CyclicBarrier(2);
		this.logger = Logger.getLogger(getClass());
		this.connection = connection;
		this.bts = bts;
		this.btsName = btsName;
		this.btsIndex = btsIndex;
		this.timeoutSeconds = timeoutSeconds;
		this.connection.addConnectionInfoListener(this);
		this.monitor = ScenarioMonitor.getInstance();
		// Created here but armed only in startScenario, and only when timeoutSeconds is positive.
		this.timeoutListener = new TimeoutHandler(this);
	}
	

	@Override
	public void start() {
		try {
			logger.debug(strings[4]);
			if (started) {
				throw new IllegalStateException(strings[3]);
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		started = true;
		// execute() runs on this worker, so start() returns immediately.
		WorkerThread thread = new ExecuteThread(this);
		thread.start();
	}

	/**
	 * Returns Boolean true only in snapshot mode; every connection path returns false, including
	 * the successful one after the barrier releases.
	 */
	protected Object execute() {
		try {
			logger.debug(strings[36]);
			// Snapshot mode skips all connection traffic: no scenario id, no registry entry,
			// status 85, and the barrier is never awaited.
			if (CoreAssetFactory.isSnapshotMode()) {
				logger.debug(strings[38]);
				bts.setBtsStatus(btsName, btsIndex, 85);
				return true;
			}
		} catch (IllegalStateException e) {
			throw e;
		}

		scenarioId = connection.createScenario();
		final CreateScenarioMessage createMessage = new CreateScenarioMessage(scenarioId, btsName, description, mode);
		connection.sendToBTS(createMessage);
		// Waits for the reply addressed to the new scenario id, with a timeout argument of 200000.
		final BtsMessage response = connection.receiveFromBTS(scenarioId, 200000L);
		// Only a reset result of 34 proceeds; any other result is mapped to a BTS status by
		// reportFailure.
		if (response instanceof ResetResponse) {
			final ResetResponse resetResp = (ResetResponse) response;
			try {
				if (resetResp.getResult() != 34) {
					reportFailure(resetResp.getResult());
					return false;
				}
			} catch (IllegalStateException e) {
				throw e;
			}
			
			try {
				this.startScenario();
			} catch (IllegalStateException e) {
				throw e;
			}
			// Blocks this worker until another thread calls finish(), so execute() ends only after
			// the scenario has been deregistered.
			this.awaitBarrier();
			return false;
		}

		try {
			// An error reply marks the BTS with status 68 and ends without registering anything.
			if (response instanceof ErrorMessage) {
				try { 
					bts.setBtsStatus(btsName, btsIndex, 68);
					return false;
				} catch (IllegalStateException e) {
					throw e;
				}
			}
		} catch (IllegalStateException e) {
			throw e;
		}

		// Reached for any other reply, including null, since instanceof is false for null: logs
		// and sets result 28.
		try {
			logger.error(strings[37]);
			bts.setResult(28);
		} catch (IllegalStateException e) {
			throw e;
		}
		return false;
	}

	/**
	 * Translates a reset result into a BTS status; for example 42 gives 6 and 105 gives 15, and
	 * any unlisted code gives -1.
	 */
	private void reportFailure(int statusCode) {
		switch (statusCode) {
		case 42: {
			bts.setBtsStatus(btsName, btsIndex, 6);
			break;
		}
        case 58: {
            bts.setBtsStatus(btsName, btsIndex, 10);
            break;
    	}
        case 59: {
            bts.setBtsStatus(btsName, btsIndex, 11);
            break;
    	}
        case 105: {
            bts.setBtsStatus(btsName, btsIndex, 15);
            break;
    	}
        case 106: {
            bts.setBtsStatus(btsName, btsIndex, 16);
            break;
    	}
        case 107: {
            bts.setBtsStatus(btsName, btsIndex, 17);
            break;
    	}
        case 108: {
            bts.setBtsStatus(btsName, btsIndex, 18);
            break;
    	}
        case 60: {
            bts.setBtsStatus(btsName, btsIndex, 12);
            break;
    	}
        case 61: {
            bts.setBtsStatus(btsName, btsIndex, 13);
            break;
    	}
        case 62: {
            bts.setBtsStatus(btsName, btsIndex, 14);
            break;
    	}
		default: {
			bts.setBtsStatus(btsName, btsIndex, -1);
		} 
		}

	}

	/**
	 * Delegates to the enclosing instance's execute(); the stored scenario field is not used in
	 * these calls.
	 */
	class ExecuteThread extends WorkerThread {
        BtsTestScenario5 scenario;

        ExecuteThread(BtsTestScenario5 scenario) {
            this.scenario = scenario;
        }

        @Override
        protected Object execute() {
            try {
				return BtsTestScenario5.this.execute();
			} catch (IllegalStateException e) {
				throw e;
			}
        }

	}

	/**
	 * Ignores its constructor argument and works on the enclosing instance. When it fires before
	 * any start message was sent, it logs the timeout, sets status 2 and calls finish(), which
	 * blocks the timer's thread at the barrier; if sent is true it does nothing.
	 */
	class TimeoutHandler implements ActionListener {
        
        TimeoutHandler(BtsTestScenario5 scenario) {
        }
        
        @Override
        public void actionPerformed(ActionEvent e) {
            if (!sent) {
                logger.info(KEY_B + timeoutSeconds);
                bts.setStatus(btsIndex, 2);
                finish();
            }
        }
    }

	/**
	 * One resend pass. Trace: stop() sends, sets sent, starts this thread and sets pollStarted.
	 * After 3 seconds, if an ErrorMessage in receiveLoop has cleared sent, stop() resends. Because
	 * pollStarted is still true, no second watcher starts, so there is at most one automatic
	 * resend per watcher.
	 */
	class PollThread extends WorkerThread {

        PollThread(BtsTestScenario5 scenario) {
        }

        @Override
        protected Object execute() {
            logger.debug(KEY_K + timeoutSeconds);
            try {
                TimeUnit.SECONDS.sleep(RETRY_DELAY);
            } catch (InterruptedException e) {
                logger.error(KEY_C);
                pollStarted = false;
            }
            // An interrupt has already cleared pollStarted, so an interrupted watcher never
            // resends.
            if (pollStarted && !sent) {
                try {
					BtsTestScenario5.this.stop();
				} catch (IllegalStateException e) {
					throw e;
				}
            }
            return null;
        }
    }
	
	

	@Override
	public boolean stop() {
		if (registry.find(btsIndex, btsName) != null) {
				ScenarioEntry entry = registry.find(btsIndex, btsName);
			try {
				if (entry == null) {
					return false;
				}
			} catch (IllegalStateException e) {
				throw e;
			}
	        // Uses the scenario id stored in the registry entry rather than the scenarioId field.
	        final ScenarioStartMessage2 start = new ScenarioStartMessage2(entry.getScenarioId(), btsName, mode);
	        try {
				connection.sendToBTS(start);
		        // sent is set only after sendToBTS returns, so a failing send leaves it unchanged
		        // and the timeout handler can still fire.
		        sent = true;
		        if (!pollStarted) {
		            startWatcher();
		            pollStarted = true;
		        }
			} catch (IllegalStateException e) {
				throw e;
			}
		}
		return true;
	}


	private void startWatcher() {
        PollThread watcher = new PollThread(this);
        watcher.start();
	}


	/**
	 * Receives until the scenario ends, with timeout argument 200000 per wait; a null result is
	 * treated as the end, giving status 1 and a call to finish().
	 */
	protected void receiveLoop() {
		do {
            final BtsMessage response = connection.receiveFromBTS(scenarioId, 200000L);
            // Status messages arriving before a start message has been sent are dropped.
            if (response instanceof CoreAssetStatusMessage && sent) {
                final int status = ((CoreAssetStatusMessage) response).getStatus();
                try {
					monitor.update(scenarioId, status);
					this.handleEvent(status);
					// Statuses 34 and 39 end the loop after handleEvent has set status 1 or 2
					// respectively.
					if ((status == 34) || (status == 39)) {
					    finish();
					    break;
					}
				} catch (IllegalStateException e) {
					throw e;
				}
            }
            // After a send, an error sets status 68 and clears sent so the watcher can resend, and
            // listening continues. An error while sent is false falls through and the loop simply
            // waits again.
            if (response instanceof ErrorMessage) {
				try {
					if (sent) {
					    bts.setStatus(btsIndex, 68);
					    sent = false;
					    continue;
					}
				} catch (IllegalStateException e) {
					throw e;
				}
            }
            if (response == null) {
                bts.setStatus(btsIndex, 1);
                finish();
                break;
            }
        } while (true);
	}

	/**
	 * Mirrors reportFailure for most codes, but 42, 60, 61 and 62 are not listed here and map to
	 * -1.
	 */
	private void handleEvent(int status) {
		switch (status) {
        case 34:
            bts.setStatus(btsIndex, 1);
            break;
        case 39:
            bts.setStatus(btsIndex, 2);
            break;
        case 105:
            bts.setStatus(btsIndex, 15);
            break;
        case 106:
            bts.setStatus(btsIndex, 16);
            break;
        case 107:
            bts.setStatus(btsIndex, 17);
            break;
        case 108:
            bts.setStatus(btsIndex, 18);
            break;
        case 58:
            bts.setStatus(btsIndex, 10);
            break;
        case 59:
            bts.setStatus(btsIndex, 11); 
            break; 
        default: 
            bts.setStatus(btsIndex, -1);
        }		

	}

	/**
	 * Called from receiveLoop, the timeout handler and cancel(). It removes the registry entry,
	 * deletes the scenario on the connection and stops listening before waiting, so the caller
	 * blocks until the execute thread reaches the barrier.
	 */
	private void finish() {
		registry.remove(scenarioId);
		connection.deleteScenario(scenarioId);
        connection.removeConnectionInfoListener(this);
        this.awaitBarrier();
	}

	/**
	 * Converts both checked barrier exceptions into unchecked IllegalThreadStateException, so
	 * callers declare no throws clause.
	 */
	private void awaitBarrier() {
        try {
			barrier.await();
		} catch (InterruptedException e) {
			throw new IllegalThreadStateException();
		} catch (BrokenBarrierException e) {
			throw new IllegalThreadStateException();
		}
	}

	/**
	 * @return the mode
	 */
	public BtsMessage.MessageTarget getMode() {
		return mode;
	}

	/**
	 * @param mode the mode to set
	 */
	public void setMode(BtsMessage.MessageTarget mode) {
		this.mode = mode;
	}

	/**
	 * Sets status 1, then finishes; the calling thread blocks at the barrier until the execute
	 * thread arrives.
	 */
	public void cancel() {
		bts.setStatus(btsIndex, 1);
		this.finish();
	}

	@Override
	public void run() {
		this.stop();
		
	}

	// Strings are stored XOR-encoded with a rolling five-value key.
	private static String decode(String encoded) {
		// Without this guard the do-while loop would index chars[0] of an empty array and throw.
		if (encoded.length() == 0) return encoded;
		final char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			// The key cycles by position modulo 5, so position 7 uses the same key as position 2.
			switch (index % 5) {
				case 0:
					key = 109;
					break;
				case 1:
					key = 42;
					break;
				case 2:
					key = 20;
					break;
				case 3:
					key = 103;
					break;
				default:
					key = 6;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		// Interned, so equal results share one String instance.
		return new String(chars).intern();
	}

   static {
        // Runs once when the class loads, so the constants and table exist before any constructor
        // reads them.
        KEY_R = decode("");
        KEY_N = decode("");
        KEY_K = decode("");
        KEY_B = decode("");
        KEY_L = decode("");
        KEY_Q = decode("");
        KEY_D = decode("");
        KEY_W = decode("");
        KEY_O = decode("");
        KEY_E = decode("");
        KEY_S = decode("");
        KEY_U = decode("");
        KEY_M = decode("");
        KEY_G = decode("");
        KEY_I = decode("");
        KEY_C = decode("");
        KEY_P = decode("");
        KEY_V = decode("");
        KEY_T = decode("");
        KEY_F = decode("");
        KEY_Y = decode("");
        KEY_X = decode("");
        KEY_J = decode("");
        KEY_Z = decode("");
        // Seven rows of eight give 56 entries, covering indexes 0 to 55 used above.
        final String[] encoded = {
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        final String[] rawStrings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            rawStrings[index] = decode(encoded[index]);
        }
        strings = rawStrings;
    }
    	
}
