/*
 * Runs one activation of a core asset on a worker thread. It maps the requested priority to an
 * action code and sends a single operation request to the BTS under a scenario it creates on the
 * owner's connection. It then waits first for an acceptance result and then for a final code, and
 * reports each outcome to the Task listener through rejected, accepted or failed. Each return
 * after the request is sent deletes the scenario first. cleanup waits for the hardware model and
 * calls done only when getValue() yields true.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AssetOperationMessage;
import com.nokia.em.bts.coreasset.message.XmlCodeMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Activates the core asset.
 */
class ActivateTask extends WorkerThread {
    /**
     * Shared with the owning configuration, which supplies the connection, logger, id and
     * hardware-model wait used by both execute and cleanup.
     */
    final CoreAssetConfig owner;
    private final Task listener;
    private final int priority;

    /**
     * Three texts built once at class load: index 0 prefixes the bad-priority error, 1 is the
     * snapshot-mode debug text, and 2 is the cleanup error text.
     */
    private static final String[] messages;

    static {
        String[] assigned = new String[3];
        for (int i = 0; i < assigned.length; i++) {
            assigned[i] = decode("");
        }
        messages = assigned;
    }

    // XOR-decodes a stored string
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 90;
                break;
            case 1:
                key = 62;
                break;
            case 2:
                key = 64;
                break;
            case 3:
                key = 88;
                break;
            default:
                key = 1;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    ActivateTask(CoreAssetConfig owner, Task listener, int priority) {
        super();
        this.owner = owner;
        this.listener = listener;
        this.priority = priority;
    }

    protected Object execute() {
        // In snapshot mode nothing is sent and no scenario is created; the listener gets failure
        // 85 and the task ends with false.
        if (CoreAssetFactory.isSnapshotMode()) {
            owner.logger.debug(messages[1]);
            listener.failed(85);
            return false;
        }
        final int scenario = owner.connection.createScenario();
        int action = -1;
        // Only priorities 49, 50 and 63 are accepted, mapped to actions 69, 32 and 70; for example
        // priority 50 sends action 32, and any other priority throws after the scenario already
        // exists.
        if (priority == 49) {
            action = 69;
        }
        else if (priority == 50) {
            action = 32;
        }
        else if (priority == 63) {
            action = 70;
        }
        else {
            throw new IllegalArgumentException(messages[0] + priority);
        }

        // send the activation request
        AssetOperationMessage message = new AssetOperationMessage(scenario, owner.getId(), 12,
            action);
        // The reply is read from the same scenario id, so this id must stay alive until
        // deleteScenario is called.
        owner.connection.sendToBTS(message);

        // wait for the result
        BtsMessage result = owner.connection.receiveFromBTS(scenario);

        // Only a ResultMessage moves on to the final-code step; any other reply, or null, drops to
        // the generic failure handling below.
        if (result instanceof ResultMessage) {
            ResultMessage resultMessage = (ResultMessage) result;
            if (!resultMessage.isAccepted()) {
                listener.rejected(resultMessage.getReason());
                owner.connection.deleteScenario(scenario);
                return false;
            }
            listener.accepted();

            // After acceptance, a second message on the same scenario carries the outcome code.
            result = owner.connection.receiveFromBTS(scenario);

            if (result instanceof XmlCodeMessage) {
                int code = ((XmlCodeMessage) result).getCode();
                owner.connection.deleteScenario(scenario);
                // The scenario is deleted and the hardware model is awaited before the code is
                // checked, so this ordering holds for both success and failure.
                owner.waitForHwModel();
                // 36 is the only success code; every other code, 62 included, is passed unchanged
                // to failed.
                if (code == 36) {
                    return true;
                }
                else if (code == 62) {
                    listener.failed(code);
                    return false;
                }
                else {
                    listener.failed(code);
                    return false;
                }
            }
        }
        owner.connection.deleteScenario(scenario);
        owner.waitForHwModel();
        // A missing reply is reported as 87, and a reply of an unexpected type as 28.
        if (result == null) {
            listener.failed(87);
            return false;
        }
        listener.failed(28);
        return false;
    }

    @Override
    protected void cleanup() {
        try {
            owner.waitForHwModel();
            // The cast expects a Boolean; any exception here, including a failed cast, is logged
            // and reported as failure 30.
            if (((Boolean) getValue()).booleanValue()) {
                listener.done();
            }
        }
        catch (Exception e) {
            owner.logger.error(messages[2], e);
            listener.failed(30);
        }
    }

}
