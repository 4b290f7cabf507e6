/*
 * Single callback that receives one measurement's date, dn, pmoid, measurement name and folder per
 * call.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement.parser;

import java.util.Date;

/**
 * Receives the measurements that the {@link XmlPerformanceParser} reads.
 */
public interface PerformanceConsumer {

    void consume(Date date, String dn, String pmoid, String measurementName, String folder);
}
