/*
 * Builds the scenario objects that other code runs against a base station, one per create call,
 * each bound to this factory's connection and, for most calls, its current message target. The
 * connection and target are read when each create method runs, so setConnection and setMessageType
 * change only scenarios built afterwards. One performance notification handler is created on first
 * use and then shared by every performance report task the instance builds; setConnection moves it
 * to the new connection. Class-wide state sits beside this: a file transfer entry that the getter
 * hands out as a new object, a table of names decoded once at class load that several test methods
 * select by index, and a public toggle flag that the performance report methods read together with
 * CoreAssetFactory.callDepth.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaAdjustScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaConfigScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaFileTask;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaIndexValueTask;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaSelector;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaSource;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaStateScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaStatusScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaToggleTask;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeDetail;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeGroup;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeGroupTask;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeIndexTask;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeInfo;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeInfoTask;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeLimit;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeOption;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeSource;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeSourceTask;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeTarget;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeTask;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeTaskSource;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrMonitor;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrMonitorSource;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.AcNonOpSource;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.AcNonOpBackhaulConfig;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.RetryingScenario;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.SingleRequestScenario;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationSource;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationTask;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupSource;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupTask;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsCommander;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsSettings;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestGroupSpec;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestModule;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestOptionTask;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario3;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario5;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestSpec;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestSpecTask;
import com.nokia.em.bts.coreasset.scenario.btstests.FileTransferTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioEntry;
import com.nokia.em.bts.coreasset.scenario.btstests.TestRunScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestEntry;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestSpec;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestTask;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.ScenarioListener;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataMonitorScenario;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestListener;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestScenario;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningScenario;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningSource;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileListSource;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationScenario2;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationSource;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationTask;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileStringSource;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTaskSource;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceSource;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceTask;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyAltTask;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyIndexTask;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyInfoRequest;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyInfoTask;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyQuery;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyRecordSource;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyRecordTask;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyRequest;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsConfigScenario;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsLocation;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsQueryScenario;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsSource;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwAction;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwActionTask;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwBinding;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwBindingSource;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwDescriptor;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwFlagSource;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwJobSource;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ConfigScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwMatchKind;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwMatchSource;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwMatchTask;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwName;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwNamedTask;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwParameter;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwParameterTask;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSelection;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStateSource;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStatusScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.QueryScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwTestTarget;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwTestTask;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioRunner;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceNamedTask;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceSender;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceSource;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceInfo;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceNotificationHandler;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceReportTask;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceRequest;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceSource;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestInfo;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestNamedSource;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestRequestScenario;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestScenario;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestSource;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestTask;
import com.nokia.em.bts.coreasset.scenario.reset.ResetFlagsTask;
import com.nokia.em.bts.coreasset.scenario.reset.ResetScenario;
import com.nokia.em.bts.coreasset.scenario.reset.RetryResetScenario;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountOptions;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountSource;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountTask;
import com.nokia.em.bts.coreasset.scenario.setrnd.ResultHandler;
import com.nokia.em.bts.coreasset.scenario.setrnd.SetRandomScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.Callback;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.ScenarioController;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementScenario2;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LogCollector;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogCollectSource;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogCopyTask;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogEntry;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileScenario2;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFilesScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogItem;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogListSource;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogPolicy;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogSimpleTask;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogTarget;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogTask;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiPredicate;

/**
 * Implements Scenario2 by constructing a new object in every create method and returning it at
 * once; it keeps no record of what it built, so the caller holds and runs each Scenario. Most
 * constructor calls end with messageType, but some take only the connection and their own
 * arguments, so setMessageType does not reach those.
 */
public class ScenarioFactoryImpl implements Scenario2 {
    
    /** The bts connection. */
    private BtsConnection connection;
    
    /**
     * Stays null until the first performance report method runs. After that, every
     * PerformanceReportTask from this instance gets this same object, so filter and file callback
     * settings made for one report are applied to the object the others hold.
     */
    private PerformanceNotificationHandler performanceCollector;
    
    /** Message type. default BTS*/
    private MessageTarget messageType = MessageTarget.BTS;
    
    /**
     * Static, so every factory instance in the class loader shares one value. It is null until
     * setFileTransferParams is called, and the getter never returns this reference itself.
     */
    private static FileEntry fileTransferParams = null;
    
    /** Strings decoded once at class initialisation. */
    private static final String[] encodedStrings;

    static {
        // Twenty-two stored entries, indexed 0 to 21. Their order matters because the test methods
        // below choose a scenario name by position; for example, createBtsTestNamedStepTask
        // compares against index 13 and builds with index 14.
        String[] literals = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        // The output array is sized from the literals, so each index used below exists only while
        // at least twenty-two literals remain. Index 21, used by
        // createBtsTestTripleSimpleFlagTask, is the highest one read.
        encodedStrings = new String[literals.length];
        for (int n = 0; n < literals.length; n++) {
            // Each entry is decoded once, in the static initializer, before any instance can be
            // created, so the create methods only read ready strings from the array.
            encodedStrings[n] = decode(literals[n]);
        }
    }

    /** Reverses the repeating five-value XOR applied to the stored literals. */
    private static String decode(String value) {
        // toCharArray gives a new array, so characters can be replaced in place without touching
        // the argument; the result always has the same length as the input, and an input with no
        // characters comes back with none.
        char[] chars = value.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            // The key depends only on the character's position modulo 5, so the pattern repeats
            // every five characters. Positions 2 and 7 both take the case 2 key, and position 9
            // reaches the default branch because 9 % 5 is 4.
            switch (n % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 49;
                    break;
            }
            // XOR with the same key twice restores a character, so running this loop on its own
            // output gives back the input. The int result of char XOR key fits back into a char
            // because every key here is below 256.
            chars[n] = (char) (chars[n] ^ key);
        }
        // intern returns the pooled instance for equal contents, so identical decoded names share
        // one object. The comparison in createBtsTestNamedStepTask still uses equals, which does
        // not depend on this.
        return new String(chars).intern();
    }
    
    /**
     * Stores only the connection: nothing is sent here, and the performance handler is not built
     * until a report method needs it. The message target keeps its field initializer value.
     */
    public ScenarioFactoryImpl(BtsConnection connection) {
        this.connection = connection;
    }

    /**
     * The given target is passed to every later constructor call that takes one; for example,
     * createGpsTask hands it on to GpsConfigScenario. There is no null check, so a null type is
     * stored and later passed along as is.
     */
    public ScenarioFactoryImpl(BtsConnection connection, MessageTarget type) {
        this.connection = connection;
        this.messageType = type;
    }

    /**
     * Scenarios already returned keep the connection they were built with; only later create calls
     * see the new one.
     */
    public void setConnection(BtsConnection connection) {
        this.connection = connection;
        // The shared handler outlives a connection swap: dispose is called on it and then it is
        // given the new connection, so the next report task reuses the same handler object. Before
        // any report method has run, the field is null and this step is skipped.
        if (this.performanceCollector != null) {
            this.performanceCollector.dispose();
            this.performanceCollector.setConnection(connection);
        }
    }

    public MessageTarget getMessageType() {
        return messageType;
    }

    /**
     * Read at each create call, so only scenarios built after this call carry the new target.
     */
    public void setMessageType(MessageTarget messageType) {
        this.messageType = messageType;
    }
    
    /**
     * Static, so the value becomes visible to every factory instance. Passing null clears it, and
     * getFileTransferParams then returns null again.
     */
    public static void setFileTransferParams(FileEntry params) {
        fileTransferParams = params;
    }
    
    public static FileEntry getFileTransferParams() {
        // When a value is stored, a new FileEntry is built from its host, port, user and password.
        // Callers therefore get their own object and cannot replace the stored entry through it;
        // only these four values are carried into the new object.
        if (fileTransferParams == null) {
            return null;
        } else {
            return new FileEntry(fileTransferParams.getHost(), fileTransferParams.getPort(),
                    fileTransferParams.getUser(), fileTransferParams.getPassword());
        }
    }
    
	/**
	 * Unlike most methods here, the source is passed before the connection and no message target
	 * is given.
	 */
	@Override
	public final Scenario createCommissioning(CommissioningSource source) {
		return new CommissioningScenario(source, this.connection);
	}

	/**
	 * The extra frequencyMode argument selects the longer FrequencyDifferenceTask constructor;
	 * both this form and the one below pass the current messageType last.
	 */
	@Override
	public final Scenario createFrequencyDifferenceFull(
			FrequencyDifferenceSource source,
			FrequencyDifferenceSource.FrequencyBand frequencyBand,
			FrequencyDifferenceSource.FrequencyLimit frequencyLimit,
			FrequencyDifferenceSource.FrequencyMode frequencyMode) {
		return new FrequencyDifferenceTask(connection, source, frequencyBand, frequencyLimit, frequencyMode, messageType);
	}

	/**
	 * Same as the full form but without a mode, so the shorter FrequencyDifferenceTask constructor
	 * is used.
	 */
	@Override
	public final Scenario createFrequencyDifference(
			FrequencyDifferenceSource source,
			FrequencyDifferenceSource.FrequencyBand frequencyBand,
			FrequencyDifferenceSource.FrequencyLimit frequencyLimit) {
		return new FrequencyDifferenceTask(connection, source, frequencyBand, frequencyLimit, messageType);
	}

	/**
	 * The index, unit and limit are passed through with no range checks in this method, together
	 * with the parameter kind.
	 */
	@Override
	public final Scenario createHwParameterTask(HwParameter parameter, 
	        HwParameter.HwParameterKind hwParameterKind, int index, int unit, HwParameter.HwParameterLimit parameterLimit) {
	    return new HwParameterTask(
		        this.connection, parameter, hwParameterKind,
		        index, unit, parameterLimit, messageType);
	}

    /**
     * The request and the repeat flag go unchanged to a ScenarioRunner, followed by the current
     * target.
     */
    @Override
    public final Scenario createHwDescriptorTask(HwDescriptor request, boolean repeat) {
        return new ScenarioRunner(connection, request, repeat, messageType);
    }

    /**
     * The slot number and enabled flag are forwarded without validation.
     */
    @Override
    public final Scenario createGpsTask(GpsSource source, int slot, boolean enabled) {
        return new GpsConfigScenario(connection, source, slot, enabled, messageType);
    }

    /**
     * GpsQueryScenario receives no messageType, unlike GpsConfigScenario above, so setMessageType
     * has no effect on scenarios built here.
     */
    @Override
    public final Scenario createGpsLocationTask(GpsLocation location, int rfMode) {
        return new GpsQueryScenario(connection, location, rfMode);
    }

    /**
     * Not final, unlike most creators in this class, so a subclass may override it; RaeTask gets
     * only the connection, target and index.
     */
    @Override
    public Scenario createRaeTargetTask(RaeTarget target, int index) {
        return new RaeTask(connection, target, index);
    }

    /**
     * The time map is handed over as the same object, not copied here, so later changes the caller
     * makes to it are visible through the reference the task holds.
     */
    @Override
    public final Scenario createTechLogTaskMapped(TechLogTarget target, String path,
            int size, Map<Long, Long> timeMap) {
        return new TechLogTask(connection, target, path, size, timeMap, messageType);
    }

    /**
     * The entries list is passed on as given; this overload places size before the list, unlike
     * the mapped form, where size follows the path.
     */
    @Override
    public final Scenario createTechLogTaskWithEntries(TechLogTarget target, int size, List<TechLogEntry> entries) {
        return new TechLogTask(connection, target, size, entries, messageType);
    }

    /**
     * The single-argument TechLogTask form: no window name, no size and no message target.
     */
    @Override
    public final Scenario createTechLogTask(TechLogTarget target) {
        return new TechLogTask(connection, target);
    }
    
    /**
     * Window-name variant; the current target is appended after the name.
     */
    @Override
    public final Scenario createTechLogTaskNamed(TechLogTarget target, String windowName) {
        return new TechLogTask(connection, target, windowName, messageType);
    }
    
    /**
     * Takes the same arguments as createTechLogTaskNamed but builds a TechLogCopyTask.
     */
    @Override
    public final Scenario createTechLogCopyTask(TechLogTarget target, String windowName) {
        return new TechLogCopyTask(connection, target, windowName, messageType);
    }
    
    /**
     * The target moves in front of windowName here, which together with the matchers list selects
     * the filtering TechLogCopyTask constructor.
     */
    @Override
    public final Scenario createTechLogFilteredTask(TechLogTarget target, String windowName, List<Integer> matchers) {
        return new TechLogCopyTask(connection, target, messageType, windowName, matchers);
    }
    
    /**
     * The handler and window name are forwarded in that order, with the target last.
     */
    @Override
    public final Scenario createSetRndTask(ResultHandler handler, String windowName) {
        return new SetRandomScenario(connection, handler, windowName, messageType);
    }
	
	/**
	 * As in createTechLogFilteredTask, messageType moves before windowName so that the constructor
	 * taking the matchers list is chosen.
	 */
	@Override
    public final Scenario createSetRndFilteredTask(ResultHandler handler, String windowName, List<Integer> matchers) {
        return new SetRandomScenario(connection, handler, messageType, windowName, matchers);
    }

	/**
	 * Builds an AntennaStatusScenario from the selector and index.
	 */
	@Override
	public final Scenario createAntennaSelectorTask(AntennaSelector selector, int index) {
		return new AntennaStatusScenario(connection, selector, index, messageType);
	}
	/**
	 * Gain and tilt are forwarded as primitive floats with no range checks here.
	 */
	@Override
	public final Scenario createAntennaRangeTask(AntennaSelector selector, int index, float gain, 
	        float tilt) {
		return new AntennaConfigScenario(connection, selector, index, gain, tilt, messageType);
	}
    
    /**
     * The antenna id and enabled flag go straight to AntennaToggleTask.
     */
    @Override
    public final Scenario createAntennaToggleTask(AntennaSelector selector, int antennaId, boolean enabled) {
        return new AntennaToggleTask(connection, selector, antennaId, enabled, messageType);
    }
    /**
     * The boxed Float and Byte[] parameters select a different AntennaAdjustScenario constructor
     * from createAntennaCalibrationTask's two floats. A null gain or buffer is passed through here
     * unchecked.
     */
    @Override
    public final Scenario createAntennaDataTask(AntennaSource source, int antennaId, 
            Float gain, Byte[] buffer) {
        return new AntennaAdjustScenario(connection, source, antennaId, gain, buffer, messageType);
    }
    /**
     * Two primitive floats select the other AntennaAdjustScenario constructor, so tilt and azimuth
     * cannot be mixed up with the gain and buffer form at compile time.
     */
    @Override
    public final Scenario createAntennaCalibrationTask(AntennaSource source, int antennaId, 
            float tilt, float azimuth) {
        return new AntennaAdjustScenario(connection, source, antennaId, tilt, azimuth, messageType);
    }
    /**
     * The index and value are forwarded as ints.
     */
    @Override
    public final Scenario createAntennaIndexValueTask(AntennaSource source, int index, int value) {
        return new AntennaIndexValueTask(connection, source, index, value, messageType);
    }

    /**
     * Mode and value are passed to AntennaStateScenario along with the antenna id.
     */
    @Override
    public final Scenario createAntennaFullTask(AntennaSource source, int antennaId, int mode, float value) {
        return new AntennaStateScenario(connection, source, antennaId, mode, value, messageType);
    }
    
    /**
     * On first use the shared handler is built with the connection current at that moment; the
     * same handler is then given to this task and to every later report task. This variant does
     * not call setFilter or setFileCallback, so it passes the handler on without changing either.
     * The raw Map and param3 are forwarded unchanged.
     */
    @Override
    public final Scenario createPerformanceReportTask(
            PerformanceRequest request, FileTransferListener2 listener, 
            String filePath, Map intervalMap, boolean param3) {
        if (performanceCollector == null) {
            performanceCollector = new PerformanceNotificationHandler(this.connection);
        }
        return new PerformanceReportTask(connection, request, listener, 
                performanceCollector, filePath, intervalMap, param3, messageType);
    }
    @Override
    public final Scenario createPerformanceReportWithInfo(PerformanceInfo info, 
            PerformanceRequest request, FileTransferListener2 listener, 
            String filePath, Map intervalMap, boolean param4) {
        // Saves the static toggleState on entry so that it can be written back after the task is
        // built.
        boolean old_toggle = toggleState;
        if (performanceCollector == null) {
            performanceCollector = new PerformanceNotificationHandler(this.connection);
        }
        // The filter is set on the shared handler object, which is the same instance that earlier
        // report tasks from this factory hold.
        performanceCollector.setFilter(info);
        Scenario scen = new PerformanceReportTask(connection, request, listener, 
                performanceCollector, filePath, intervalMap, param4, messageType);
        // Only when CoreAssetFactory.callDepth is non-zero is toggleState set back to the value
        // saved on entry; when the depth is 0, whatever value it has now is kept. Nothing in this
        // method writes toggleState in between.
        if (CoreAssetFactory.callDepth != 0) {
            toggleState = old_toggle;
        }
        return scen;
    }
    @Override
    public final Scenario createPerformanceReportWithSource(
            PerformanceSource source, PerformanceInfo info, 
            PerformanceRequest request, FileTransferListener2 listener, 
            String filePath, Map intervalMap, boolean param5) {
        // toggleState is read on entry, before the shared handler is configured; the branch below
        // uses this saved value.
        boolean old_toggle = toggleState;
        if (performanceCollector == null) {
            performanceCollector = new PerformanceNotificationHandler(this.connection);
        }
        // Both the filter and the file callback are set on the shared handler before the task is
        // built, and the source is also passed to the task's constructor directly.
        performanceCollector.setFilter(info);
        performanceCollector.setFileCallback(source);
        Scenario scen = new PerformanceReportTask(connection, 
                request, 
                source, listener, 
                performanceCollector, 
                filePath, intervalMap, param5, messageType);
        // callDepth is increased only when toggleState was true on entry, and nothing here
        // decreases it. For example, with toggleState true and callDepth 0, callDepth becomes 1,
        // and a later createPerformanceReportWithInfo call will then write its own saved
        // toggleState back.
        if (old_toggle) {
            CoreAssetFactory.callDepth++;
        }
        return scen;
    }
    
    /**
     * The listener goes before the source in the FrequencyRecordTask call, the reverse of this
     * method's parameter order.
     */
    @Override
    public final Scenario createFrequencyRecordTask(FrequencyRecordSource source, FileTransferListener2 listener) {
        return new FrequencyRecordTask(connection, listener, source, messageType);
    }

    /**
     * The fully qualified softwaremanagement FileTransferScenario is used because the simple name
     * FileTransferScenario is already imported from the fileoperation package.
     */
    @Override
    public final Scenario createSoftwareUploadTask(
            FileTransferListener2 listener,
            File target,
            boolean override) {
       
        return
            new com.nokia.em.bts.coreasset.scenario.softwaremanagement.FileTransferScenario(
                    connection,
                    listener,
                    target,
                    override,
                    messageType);
    }
    /**
     * The same softwaremanagement class, built with an extra Callback placed between the listener
     * and the target file.
     */
    @Override
    public final Scenario createSoftwareUploadWithBundle(FileTransferListener2 listener, Callback callback, File target, boolean override) {
        return new com.nokia.em.bts.coreasset.scenario.softwaremanagement.FileTransferScenario(connection, listener, callback, target, override, messageType);
    }

    /**
     * Builds SoftwareManagementScenario2 from the listener alone; createSoftwareQueryTask builds
     * the same type with the same arguments.
     */
    @Override
    public final Scenario createHwJobTask(FileTransferListener2 listener) {
        return new SoftwareManagementScenario2(connection, listener, messageType);
    }
    
    /**
     * Passes the licence name to LicenceNamedTask together with the source.
     */
    @Override
    public final Scenario createLicenceTask(LicenceSource source, String licenceName) {
        return new LicenceNamedTask(connection, source, licenceName, messageType);
    }
    /**
     * Passes null for the licence name and param1 in the long slot.
     */
    @Override
    public final Scenario createLicenceTimedTask(LicenceSource source, long param1) {
        return new LicenceScenario(connection, source, null, param1, messageType);
    }
    /**
     * Passes the name and a fixed -1L in the long slot where createLicenceTimedTask passes param1.
     */
    @Override
    public final Scenario createLicenceNamedTask(LicenceSource source, String licenceName) {
        return new LicenceScenario(connection, source, licenceName, -1L, messageType);
    }
    /**
     * Both optional arguments take fixed values: null for the name and -1L for the long.
     */
    @Override
    public final Scenario createLicenceDefaultTask(LicenceSource source) {
        return new LicenceScenario(connection, source, null, -1L, messageType);
    }

    /**
     * Builds a LicenceSender from the same kind of source and name as createLicenceTask.
     */
    @Override
    public final Scenario createLicenceCheckTask(LicenceSource source, String licenceName) {
        return new LicenceSender(connection, source, licenceName, messageType);
    }

    /**
     * Builds a FrequencyRequest from the query.
     */
    @Override
    public final Scenario createFrequencyQueryTask(FrequencyQuery query) {
        return new FrequencyRequest(connection, query, messageType);
        
    }
    /**
     * Takes the same arguments as createFrequencyQueryTask but builds a FrequencyAltTask.
     */
    @Override
    public final Scenario createFrequencyAltTask(FrequencyQuery query) {
        return new FrequencyAltTask(connection, query, messageType);
        
    }
    /**
     * Adds an index to the query, forwarded as given.
     */
    @Override
    public final Scenario createFrequencyIndexTask(FrequencyQuery query, int index) {
        return new FrequencyIndexTask(connection, query, index, messageType);
    }

    /**
     * The five raw Vector lists are forwarded in their given order, so their element types are not
     * checked at compile time. hangUpProb is passed on as a float with no range check here.
     */
    @Override
    public final Scenario createBtsTestFullTask(BtsCommander commander, int maxNumber, float hangUpProb, Vector callOrigList, 
            Vector callRecList, Vector callRecDurList, Vector callDurList, Vector interCallDurList, 
            boolean shutDown, String label, int index, int timeout) {
        return new BtsTestScenario4(connection, commander, maxNumber, hangUpProb, callOrigList, 
                callRecList, callRecDurList, callDurList, interCallDurList, shutDown, label, index, timeout, messageType);
    }

    /**
     * Not final. mobileId sits in the slot where the full form passes maxNumber, and a single
     * callList replaces the five separate lists; scenarioDescription goes just before the target.
     */
    @Override
    public Scenario createBtsTestVectorTask(BtsCommander commander, int mobileId, float hangUpProb, 
            Vector callList, boolean shutDown, String label, 
            int index, int timeout, String scenarioDescription) {
        return new BtsTestScenario4(connection, commander, mobileId, hangUpProb, 
                callList, shutDown, label, index, timeout, scenarioDescription, messageType);
    }

    /**
     * A single mobileDurList and no hang-up probability select yet another BtsTestScenario4
     * constructor.
     */
    @Override
    public Scenario createBtsTestVectorFlagTask(BtsCommander commander, int maxNumber, 
            Vector mobileDurList,
            boolean shutDown, String label, int index,
            int timeout, String scenarioDescription) {
        return new BtsTestScenario4(connection, commander, maxNumber, 
                mobileDurList, shutDown, label, index, timeout, scenarioDescription, messageType);
    }

    /**
     * Like the flag form but without shutDown, and with mobileId in place of maxNumber.
     */
    @Override
    public Scenario createBtsTestVectorNameTask(
            BtsCommander commander, int mobileId, Vector mobileDurList, String label,
            int index, int timeout, String scenarioDescription) {
        return new BtsTestScenario4(connection, commander, mobileId, mobileDurList, label, index, timeout, scenarioDescription, messageType);
    }

    /**
     * No mobile id or count; pagingAreaId follows the list, which selects a different constructor.
     */
    @Override
    public Scenario createBtsTestVectorFirstTask(BtsCommander commander, Vector mobileDurList, int pagingAreaId, String label,
            int index, int timeout, String scenarioDescription) {
        return new BtsTestScenario4(connection, commander, mobileDurList, pagingAreaId, label, index, timeout, scenarioDescription, messageType);
    }

    /**
     * The settings, file name and file size are forwarded to FileTransferTestScenario.
     */
    @Override
    public final Scenario createBtsStepTask(BtsSettings settings, String fileName, int fileSize) {
        return new FileTransferTestScenario(this.connection, settings, fileName, fileSize, messageType);
    }

    /**
     * The module and option kind are passed with the name to BtsTestScenario3.
     */
    @Override
    public final Scenario createBtsModuleOptionTask(
            BtsTestModule module, BtsTestModule.BtsTestModuleKind option, String name) {
        return new BtsTestScenario3(this.connection, module, option, name, messageType);
    }
    
    /**
     * The list form of RfTestTask; no message target is passed.
     */
    @Override
    public final Scenario createRfTestListTask (RfTestSpec spec, 
        RfTestSpec.RfTestKind kind, List<RfTestEntry> list) {
        return new RfTestTask(this.connection, spec, kind, list);
    }
    
        /**
         * The single-entry form of RfTestTask; it also receives no message target.
         */
        @Override
    public final Scenario createRfTestTask (RfTestSpec spec, 
        RfTestSpec.RfTestKind kind, RfTestEntry entry) {
        return new RfTestTask(this.connection, spec, kind, entry);
    }
    
    /**
     * techLogDuration is a long and filePrefix is a string, both forwarded to TestRunScenario
     * unchanged.
     */
    @Override
    public final Scenario createBtsTimedTask(
            BtsTestModule module, long techLogDuration, String filePrefix) {
        return new TestRunScenario(
                this.connection, module, techLogDuration, filePrefix, messageType);
    }

    /**
     * The spec is wrapped in a BtsTestSpecTask together with the current target.
     */
    @Override
    public final Scenario createBtsTestSpecTask(
            final BtsTestSpec spec) {
        return new BtsTestSpecTask(this.connection, spec, messageType);
    }
    
    /**
     * The commander and entry go to BtsTestOptionTask.
     */
    @Override
    public final Scenario createBtsTestOptionTask(
            BtsCommander commander, ScenarioEntry entry) {
        return new BtsTestOptionTask(this.connection, commander, entry, messageType);
    }
    
    /**
     * startDate is a long and period an int, forwarded with the ids and timeout in the given
     * order.
     */
    @Override
    public final Scenario createBtsTestTimedTask(
            BtsCommander commander, BtsSettings settings, int scenarioId, int btsId, int timeoutSeconds, long startDate, int period) {
        return new BtsTestScenario(this.connection, commander, settings, scenarioId, btsId, timeoutSeconds, startDate, period, messageType);
    }

    /**
     * The target and index go to HwTestTask.
     */
    @Override
    public final Scenario createHwTestTask(HwTestTarget target, int index) {
        return new HwTestTask(connection, target, index, messageType);
    }

    /**
     * Chooses by name. When scenarioName equals encodedStrings[13], a BtsTestScenario5 named by
     * encodedStrings[14] is built and settings and period are ignored; any other name goes
     * straight into a BtsTestScenario. Neither branch passes messageType, and a null scenarioName
     * makes the equals call throw NullPointerException.
     */
    @Override
    public final Scenario createBtsTestNamedStepTask(BtsCommander commander, BtsSettings settings, int p4, int btsId, String scenarioName, int period) {
        Scenario scen;
        if (scenarioName.equals(encodedStrings[13])) {
            scen = new BtsTestScenario5(connection, commander, encodedStrings[14], p4, btsId);
        } else {
            scen = new BtsTestScenario(connection, commander, settings, p4, btsId, scenarioName, period);
        }
        return scen;
    }

    /**
     * Names the scenario from index 3 and passes null for the trailing flag; the flag form below
     * uses index 19 and passes continuousLog in that slot.
     */
    @Override
    public Scenario createBtsTestLongTask(BtsCommander commander, int hdlcNo, int btsIndex, int lapdLinkNo, long ch, long aln) {
        String name = encodedStrings[3];
        return new BtsTestScenario5(connection, commander, name, hdlcNo, btsIndex, lapdLinkNo, ch, aln, null, messageType);
    }
    /**
     * Same arguments as createBtsTestLongTask plus continuousLog, which is autoboxed into the slot
     * the other form fills with null.
     */
    @Override
    public Scenario createBtsTestLongFlagTask(BtsCommander commander, int hdlcNo, int btsIndex, int lapdLinkNo, long ch, long aln, boolean continuousLog) {
        String name = encodedStrings[19];
        return new BtsTestScenario5(connection, commander, name, hdlcNo, btsIndex, lapdLinkNo, ch, aln, continuousLog, messageType);
    }
    /**
     * Index 12, with subMuxNo in the third numeric slot, the software version and name after aln,
     * and null for the flag.
     */
    @Override
    public Scenario createBtsTestLongNamedTask(BtsCommander commander, int hdlcNo, int btsIndex, int subMuxNo, long ch, long aln, int swVer, String swName) {
        String name = encodedStrings[12];
        return new BtsTestScenario5(connection, commander, name, hdlcNo, btsIndex, subMuxNo, ch, aln, swVer, swName, null, messageType);
    }
    /**
     * Flag form of the previous method: index 11, with continuousLog boxed into the trailing slot.
     */
    @Override
    public Scenario createBtsTestLongNamedFlagTask(BtsCommander commander, int hdlcNo, int btsIndex, int subMuxNo, long ch, long aln, int swVer, String swName, boolean continuousLog) {
        String name = encodedStrings[11];
        return new BtsTestScenario5(connection, commander, name, hdlcNo, btsIndex, subMuxNo, ch, aln, swVer, swName, continuousLog, messageType);
    }
    /**
     * Index 18; a fixed 3L is inserted after ch, ahead of t1 and n1, and the trailing flag is
     * null.
     */
    @Override
    public Scenario createBtsTestFloatTask(BtsCommander commander, int hdlcNo, int btsIndex, int lapdLinkNo, long ch, float t1, long n1) {
        String name = encodedStrings[18];
        return new BtsTestScenario5(connection, commander, name, hdlcNo, btsIndex, lapdLinkNo, ch, 3L, t1, n1, null, messageType);
    }
    /**
     * Flag form of createBtsTestFloatTask: index 8, the same fixed 3L, and continuous in the
     * trailing slot.
     */
    @Override
    public Scenario createBtsTestFloatFlagTask(BtsCommander commander, int hdlcNo, int btsIndex, int lapdLinkNo, long ch, float t1, long n1, boolean continuous) {
        String name = encodedStrings[8];
        return new BtsTestScenario5(connection, commander, name, hdlcNo, btsIndex, lapdLinkNo, ch, 3L, t1, n1, continuous, messageType);
    }
    /**
     * Index 1, with the same argument order as createBtsTestLongTask, including null for the flag.
     */
    @Override
    public Scenario createBtsTestLongAltTask(BtsCommander commander, int hdlcNo, int btsIndex, int lapdLinkNo, long ch, long aln) {
        String name = encodedStrings[1];
        return new BtsTestScenario5(connection, commander, name, hdlcNo, btsIndex, lapdLinkNo, ch, aln, null, messageType);
    }
    /**
     * Index 7, with continuousLog in the trailing slot.
     */
    @Override
    public Scenario createBtsTestLongAltFlagTask(BtsCommander commander, int hdlcNo, int btsIndex, int lapdLinkNo, long ch, long aln, boolean continuousLog) {
        String name = encodedStrings[7];
        return new BtsTestScenario5(connection, commander, name, hdlcNo, btsIndex, lapdLinkNo, ch, aln, continuousLog, messageType);
    }
    
    /**
     * Here the name, index 16, goes after trxRfLoopMode instead of right after the commander, and
     * ch is an int, unlike the long ch of the other methods.
     */
    @Override
    public Scenario createBtsTestLongPairTask(BtsCommander commander, int hdlcNo, int btsIndex, int ch, long aln, long trxRfLoopMode) {
        return new BtsTestScenario5(connection, commander, hdlcNo, btsIndex, ch, aln, trxRfLoopMode, encodedStrings[16], messageType);
    }
    
    /**
     * Index 17; trxRfLoopMode follows aln, and the flag is null.
     */
    @Override
    public Scenario createBtsTestTripleTask(BtsCommander commander, int hdlcNo, int btsIndex, int lapdLinkNo, long ch, long aln, long trxRfLoopMode) {
        String name = encodedStrings[17];
        return new BtsTestScenario5(connection, commander, name, hdlcNo, btsIndex, lapdLinkNo, ch, aln, trxRfLoopMode, null, messageType);
    }
    /**
     * Flag form of the triple task: index 20, with continuousLog in place of null.
     */
    @Override
    public Scenario createBtsTestTripleFlagTask(BtsCommander commander, int hdlcNo, int btsIndex, int lapdLinkNo, long ch, long aln, long trxRfLoopMode, boolean continuousLog) {
        String name = encodedStrings[20];
        return new BtsTestScenario5(connection, commander, name, hdlcNo, btsIndex, lapdLinkNo, ch, aln, trxRfLoopMode, continuousLog, messageType);
    }
    
    /**
     * Index 2; the debug value comes before the software version and name, and the trailing flag
     * is null.
     */
    @Override
    public Scenario createBtsTestTripleSimpleTask(BtsCommander commander, int hdlcNo, int btsIndex, int subMuxNo, long ch, long aln, long debug, int swVer, String swName) {
        String name = encodedStrings[2];
        return new BtsTestScenario5(connection, commander, name, hdlcNo, btsIndex, subMuxNo, ch, aln, debug, swVer, swName, null, messageType);
    }
    
    /**
     * Index 21, the last entry in the table, with continuousCountingMode in the trailing slot.
     */
    @Override
    public Scenario createBtsTestTripleSimpleFlagTask(BtsCommander commander, int hdlcNo, int btsIndex, int subMuxNo, long ch, long aln, long debug, int swVer, String swName, boolean continuousCountingMode) {
        String name = encodedStrings[21];
        return new BtsTestScenario5(connection, commander, name, hdlcNo, btsIndex, subMuxNo, ch, aln, debug, swVer, swName, continuousCountingMode, messageType);
    }
    
    /**
     * Index 6, with the same arguments as createBtsTestTripleSimpleTask.
     */
    @Override
    public Scenario createBtsTestTripleAltTask(BtsCommander commander, int hdlcNo, int btsIndex, int subMuxNo, long ch, long aln, long debug, int swVer, String swName) {
        String name = encodedStrings[6];
        return new BtsTestScenario5(connection, commander, name, hdlcNo, btsIndex, subMuxNo, ch, aln, debug, swVer, swName, null, messageType);
    }
    
    /**
     * Index 4, the flag form of the previous method.
     */
    @Override
    public Scenario createBtsTestTripleAltFlagTask(BtsCommander commander, int hdlcNo, int btsIndex, int subMuxNo, long ch, long aln, long debug, int swVer, String swName, boolean continuousCountingMode) {
        String name = encodedStrings[4];
        return new BtsTestScenario5(connection, commander, name, hdlcNo, btsIndex, subMuxNo, ch, aln, debug, swVer, swName, continuousCountingMode, messageType);
    }
    
    /**
     * Index 0, with the same argument order as createBtsTestTripleTask.
     */
    @Override
    public Scenario createBtsTestTripleNamedTask(BtsCommander commander, int hdlcNo, int btsIndex, int lapdLinkNo, long ch, long aln, long trxRfLoopMode) {
        String name = encodedStrings[0];
        return new BtsTestScenario5(connection, commander, name, hdlcNo, btsIndex, lapdLinkNo, ch, aln, trxRfLoopMode, null, messageType);
    }
    
    /**
     * Index 9, the flag form of createBtsTestTripleNamedTask.
     */
    @Override
    public Scenario createBtsTestTripleNamedFlagTask(BtsCommander commander, int hdlcNo, int btsIndex, int lapdLinkNo, long ch, long aln, long trxRfLoopMode, boolean continuousLog) {
        String name = encodedStrings[9];
        return new BtsTestScenario5(connection, commander, name, hdlcNo, btsIndex, lapdLinkNo, ch, aln, trxRfLoopMode, continuousLog, messageType);
    }
    
    /**
     * Index 10; this is the shortest BtsTestScenario5 form, taking only hdlcNo and the board name.
     */
    @Override
    public Scenario createBtsTestNamedTask(BtsCommander commander, int hdlcNo, String board) {
        String name = encodedStrings[10];
        return new BtsTestScenario5(connection, commander, name, hdlcNo, board, messageType);
    }
    
    /**
     * Index 5; adds trxNumber after the board.
     */
    @Override
    public Scenario createBtsTestNamedCountTask(BtsCommander commander, int hdlcNo, String board, int trxNumber) {
        String name = encodedStrings[5];
        return new BtsTestScenario5(connection, commander, name, hdlcNo, board, trxNumber, messageType);
    }
    
    /**
     * Index 15; adds txPower after trxNumber.
     */
    @Override
    public Scenario createBtsTestNamedRangeTask(BtsCommander commander, int hdlcNo, String board, int trxNumber, int txPower) {
        String name = encodedStrings[15];
        return new BtsTestScenario5(connection, commander, name, hdlcNo, board, trxNumber, txPower, messageType);
    }

    /**
     * btsId comes before scenarioName, which selects a BtsTestScenario constructor different from
     * the one in createBtsTestTimedTask.
     */
    @Override
    public Scenario createBtsTestStepNamedTask(BtsCommander commander, BtsSettings settings, int btsId, 
            String scenarioName, int scenarioId, int timeoutSeconds) {
        return new BtsTestScenario(connection, commander, settings, btsId, scenarioName, scenarioId, timeoutSeconds, messageType);
    }

    /**
     * Adds intervalSeconds and, unlike the previous form, passes no message target.
     */
    @Override
    public Scenario createBtsTestStepNamedCountTask(BtsCommander commander, BtsSettings settings, int btsId, String scenarioName, int scenarioId, int timeoutSeconds,
            int intervalSeconds) {
        return new BtsTestScenario(connection, commander, settings, btsId, scenarioName, scenarioId, timeoutSeconds, intervalSeconds);
    }

    /**
     * The whole configuration arrives as one map, which is forwarded as is with no message target.
     */
    @Override
    public Scenario createBtsTestFromMapTask(Map<String, Object> map) {
        return new BtsTestScenario(connection, map);
    }

    /**
     * The memory and CPU warning values and messageCategory are forwarded unchanged; no message
     * target is passed.
     */
    @Override
    public Scenario createBtsTestFullStepTask(BtsCommander commander, BtsSettings settings, int btsId, 
            String scenarioName, int scenarioId, int timeoutSeconds, int intervalSeconds, boolean warnEnabled, int warnMemoryTotal, int warnMemoryAvailable, int warnCpuReceive, int warnCpuSend, String messageCategory) {
        return new BtsTestScenario(connection, commander, settings, btsId, scenarioName, scenarioId, timeoutSeconds, intervalSeconds, warnEnabled, warnMemoryTotal, warnMemoryAvailable, warnCpuReceive, warnCpuSend, messageCategory);
    }
    
    /**
     * The Boolean flag is boxed, so a null passes through to BtsScenario as it stands.
     */
    @Override
    public Scenario createBtsTestGroupTask(BtsTestGroupSpec spec, Boolean flag) {
        return new BtsScenario(connection, spec, flag, messageType);
    }
    
    /**
     * BatteryBackupTask receives only the connection and source.
     */
    @Override
    public Scenario createBatteryBackupTask(BatteryBackupSource source) {
        return new BatteryBackupTask(connection, source);
    }

    /**
     * Builds a FrequencyInfoTask from the request.
     */
    @Override
    public Scenario createFrequencyInfoTask(FrequencyInfoRequest request) {
        return new FrequencyInfoTask(connection, request, messageType);
    }
    
    /**
     * Builds exactly what createHwJobTask builds, from the same arguments.
     */
    @Override
    public Scenario createSoftwareQueryTask(FileTransferListener2 listener) {
        return new SoftwareManagementScenario2(connection, listener, messageType);
    }

    /**
     * The boxed flag is forwarded to RetryResetScenario, null included.
     */
    @Override
    public Scenario createResetFlaggedTask(BtsTestGroupSpec spec, Boolean flag) {
        return new RetryResetScenario(connection, spec, flag, messageType);
    }

    /**
     * Uses the reset package's ResetScenario, which is imported under the simple name.
     */
    @Override
    public Scenario createResetTask(BtsTestGroupSpec spec) {
        return new ResetScenario(connection, spec, messageType);
    }
    
    /**
     * The message target goes before the three flags, which are forwarded in order.
     */
    @Override
    public Scenario createResetFlagsTask(BtsTestGroupSpec spec, boolean flag1, boolean flag2, boolean flag3) {
        return new ResetFlagsTask(connection, spec, messageType, flag1, flag2, flag3);
    }

    /**
     * Builds the reset package's ResetScenario, with sessionId placed between the spec and the
     * target.
     */
    @Override
    public Scenario createFileTask(BtsTestGroupSpec spec, int sessionId) {
        return new ResetScenario(connection, spec, sessionId, messageType);
    }

    /**
     * Builds QueryScenario from the state source.
     */
    @Override
    public Scenario createHwStateSourceTask(HwStateSource source) {
        return new QueryScenario(connection, source, messageType);
    }

    /**
     * The ten values are forwarded in parameter order; isPeriodic and periodicity are not checked
     * against each other here.
     */
    @Override
    public Scenario createCabinetTestTask(CabinetTestListener listener, int timeout, boolean isPeriodic, int id, int containerId, int periodicity,
            int profile, int user, int channels, int additionalValue) {
        return new CabinetTestScenario(connection, listener, timeout, isPeriodic, id, containerId, periodicity, profile, user, channels, additionalValue, messageType);
    }

    /**
     * FileOperationTask gets no message target; the directory is an int and the file a long.
     */
    @Override
    public Scenario createFileOperationTask(FileOperationSource source, int directory, long file) {
        return new FileOperationTask(this.connection, source, directory, file);
    }

    /**
     * Adds a long timeout after the file, which selects the longer constructor.
     */
    @Override
    public Scenario createFileOperationRangeTask(FileOperationSource source, int directory, long file, long timeout) {
        return new FileOperationTask(this.connection, source, directory, file, timeout);
    }

    /**
     * The target comes after btsId in this form.
     */
    @Override
    public Scenario createFileTaskExtended(FileTaskSource source, int btsId) {
        return new FileOperationScenario2(connection, source, btsId, messageType);
    }

    /**
     * maxAttempts and retryDelaySeconds are appended after the target.
     */
    @Override
    public Scenario createFileTaskPair(FileTaskSource source, int btsId, int maxAttempts, int retryDelaySeconds) {
        return new FileOperationScenario2(connection, source, btsId, messageType, maxAttempts, retryDelaySeconds);
    }

    /**
     * receiveTimeout goes before the target, not after it.
     */
    @Override
    public Scenario createFileTaskNamed(FileTaskSource source, int btsId, int receiveTimeout) {
        return new FileOperationScenario2(connection, source, btsId, receiveTimeout, messageType);
    }

    /**
     * Passes no message target; the file name and index precede receiveTimeout.
     */
    @Override
    public Scenario createFileFileTask(FileTaskSource source, int btsId, String fileName, int fileIndex, int receiveTimeout) {
        return new FileOperationScenario2(connection, source, btsId, fileName, fileIndex, receiveTimeout);
    }

    /**
     * useChecksum is fixed to true; createFileFlagTask lets the caller choose.
     */
    @Override
    public Scenario createFileStringTask(FileStringSource source, int scenarioCode, String path) {
        return new FileTransferScenario(connection, source, scenarioCode, path, true, messageType);
    }

    /**
     * Passes -1L in the slot where createFileStringFlagsLongTask passes the caller's
     * receiveTimeout.
     */
    @Override
    public Scenario createFileStringFlagsTask(FileStringSource source, int scenarioCode, String path, boolean useChecksum, String savingTaskId, String directoryName, String fileName) {
        return new FileTransferScenario(connection, source, scenarioCode, path, useChecksum, savingTaskId, directoryName, fileName, -1L, messageType);
    }

    /**
     * The boxed useChecksum may be null; no message target is passed.
     */
    @Override
    public Scenario createFileBooleanTask(FileStringSource source, int scenarioCode, String path, Boolean useChecksum, int presetCode, int receiveTimeout) {
        return new FileTransferScenario(connection, source, scenarioCode, path, useChecksum, presetCode, receiveTimeout);
    }

    /**
     * The same as the flags form, but with the caller's receiveTimeout in place of -1L.
     */
    @Override
    public Scenario createFileStringFlagsLongTask(FileStringSource source, int scenarioCode, String path, boolean useChecksum, String savingTaskId, String directoryName, String fileName, long receiveTimeout) {
        return new FileTransferScenario(connection, source, scenarioCode, path, useChecksum, savingTaskId, directoryName, fileName, receiveTimeout, messageType);
    }

    /**
     * The caller supplies useChecksum, and the current target is passed last.
     */
    @Override
    public Scenario createFileFlagTask(FileStringSource source, int scenarioCode, String path, boolean useChecksum) {
        return new FileTransferScenario(connection, source, scenarioCode, path, useChecksum, messageType);
    }

    /**
     * The listener and file go to AntennaFileTask.
     */
    @Override
    public Scenario createAntennaFileTask(FileTransferListener2 listener, File file) {
        return new AntennaFileTask(connection, listener, file, messageType);
    }

    /**
     * The device id and reset type are both forwarded.
     */
    @Override
    public Scenario createHwNamedTask(HwCallback callback, int deviceId, String resetType) {
        return new HwManagementScenario(connection, callback, deviceId, resetType, messageType);
    }

    /**
     * Device id only, with no reset type.
     */
    @Override
    public Scenario createHwFlagTask(HwCallback callback, int deviceId) {
        return new HwManagementScenario(connection, callback, deviceId, messageType);
    }

    /**
     * Reset type only, with no device id.
     */
    @Override
    public Scenario createHwSelectionTask(HwCallback callback, String resetType) {
        return new HwManagementScenario(connection, callback, resetType, messageType);
    }

    /**
     * Overloads the earlier createHwNamedTask by parameter types and builds a HardwareScenario.
     */
    @Override
    public Scenario createHwNamedTask(HwSelection hwSelection, HwSelection.HwSelectionMode mode) {
        return new HardwareScenario(connection, hwSelection, mode, messageType);
    }

    /**
     * Overloads createHwFlagTask and builds a HwNamedTask from the name object and string.
     */
    @Override
    public Scenario createHwFlagTask(HwName hwName, String name) {
        return new HwNamedTask(connection, hwName, name, messageType);
    }

    /**
     * Fully qualified because the simple name ResetScenario already refers to the reset package's
     * class.
     */
    @Override
    public final Scenario createHwFlagTask(HwFlagSource source, boolean reset, String identifier) {
        return new com.nokia.em.bts.coreasset.scenario.hwmanagement.ResetScenario(connection, source, reset, identifier, messageType);
    }

    /**
     * The index, name and match kind are forwarded.
     */
    @Override
    public Scenario createHwMatchTask(HwMatchSource source, int index, String name, HwMatchKind kind) {
        return new HwMatchTask(connection, source, index, name, kind, messageType);
    }

    /**
     * Passes false as the receiving argument; createTechLogArchiveTask lets the caller choose it.
     */
    @Override
    public Scenario createTechLogCollectTask(LogCollector logCollector, FileTransferListener2 listener, String logPath, String fileName, boolean verbose,
            List<String> list) {
        return new TechLogFilesScenario(connection, logCollector, listener, logPath, fileName, verbose, list, false, messageType);
    }

    /**
     * Same as createTechLogCollectTask, with receiving supplied by the caller.
     */
    @Override
    public Scenario createTechLogArchiveTask(LogCollector logCollector, FileTransferListener2 listener, String logPath, String fileName, boolean verbose,
            List<String> list, boolean receiving) {
        return new TechLogFilesScenario(connection, logCollector, listener, logPath, fileName, verbose, list, receiving, messageType);
    }

    /**
     * Has no list argument and fixes receiving to false.
     */
    @Override
    public Scenario createTechLogArchiveSimpleTask(LogCollector logCollector, FileTransferListener2 listener, String logPath, String fileName, boolean verbose) {
        return new TechLogFilesScenario(connection, logCollector, listener, logPath, fileName, verbose, false, messageType);
    }

    /**
     * Has no list argument; receiving comes from the caller.
     */
    @Override
    public Scenario createTechLogArchiveBoolTask(LogCollector logCollector, FileTransferListener2 listener, String logPath, String fileName, boolean verbose,
            boolean receiving) {
        return new TechLogFilesScenario(connection, logCollector, listener, logPath, fileName, verbose, receiving, messageType);
    }

    /**
     * Builds a TechLogFileScenario with the name, label, list and ready flag.
     */
    @Override
    public Scenario createTechLogArchiveFlagTask(LogCollector logCollector, FileTransferListener2 listener, String name, String label,
            List<String> list, boolean ready) {
        return new TechLogFileScenario(connection, logCollector, listener, name, label, list, ready, messageType);
    }

    /**
     * Builds exactly what createTechLogBasicTask builds from the same source.
     */
    @Override
    public Scenario createTechLogSimpleTask(TechLogCollectSource source) {
        return new TechLogFileScenario(connection, source, messageType);
    }

    /**
     * The predicate follows the target, which selects the filtering constructor.
     */
    @Override
    public Scenario createTechLogFilterTask(TechLogCollectSource source, BiPredicate<String, Integer> predicate) {
        return new TechLogFileScenario(connection, source, messageType, predicate);
    }

    /**
     * Identical in effect to createTechLogSimpleTask with a collect source.
     */
    @Override
    public Scenario createTechLogBasicTask(TechLogCollectSource source) {
        return new TechLogFileScenario(connection, source, messageType);
    }

    /**
     * The item list is passed as the same object to TechLogScenario.
     */
    @Override
    public Scenario createTechLogListTask(TechLogListSource source,
            List<TechLogItem> list) {
        return new TechLogScenario(connection, source, list, messageType);
    }

    /**
     * Overloads createTechLogSimpleTask by source type and builds a TechLogSimpleTask instead.
     */
    @Override
    public Scenario createTechLogSimpleTask(TechLogListSource source) {
        return new TechLogSimpleTask(connection, source, messageType);
    }

    /**
     * Passes the constant 121 as the third argument along with the input list.
     */
    @Override
    public Scenario createFileListTask(FileListSource source, List<String> filesIn) {
        return new FileOperationScenario(connection, source, 121, filesIn, messageType);
    }

    /**
     * Builds TechLogFileScenario2 from the policy.
     */
    @Override
    public Scenario createTechLogPolicyTask(TechLogPolicy policy) {
        return new TechLogFileScenario2(connection, policy, messageType);
    }

    /**
     * Passes 121 as the second argument and no message target.
     */
    @Override
    public Scenario createFileFileTask(FileTaskSource source, String fileName, File destinationDirectory) {
        return new FileOperationScenario2(connection, source, 121, fileName, destinationDirectory);
    }

    /**
     * Builds SfpDataMonitorScenario with the listener.
     */
    @Override
    public Scenario createBtsTestModuleTask(ScenarioListener listener) {
        return new SfpDataMonitorScenario(connection, listener, messageType);
    }

    /**
     * The position list is passed as the same object to VswrMonitor.
     */
    @Override
    public Scenario createVswrMonitorTask(List<Integer> positions, VswrMonitorSource source) {
        return new VswrMonitor(connection, positions, source, messageType);
    }

    /**
     * periodicVswr is inserted after the positions, which selects the other VswrMonitor
     * constructor.
     */
    @Override
    public Scenario createVswrMonitorIndexTask(List<Integer> positions, int periodicVswr, VswrMonitorSource source) {
        return new VswrMonitor(connection, positions, periodicVswr, source, messageType);
    }

    /**
     * Overloads createHwMatchTask by parameter types and builds HwStatusScenario.
     */
    @Override
    public Scenario createHwMatchTask(HwBindingSource bindingSource, HwBinding binding) {
        return new HwStatusScenario(connection, bindingSource, binding, messageType);
    }

    /**
     * HwActionTask receives no message target.
     */
    @Override
    public Scenario createHwStateTask(HwAction action) {
        return new HwActionTask(connection, action);
    }

    /**
     * Overloads createHwStateSourceTask with a job source and builds ConfigScenario.
     */
    @Override
    public Scenario createHwStateSourceTask(HwJobSource source) {
        return new ConfigScenario(connection, source, messageType);
    }

    /**
     * The three flags follow the target, in parameter order.
     */
    @Override
    public Scenario createHwJobFlagsTask(HwJobSource source, boolean acknowledge, boolean persist, boolean verbose) {
        return new ConfigScenario(connection, source, messageType, acknowledge, persist, verbose);
    }

    /**
     * Builds SoftwareManagementScenario from the controller.
     */
    @Override
    public Scenario createSoftwareManagementTask(ScenarioController controller) {
        return new SoftwareManagementScenario(connection, controller, messageType);
    }

    /**
     * The user and password are forwarded as given; no message target is passed.
     */
    @Override
    public Scenario createAuthenticationTask(AuthenticationSource source, String user, String password) {
        return new AuthenticationTask(connection, source, user, password);
    }

    /**
     * ServiceAccountTask gets the options with no message target.
     */
    @Override
    public Scenario createServiceAccountTask(ServiceAccountSource source, ServiceAccountOptions options) {
        return new ServiceAccountTask(connection, source, options);
    }

    /**
     * The retry flag goes to RetryingScenario, with no message target.
     */
    @Override
    public Scenario createAcNonOpTask(AcNonOpSource source, boolean retry) {
        return new RetryingScenario(connection, source, retry);
    }

    /**
     * The backhaul details go to SingleRequestScenario, with no message target.
     */
    @Override
    public Scenario createAcNonOpParamsTask(AcNonOpSource source,
            AcNonOpBackhaulConfig details) {
        return new SingleRequestScenario(connection, source, details);
    }

    /**
     * None of the Rae creators from here on pass a message target.
     */
    @Override
    public Scenario createRaeTaskIndex(RaeTaskSource source, int index) {
        return new RaeIndexTask(connection, source, index);
    }

    /**
     * The index and detail are forwarded to RaeSourceTask.
     */
    @Override
    public Scenario createRaeSourceTask(RaeSource source, int index,
            RaeDetail detail) {
        return new RaeSourceTask(connection, source, index, detail);
    }

    /**
     * The option is added after the detail.
     */
    @Override
    public Scenario createRaeGroupTask(RaeGroup group, int index,
            RaeDetail detail,
            RaeOption option) {
        return new RaeGroupTask(connection, group, index, detail, option);
    }

    /**
     * The two limits are forwarded in the order given.
     */
    @Override
    public Scenario createRaeInfoTask(RaeInfo info, int index,
            RaeDetail detail,
            RaeLimit limit1,
            RaeLimit limit2) {
        return new RaeInfoTask(connection, info, index, detail, limit1, limit2);
    }

    /**
     * RemoteSelfTestTask receives only the connection and source.
     */
    @Override
    public Scenario createRemoteSelfTestTask(RemoteSelfTestSource source) {
        return new RemoteSelfTestTask(connection, source);
    }

    /**
     * The name is forwarded unchecked.
     */
    @Override
    public Scenario createRemoteSelfTestNamedTask(RemoteSelfTestNamedSource source, String name) {
        return new RemoteSelfTestRequestScenario(connection, source, name);
    }

    /**
     * Built from the info object alone.
     */
    @Override
    public Scenario createRemoteSelfTestScenario(RemoteSelfTestInfo info) {
        return new RemoteSelfTestScenario(connection, info);
    }

    /**
     * Public, static and mutable, so every instance and any class share one value. Both
     * performance report methods that take PerformanceInfo read it on entry.
     */
    public static boolean toggleState = false;
}
