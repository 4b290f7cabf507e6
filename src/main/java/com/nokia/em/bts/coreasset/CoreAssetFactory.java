package com.nokia.em.bts.coreasset;

import com.nokia.em.bts.coreasset.ascu.AscuUnit;
import com.nokia.em.bts.coreasset.ascu.XmlRpcAlarmClient;
import com.nokia.em.bts.coreasset.commissioning.BtsCommissioner;
import com.nokia.em.bts.coreasset.commissioning.CommissioningService;
import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManagerImpl;
import com.nokia.em.bts.coreasset.configuration.ConfigurationFlags;
import com.nokia.em.bts.coreasset.configuration.BtsContext;
import com.nokia.em.bts.coreasset.message.XmlMessageParser;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.ConfigKey;
import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.bts.rp.master.alarm.AlarmImpl;
import com.nokia.em.bts.rp.master.MasterControl;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.SnapshotBTSConnectionImpl;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.security.SecurityManager;
import com.nokia.em.bts.rp.master.security.SecurityManagerImpl;
import com.nokia.em.bts.rp.master.snapshot.SnapshotHandler;
import com.nokia.em.bts.rp.master.snapshot.SnapshotObserver;
import com.nokia.em.bts.rp.master.time.TimeService;
import com.nokia.em.bts.rp.master.time.TimeZoneListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.comm.ftp.FtpService;
import com.nokia.em.poseidon.services.certificate.CertificateService;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

/**
 * Static factory methods of core asset.
 */
public class CoreAssetFactory
{
    public static final String LOOKUP_KEY_A;
    public static final int RETRY_LIMIT = 10;
    public static final int TIMEOUT_SECONDS = 20;
    public static final int MAX_ENTRIES = 50;
    public static final int NO_INT_VALUE = -1;
    public static final String LOOKUP_KEY_B;
    public static final float NO_FLOAT_VALUE = (float) NO_INT_VALUE;
    public static final long NO_LONG_VALUE = (long) NO_INT_VALUE;
    public static final String EMPTY_TEXT = "";
    public static final String EMPTY_TEXT_2 = "";

    public static final String DEFAULT_NAME;
    /**
     * Configuration managers by type, created on first request.
     */
    public static Map<ConfigKey, BtsContext> configurationManagers;
    /**
     * Shared scenario instance.
     */
    private static volatile ScenarioFactoryImpl scenario;
    /**
     * The log4j logger.
     */
    private static final Logger LOGGER;
    /**
     * Counter increased by {@link #createScenarios(BtsConnection)} while the configuration flag is set.
     */
    public static int callDepth;
    /**
     * Counter increased by the tech log files scenario.
     */
    public static int counter;
    /**
     * Counter increased by the software file transfer scenario.
     */
    public static int flagCounter;

    /**
     * Message strings
     */
    private static final String[] messages;

    static
    {
        LOOKUP_KEY_A = decode("");
        LOOKUP_KEY_B = decode("");
        final String[] encoded = new String[]
        {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            decoded[index] = decode(encoded[index]);
        }
        messages = decoded;
        DEFAULT_NAME = MasterControl.DEFAULT_NAME;
        configurationManagers = Collections.synchronizedMap(new HashMap<ConfigKey, BtsContext>());
        LOGGER = Logger.getLogger(CoreAssetFactory.class);
    }

    /**
     * Default constructor.
     */
    private CoreAssetFactory()
    {
        // no implementation
    }

    /**
     * Decodes a string constant by XOR with a repeating five-character key.
     *
     * @param encoded
     *            The encoded text.
     * @return The decoded, interned text.
     */
    private static String decode(final String encoded)
    {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            final int key;
            switch (index % 5)
            {
            case 0:
                key = 97;
                break;
            case 1:
                key = 61;
                break;
            case 2:
                key = 40;
                break;
            case 3:
                key = 32;
                break;
            default:
                key = 59;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Set standalone mode for core asset.
     *
     * @param standalone
     *            True for running without RP.
     */
    public static void setStandalone(final boolean standalone)
    {
        MasterControl.setStandalone(standalone);
    }

    /**
     * Check if core asset is running in standalone mode ( = no RP).
     *
     * @return True if running as standalone.
     */
    public static boolean isStandalone()
    {
        return MasterControl.isStandalone();
    }

    /**
     * Registers a snapshot handler.
     *
     * @param snapshotHandler
     *            The handler to be registered.
     * @see SnapshotHandler
     */
    public static void registerSnapshotHandler(final SnapshotHandler snapshotHandler)
    {
        MasterControl.registerSnapshotHandler(snapshotHandler);
    }

    /**
     * Creates new alarm service.
     *
     * @param connection
     *            Master connection.
     * @return new alarm implementation.
     */
    public static Alarm createAlarm(final BtsConnection connection)
    {
        LOGGER.debug(messages[15]);
        return new AlarmImpl(connection);
    }

    /**
     * Returns new alarm instance for selected target.
     *
     * @param connection
     *            BTSConnection
     * @param target
     *            MessageTarget
     * @return Alarm
     */
    public static Alarm createAlarm(final BtsConnection connection, final MessageTarget target)
    {
        LOGGER.debug(messages[16]);
        return new AlarmImpl(connection, target);
    }

    /**
     * Creates an alarm instance for every message target.
     *
     * @param connection
     *            The BTS connection
     * @return Set of alarms
     */
    public static Set<Alarm> createAlarms(final BtsConnection connection)
    {
        final boolean noMultipleTargets = ConfigurationFlags.enabled;
        LOGGER.debug(messages[19]);
        final Set<Alarm> alarms = new CopyOnWriteArraySet<Alarm>();
        for (final MessageTarget target : MessageTarget.values())
        {
            final Alarm alarm = new AlarmImpl(connection, target);
            alarms.add(alarm);
        }
        if (callDepth != 0)
        {
            ConfigurationFlags.enabled = noMultipleTargets;
        }
        return alarms;
    }

    /**
     * Creates a scenario instance for every message target.
     *
     * @param connection
     *            The BTS connection.
     * @return Set of scenarios.
     */
    public static Set<Scenario2> createScenarios(final BtsConnection connection)
    {
        final boolean noMultipleTargets = ConfigurationFlags.enabled;
        LOGGER.debug(messages[6]);
        final Set<Scenario2> scenarios = new CopyOnWriteArraySet<Scenario2>();
        if (noMultipleTargets)
        {
            ++callDepth;
        }
        for (final MessageTarget target : MessageTarget.values())
        {
            scenarios.add(new ScenarioFactoryImpl(connection, target));
        }
        return scenarios;
    }

    /**
     * Creates an alarm instance without a connection or target.
     *
     * @return Alarm instance.
     */
    public static Alarm createDefaultAlarm()
    {
        LOGGER.debug(messages[11]);
        return new AlarmImpl();
    }

    /**
     * Creates new {@link SecurityManager} for the given connection.
     *
     * @param connection
     *            BTSConnection
     * @return {@link SecurityManager} implementation.
     */
    public static SecurityManager createSecurityManager(final BtsConnection connection)
    {
        LOGGER.debug(messages[3]);
        return new SecurityManagerImpl(connection);
    }

    /**
     * Creates new configuration manager.
     * @param connection
     *            BTSConnection
     * @param timeZoneListener
     * 			  TimeZoneListener
     * @return configuration manager implementation.
     */
    public static BtsContext createConfigurationManager(final BtsConnection connection,
                                                                  final TimeZoneListener timeZoneListener)
    {
        LOGGER.debug(messages[8]);
        return new BTSConfigurationManagerImpl(connection, timeZoneListener);
    }

    /**
     * Returns the configuration manager of the given type, creating it on
     * first request.
     * @param connection
     *            BTSConnection
     * @param timeZoneListener
     * 			  TimeZoneListener
     * @param configType
     *            Configuration manager type.
     * @return configuration manager implementation.
     */
    public static synchronized BtsContext createConfigurationManager(final BtsConnection connection,
                                                                  final TimeZoneListener timeZoneListener, final ConfigKey configType)
    {
        LOGGER.debug(messages[7]);
        if (configurationManagers.get(configType) == null)
        {
            configurationManagers.put(configType, new BTSConfigurationManagerImpl(connection, timeZoneListener, configType));
        }
        return configurationManagers.get(configType);
    }

    /**
     * Returns the {@link TimeService}.
     *
     * @return {@link TimeService} implementation.
     */
    public static TimeService getTimeService()
    {
        return MasterControl.getTimeService();
    }

    /**
     * Returns the shared scenario instance, bound to the given device connection.
     *
     * @param connection
     *            Device connection
     * @return Scenario for a new command.
     */
    public static Scenario2 getScenario(final BtsConnection connection)
    {
        if (scenario == null)
        {
            LOGGER.debug(messages[10]);
            scenario = new ScenarioFactoryImpl(connection);
            if (ConfigurationFlags.enabled)
            {
                LOGGER.debug(messages[9]);
                scenario.setConnection(connection);
            }
        }
        else
        {
            LOGGER.debug(messages[9]);
            scenario.setConnection(connection);
        }
        return scenario;
    }

    /**
     * Returns the shared scenario instance, created with the given
     * MessageTarget type and bound to the given device connection.
     *
     * @param connection
     *            Device connection
     * @param type
     *            Target type
     * @return Scenario for a new command.
     */
    public static Scenario2 getScenarioForType(final BtsConnection connection, final MessageTarget type)
    {
        if (scenario == null)
        {
            LOGGER.debug(messages[13]);
            scenario = new ScenarioFactoryImpl(connection, type);
            if (ConfigurationFlags.enabled)
            {
                LOGGER.debug(messages[14]);
                scenario.setConnection(connection);
            }
        }
        else
        {
            LOGGER.debug(messages[14]);
            scenario.setConnection(connection);
        }
        return scenario;
    }

    /**
     * Returns a default master connection to the device providing
     * {@link XmlMessageParser} parsing capability.
     *
     * @return Default connection
     */
    public static BtsConnection createDefaultConnection()
    {
        final BtsConnection _connection = MasterControl.createConnection(false);
        final XmlMessageParser hsMessageParser = new XmlMessageParser();
        _connection.addMessageFactory(hsMessageParser);
        return _connection;
    }

    /**
     * Returns a MasterConnection with {@link XmlMessageParser} based message parsing.
     * @param timeZoneListener
     *            The listener that will be notified on time zone changes.
     *
     * @return a MasterConnection
     */
    public static BtsConnection createConnection(final TimeZoneListener timeZoneListener)
    {
        return createConnection(timeZoneListener, false);
    }

    /**
     * Returns a MasterConnection with {@link XmlMessageParser} based message parsing.
     * @param timeZoneListener
     *            The listener that will be notified on time zone changes.
     * @param useCardId passed to a newly created connection
     *
     * @return a MasterConnection
     */
    public static BtsConnection createConnection(final TimeZoneListener timeZoneListener, final boolean useCardId)
    {
        if (isSnapshotMode())
        {
            LOGGER.debug(messages[1]);
            final SnapshotBTSConnectionImpl connection = new SnapshotBTSConnectionImpl(timeZoneListener);
            connection.start();
            return connection;
        }
        LOGGER.debug(messages[0]);
        BTSConnectionImpl _connection = (BTSConnectionImpl) (PoseidonRuntime
            .getInstance().getService(
                BTSConnectionImpl.class));

        if (_connection == null)
        {
            _connection = new BTSConnectionImpl(timeZoneListener, useCardId);
            final XmlMessageParser hsMessageParser = new XmlMessageParser();
            _connection.addMessageFactory(hsMessageParser);
            PoseidonRuntime.getInstance().registerService(_connection, messages[2], false);
        }

        _connection.addTimeZoneChangeListener(timeZoneListener);
        _connection.start();
        return _connection;
    }

    /**
     * Returns new {@link AscuUnit} implementation.
     *
     * @return AscuUnit
     */
    public static AscuUnit createAscu()
    {
        LOGGER.debug(messages[12]);
        return new XmlRpcAlarmClient();
    }

    /**
     * Returns new commissioning instance.
     *
     * @param btsConnection
     *            Used connection.
     * @return commissioning implementation.
     */
    public static CommissioningService createCommissioning(final BtsConnection btsConnection)
    {
        LOGGER.debug(messages[17]);
        return new BtsCommissioner(btsConnection);
    }

    /**
     * Returns the implementation version of this package, or a default text
     * when it is not available.
     *
     * @return String Version
     */
    public static String getImplementationVersion2()
    {
        try
        {
            final String version = CoreAssetFactory.class.getPackage().getImplementationVersion();
            if (version != null)
            {
                return version;
            }
        }
        catch (final Exception e)
        {
            LOGGER.error(messages[5], e);
        }
        return messages[4];
    }

    /**
     * Provide reference to {@link FtpService}.
     *
     * @return FTP service
     */
    public static FtpService getFtpService()
    {
        return MasterControl.getFtpService();
    }

    /**
     * Set internal FtpService for core asset.
     *
     * @param ftpService
     *            a {@link FtpService}.
     */
    public static void setFtpService(final FtpService ftpService)
    {
        MasterControl.setFtpService(ftpService);
    }

    /**
     * Get certificate service.
     *
     * @return null when the runtime configuration flag is set, otherwise the
     *         certificate service registered in the runtime.
     */
    public static CertificateService getCertificateService()
    {
        if (PoseidonRuntime.getInstance().getConfiguration().isEnabled(messages[18]))
        {
            return null;
        }
        else
        {
            return (CertificateService) PoseidonRuntime.getInstance().getService(CertificateService.class);
        }
    }

    /**
     * Registration for receiving snapshot notification callbacks.
     *
     * @param observer
     *            client observer
     */
    public static void registerSnapshotObserver(final SnapshotObserver observer)
    {
        MasterControl.registerSnapshotObserver(observer);
    }

    /**
     * Deregistration from receiving snapshot notification callbacks.
     *
     * @param observer
     *            client observer
     */
    public static void unregisterSnapshotObserver(final SnapshotObserver observer)
    {
        MasterControl.unregisterSnapshotObserver(observer);
    }

    /**
     * Resets the master control.
     */
    public static void reset()
    {
        MasterControl.reset();
    }

    /**
     * Check if snapshot mode is active.
     *
     * @return boolean
     */
    public static boolean isSnapshotMode()
    {
        return MasterControl.isSnapshotMode();
    }

    /**
     * Get the server URL.
     *
     * @return URL
     */
    public static URL getServerUrl()
    {
        return MasterControl.getServerUrl();
    }
}
