package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.BtsStartRequest;
import com.nokia.em.bts.coreasset.message.ScenarioStartRequest;
import com.nokia.em.bts.coreasset.message.BooleanStateMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartResponse;
import com.nokia.em.bts.coreasset.message.ConfigItem;
import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.coreasset.message.ResetStatusRequest;
import com.nokia.em.bts.coreasset.message.ScenarioStatusResponse;
import com.nokia.em.bts.coreasset.message.CoreAssetDetailMessage;
import com.nokia.em.bts.coreasset.message.ParsedStatusMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestModule.BtsTestModuleKind;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestModule.TestState;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogEntry;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.coreasset.message.ResetResponse;
import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;
import com.nokia.em.bts.rp.master.snapshot.SnapshotObserver;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.bts.rp.master.tool.XmlUtils;
import com.nokia.em.poseidon.services.snapshot.request.SnapshotSaveRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <code>BtsTestScenario3.java</code> Bts test scenario 3 implementation.
 */
public class BtsTestScenario3 extends BtsTestScenario2 implements Scenario, SnapshotObserver 
{

    /**
     * Bts test level.
     */
    private BtsTestModuleKind testLevel = null;
    
    /**
     * Returns the sequence number received from the BTS.
     */
    public long getSequenceNumber()
    {
    	return sequenceNumber;
    }

    
   
    private long sequenceNumber = -1;

    /**
     * State reporter.
     */
    private StateReporter initState = StateReporter.getInstance();

	//This is default value of btstype field
   	private MessageTarget btsType = MessageTarget.BTS;

    /**
     * Message texts, stored encoded and decoded on class load.
     */
    private static final String[] strings;

    static
    {
        String[] decoded = new String[70];
        for (int index = 0; index < decoded.length; index++)
        {
            decoded[index] = decode("");
        }
        strings = decoded;
    }

    /**
     * Decodes a stored text by xor-ing each character with a five step key.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    
    /**
     * Constructs BTS test scenario 3 with BTS test level.
     */
    public BtsTestScenario3(BtsConnection conn, 
                            BtsTestModule controller,
                            BtsTestModuleKind testLevel,
                            String name) 
    {
        super(conn, controller, name);
        this.testLevel = testLevel;
    }
    
    /**
     * Constructs BTS test scenario 3 with BTS test level.
     */
    public BtsTestScenario3(BtsConnection conn, 
                            BtsTestModule controller,
                            BtsTestModuleKind testLevel,
                            String name, MessageTarget btsType ) 
    {
        super(conn, controller, name);
        this.testLevel = testLevel;
        this.btsType = btsType;
    }

    /**
     * Runs test steps of BTS test scenario 3.
     */
    final Object runSteps() 
    {
    	if(CoreAssetFactory.isSnapshotMode())
    	{
    		logger.debug(strings[40]);
        	applyConfigFile();
    		
        	return true;
    	}
        
        // This is used to indicate test step success/failure.
        boolean status = false;
        
        // 1.2.1.
        controller.startInitializing();
            
		// 1.2.2. Initializing started.
        initState.setState(BtsTestModule.TestState.INITIALIZING_STARTED);
        
        // 1.3. Check if the test should be stopped.
        if (isFinished()) 
        {
            initState.setState(BtsTestModule.TestState.INITIALIZING_STOPPED);
            return false;
        }
        
        // 1.4.1. Create BTS scenario and request for test level.
        status = requestScenario(testLevel.getTestLevelString());
        
        // 1.4.2.
        if (!status) 
        {
            initState.setState(BtsTestModule.TestState.INITIALIZING_FAILED);
            return status;
        }    
        
        // 1.5. Check if the test should be stopped.
        if (isFinished()) 
        {
            initState.setState(BtsTestModule.TestState.INITIALIZING_STOPPED);
            setTestLevelOff();
            return false;
        }    
        
    	// 1.6.1. Get sequence number.
        status = requestSequenceNumber();
        
        // 1.6.2.
        if (!status) 
        {
            initState.setState(BtsTestModule.TestState.INITIALIZING_FAILED);
            setTestLevelOff();
            return status;
        }
        
        // 1.7. Check if the test should be stopped.
        if (isFinished()) 
        {
            initState.setState(BtsTestModule.TestState.INITIALIZING_STOPPED);
            setTestLevelOff();
            return false;
        }

        // 1.9.1.
        status = sendTestLevel(testLevel);
        
        // 1.9.2.
        if (!status) 
        {
            initState.setState(BtsTestModule.TestState.INITIALIZING_FAILED);
            setTestLevelOff();
            return status;
        }        
        
        // 1.10. Reporting
        controller.completeInitializing(); 
        
		// 1.2.. Initializing completed.
        initState.setState(BtsTestModule.TestState.INITIALIZING_COMPLETED);
        
 		// 1.2.. Reseting Started.

        // 1.12. Reporting.
        controller.startResetting();
        
        initState.setState(BtsTestModule.TestState.RESETTING_STARTED);

        // 1.13. Check if the test should be stopped.
        if (isFinished()) 
        {
            initState.setState(BtsTestModule.TestState.RESETTING_STOPPED);    
            startTechLog(sequenceNumber, false);
            return false;
        }
        
        // 1.14.1.
        status = waitForStatus();
        
        // 1.14.2.
        if (!status) 
        {
            initState.setState(BtsTestModule.TestState.RESETTING_FAILED);
            startTechLog(sequenceNumber, false);
            return status;
        }

        // 1.15. Check if the test should be stopped.
        if (isFinished()) 
        {
            initState.setState(BtsTestModule.TestState.RESETTING_STOPPED);    
            startTechLog(sequenceNumber, false);
            return false;
        }
        
        // 1.16.1.
        status = requestReset();
        
        // 1.16.2.
        if (!status) 
        {
            initState.setState(BtsTestModule.TestState.RESETTING_FAILED);
            startTechLog(sequenceNumber, false);
        }
        
        return status;
    }

    /**
     * This method is used for applying cfg files in snapshotmode
     * 
     */
    private void applyConfigFile()
    {
    	URL fileUrl = CoreAssetFactory.getServerUrl();
    	if(fileUrl==null)
    	{
    		logger.error(strings[41]);
    		return;
    	}		

    	Node fileNode = XmlUtils.readXmlFile(fileUrl.getFile()+
    			CoreAssetFactory.DEFAULT_NAME + strings[45] +
    			CoreAssetFactory.DEFAULT_NAME + strings[50] +
    			strings[44]);

    	if(fileNode!=null)
    	{
    		NodeList configItemsList = fileNode.
    		getOwnerDocument().
    		getElementsByTagName(strings[48]);

    		for(int i =0; i < configItemsList.getLength(); i++)
    		{
    			Node node = configItemsList.item(i);
    			try
    			{
    				ConfigItem item = new ConfigItem(0,node);

    				controller.addConfigItem(item.getKey(),item.getValue());
    			}
    			catch(Exception e)
    			{
    				logger.warn(strings[42]);
    			}
    		}

    		Node coreAssetDetailNode = null;
    		NodeList coreAssetDetailList = fileNode. getOwnerDocument().
    		getElementsByTagName(strings[49]);
    		if(coreAssetDetailList.getLength() > 0)
    		{
    			coreAssetDetailNode = coreAssetDetailList.item(0);
    			try
    			{
    				CoreAssetDetailMessage detail = new CoreAssetDetailMessage(0,coreAssetDetailNode);
    				controller.setCoreAssetDetails(detail.getDetails());
    			}
    			catch(Exception e)
    			{
    				logger.warn(strings[46]);
    			}
    		}

    		NodeList testLabelNodeList = fileNode.getOwnerDocument().getElementsByTagName(strings[43]);
    		String testLabel = "";
    		if(testLabelNodeList.getLength() > 0)
    		{
    			Node n = testLabelNodeList.item(0);
    			testLabel = n.getTextContent();
    		}

    		TestState test = TestState.NOT_STARTED;
    		NodeList testStateNodeList = fileNode.
    		getOwnerDocument().getElementsByTagName(strings[47]);
    		if(testStateNodeList.getLength() > 0)
    		{
    			Node n = testStateNodeList.item(0);
    			String st = n.getTextContent();

    			// The last matching state wins.
    			TestState[] s = TestState.values();
    			for(int i = 0 ; i < s.length ; i++)
    			{
    				if(s[i].toString().equalsIgnoreCase(st))
    				{
    					test = s[i];
    				}
    			}
    		}

    		int connected = 0;
    		NodeList connectedList = fileNode.
    		getOwnerDocument().getElementsByTagName(strings[51]);
    		if(connectedList.getLength() > 0)
    		{
    			Node n = connectedList.item(0);
    			connected = new Integer(n.getTextContent());								 
    		}
    		controller.restoreState(testLabel, test, connected);
    	}	
    }
    private boolean requestScenario(String testLevelString) 
    {
        // 1.5.1. Get scenario ID.
        scenarioId = connection.createScenario();
        
        // 1.5.2. Request scenario start.
        ScenarioRequest scenarioRequest = 
            new ScenarioRequest(scenarioId, testLevelString);
        connection.sendToBTS(scenarioRequest);

        // 1.5.3. Scenario started?
        BtsMessage msg = connection.receiveFromBTS(scenarioId, 60000);

        // C.F.1. Scenario cannot be started.
        if (msg instanceof ErrorMessage) 
        {
            logger.debug(strings[67]);
        	controller.reportInitError(68);
            return false;
        }
        // C.F.2. Unexpected response.
        else if (!(msg instanceof ScenarioStatusResponse)) 
        {
            logger.error(strings[68]);
            controller.reportInitError(28);
            return false;
        }
        initState.setTestLevel(testLevelString);
        CoreAssetFactory.registerSnapshotObserver(this);
        // 1.5.4.
        ScenarioStatusResponse scenarioStatusResponse = (ScenarioStatusResponse) msg;

        // C.F.3. Scenario cannot be started.
        if (scenarioStatusResponse.getResult() != 36) 
        {
            logger.error(strings[69]);
            controller.reportInitError(37);
            return false;
        }
        logger.debug(strings[66]);
        return true;
    }
    
    
    private boolean requestSequenceNumber() 
    {
        // 1.6.2. Get scenario ID.
        scenarioId = connection.createScenario();

        // 1.6.3. Send BTS start message.
        BtsStartRequest start = new BtsStartRequest(scenarioId, 
                                                              scenarioName, btsType);

        connection.sendToBTS(start);

        // 1.6.4. Has BTS responded to start request?
        BtsMessage msg = connection.receiveFromBTS(scenarioId, 60000);

        // C.F.1. Error message.
        if (msg instanceof ErrorMessage) 
        {
            logger.debug(strings[3]);
            controller.reportInitError(68);
            return false;
        }
        // C.F.2. Unexpected response.
        else if (!(msg instanceof ResultMessage)) 
        {
            logger.error(strings[0]);
            controller.reportInitError(28);
            return false;
        }
        
        // 1.6.5. Get sequence number and store it.
        ResultMessage resultMessage = (ResultMessage) msg;

        // C.F.3. Result does not contain sequence number.
        Map map = resultMessage.getParameters();
        if (!map.containsKey(427L)) 
        {
            logger.error(strings[2]);
            controller.reportInitError(28);
            return false;        
        }
        sequenceNumber = (Long) resultMessage.getParameters().get(427L);
        logger. debug(strings[1] + sequenceNumber + "");
        return true;
    }
    
    private boolean sendTestLevel(BtsTestModuleKind testLevel) 
    {

        // 1.8.2. Get scenario ID.
        scenarioId = connection.createScenario(); 
                
        // 1.8.2.2. Get log level
        BtsTestModuleKind[] testLevels =    BtsTestModuleKind.values();
        
        int k = 0;
        for (k = 0; k < testLevels.length; k++) 
        {
        	if ((testLevel.getTestLevel() == testLevels[k].getTestLevel()))
            {
                break;
            }        	
        }

        // 1.8.2.3. Create log entry
        TechLogEntry logEntry = new TechLogEntry(
                                TECH_LOG_ID,
                                testLevels[k].getParamValue(),
                                scenarioName);
        
        // 1.8.2.4. Create parameter list.
        List paramList = new ArrayList();
        paramList.add(logEntry);
        
        // 1.8.2.5. Send BTS state message.
        ScenarioStartRequest stateMessage = 
            new ScenarioStartRequest(scenarioId, scenarioName, strings[10], paramList);
        connection.sendToBTS(stateMessage); 
 
        // 1.8.2.6. Has BTS responded to state message?
        BtsMessage msg = connection.receiveFromBTS(scenarioId, 60000);

        // C.F.1. Error message.
        if (msg instanceof ErrorMessage) 
        {
            logger.debug(strings[7]);
            controller.reportInitError(68);
        	return false;
        }
        // C.F.2. Unexpected response.
        else if (!(msg instanceof ScenarioStartResponse)) 
        {
            logger.error(strings[9]);
            controller.reportInitError(28);
        	return false;
        }
        
        // 1.8.2.8. Get result.       
        ScenarioStartResponse scenarioStartResponse = (ScenarioStartResponse) msg; 

        // C.F.3. Request was not executed successfully.
        if(scenarioStartResponse.getResult()  != 36)       
        {
            logger.error(strings[8]);
            controller.reportInitError(37);
        	return false;
        }
        
        logger.debug(strings[11]);
        return true;
    }
    
    private boolean waitForStatus() 
    {
        // 1.14.2. Get scenario ID.
        scenarioId = connection.createScenario();
        
        // 1.14.3. Request status monitor.
        ResetStatusRequest statusMonitor = 
            new ResetStatusRequest(scenarioId);
        connection.sendToBTS(statusMonitor);
        
        // 1.14.4. Has BTS responded to monitor request?
        BtsMessage msg = connection.receiveFromBTS(scenarioId, 8 * 60 * 1000);
 
        // C.F.2. Error message.
        if (msg instanceof ErrorMessage) 
        {
            logger.error(strings[16]);
            controller.reportResetError(68);
            return false;
        }
        // C.F.3. Unexpected response.
        else if (!(msg instanceof ParsedStatusMessage)) 
        {
            logger.error(strings[13]);
            controller.reportResetError(28);
            return false;
        }
 
        // 1.14.6. Get primary status.
        ParsedStatusMessage parsedStatus = (ParsedStatusMessage) msg;
        int primaryStatus = parsedStatus.getPrimaryStatus();
        
        // 1.14.8. Keep receiving while the primary status is 52 and the test is not stopped.
        while (primaryStatus == 52 && !isFinished()) 
        {
            // C.F.1.3. Receive next parsed status message.
            msg = connection.receiveFromBTS(scenarioId, 8 * 60 * 1000);

            // C.F.1.4. Error message.
            if (msg instanceof ErrorMessage) 
            {
                logger.debug(strings[12]);
                controller.reportResetError(68);
                return false;
            }
            // C.F.1.5. Parsed status message.
            else if (msg instanceof ParsedStatusMessage) 
            {
                parsedStatus = (ParsedStatusMessage) msg;
                primaryStatus = parsedStatus.getPrimaryStatus();
            } 
            else 
            {
                logger.error(strings[15]);
                if (msg == null) 
                {
                    controller.reportResetError(28);
                    return false;
                }
                try 
                {
                    Thread.sleep(5 * 1000);
                } 
                catch (InterruptedException e) 
                {
                    // Interruption only ends the pause.
                }
            } 
        }

        logger.debug(strings[14]);
        return true;  
    }
    
    private boolean requestReset() 
    {
        // 1.15.1. Get scenario ID.
        scenarioId = connection.createScenario();

        // 1.15.2. Request reset.
        BooleanStateMessage reset = new BooleanStateMessage(scenarioId, true);
        connection.sendToBTS(reset);
        
        // 1.15.3. Has BTS responded to reset message?
        BtsMessage msg = connection.receiveFromBTS(scenarioId, 60000);

        // 1.15.8. Reset succeeded?
        if (msg instanceof ResetResponse || msg == null) 
        {
            if (msg == null || ((ResetResponse) msg).isSuccessful()) 
            {
				logger.debug(strings[5]);
                return true;
            } 
            else 
            {
                // C.F.1.1. Internal error.
                ResetResponse res = (ResetResponse) msg;
                controller.reportResetError(res.getErrorCode());
                
                // C.F.1.2.
                return false;
            }
        // C.F.2. Error message.
        } 
        else if (msg instanceof ErrorMessage) 
        {
            logger.error(strings[4]);
            controller.reportResetError(68);
            return false;
        } 
        // C.F.3. Unexpected response.
        else 
        {
            logger.error(strings[6]);
            controller.reportResetError(28);
            return false;
        }        
    }
    
    private String buildReport() 
    {
        // This is used for building the result string.
        StringBuilder result = new StringBuilder();

        // Build result string.
        result.append(strings[25]);
               
        // 2.4. Get test level from state reporter.
        String state = initState.getTestLevel();
        
        result.append(strings[26] + 
            state + 
            strings[36]);
            
        Iterator items = initState.getConfigItems().iterator();
        while (items.hasNext()) 
        {
            ConfigItem configItem = (ConfigItem) items.next();
            result.append(strings[38]);
            result.append(strings[31] + 
                configItem.getId() + 
                strings[20]);
            result.append(strings[27] + 
                configItem.getKey() + 
                strings[35]);
            result.append(strings[21] + 
                configItem.getDescription() + 
                strings[37]);
            result.append(strings[33]);
        }
        
        // 2.4. Get technical data from state reporter.
        // 2.5. Technical data exist?
        CoreAssetDetailMessage coreDetail = initState.getCoreAssetDetail();
        if (coreDetail != null) 
        {
            // 2.7. Write technical data to report.
            result.append(strings[28]);
            result.append(strings[30] + 
                coreDetail.getId() + 
                strings[32]);
            result.append(strings[34] + 
                coreDetail.getValue() + 
                strings[18]);
            result.append(strings[22]);
        }
        
        // 2.4. Get test state from state reporter.
        TestState stateConnected = initState.getState();
        result.append(strings[24] + stateConnected.toString() + strings[19]);
        
        // 2.4.2. Get connected value from state reporter.
        int number = initState.getConnected();
        result.append(strings[39] + number + strings[29]);
        result.append(strings[23]);
        
        return result.toString();
    }

    /**
     * Changes scenario state into running
     */
    @Override
    public void start() 
    {
        if (isRunning()) 
        {
            throw new IllegalStateException(strings[17]);
        }
            
        setRunning(true);
        StepWorker worker = new StepWorker(this);
        worker.start();
    }

    /**
     * Stops running scenario
     */
    @Override
    public boolean stop() 
    {
        setFinished(true);
        return true;
    }
    
    /**
     * Saves state reporter data to snapshot folder.
     * @param artifactPath path of the folder where data should be saved.
     * @param e request which invoked the saving.
     * @param handler snapshot handler.
     */
    public void save(final String artifactPath, SnapshotSaveRequest e, 
            final SnapshotManager handler) 
    {
        // Prepare the module for the snapshot.
        controller.prepareSnapshot();
        
        // Start writing initial state in separate thread.
        WorkerThread worker = new WorkerThread() 
        {

            public Object execute() 
            {
                saveReport(artifactPath, handler);
                return null;
            }   
        };
        worker.start();
    }
    
    /**
     * Saves state reporter data to snapshot folder.
     * @param artifactPath path of the folder where data should be saved.
     * @param handler snapshot handler.
     */
    private void saveReport(String artifactPath, SnapshotManager handler) 
    {
        try 
        {
            handler.startTask(strings[60],
                          7,
                          10000, 
                          isLocalisationRequired());
                               
            // Create target folder.
            File targetFolder = new File(artifactPath + 
                CoreAssetFactory.DEFAULT_NAME + 
                    strings[54]);
            boolean bSuccess = targetFolder.mkdir();
            if (!bSuccess) 
            {
                logger.warn(strings[61]);
            }    
            
            // Create report file.
            File target = new File(artifactPath + 
                CoreAssetFactory.DEFAULT_NAME + 
                strings[57] + 
                CoreAssetFactory.DEFAULT_NAME + 
                strings[62] +
                strings[56]);
            
            // Write initial state to file.
            OutputStreamWriter osw = null;
            // Text reported after closing: 58 after writing, 64 after a handled
            // failure, 65 when the failure handling itself failed.
            int closeText = 65;
            try 
            {
                osw = new OutputStreamWriter(new FileOutputStream(
                                             target, false));
                osw.write(buildReport());
                closeText = 58;
            } 
            catch (Exception e) 
            {
                handler.reportTask(strings[59],
                              4,
                              isLocalisationRequired());
                
                logger.error(strings[55], e);
                closeText = 64;
            }
            finally 
            {
                if (osw != null) 
                {
                    osw.close();
                    handler.reportTask(strings[closeText], 
                      8, isLocalisationRequired());
                }
            }
        } 
        catch (Exception e) 
        {
            handler.reportTask(strings[63],
                          4,
                          isLocalisationRequired());
            logger.error(strings[53], e); 
        }
        handler.taskCompleted(this);
    }    

    /**
     * Does nothing.
     */
    public void stopProcess(int secondsRemaining) {
        // Does nothing.
    }

    /**
     * Returns the saving priority of this observer.
     */
    public int getSavingPriority() 
    {
        return 2;
    }
    
    /**
     * Cancels saving and notifies the snapshot handler.
     * @param handler snapshot handler.
     */
    public void cancel(SnapshotManager handler) 
    {
        handler.taskCancelled(this);
    }
    
    /**
     * Returns the saving tasks of this observer.
     */
    public Collection getSavingTasks(SnapshotSaveRequest e) 
    {
        List progressTasks = new ArrayList();
        progressTasks.add(strings[52]);
        return progressTasks;
    }

    /**
     * Returns true if observer supports localisation ids, 
     * and saver shall report using localisation ids instead of plain strings. 
     * 
     * @return true by default.  
     */
    public boolean isLocalisationRequired() {
        return true;
    }
    
    /**
     * @return btsType the BTS message target.
     */
	public MessageTarget getBtsType() {
		return btsType;
	}

	/**
	 * @param btsType the btsType to set
	 */
	public void setBtsType(MessageTarget btsType) {
		this.btsType = btsType;
	}
}
