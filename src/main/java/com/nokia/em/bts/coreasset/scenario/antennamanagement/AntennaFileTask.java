package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

import java.io.File;

/**
 * Antenna file scenario.
 */
public class AntennaFileTask implements Scenario {

    BtsConnection connection;
    private FileTransferListener2 listener;
    private File file;
    private MessageTarget target;

    public AntennaFileTask(BtsConnection connection, FileTransferListener2 listener, File file, MessageTarget target) {
        this.connection = connection;
        this.listener = listener;
        this.file = file;
        this.target = target;
    }

    @Override
    public void start() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean stop() {
        return true;
    }
}
