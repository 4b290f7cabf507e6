package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.UnitRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.util.Vector;

/**
 * Task that synchronises one configuration unit with the BTS and notifies the
 * listeners of that unit about the result.
 */
class UnitSyncTask extends WorkerThread {
    /** Manager owning the unit */
    private final ConfigurationManager manager;

    /** Id of the unit to synchronise */
    private final int unitId;

    /** Log message texts */
    private static final String[] MESSAGES;

    static {
        String[] texts = new String[3];
        texts[0] = decode("");
        texts[1] = decode("");
        texts[2] = decode("");
        MESSAGES = texts;
    }

    /**
     * Decodes a stored text by XOR with a repeating five-value key.
     * 
     * @param text
     *            encoded text
     * @return decoded text
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a new UnitSyncTask object.
     * 
     * @param manager
     *            {@link ConfigurationManager}
     * @param unitId
     *            {@link int}
     */
    UnitSyncTask(final ConfigurationManager manager, final int unitId) {
        super();
        this.manager = manager;
        this.unitId = unitId;
    }

    /**
     * Requests the unit from the BTS and notifies the listeners of the unit.
     * 
     * @return {@link Object}
     */
    @Override
    protected Object execute() {
        // Do sync() in snapshot mode
        if (CoreAssetFactory.isSnapshotMode()) {
            manager.logger.debug(MESSAGES[1]);

            final ConfigUnit unit = manager.getUnit(unitId);
            if (unit != null) {
                final Vector<ConfigListener> listeners = (Vector<ConfigListener>) unit.getListeners().clone();
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.elementAt(i).onChanged(85);
                }
            }
            return true; // Success
        }

        boolean result = false;
        ConfigUnit unit = manager.getUnit(unitId);
        if (unit != null) {
            // Copy listeners
            Vector<ConfigListener> listeners = (Vector<ConfigListener>) unit.getListeners().clone();
            int scenarioId = manager.connection.createScenario();
            final UnitRequest request = new UnitRequest(scenarioId, unitId);

            // Send request to BTS
            manager.connection.sendToBTS(request);

            // And wait for response
            final BtsMessage response = manager.connection.receiveFromBTS(scenarioId);
            manager.connection.deleteScenario(scenarioId);

            if ((response != null) && (response instanceof ResultMessage)) {
                ResultMessage resultMsg = (ResultMessage) response;
                if (!resultMsg.isError()) {
                    result = true;
                    // Get updated asset
                    manager.refreshUnit(unitId);
                    // Notify listeners
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.elementAt(i).onRefresh();
                    }
                } else {
                    result = false;
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.elementAt(i).onChanged(resultMsg.getCode());
                    }
                }
            } else {
                result = false;
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.elementAt(i).onChanged(28);
                }

            }
        } else {
            manager.logger.debug(MESSAGES[2] +
                                        unitId +
                                        MESSAGES[0]);
        }
        return result;
    }
}
