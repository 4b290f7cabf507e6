/*
 * Queries the base station for GPS data at one index, off the caller's thread, and reports the
 * outcome to a GpsLocation callback. start spawns a worker thread that allocates a scenario id,
 * sends a GpsQueryRequest with the index, waits for the reply, and turns it into onSuccess or
 * onResult with a numeric code. stop, callable from another thread, flags the interrupt and
 * cancels the scenario through the connection. Snapshot mode short-circuits with code 85 without
 * sending anything.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.GpsQueryRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

public class GpsQueryScenario implements Scenario
{
    private Logger          logger;
              int                              scenarioId;
    private   int                              index;
              BtsConnection                   connection;
    private   GpsLocation                     callback;
              boolean                         started;
    private   boolean                         interrupted;
    /**
     * Static counter shared by all instances and also read by the GpsConfigScenario constructor.
     */
    public static      int                   instanceCount;
    private static final String[]            STRINGS;

    // decode the XOR-masked string table
    static
    {
        String[] encoded = { "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for( int n = 0; n < encoded.length; n++ )
        {
            char[] chars = encoded[n].toCharArray();
            // Same scheme as in GpsConfigScenario but with its own five masks; empty entries are
            // stored as they are.
            if( chars.length == 0 ) { STRINGS[n] = encoded[n]; continue; }
            int i = 0;
            do
            {
                int mask;
                switch( i % 5 )
                {
                    case 0:
                        mask = 33;
                        break;
                    case 1:
                        mask = 27;
                        break;
                    case 2:
                        mask = 37;
                        break;
                    case 3:
                        mask = 12;
                        break;
                    default:
                        mask = 87;
                        break;
                }
                chars[i] = (char)( chars[i] ^ mask );
                i++;
            }
            while( i < chars.length );
            STRINGS[n] = new String( chars ).intern();
        }
    }

    public GpsQueryScenario(BtsConnection c, GpsLocation callback, int selector )
    {
        logger = Logger.getLogger( this.getClass() );
        connection = c;
        this.callback = callback;
        // The selector is sent unchanged as the query index in the request.
        index         = selector;
        started       = false;
        if( CoreAssetFactory.callDepth != 0)
            instanceCount++;
    }

    @Override
    public void start()
    {
        // Single-use: started stays true after the run, so restarting throws
        // IllegalStateException.
        if( started )
            throw new IllegalStateException( STRINGS[0] );
        started = true;
        interrupted = false;
        new RequestThread().start();
    }

    @Override
    public boolean stop()
    {
        if( started )
        {
            // This must be set before interruptScenario so that the null reply it causes is logged
            // as a cancel, not reported as code 87.
            interrupted = true;
            connection.interruptScenario( scenarioId );
        }
        return true;
    }

    protected Object request()
    {
        if( CoreAssetFactory.isSnapshotMode() )
        {
            logger.debug( STRINGS[3] );
            callback.onResult( 85 );
            return null;
        }
        // A fresh id is allocated for each run; stop uses it to cancel this exchange.
        scenarioId = connection.createScenario();
        GpsQueryRequest req = new GpsQueryRequest( scenarioId, index );
        connection.sendToBTS( req );

        // Waits on the worker thread up to the 60000 timeout; a null return means a timeout or an
        // interrupt.
        BtsMessage receivedMessage = connection.receiveFromBTS( scenarioId, 60000L );

        if( receivedMessage instanceof ResultMessage )
        {
            ResultMessage response = (ResultMessage)receivedMessage;
            if( response.isSuccess() )
            {
                logger.debug( STRINGS[1] );
                callback.onSuccess();
            }
            else
            {
                // For example, failure cause 12 reaches the callback as onResult(12).
                int cause = response.getCause();
                logger.debug( new StringBuilder( STRINGS[5] ).append( cause ).toString() );
                callback.onResult( cause );
            }
        }
        else if( receivedMessage == null )
        {
            // Interrupted runs end silently with no callback; otherwise the missing reply maps to
            // code 87.
            if( interrupted )
            {
                logger.debug( STRINGS[4] );
            }
            else
            {
                logger.debug( STRINGS[2] );
                callback.onResult( 87 );
            }
        }
        else
        {
            // Any non-null reply that is not a ResultMessage maps to code 28, since this method
            // has no separate branch for error messages.
            logger.error( STRINGS[6] );
            callback.onResult( 28 );
        }
        return null;
    }
    
    /**
     * Worker that calls request away from the caller's thread, so start does not block.
     */
    private class RequestThread extends WorkerThread
    {
        public RequestThread()
        {
        }

        protected Object execute()
        {
            return request();
        }
    }
}
