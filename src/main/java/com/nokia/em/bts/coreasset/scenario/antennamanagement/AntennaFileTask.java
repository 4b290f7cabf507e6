/*
 * Lets the BTS fetch a local file over a file transfer that this side opens and closes. start()
 * runs transferFile() on a WorkerThread, and that method takes a scenario id, prepares the
 * transfer, sends a ScenarioUploadMessage, then reads up to two replies: an acceptance and a final
 * file list. Each outcome ends in exactly one terminal listener call, after which the transfer is
 * closed and the scenario id deleted. stop() does nothing but return true.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioUploadMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Antenna file scenario: serves a local file to the BTS, asks it to fetch the file with a
 * {@link ScenarioUploadMessage} and reports the transfer to the {@link FileTransferListener2}.
 */
public class AntennaFileTask implements Scenario {

    BtsConnection connection;
    private FileTransferListener2 listener;
    private File file;
    private MessageTarget target;
    private Logger log = Logger.getLogger(getClass());

    public AntennaFileTask(BtsConnection connection, FileTransferListener2 listener, File file, MessageTarget target) {
        this.connection = connection;
        this.listener = listener;
        this.file = file;
        this.target = target;
    }

    @Override
    public void start() {
        new WorkerThread() {
            @Override
            protected Object execute() {
                return transferFile();
            }
        }.start();
    }

    @Override
    public boolean stop() {
        return true;
    }

    Object transferFile() {
        // In snapshot mode the listener gets transferAborted(85), and no scenario id is created
        // and nothing is sent.
        if (CoreAssetFactory.isSnapshotMode()) {
            listener.transferAborted(85);
            return true;
        }
        int scenarioId = connection.createScenario();
        FileTransfer2 fileTransfer = connection.getFileTransferFactory().createFileTransfer();
        // The transfer is prepared on the file's parent directory while the entry carries only the
        // file name, so the two together point at the one file.
        fileTransfer.prepare(listener, file.getParent());
        FileEntry fileEntry = new FileEntry(file.getName(), connection.getLocalIPAddress(),
                fileTransfer.getUserName(), fileTransfer.getPassword().toCharArray());
        int port = fileTransfer.getPort();
        // On any port but 21 the entry's address is replaced by getAddress() + port; port 21
        // leaves the address unchanged.
        if (port != 21) {
            fileEntry.setAddress(fileEntry.getAddress() + port);
        }
        connection.sendToBTS(new ScenarioUploadMessage(scenarioId, fileEntry, target));
        BtsMessage reply = connection.receiveFromBTS(scenarioId);
        // Only a successful ResultMessage counts as acceptance; in that case transferStarted is
        // called and a second reply is awaited on the same scenario id.
        if (reply instanceof ResultMessage && ((ResultMessage) reply).isSuccessful()) {
            listener.transferStarted();
            reply = connection.receiveFromBTS(scenarioId);
            // The second reply is a success only when it is a FileListMessage with result code 36;
            // any other FileListMessage is reported as transferFailed(301) with its detail text.
            if (reply instanceof FileListMessage && ((FileListMessage) reply).getResultCode() == 36) {
                listener.transferCompleted(file.toString());
            } else if (reply instanceof FileListMessage) {
                listener.transferFailed(301, ((FileListMessage) reply).getDetailText());
            } else {
                log.error("Unexpected reply " + reply);
                listener.transferAborted(28);
            }
        } else if (reply instanceof ResultMessage) {
            listener.transferRefused(((ResultMessage) reply).getResultCode());
        } else if (reply instanceof ErrorMessage) {
            listener.transferAborted(68);
        } else {
            log.error("Unexpected reply " + reply);
            listener.transferAborted(28);
        }
        // Runs after whichever listener call was made, and is the only place where the scenario id
        // from createScenario is released.
        fileTransfer.close();
        connection.deleteScenario(scenarioId);
        // Always returns true; the caller learns the outcome only through the listener.
        return true;
    }
}
