/* Replacement for the outside framework class com.nokia.em.bts.rp.master.alarm.Alarm: the values of one alarm. */
package com.nokia.em.bts.rp.master.alarm;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The values of one alarm, as the antenna control unit client builds it.
 */
public class Alarm {
    private int severity;
    private int id;
    private int state;
    private int alarmNumber;
    private int orbitNumber;
    private String text;
    private AlarmAttributes attributes;
    private String time;
    private HashMap<?, ?> values;
    private HashMap<?, ?> extraValues;
    private String details;
    private int textNumber;
    private int timeNumber;
    private int groupNumber;
    private int triggerNumber;
    private int userInfoNumber;
    private int miscNumber;
    private String name;
    private int group;
    private String type;
    private int trigger;
    private ArrayList<?> items;
    private int userInfo;

    public Alarm() {
    }

    public Alarm(int severity, int id, int state, int alarmNumber, int orbitNumber, String text,
            AlarmAttributes attributes, String time, HashMap<?, ?> values, HashMap<?, ?> extraValues, String details,
            int textNumber, int timeNumber, int groupNumber, int triggerNumber, int userInfoNumber,
            int miscNumber, String name, int group, String type, int trigger, ArrayList<?> items, int userInfo) {
        this.severity = severity;
        this.id = id;
        this.state = state;
        this.alarmNumber = alarmNumber;
        this.orbitNumber = orbitNumber;
        this.text = text;
        this.attributes = attributes;
        this.time = time;
        this.values = values;
        this.extraValues = extraValues;
        this.details = details;
        this.textNumber = textNumber;
        this.timeNumber = timeNumber;
        this.groupNumber = groupNumber;
        this.triggerNumber = triggerNumber;
        this.userInfoNumber = userInfoNumber;
        this.miscNumber = miscNumber;
        this.name = name;
        this.group = group;
        this.type = type;
        this.trigger = trigger;
        this.items = items;
        this.userInfo = userInfo;
    }
}
