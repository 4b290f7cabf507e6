/*
 * Fetches backhaul parameters from the base station on a worker thread and reports the outcome to
 * an AcNonOpSource. start may be called once; it hands this scenario to a RetryTask worker, and
 * execute performs the exchange. In snapshot mode execute reports code 85 without sending
 * anything. Otherwise it opens a scenario id, sends one request, waits up to 60 seconds per reply,
 * and, when retrying is enabled, resends after error replies. The final reply becomes either a
 * completed config or a failure code.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.bts.coreasset.scenario.Scenario;

import org.apache.log4j.Logger;

public class RetryingScenario
    implements Scenario
{

	/**
	 * Pause in milliseconds after each error reply when retrying is on; it defaults to 10000 and
	 * can be changed through setRetryDelay.
	 */
	private long retryDelay;
	private AcNonOpSource reporter;
	boolean started;
	BtsConnection connection;
	int scenarioId;
	private Logger log;
	private boolean retry;
	/**
	 * Reset by every execute and incremented by every shouldRetry call; it caps the resends.
	 */
	private int retryCount;
	
	public RetryingScenario(BtsConnection connection, AcNonOpSource reporter, boolean aRetry)
	{
		retryDelay = 10000L;
		started = false;
		this.connection = connection;
		this.reporter = reporter;
		log = Logger.getLogger(getClass());
		retry = aRetry;
		if(AcNonOpBackhaulConfig.swapped)
			CoreAssetFactory.callDepth++;
	}
	
	@Override
	public void start()
	{
		// A second start throws instead of launching another worker.
		if(started)
			throw new IllegalStateException(strings[0]);
		started = true;
		WorkerThread worker = createWorker();
		worker.start();
	}
	
	private WorkerThread createWorker()
	{
		return new RetryTask(this);
	}
	
	protected void execute()
	{
		if(CoreAssetFactory.isSnapshotMode())
		{
			reporter.getParamsFailed(85);
			log.error(strings[2]);
			return;
		}
		scenarioId = connection.createScenario();
		GetBackhaulParamsRequest requestMsg = new GetBackhaulParamsRequest(scenarioId);
		BtsMessage response = null;
		// The same scenario id and request object are reused on every attempt.
		retryCount = 0;
		do
		{
			try
			{
				connection.sendToBTS(requestMsg);
				response = connection.receiveFromBTS(scenarioId, 60000L);
				// With retrying on and error replies every time, the sleep happens after each of
				// the four sends, the last included: shouldRetry returns true at counts 0, 1 and 2
				// and false at count 3.
				if(retry && isBusy(response))
					Thread.sleep(retryDelay);
			}
			catch(InterruptedException e)
			{
				// An interrupted sleep is logged, and the loop still checks the reply already
				// received.
				log.error(strings[1], e);
			}
		} while(shouldRetry(response));
		handleFinal(response);
	}
	
	private boolean shouldRetry(BtsMessage response)
	{
		// The check is made before the increment, so the values 0, 1 and 2 allow a resend and 3
		// stops the loop.
		boolean ret = retry && isBusy(response) && retryCount < 3;
		retryCount++;
		return ret;
	}
	
	private boolean isBusy(BtsMessage reply)
	{
		// Every ErrorMessage counts as busy; a null reply does not, so it ends the loop.
		return reply instanceof ErrorMessage;
	}
	
	/**
	 * ErrorMessage reports code 68, BackhaulParamsMessage becomes a new config built from a copy
	 * of its parameters, and anything else, null included, reports code 28.
	 */
	private void handleFinal(BtsMessage reply)
	{
		if(reply instanceof ErrorMessage)
		{
			reporter.getParamsFailed(68);
			log.error(strings[3]);
		} else
		if(reply instanceof BackhaulParamsMessage)
		{
			BackhaulParamsMessage msg = (BackhaulParamsMessage)reply;
			AcNonOpBackhaulConfig params = new AcNonOpBackhaulConfig(msg.getParameters());
			reporter.getParamsCompleted(params);
		} else
		{
			reporter.getParamsFailed(28);
			log.error(strings[4]);
		}
	}
	
	@Override
	public boolean stop()
	{
		// Always reports success; the worker thread is left running.
		return true;
	}

	protected void setRetryDelay(long aRetryDelay)
	{
		retryDelay = aRetryDelay;
	}

	private static final String strings[];
	
	static 
	{
		// Fills the string table used for the error and exception messages.
		String[] decoded = new String[5];
		decoded[0] = decode("");
		decoded[1] = decode("");
		decoded[2] = decode("");
		decoded[3] = decode("");
		decoded[4] = decode("");
		strings = decoded;
	}

	// Reverses the XOR encoding of the string table.
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			switch(i % 5)
			{
			case 0:
				chars[i] ^= 64;
				break;
			case 1:
				chars[i] ^= 20;
				break;
			case 2:
				chars[i] ^= 21;
				break;
			case 3:
				chars[i] ^= 113;
				break;
			default:
				chars[i] ^= 127;
				break;
			}
		}
		return new String(chars).intern();
	}
}
