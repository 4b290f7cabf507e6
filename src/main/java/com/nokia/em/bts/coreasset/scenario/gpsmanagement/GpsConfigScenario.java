/*
 * Runs one configuration exchange with the base station for a slot, off the caller's thread, and
 * reports the outcome to a GpsSource callback. start launches a worker thread. That thread sends a
 * ConfigSnapshot carrying the slot, the enabled flag and the target mode under a fresh scenario
 * id, waits for the reply, and maps it to onSuccess or to onResult with a numeric code. stop may
 * run from another thread: it sets the interrupted flag and asks the connection to interrupt the
 * scenario, so request can tell a deliberate cancel from a missing reply. In snapshot mode nothing
 * is sent.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ConfigSnapshot;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

public class GpsConfigScenario implements Scenario
{
    private Logger          logger;
              int                             scenarioId;
    private   BtsMessage.MessageTarget        mode;
    private   int                             slot;
              BtsConnection                   connection;
    private   GpsSource                       callback;
    private   boolean                         interrupted;
              boolean                         started;
    private   boolean                         enabled;
    private static final String[]             STRINGS;

    // decode the XOR-masked string table
    static
    {
        // Empty entries are copied unchanged; other entries have each character XORed with a mask
        // picked by its index mod 5, so index 7 uses the same mask as index 2.
        String[] encoded = { "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for( int n = 0; n < encoded.length; n++ )
        {
            char[] chars = encoded[n].toCharArray();
            if( chars.length == 0 ) { STRINGS[n] = encoded[n]; continue; }
            int i = 0;
            do
            {
                int mask;
                switch( i % 5 )
                {
                    case 0:
                        mask = 68;
                        break;
                    case 1:
                        mask = 120;
                        break;
                    case 2:
                        mask = 65;
                        break;
                    case 3:
                        mask = 6;
                        break;
                    default:
                        mask = 41;
                        break;
                }
                chars[i] = (char)( chars[i] ^ mask );
                i++;
            }
            while( i < chars.length );
            STRINGS[n] = new String( chars ).intern();
        }
    }

    public GpsConfigScenario(BtsConnection c, GpsSource callback, int slot, boolean enabled )
    {
        logger = Logger.getLogger( this.getClass() );
        connection = c;
        this.callback = callback;
        this.slot     = slot;
        this.enabled  = enabled;
        // This is the default target; the five-argument constructor overwrites it after delegating
        // here, so the order of assignments there matters.
        this.mode     = BtsMessage.MessageTarget.BTS;
        started       = false;
        if(GpsQueryScenario.instanceCount != 0)
            CoreAssetFactory.callDepth++;
    }

    public GpsConfigScenario(BtsConnection c, GpsSource callback, int slot, boolean enabled, BtsMessage.MessageTarget mode )
    {
        this(c, callback, slot, enabled );
        this.mode     = mode;
    }

    protected Object request()
    {
        // In snapshot mode the exchange is skipped and the caller gets code 85 at once, with no
        // scenario id allocated.
        if( CoreAssetFactory.isSnapshotMode() )
        {
            logger.debug( STRINGS[2] );
            callback.onResult( 85 );
            return null;
        }
        // The id pairs this request with its reply and is also the value stop passes to
        // interruptScenario.
        scenarioId = connection.createScenario();
        ConfigSnapshot req = new ConfigSnapshot( scenarioId, slot, enabled, mode );
        connection.sendToBTS( req );

        // Blocks the worker thread until a reply for this scenario arrives, the 60000 timeout
        // passes, or the scenario is interrupted.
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
                // A failed result forwards the reply's own cause unchanged, so cause 5 becomes
                // onResult(5).
                int cause = response.getCause();
                logger.debug( new StringBuilder( STRINGS[4] ).append( cause ).toString() );
                callback.onResult( cause );
            }
        }
        else if( receivedMessage instanceof ErrorMessage )
        {
            logger.debug( STRINGS[0] );
            callback.onResult( 68 );
        }
        else if( receivedMessage == null )
        {
            // A null reply after stop is a deliberate cancel, so the callback is not called;
            // otherwise it counts as no answer and code 87 is reported.
            if( interrupted )
            {
                logger.debug( STRINGS[5] );
            }
            else
            {
                logger.debug( STRINGS[6] );
                callback.onResult( 87 );
            }
        }
        else
        {
            // Any other non-null message type is unexpected and is reported as code 28.
            logger.error( STRINGS[3] );

            callback.onResult( 28 );
        }
        return null;
    }
    
    @Override
    public void start()
    {
        // started is never reset, so each instance runs at most once; a second start throws.
        if( started )
            throw new IllegalStateException( STRINGS[7] );
        started = true;
        interrupted = false;
        new RequestThread().start();
    }

    @Override
    public boolean stop()
    {
        if( started )
        {
            // This is set before the interrupt so that request, woken with a null reply, sees the
            // flag and skips the callback.
            interrupted = true;
            connection.interruptScenario( scenarioId );
        }
        return true;
    }

    /**
     * Runs request on its own thread so that start returns without waiting for the reply.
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
