/*
 * Declares the factory that turns caller objects and plain arguments into Scenario instances, one
 * method per kind of exchange with the base station. Every method only builds an object; nothing
 * runs until the caller calls start() on the returned Scenario, and stop() asks it to end. The
 * caller supplies the listener or source that receives the outcome, while the connection and
 * message target come from the factory itself. Several names are overloaded, so the argument types
 * alone decide which exchange is built.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaSelector;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaSource;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeDetail;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeGroup;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeInfo;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeLimit;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeOption;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeSource;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeTarget;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeTaskSource;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrMonitorSource;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.AcNonOpSource;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.AcNonOpBackhaulConfig;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationSource;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupSource;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsCommander;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsSettings;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestGroupSpec;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestModule;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestSpec;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioEntry;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestEntry;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestSpec;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.ScenarioListener;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestListener;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningSource;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileListSource;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationSource;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileStringSource;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTaskSource;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceSource;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyInfoRequest;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyQuery;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyRecordSource;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsLocation;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsSource;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwAction;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwBinding;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwBindingSource;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwDescriptor;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwFlagSource;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwJobSource;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwMatchKind;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwMatchSource;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwName;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwParameter;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSelection;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStateSource;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwTestTarget;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceSource;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceInfo;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceRequest;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceSource;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestInfo;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestNamedSource;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestSource;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountOptions;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountSource;
import com.nokia.em.bts.coreasset.scenario.setrnd.ResultHandler;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.Callback;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.ScenarioController;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LogCollector;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogCollectSource;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogEntry;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogItem;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogListSource;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogPolicy;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogTarget;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiPredicate;

/**
 * The scenario factory: each method builds one scenario of the base station,
 * bound to the factory's connection and message target.
 */
public interface Scenario2 {

    Scenario createCommissioning(CommissioningSource source);

    /**
     * Takes the same arguments as createFrequencyDifference plus a FrequencyMode; band, limit and
     * mode are all nested types of FrequencyDifferenceSource.
     */
    Scenario createFrequencyDifferenceFull(FrequencyDifferenceSource source, FrequencyDifferenceSource.FrequencyBand frequencyBand, FrequencyDifferenceSource.FrequencyLimit frequencyLimit, FrequencyDifferenceSource.FrequencyMode frequencyMode);

    Scenario createFrequencyDifference(FrequencyDifferenceSource source, FrequencyDifferenceSource.FrequencyBand frequencyBand, FrequencyDifferenceSource.FrequencyLimit frequencyLimit);

    /**
     * index and unit are adjacent ints, so swapping them still compiles; the kind and limit are
     * nested types of HwParameter.
     */
    Scenario createHwParameterTask(HwParameter parameter, HwParameter.HwParameterKind hwParameterKind, int index, int unit, HwParameter.HwParameterLimit parameterLimit);

    Scenario createHwDescriptorTask(HwDescriptor request, boolean repeat);

    Scenario createGpsTask(GpsSource source, int slot, boolean enabled);

    Scenario createGpsLocationTask(GpsLocation location, int rfMode);

    Scenario createRaeTargetTask(RaeTarget target, int index);

    /**
     * The TechLogTarget builders differ only in their extra arguments: a path, a size and a
     * Long-to-Long map here, a size and an entry list in the next one, nothing at all, or a window
     * name.
     */
    Scenario createTechLogTaskMapped(TechLogTarget target, String path, int size, Map<Long, Long> timeMap);

    Scenario createTechLogTaskWithEntries(TechLogTarget target, int size, List<TechLogEntry> entries);

    Scenario createTechLogTask(TechLogTarget target);

    Scenario createTechLogTaskNamed(TechLogTarget target, String windowName);

    Scenario createTechLogCopyTask(TechLogTarget target, String windowName);

    /**
     * Adds a list of Integer matchers to the named variant; createSetRndFilteredTask pairs the
     * same window name and matcher list with a ResultHandler instead of a TechLogTarget.
     */
    Scenario createTechLogFilteredTask(TechLogTarget target, String windowName, List<Integer> matchers);

    Scenario createSetRndTask(ResultHandler handler, String windowName);

    Scenario createSetRndFilteredTask(ResultHandler handler, String windowName, List<Integer> matchers);

    Scenario createAntennaSelectorTask(AntennaSelector selector, int index);

    /**
     * gain and tilt here are primitive floats, whereas createAntennaDataTask takes a boxed Float
     * gain, which the signature lets be null.
     */
    Scenario createAntennaRangeTask(AntennaSelector selector, int index, float gain, float tilt);

    Scenario createAntennaToggleTask(AntennaSelector selector, int antennaId, boolean enabled);

    /**
     * Byte[] holds boxed bytes, so a byte[] cannot be passed directly and each element may be
     * null.
     */
    Scenario createAntennaDataTask(AntennaSource source, int antennaId, Float gain, Byte[] buffer);

    /**
     * tilt and azimuth are adjacent floats, so a call that swaps them compiles without warning.
     */
    Scenario createAntennaCalibrationTask(AntennaSource source, int antennaId, float tilt, float azimuth);

    Scenario createAntennaIndexValueTask(AntennaSource source, int index, int value);

    Scenario createAntennaFullTask(AntennaSource source, int antennaId, int mode, float value);

    /**
     * The three performance report builders form a chain: each adds one leading argument (info,
     * then source) before the same request, listener, path, map and trailing boolean; intervalMap
     * is a raw Map, so the compiler checks no key or value types.
     */
    Scenario createPerformanceReportTask(PerformanceRequest request, FileTransferListener2 listener, String filePath, Map intervalMap, boolean param3);

    Scenario createPerformanceReportWithInfo(PerformanceInfo info, PerformanceRequest request, FileTransferListener2 listener, String filePath, Map intervalMap, boolean param4);

    Scenario createPerformanceReportWithSource(PerformanceSource source, PerformanceInfo info, PerformanceRequest request, FileTransferListener2 listener, String filePath, Map intervalMap, boolean param5);

    Scenario createFrequencyRecordTask(FrequencyRecordSource source, FileTransferListener2 listener);

    /**
     * Both upload builders take the listener, target file and override flag; the second also takes
     * a softwaremanagement Callback, placed before the file.
     */
    Scenario createSoftwareUploadTask(FileTransferListener2 listener, File target, boolean override);

    Scenario createSoftwareUploadWithBundle(FileTransferListener2 listener, Callback callback, File target, boolean override);

    Scenario createHwJobTask(FileTransferListener2 listener);

    /**
     * Three licence builders take the same (LicenceSource, String) pair, so only the method name
     * selects the exchange; createLicenceTimedTask takes a long instead, and
     * createLicenceDefaultTask takes nothing beyond the source.
     */
    Scenario createLicenceTask(LicenceSource source, String licenceName);

    Scenario createLicenceTimedTask(LicenceSource source, long param1);

    Scenario createLicenceNamedTask(LicenceSource source, String licenceName);

    Scenario createLicenceDefaultTask(LicenceSource source);

    Scenario createLicenceCheckTask(LicenceSource source, String licenceName);

    Scenario createFrequencyQueryTask(FrequencyQuery query);

    Scenario createFrequencyAltTask(FrequencyQuery query);

    Scenario createFrequencyIndexTask(FrequencyQuery query, int index);

    /**
     * Five raw Vector arguments come one after another, so the compiler checks neither their order
     * nor their element types, and a call that swaps two of the lists compiles silently.
     */
    Scenario createBtsTestFullTask(BtsCommander commander, int maxNumber, float hangUpProb, Vector callOrigList, Vector callRecList, Vector callRecDurList, Vector callDurList, Vector interCallDurList, boolean shutDown, String label, int index, int timeout);

    /**
     * The Vector builders all end in label, index, timeout and, except for the full one, a
     * scenarioDescription; they differ in their leading ints, the number of Vectors and whether a
     * shutDown flag is present.
     */
    Scenario createBtsTestVectorTask(BtsCommander commander, int mobileId, float hangUpProb, Vector callList, boolean shutDown, String label, int index, int timeout, String scenarioDescription);

    Scenario createBtsTestVectorFlagTask(BtsCommander commander, int maxNumber, Vector mobileDurList, boolean shutDown, String label, int index, int timeout, String scenarioDescription);

    Scenario createBtsTestVectorNameTask(BtsCommander commander, int mobileId, Vector mobileDurList, String label, int index, int timeout, String scenarioDescription);

    Scenario createBtsTestVectorFirstTask(BtsCommander commander, Vector mobileDurList, int pagingAreaId, String label, int index, int timeout, String scenarioDescription);

    Scenario createBtsStepTask(BtsSettings settings, String fileName, int fileSize);

    Scenario createBtsModuleOptionTask(BtsTestModule module, BtsTestModule.BtsTestModuleKind option, String name);

    Scenario createRfTestListTask (RfTestSpec spec, RfTestSpec.RfTestKind kind, List<RfTestEntry> list);

    Scenario createRfTestTask (RfTestSpec spec, RfTestSpec.RfTestKind kind, RfTestEntry entry);

    Scenario createBtsTimedTask(BtsTestModule module, long techLogDuration, String filePrefix);

    Scenario createBtsTestSpecTask(BtsTestSpec spec);

    Scenario createBtsTestOptionTask(BtsCommander commander, ScenarioEntry entry);

    Scenario createBtsTestTimedTask(BtsCommander commander, BtsSettings settings, int scenarioId, int btsId, int timeoutSeconds, long startDate, int period);

    Scenario createHwTestTask(HwTestTarget target, int index);

    Scenario createBtsTestNamedStepTask(BtsCommander commander, BtsSettings settings, int p4, int btsId, String scenarioName, int period);

    /**
     * createBtsTestLongAltTask has exactly this parameter list, and so do the continuousLog
     * variants of both, so only the method name tells the two families apart; hdlcNo, btsIndex and
     * lapdLinkNo are three adjacent ints that can be swapped without a compile error.
     */
    Scenario createBtsTestLongTask(BtsCommander commander, int hdlcNo, int btsIndex, int lapdLinkNo, long ch, long aln);

    Scenario createBtsTestLongFlagTask(BtsCommander commander, int hdlcNo, int btsIndex, int lapdLinkNo, long ch, long aln, boolean continuousLog);

    /**
     * Differs from the lapdLinkNo builders by taking subMuxNo in third place, plus a software
     * version number and a software name.
     */
    Scenario createBtsTestLongNamedTask(BtsCommander commander, int hdlcNo, int btsIndex, int subMuxNo, long ch, long aln, int swVer, String swName);

    Scenario createBtsTestLongNamedFlagTask(BtsCommander commander, int hdlcNo, int btsIndex, int subMuxNo, long ch, long aln, int swVer, String swName, boolean continuousLog);

    /**
     * t1 is a float and n1 a long, where the neighbouring builders take a long aln in this
     * position.
     */
    Scenario createBtsTestFloatTask(BtsCommander commander, int hdlcNo, int btsIndex, int lapdLinkNo, long ch, float t1, long n1);

    Scenario createBtsTestFloatFlagTask(BtsCommander commander, int hdlcNo, int btsIndex, int lapdLinkNo, long ch, float t1, long n1, boolean continuous);

    Scenario createBtsTestLongAltTask(BtsCommander commander, int hdlcNo, int btsIndex, int lapdLinkNo, long ch, long aln);

    Scenario createBtsTestLongAltFlagTask(BtsCommander commander, int hdlcNo, int btsIndex, int lapdLinkNo, long ch, long aln, boolean continuousLog);

    /**
     * Here ch is an int rather than a long as in the other hdlcNo builders, so a long value needs
     * an explicit narrowing cast.
     */
    Scenario createBtsTestLongPairTask(BtsCommander commander, int hdlcNo, int btsIndex, int ch, long aln, long trxRfLoopMode);

    /**
     * createBtsTestTripleNamedTask has the same parameters, and each has a continuousLog variant,
     * so the name alone chooses between them.
     */
    Scenario createBtsTestTripleTask(BtsCommander commander, int hdlcNo, int btsIndex, int lapdLinkNo, long ch, long aln, long trxRfLoopMode);

    Scenario createBtsTestTripleFlagTask(BtsCommander commander, int hdlcNo, int btsIndex, int lapdLinkNo, long ch, long aln, long trxRfLoopMode, boolean continuousLog);

    /**
     * createBtsTestTripleAltTask shares this exact list, and both have variants that end in
     * continuousCountingMode.
     */
    Scenario createBtsTestTripleSimpleTask(BtsCommander commander, int hdlcNo, int btsIndex, int subMuxNo, long ch, long aln, long debug, int swVer, String swName);

    Scenario createBtsTestTripleSimpleFlagTask(BtsCommander commander, int hdlcNo, int btsIndex, int subMuxNo, long ch, long aln, long debug, int swVer, String swName, boolean continuousCountingMode);

    Scenario createBtsTestTripleAltTask(BtsCommander commander, int hdlcNo, int btsIndex, int subMuxNo, long ch, long aln, long debug, int swVer, String swName);

    Scenario createBtsTestTripleAltFlagTask(BtsCommander commander, int hdlcNo, int btsIndex, int subMuxNo, long ch, long aln, long debug, int swVer, String swName, boolean continuousCountingMode);

    Scenario createBtsTestTripleNamedTask(BtsCommander commander, int hdlcNo, int btsIndex, int lapdLinkNo, long ch, long aln, long trxRfLoopMode);

    Scenario createBtsTestTripleNamedFlagTask(BtsCommander commander, int hdlcNo, int btsIndex, int lapdLinkNo, long ch, long aln, long trxRfLoopMode, boolean continuousLog);

    /**
     * These three named builders grow by one int each: no extra int, then trxNumber, then
     * trxNumber and txPower.
     */
    Scenario createBtsTestNamedTask(BtsCommander commander, int hdlcNo, String board);

    Scenario createBtsTestNamedCountTask(BtsCommander commander, int hdlcNo, String board, int trxNumber);

    Scenario createBtsTestNamedRangeTask(BtsCommander commander, int hdlcNo, String board, int trxNumber, int txPower);

    /**
     * The step builders extend this list: the count variant appends intervalSeconds, and
     * createBtsTestFullStepTask appends the warning settings and a message category after that.
     */
    Scenario createBtsTestStepNamedTask(BtsCommander commander, BtsSettings settings, int btsId, String scenarioName, int scenarioId, int timeoutSeconds);

    Scenario createBtsTestStepNamedCountTask(BtsCommander commander, BtsSettings settings, int btsId, String scenarioName, int scenarioId, int timeoutSeconds, int intervalSeconds);

    /**
     * All settings travel in a String-to-Object map, so neither the key names nor the value types
     * are checked at compile time.
     */
    Scenario createBtsTestFromMapTask(Map<String, Object> map);

    /**
     * The four warning thresholds are consecutive ints, so a call that gives them in the wrong
     * order still compiles.
     */
    Scenario createBtsTestFullStepTask(BtsCommander commander, BtsSettings settings, int btsId, String scenarioName, int scenarioId, int timeoutSeconds, int intervalSeconds, boolean warnEnabled, int warnMemoryTotal, int warnMemoryAvailable, int warnCpuReceive, int warnCpuSend, String messageCategory);

    /**
     * flag is a boxed Boolean, so the signature accepts null, unlike the primitive booleans of
     * createResetFlagsTask.
     */
    Scenario createBtsTestGroupTask(BtsTestGroupSpec spec, Boolean flag);

    Scenario createBatteryBackupTask(BatteryBackupSource source);

    Scenario createFrequencyInfoTask(FrequencyInfoRequest request);

    Scenario createSoftwareQueryTask(FileTransferListener2 listener);

    /**
     * Takes the same (spec, Boolean) pair as createBtsTestGroupTask; createResetTask drops the
     * flag, and createResetFlagsTask takes three primitive booleans.
     */
    Scenario createResetFlaggedTask(BtsTestGroupSpec spec, Boolean flag);

    Scenario createResetTask(BtsTestGroupSpec spec);

    Scenario createResetFlagsTask(BtsTestGroupSpec spec, boolean flag1, boolean flag2, boolean flag3);

    Scenario createFileTask(BtsTestGroupSpec spec, int sessionId);

    /**
     * Overloaded by createHwStateSourceTask(HwJobSource); a bare null argument matches both and
     * fails to compile without a cast, unless one type extends the other.
     */
    Scenario createHwStateSourceTask(HwStateSource source);

    /**
     * After the listener come a timeout int, a boolean and eight more ints in a fixed order, so a
     * misplaced value still compiles; isPeriodic and periodicity are separate arguments.
     */
    Scenario createCabinetTestTask(CabinetTestListener listener, int timeout, boolean isPeriodic, int id, int containerId, int periodicity, int profile, int user, int channels, int additionalValue);

    /**
     * The range variant adds a trailing long timeout to the same directory and file arguments.
     */
    Scenario createFileOperationTask(FileOperationSource source, int directory, long file);

    Scenario createFileOperationRangeTask(FileOperationSource source, int directory, long file, long timeout);

    Scenario createFileTaskExtended(FileTaskSource source, int btsId);

    Scenario createFileTaskPair(FileTaskSource source, int btsId, int maxAttempts, int retryDelaySeconds);

    Scenario createFileTaskNamed(FileTaskSource source, int btsId, int receiveTimeout);

    /**
     * Overloaded by createFileFileTask(FileTaskSource, String, File), which takes a destination
     * directory in place of the id, index and timeout.
     */
    Scenario createFileFileTask(FileTaskSource source, int btsId, String fileName, int fileIndex, int receiveTimeout);

    Scenario createFileStringTask(FileStringSource source, int scenarioCode, String path);

    /**
     * createFileStringFlagsLongTask takes these same arguments plus a trailing long
     * receiveTimeout; savingTaskId, directoryName and fileName are three adjacent strings whose
     * order the compiler cannot check.
     */
    Scenario createFileStringFlagsTask(FileStringSource source, int scenarioCode, String path, boolean useChecksum, String savingTaskId, String directoryName, String fileName);

    /**
     * useChecksum is a boxed Boolean here, while the other FileStringSource builders take a
     * primitive boolean.
     */
    Scenario createFileBooleanTask(FileStringSource source, int scenarioCode, String path, Boolean useChecksum, int presetCode, int receiveTimeout);

    Scenario createFileStringFlagsLongTask(FileStringSource source, int scenarioCode, String path, boolean useChecksum, String savingTaskId, String directoryName, String fileName, long receiveTimeout);

    Scenario createFileFlagTask(FileStringSource source, int scenarioCode, String path, boolean useChecksum);

    Scenario createAntennaFileTask(FileTransferListener2 listener, File file);

    /**
     * resetType is passed as a String; createHwSelectionTask takes the same callback and string
     * but no device id.
     */
    Scenario createHwNamedTask(HwCallback callback, int deviceId, String resetType);

    /**
     * There are three createHwFlagTask overloads, chosen by argument count and types: (HwCallback,
     * int) here, (HwName, String), and (HwFlagSource, boolean, String).
     */
    Scenario createHwFlagTask(HwCallback callback, int deviceId);

    Scenario createHwSelectionTask(HwCallback callback, String resetType);

    Scenario createHwNamedTask(HwSelection hwSelection, HwSelection.HwSelectionMode mode);

    Scenario createHwFlagTask(HwName hwName, String name);

    Scenario createHwFlagTask(HwFlagSource source, boolean reset, String identifier);

    /**
     * The other createHwMatchTask takes an HwBindingSource and an HwBinding; the two never clash
     * because their argument counts differ.
     */
    Scenario createHwMatchTask(HwMatchSource source, int index, String name, HwMatchKind kind);

    /**
     * The archive builders share logCollector, listener and two strings; they differ in the
     * verbose flag, an optional String list and a trailing receiving or ready flag.
     */
    Scenario createTechLogCollectTask(LogCollector logCollector, FileTransferListener2 listener, String logPath, String fileName, boolean verbose, List<String> list);

    Scenario createTechLogArchiveTask(LogCollector logCollector, FileTransferListener2 listener, String logPath, String fileName, boolean verbose, List<String> list, boolean receiving);

    Scenario createTechLogArchiveSimpleTask(LogCollector logCollector, FileTransferListener2 listener, String logPath, String fileName, boolean verbose);

    Scenario createTechLogArchiveBoolTask(LogCollector logCollector, FileTransferListener2 listener, String logPath, String fileName, boolean verbose, boolean receiving);

    Scenario createTechLogArchiveFlagTask(LogCollector logCollector, FileTransferListener2 listener, String name, String label, List<String> list, boolean ready);

    /**
     * createTechLogBasicTask has the same single TechLogCollectSource parameter, and
     * createTechLogSimpleTask is also overloaded for TechLogListSource, so a bare null argument
     * needs a cast.
     */
    Scenario createTechLogSimpleTask(TechLogCollectSource source);

    Scenario createTechLogFilterTask(TechLogCollectSource source, BiPredicate<String, Integer> predicate);

    Scenario createTechLogBasicTask(TechLogCollectSource source);

    Scenario createTechLogListTask(TechLogListSource source, List<TechLogItem> list);

    Scenario createTechLogSimpleTask(TechLogListSource source);

    Scenario createFileListTask(FileListSource source, List<String> filesIn);

    Scenario createTechLogPolicyTask(TechLogPolicy policy);

    Scenario createFileFileTask(FileTaskSource source, String fileName, File destinationDirectory);

    Scenario createBtsTestModuleTask(ScenarioListener listener);

    /**
     * The position list comes before the source here, unlike most builders, which lead with their
     * source; the index variant inserts an int periodicVswr between the two.
     */
    Scenario createVswrMonitorTask(List<Integer> positions, VswrMonitorSource source);

    Scenario createVswrMonitorIndexTask(List<Integer> positions, int periodicVswr, VswrMonitorSource source);

    Scenario createHwMatchTask(HwBindingSource bindingSource, HwBinding binding);

    Scenario createHwStateTask(HwAction action);

    Scenario createHwStateSourceTask(HwJobSource source);

    /**
     * acknowledge, persist and verbose are three adjacent booleans, so every call site must keep
     * them in this order.
     */
    Scenario createHwJobFlagsTask(HwJobSource source, boolean acknowledge, boolean persist, boolean verbose);

    Scenario createSoftwareManagementTask(ScenarioController controller);

    Scenario createAuthenticationTask(AuthenticationSource source, String user, String password);

    Scenario createServiceAccountTask(ServiceAccountSource source, ServiceAccountOptions options);

    /**
     * The source receives outcomes through the get and set callbacks declared on AcNonOpSource;
     * this builder takes a retry flag, while createAcNonOpParamsTask takes an
     * AcNonOpBackhaulConfig.
     */
    Scenario createAcNonOpTask(AcNonOpSource source, boolean retry);

    Scenario createAcNonOpParamsTask(AcNonOpSource source, AcNonOpBackhaulConfig details);

    /**
     * The RAE builders add arguments in steps: an index; then an index and a detail; then an
     * option, or two RaeLimit values. Each one takes its own source type.
     */
    Scenario createRaeTaskIndex(RaeTaskSource source, int index);

    Scenario createRaeSourceTask(RaeSource source, int index, RaeDetail detail);

    Scenario createRaeGroupTask(RaeGroup group, int index, RaeDetail detail, RaeOption option);

    Scenario createRaeInfoTask(RaeInfo info, int index, RaeDetail detail, RaeLimit limit1, RaeLimit limit2);

    Scenario createRemoteSelfTestTask(RemoteSelfTestSource source);

    Scenario createRemoteSelfTestNamedTask(RemoteSelfTestNamedSource source, String name);

    Scenario createRemoteSelfTestScenario(RemoteSelfTestInfo info);
}
