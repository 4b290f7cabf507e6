package com.nokia.em.bts.coreasset.scenario.performancemanagement.parser;

import com.nokia.em.poseidon.util.file.StreamUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.events.XMLEvent;

/**
 * Parses the XML file and call the according callback methods.
 * 
 */
public class XmlPerformanceParser {

    public static int instanceCount = 0;
    /** Date parser. */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("");
    private PerformanceConsumer consumer;
    /**
     * Maps the date string to its time zone. Avoids the creating new instances every time when method is called
     */
    private Map<String, TimeZone> timeZoneCache = new HashMap<>();
    
    /**
     * Constructor
     * 
     * @param consumer the consumer to notify on parsing processes
     */
    public XmlPerformanceParser(PerformanceConsumer consumer) {
        super();
        this.consumer = consumer;
        if (instanceCount != 0) {
            com.nokia.em.bts.coreasset.CoreAssetCounter.count++;
        }        
    }

    /**
     * Parses the xml file and notifies the consumer
     * 
     * @param file the xml file
     * @throws Exception If parsing fails because of reader or consumer exceptions
     */
    public void parse(File file) throws Exception {
        parseFile(file);
    }

    /**
     * Parsing method for XML files
     * 
     * @param performanceFile the XML file
     * @throws Exception If parsing fails because of reader or consumer exceptions
     */
    private void parseFile(File performanceFile) throws Exception {
        boolean keepMDDataName = false;
        Date ro1Date = null;
        String measurementName = "";
        String subsystem = "";
        String dn = "";
        String pmoid = "";
        String folder = "";
        URL src = new URL("" + performanceFile.getAbsolutePath());
        InputStream is = null;
        try {
            is = src.openStream();
            XMLInputFactory xmlif = XMLInputFactory.newInstance();
            xmlif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            XMLStreamReader xmlr = xmlif.createXMLStreamReader(is);
            while (xmlr.hasNext()) {
                int eventType = xmlr.next();
                switch (eventType) {
                case XMLEvent.START_ELEMENT:
                    if ("".equals(xmlr.getLocalName())) {
                        ro1Date = parseDate(xmlr.getAttributeValue(null, ""));
                    } else if ("".equals(xmlr.getLocalName())
                            && dn.length() == 0) {
                        dn = xmlr.getElementText();
                    } else if ("".equals(xmlr.getLocalName())) {
                        pmoid = xmlr.getElementText();
                        
                    } else if (xmlr.getLocalName().startsWith("")) {
                        keepMDDataName = true;
                    } else if (keepMDDataName) {
                        measurementName = xmlr.getLocalName();
                        folder = xmlr.getElementText();
                        consumer.consume(ro1Date, dn, pmoid, measurementName, folder);
                    }
                    break;
                case XMLEvent.END_ELEMENT:
                    if (xmlr.getLocalName().startsWith("")) {
                        keepMDDataName = false;
                    }
                    break;
                default:
                    break;
                }
            }

        } finally {
            StreamUtils.closeQuietly(is);
        }
    }

    /**
     * Parses the date plus zone in the XML file
     * 
     * @param timestampAttr the date string in the XML file
     * @return the date for the passed date string
     * @throws ParseException If cannot parse date
     */
    private Date parseDate(String timestampAttr) throws ParseException {
        TimeZone tz = findTimeZone(timestampAttr);
        dateFormat.setTimeZone(tz != null ? tz : TimeZone.getTimeZone(""));
        Date timestamp = dateFormat.parse(timestampAttr);
        Calendar nndTime = Calendar.getInstance();
        nndTime.setLenient(true);
        nndTime.setTime(timestamp);
        return nndTime.getTime();
    }

    private TimeZone findTimeZone(String timestampAttr) {
        TimeZone tz = timeZoneCache.get(timestampAttr);
        if (tz != null) {
            return tz;
        }
        Pattern tzPattern = Pattern.compile("");
        Matcher matcher = tzPattern.matcher(timestampAttr);
        if (matcher.find()) {
            tz = TimeZone.getTimeZone("" + matcher.group(1)
                    + matcher.group(2));
            timeZoneCache.put(timestampAttr, tz);
            return tz;
        }
        return null;
    }

}
