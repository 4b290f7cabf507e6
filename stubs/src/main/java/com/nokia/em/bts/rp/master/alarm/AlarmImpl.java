/* Replacement for the outside framework class com.nokia.em.bts.rp.master.alarm.AlarmImpl: the alarm service of a connection. */
package com.nokia.em.bts.rp.master.alarm;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * The alarms of one connection and message target.
 */
public class AlarmImpl extends Alarm {
    private final BtsConnection connection;
    private final MessageTarget target;

    public AlarmImpl() {
        this(null, MessageTarget.BTS);
    }

    public AlarmImpl(BtsConnection connection) {
        this(connection, MessageTarget.BTS);
    }

    public AlarmImpl(BtsConnection connection, MessageTarget target) {
        this.connection = connection;
        this.target = target;
    }
}
