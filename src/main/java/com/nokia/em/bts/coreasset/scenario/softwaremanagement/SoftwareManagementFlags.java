/*
 * Process-wide static switches shared by every software management scenario; both start false
 * until some code sets them.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

/**
 * Control flags read by the software management scenarios.
 */
public class SoftwareManagementFlags {

    public static boolean flag;

    public static boolean callAgain;
}
