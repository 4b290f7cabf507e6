package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

import java.util.List;

/**
 * API for performing VSWR checking.
 * This class starts a new VSWR monitoring scenario in BTS and receives the results of the VSWR check.
 * 
 */
public class VswrMonitor implements Scenario
{
    private VswrMonitorTask monitor;

    /**
     * The constructor of the VSWR monitoring scenario.
     *@param connection is the connection used in communication scenario.
     *@param antennaInstanceIds a list of ids of antennas on which the vswr monitoring is started.
     *@param callback is the interface for progress and result report.
     *@param testTarget defines the target where the Vswr Monitor should be configured to (see MessageTarget).
     */
    public VswrMonitor(BtsConnection connection,
               List<Integer> antennaInstanceIds,
               VswrMonitorSource callback,
               MessageTarget testTarget)
    {
        this(connection,
             antennaInstanceIds,
             -1, // indicates to use the time out value of BTS
             callback,
             testTarget);
    }

    /**
     * The constructor of the VSWR monitoring scenario.
     *@param connection is the connection used in communication scenario.
     *@param antennaInstanceIds a list of ids of antennas on which the vswr monitoring is started.
     *@param periodicVswr value sent in the start request; a negative value uses the BTS default.
     *@param callback is the interface for progress and result report.
     *@param testTarget defines the target where the Vswr Monitor should be configured to (see MessageTarget).
     */
    public VswrMonitor(BtsConnection connection,
               List<Integer> antennaInstanceIds,
               int periodicVswr,
               VswrMonitorSource callback,
               MessageTarget testTarget)
    {
        monitor = new VswrMonitorTask(connection,
                                      antennaInstanceIds,
                                      periodicVswr,
                                      callback,
                                      testTarget);
    }

    /**
     * Starts the VSWR monitoring scenario
     */
    @Override
    public void start()
    {
        if (monitor.isRunning() == true)
        {
            throw new IllegalStateException(TEXT);
        }

        monitor.start();
    }

    /**
     * Stops the VSWR monitoring scenario
     */
    @Override
    public boolean stop()
    {
        monitor.requestStop();

        return true;
    }

    private static final String TEXT = decode("");

    /**
     * Decodes a stored text by XOR-ing each character with a repeating five-value key.
     */
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
