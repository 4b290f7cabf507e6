/*
 * Runs one cabinet test on a worker thread, from creating the scenario on the BTS to reporting its
 * end to the listener. execute asks the connection for a scenario id, sends the create message and
 * waits for a ResetResponse. It then downloads and parses the entry file, registers the scenario,
 * tells the listener it has started, sends the file list and may schedule a timeout. After that it
 * loops on BTS replies, passing entries, progress and completion to the listener. cleanup deletes
 * the BTS scenario and clears the flags that CabinetTestScenario.start and stop depend on.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetDetailMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetStatusMessage;
import com.nokia.em.bts.coreasset.message.ResetResponse;
import com.nokia.em.bts.coreasset.message.ScenarioEntriesMessage;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.bts.rp.master.tool.XmlUtils;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.io.File;
import java.util.List;

import org.w3c.dom.Element;

/** Task for the Cabinet Tests execution.
 */
class CabinetTestTask extends WorkerThread {
    /** Constructor. */
    CabinetTestTask(CabinetTestScenario scenario) {
        this.scenario = scenario;
    }

    /** Overrides {@code com.nokia.em.bts.rp.master.tool.WorkerThread}. */
    protected Object execute() {
        // In snapshot mode nothing is sent to the BTS; the listener gets 85, and no scenario id is
        // created.
        if (CoreAssetFactory.isSnapshotMode()) {
            CabinetTestScenario.log.debug(STRINGS[3]);
            scenario.listener.notifyResult(85);
            return true;
        }
        // The id is stored on the shared scenario object so that stop, cleanup and the registry
        // calls use the same value.
        scenario.scenarioId = scenario.connection.createScenario();

        CreateScenarioMessage createMessage =
            new CreateScenarioMessage(scenario.scenarioId, scenario.scenarioName, 
                scenario.description, scenario.target);
        scenario.connection.sendToBTS(createMessage);

        // The first reply for this id decides the branch, and any reply type other than
        // ResetResponse goes to the failure branch.
        BtsMessage message = scenario.connection.receiveFromBTS(scenario.scenarioId);
        
        if (message instanceof ResetResponse) {
            ResetResponse response = (ResetResponse)message;
            
            // Only code 34 lets the test go on; any other code goes through reportResult, so for
            // example 42 reaches the listener as 42 and 99 reaches it as -1.
            if (response.getCode() != 34) {
                scenario.reportResult(response.getCode());
                return false;
            }
            long timeout = response.getDuration();
            FileEntry fileEntry = response.getFileEntry();

            // read XMl from file: scenario entries 
            List<ScenarioEntry> scenarioEntries = null;
            try {
                // The file named by the response is fetched through the connection's transfer
                // factory and parsed into entries before anything is registered.
                FileTransfer fileTransfer = scenario.connection.getFileTransferFactory().create();
                fileTransfer.setFileEntry(fileEntry);
                File file = fileTransfer.getFile();
                
                Element element = XmlUtils.parse(file.getAbsolutePath());
                scenarioEntries = CabinetTestScenario.parseScenarios(element);
            } catch (FileTransferException e) {
                CabinetTestScenario.log.error(STRINGS[1]);
                scenario.listener.notifyResult(81);
                return false;
            } catch (Exception e) {
                CabinetTestScenario.log.error(STRINGS[4] + e.getMessage());
                scenario.listener.notifyResult(-1);
                return false;
            }
            
            // A stop received while the file was being fetched ends the run here, before the
            // scenario is registered or the listener is told it started.
            if (scenario.cancelled) {
                scenario.listener.notifyResult(62);
                return false;
            }
            // create scenario and register it
            com.nokia.em.bts.coreasset.scenario.btstests.ScenarioEntry registryEntry = 
                    new com.nokia.em.bts.coreasset.scenario.btstests.ScenarioEntry(scenario.scenarioName, scenario.scenarioId, true);
            // The registry entry is added only after a successful reply and parse, and the
            // completion paths below remove it by id.
            scenario.scenarioRegistry.add(registryEntry);
            
            // The duration from the reply, not timeoutSeconds, is passed to the listener together
            // with the parsed entries.
            scenario.listener.notifyStarted(timeout, scenarioEntries);
            
            // send file list message
            FileListMessage fileListMessage = 
                new FileListMessage(scenario.scenarioId, new String[]{ fileEntry.getName() });
            // Only this one file name is listed in the message.
            scenario.connection.sendToBTS(fileListMessage);
            
            // register in timer for timeout
            if (scenario.timeoutSeconds > 0) {
                // Seconds are turned into the scheduler's units by multiplying by 1000, so 30
                // gives 30000; a zero or negative timeout schedules nothing.
                TimerService.getInstance().schedule(
                    new TimeoutTask(this), scenario.timeoutSeconds * 1000, 1);
            }
        } else {
            // received a failed message. No scenario will be started, so result is reported. 
            if (scenario.cancelled) {
                // A cancel during the create step gives 62, and any other failed reply gives 28.
                CabinetTestScenario.log.error(STRINGS[2]);
                scenario.listener.notifyResult(62);
                return false;
            } else {
                CabinetTestScenario.log.error(STRINGS[0]);
                scenario.listener.notifyResult(28);
                return false;
            }
        }
        
        // The loop ends only on a CoreAssetDetailMessage or a null reply; other message types are
        // ignored and the wait goes on.
        while (true) {
            message = scenario.connection.receiveFromBTS(scenario.scenarioId);
            if (message instanceof ScenarioEntriesMessage) {
                ScenarioEntriesMessage entriesMessage = (ScenarioEntriesMessage)message;
                scenario.processMessages(entriesMessage);
            } else if (message instanceof CoreAssetDetailMessage) {
                CoreAssetDetailMessage detailMessage = (CoreAssetDetailMessage)message;
                scenario.listener.notifyCompleted(detailMessage.getMode());
                scenario.scenarioRegistry.remove(scenario.scenarioId);
                return true;
            } else if (message instanceof CoreAssetStatusMessage) {
                CoreAssetStatusMessage statusMessage = (CoreAssetStatusMessage)message;
                scenario.listener.notifyProgress(statusMessage.getStatus());
            } else if (message == null) {
                break;
            }
        }
        scenario.scenarioRegistry.remove(scenario.scenarioId);
        scenario.listener.notifyCompleted(37);
        return true;

    }

    /** Overrides {@code com.nokia.em.bts.rp.master.tool.WorkerThread}. */
    @Override
    protected void cleanup() {
        // Deleting by the stored id ends the BTS scenario; clearing both flags afterwards lets the
        // same CabinetTestScenario be started again.
        scenario.connection.deleteScenario(scenario.scenarioId);
        scenario.cancelled = false;
        scenario.started = false;
    }

    /**
     * Shared with the scenario object, whose fields this task reads and writes directly.
     */
    final CabinetTestScenario scenario;

    /** Encoded texts, decoded once when the class is loaded. */
    private static final String[] STRINGS = decode(new String[] { "", "", "", "", "" });

    /** Decodes the stored texts with a repeating five-value mask. */
    private static String[] decode(String[] encoded) {
        // Works like CabinetTestScenario.decode, but with this class's own five mask values.
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                // For example, position 6 gives 6 % 5 = 1 and mask 81.
                switch (pos % 5) {
                case 0:
                    mask = 82;
                    break;
                case 1:
                    mask = 81;
                    break;
                case 2:
                    mask = 95;
                    break;
                case 3:
                    mask = 71;
                    break;
                default:
                    mask = 67;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

}
