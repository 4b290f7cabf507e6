package com.nokia.em.bts.coreasset.ascu;

import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

/**
 * A Java proxy/stub (strong typed interface wrapper) to XML-RPC server.
 */
public class XmlRpcAlarmClient implements AscuUnit {

	public static final int INVALID_INT = -1;
	public static final int FAILED_INT = -2;

	public static final float INVALID_FLOAT = -1.0F;
	public static final float FAILED_FLOAT = -2.0F;

	/**
	 * XML-RPC server host name.
	 */
	String host = "";

	/**
	 * XML-RPC server port number.
	 */
	String port = "";
	String endpoint = "";

	/**
	 * Collection of monitored items.
	 */
	private Vector items = new Vector();

	/**
	 * Alarm listeners used for event notification.
	 */
	Vector listeners = new Vector();

	/**
	 * XML-RPC callback server.
	 */
	private WebServer webServer = null;

	/**
	 * XML-RPC client object.
	 */
	XmlRpcClient rpcClient = null;

	/**
	 * Polling thread used to emulate server events.
	 */
	private PollingThread pollThread = null;

	/**
	 * Represents the running state of the RPC client.
	 * 
	 * TRUE if the client is running. FALSE if stopped.
	 */
	boolean running = false;

	/**
	 * The server session task to process RPC request.
	 */
	ServerTask sessionTask = null;

	/**
	 * A label string.
	 */
	String label = strings[148];

	Logger log = Logger.getLogger(getClass());

	private static final String[] strings;

	static {
		// the string table is stored XOR-encoded and decoded once when the
		// class is loaded
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		strings = decoded;
	}

	private static String decode(String text) {

		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 99;
				break;
			case 1:
				key = 124;
				break;
			case 2:
				key = 6;
				break;
			case 3:
				key = 104;
				break;
			default:
				key = 44;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Initialise the client with default values for the host and port.
	 */
	public XmlRpcAlarmClient() {
		this("", "", "");
	}

	/**
	 * Initialise the client with the specified values for the host and port.
	 * 
	 * @param host the
	 *            name/IP address of the remote XML-RPC server.
	 * @param port the
	 *            port number to connect to the remote XML-RPC server.
	 */
	public XmlRpcAlarmClient(String host, String port) {
		this(host, port, strings[182]);
	}

	/**
	 * Initialise the client with the specified values for the host and port.
	 * 
	 * @param host the
	 *            name/IP address of the remote XML-RPC server.
	 * @param port the
	 *            port number to connect to the remote XML-RPC server.
	 * @param endpoint
	 *            the URL context to connect to.
	 */
	public XmlRpcAlarmClient(String host, String port, String endpoint) {

		if (!"".equals(host)) {
			this.host = host;
		}

		try {
			if (!"".equals(port)) {
				this.port = port;
			}
		} catch (NumberFormatException ex) {
			throw ex;
		}

		try {
			if (endpoint != null) {
				this.endpoint = endpoint;
			}
		} catch (NumberFormatException ex) {
			throw ex;
		}

	}

	/**
	 * Fetches the host property.
	 * 
	 * @return the name/IP address of the remote XML-RPC server.
	 */
	public String getHost() {
		return host;
	}

	/**
	 * Set the host name.
	 * 
	 * @param host the
	 *            name/IP address of the remote XML-RPC server.
	 */
	public void setHost(String host) {
		this.host = host;
	}

	/**
	 * Fetches the label string.
	 * 
	 * @return the label.
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Set the host name. If the client is running this operation is ignored.
	 * 
	 * @param host the
	 *            name/IP address of the remote XML-RPC server.
	 */
	public void setHostWhenStopped(String host) {
		try {
			if (!running) {
				this.host = host;
			}
		} catch (NumberFormatException ex) {
			throw ex;
		}
	}

	/**
	 * Fetches the port property.
	 * 
	 * @return the port number.
	 */
	public String getPort() {
		return port;
	}

	/**
	 * Sets the port property of the XML-RPC client. If the client is running
	 * this operation is ignored.
	 * 
	 * @param port the
	 *            port number to connect to the remote XML-RPC server.
	 */
	public void setPortWhenStopped(String port) {
		try {
			if (!running) {
				this.port = port;
			}
		} catch (NumberFormatException ex) {
			throw ex;
		}
	}

	/**
	 * Returns the running state of the client.
	 * 
	 * @return true if the client is running. Otherwise false when stopped.
	 */
	protected boolean isRunning() {
		return running;
	}

	/**
	 * Utility method to notify the listeners registered with this client that
	 * the client has started.
	 */
	protected void notifyListenersStarted() {

		for (int i = 0; i < listeners.size(); i++) {

			((AlarmListener) listeners.elementAt(i)).started();
		}

	}

	/**
	 * Utility method to notify the listeners registered with this client that
	 * the client has stopped.
	 */
	protected void notifyListenersStopped() {

		for (int i = 0; i < listeners.size(); i++) {

			((AlarmListener) listeners.elementAt(i)).stopped();
		}

	}

	/**
	 * Utility method to register this asset with the remote server.
	 * 
	 * @param props the
	 *            properties of this asset.
	 * @param items the
	 *            item list that this asset is monitoring.
	 */
	private void registerAsset(Hashtable props, Vector items) {

		log.info(strings[151] + props);
		log.info(strings[152] + items);
		boolean result = false;
		// the error text reported to the listeners depends on how the attempt
		// ended
		String failMessage = strings[162];
		
		try {
			log.info(strings[158]);
			// register only if the server does not already accept the asset
			if (checkAsset(items) && verifyResponse(props)) {
				result = true;
			} else {
				log.warn(strings[153]);
				Vector p = new Vector();
				p.addElement(props);
				p.addElement(items);
				// refresh the inventory list, just in case
				rebuildItems(items);
				log.info(strings[157] + p);
				Object response = rpcClient.execute(strings[161], p);
				log.info(strings[150] + response);

				if (strings[160].equals(response.toString())) {
					result = true;
				} else {
					result = false;
				}
			}
			failMessage = strings[159];
		} catch (XmlRpcException e) {
			result = false;
			log.error(strings[156]
					+ Integer.toString(e.code) + strings[154], e);
			failMessage = strings[149];
		} catch (Exception e) {
			result = false;
			log.error(e);
			failMessage = strings[155];
		}
		
		finally {
			// notify the listeners (if any)
			
			if (result) {
			
				for (int i = 0; i < listeners.size(); i++) {
	
					((AlarmListener) listeners.elementAt(i)).registered();
				}
			} else {
				for (int i = 0; i < listeners.size(); i++) {

					((AlarmListener) listeners.elementAt(i)).error(-1, failMessage);
				}
			}
		}

	}

	/**
	 * Find out if the server knows about this asset type.
	 * 
	 * @param items the
	 *            item list that this asset is monitoring.
	 * @return true if the server accepted the item list.
	 */
	private boolean checkAsset(Vector items) {

		log.info(strings[59]);
		Vector p = new Vector();
		p.addElement(items);

		rebuildItems(items);

		boolean bReturn = false;

		try {

			log.info(strings[57] + p);
			Object response = rpcClient.execute(strings[60], p);
			log.info(strings[63] + response);

			if (strings[62].equalsIgnoreCase(response.toString())) {
				bReturn = true;

			} else {
				bReturn = false;
				log.error(strings[64]);

			}

		} catch (XmlRpcException e) {
			bReturn = false;
			log.error(strings[58]
					+ Integer.toString(e.code) + strings[61], e);
		} catch (Exception e) {

			bReturn = false;
			log.error(e);
		}

		return bReturn;
	}

	private boolean verifyResponse(Hashtable alarm) {

		log.info(strings[115]);

		Vector p = new Vector(10);

		p.addElement(alarm);

		boolean bReturn = false;

		try {

			log.info(strings[116] + p);
			Object response = rpcClient.execute(strings[119], p);

			log.info(strings[114] + response);

			if (response instanceof Hashtable) {

				bReturn = !hasResultKey((Hashtable) response);
				return bReturn;
			}

			if (strings[120].equalsIgnoreCase(response.toString())) {
				bReturn = true;
			} else {
				bReturn = false;
				log.error(strings[113]);
			}

		} catch (XmlRpcException e) {
			bReturn = false;
			log.error(strings[117]
					+ Integer.toString(e.code) + strings[118], e);
		} catch (Exception e) {
			log.error(e);
		}

		return bReturn;
	}

	private void sendAsync(Hashtable props, Hashtable details, Vector items) {

		// clients end point address has to be sent to the server
		Vector p = new Vector(10);
		try {

			String net = getLocalAddress();

			// we have to send the address where we are listening for response
			props.put(strings[4], net);

			p.addElement(props);
			p.addElement(details);
			p.addElement(items);

			rpcClient.executeAsync(strings[5], p,
					new TiltStatusCallback(listeners));

		} catch (Exception e) {

			log.error(e);

			// register error
			for (int i = 0; i < listeners.size(); i++) {
				((AlarmListener) listeners.elementAt(i)).failure(-1, e
						.toString());
			}
		}

	}

	/**
	 * Determines the local address used to reach the server, falling back to
	 * the local host address.
	 */
	private String getLocalAddress() throws UnknownHostException {

		InetAddress local = null;

		try {

			Socket s = new Socket(host, Integer.parseInt(port));
			local = s.getLocalAddress();
			s.close();

		} catch (Exception ex) {

			log.error(ex);
			local = InetAddress.getLocalHost();
		}

		return local.getHostAddress();
	}

	private boolean hasResultKey(Hashtable oTest) {

		return oTest.containsKey(strings[181]);
	}

	private void updateItems(Vector items) {

		try {

			Enumeration e = items.elements();
			for (; e.hasMoreElements();) {

				Hashtable item = (Hashtable) e.nextElement();

				String name = (String) item.get(strings[173]);
				String state = (String) item.get(strings[172]);
				for (int j = 0; j < this.items.size(); j++) {

					CellDescriptor cd = (CellDescriptor) this.items.get(j);
					if (cd.getDescription().equalsIgnoreCase(name)) {
						cd.setState(state);
					}

				}
			}
		} catch (Exception ex) {
			log.error(ex);
		}

	}

	private void rebuildItems(Vector items) {

		String name = "";
		String address = "";
		String description = "";
		String type = "";
		this.items.clear();

		try {

			for (int i = 0; i < items.size(); i++) {

				name = (String) ((Hashtable) items.elementAt(i))
						.get(strings[46]);
				address = (String) ((Hashtable) items.elementAt(i))
						.get(strings[43]);
				description = (String) ((Hashtable) items.elementAt(i))
						.get(strings[44]);
				Integer width = (Integer) ((Hashtable) items.elementAt(i))
						.get(strings[42]);
				Integer height = (Integer) ((Hashtable) items.elementAt(i))
						.get(strings[41]);
				String label = (String) ((Hashtable) items.elementAt(i))
						.get(strings[45]);
				this.items.addElement(new CellDescriptor(name, address, description, width
						.intValue(), height.intValue(), label));

			}

		} catch (Exception ex) {

			log.error(ex);
		}

	}

	/**
	 * Registers the asset described by the given properties and item snapshot
	 * with the server and notifies the listeners of the outcome.
	 */
	@Override
	public void reportStatus(TiltParams props, StateSnapshot items) {

		if (props == null || items == null) {

			for (int i = 0; i < listeners.size(); i++) {
				((AlarmListener) listeners.elementAt(i)).error(-1, strings[34]);
			}
			return;
		}

		Hashtable header = new Hashtable();
		Vector snapshot = new Vector();

		try {

			header.put(strings[35], props.getAddress());
			header.put(strings[29], props.getName());
			header.put(strings[33], props.getType());
			header.put(strings[36], props.getState());
			header.put(strings[40], props.getStatus());
			header.put(strings[39], props.getDescription());

			for (int i = 0; i < items.getEntryCount(); i++) {

				StateEntry item = items.getEntry(i);

				Hashtable flatItem = new Hashtable();
				flatItem.put(strings[28], item.getName());
				flatItem.put(strings[37], item.getDescription());
				flatItem.put(strings[31], item.getCode());

				// values are sent as integer tenths
				flatItem.put(strings[38], (int) (item.getWidth() * 10));
				flatItem.put(strings[32], (int) (item.getHeight() * 10));
				flatItem.put(strings[30], item.getLabel());

				snapshot.addElement(flatItem);
			}

			registerAsset(header, snapshot);

		} catch (Exception e) {

			// register error
			for (int i = 0; i < listeners.size(); i++) {
				((AlarmListener) listeners.elementAt(i)).error(-1, e
						.toString());
			}
		}

	}

	/**
	 * Retrieve a list of active alarms for the given name from the remote
	 * server.
	 * 
	 * @param name the
	 *            search parameter.
	 * @return the results of the search.
	 */
	@Override
	public Vector fetchAlarmsByName(String name) {

		Vector p = new Vector();
		p.addElement(name);

		Vector response = new Vector();
		try {

			response = (Vector) rpcClient.execute(strings[145], p);

		} catch (XmlRpcException e) {
			log.error(strings[147]
					+ Integer.toString(e.code) + strings[146], e);
		} catch (Exception e) {

			log.error(e);
		}

		return response;
	}

	/**
	 * Retrieve a list of active alarms from all remote servers.
	 * 
	 * @return the results of the search.
	 */
	@Override
	public Vector fetchAll() {

		Vector p = new Vector();
		p.addElement("");

		Vector response = new Vector();
		try {

			response = (Vector) rpcClient.execute(strings[163], p);

		} catch (XmlRpcException e) {
			log.error(strings[164]
					+ Integer.toString(e.code) + strings[165], e);
		} catch (Exception e) {

			log.error(e);
		}

		return response;
	}

	/**
	 * Registers the listener, starts the local callback server on the given
	 * port and tells the remote server about it.
	 * 
	 * @param port the local port to listen on.
	 * @param listener the listener to register.
	 * 
	 * @return the original string response from the server, or the error text.
	 */
	@Override
	public String startListening(int port, AlarmListener listener) {

		// Added listener not already registered
		if (!listeners.contains(listener)) {
			listeners.addElement(listener);
		}

		// let the server know
		String response = "";
		Hashtable props = new Hashtable();
		props.put(strings[53], port);

		Vector p = new Vector();
		p.addElement(props);

		try {

			// initialise the web server and register this client as a
			// handler to manage the response.
			if (webServer == null) {

				webServer = new WebServer(port);
				webServer.addHandler(strings[54], this);
				webServer.start();
			}

			response = rpcClient.execute(strings[52], p).toString();

		} catch (XmlRpcException e) {
			log.error(strings[55]
					+ Integer.toString(e.code) + strings[56], e);
			response = e.toString();
		} catch (Exception e) {

			log.error(e);
			response = e.toString();
		}

		return response;

	}

	/**
	 * Fetches the running state of the remote XML-RPC server.
	 * 
	 * @return the server's response, or an empty string if the call failed.
	 */
	@Override
	public String fetchStatus() {

		String response = "";
		try {

			response = rpcClient.execute(strings[74], new Vector()).toString();

		} catch (XmlRpcException e) {

			log.error(strings[73]
					+ Integer.toString(e.code) + strings[72], e);

		} catch (Exception ex) {

			log.error(ex);
		}

		return response;

	}

	/**
	 * Send the snapshot of the specified asset to the server asynchronously.
	 */
	@Override
	public void reportSnapshot(ActivationListener asset, SiteParent site) {

		if (asset == null || site == null) {

			for (int i = 0; i < listeners.size(); i++) {
				((AlarmListener) listeners.elementAt(i)).failure(-1, strings[78]);
			}
			return;
		}

		Hashtable assetProps = new Hashtable();
		Hashtable siteProps = new Hashtable();

		Vector configView = new Vector();

		try {

			siteProps.put(strings[83], site.getName());
			siteProps.put(strings[79], site.getId());

			assetProps.put(strings[85], asset.getId());
			assetProps.put(strings[77], asset.getName());
			assetProps.put(strings[86], asset.getStatus());
			assetProps.put(strings[82], asset.getType());

			for (int i = 0; i < site.getCount(); i++) {

				CoreAssetConfigView entry = site.getEntry(i);

				Hashtable refProps = new Hashtable();
				refProps.put(strings[81], entry.getId());
				refProps.put(strings[80], entry.getName());
				refProps.put(strings[87], entry.getType());
				refProps.put(strings[76], entry.getState());
				refProps.put(strings[84], entry.getStatus());
				refProps.put(strings[75], entry.getDescription());
				configView.addElement(refProps);
			}

			sendAsync(assetProps, siteProps, configView);

		} catch (Exception e) {

			// register error
			for (int i = 0; i < listeners.size(); i++) {
				((AlarmListener) listeners.elementAt(i)).failure(-1, e
						.toString());
			}
		}
	}

	/**
	 * Fetches the pending change notifications for the remote client.
	 * 
	 * @return the pending notifications.
	 */
	@Override
	public Vector fetchPending() {

		Vector response = new Vector();
		try {

			response = (Vector) rpcClient.execute(strings[96], new Vector());

		} catch (XmlRpcException e) {

			log.error(strings[99]
					+ Integer.toString(e.code) + strings[98], e);

		} catch (Exception ex) {

			log.error(ex);
		}

		log.debug(strings[97] + response);

		return response;

	}

	/**
	 * Subscribe to receive updates for the specified set of devices.
	 * 
	 * @param subscription
	 */
	@Override
	public void subscribe(String subscription) {

		Vector p = new Vector();
		p.addElement(subscription);

		try {

			rpcClient.executeAsync(strings[47], p,
					new RetryingRpcCallback(subscription, listeners, rpcClient));

		} catch (Exception e) {
			log.error(e);
		}

	}

	/**
	 * Fetches the current descriptor text of the remote entry.
	 * 
	 * @param name the
	 *            name of the entry.
	 * 
	 * @return the current descriptor text. If the operation failed then an
	 *         empty String is returned.
	 */
	@Override
	public String fetchText(String name) {

		Vector p = new Vector();
		p.addElement(name);

		String response = "";
		try {

			response = rpcClient.execute(strings[175], p).toString();

		} catch (XmlRpcException e) {

			log.error(strings[176]
					+ Integer.toString(e.code) + strings[174], e);

			// register error
			for (int i = 0; i < listeners.size(); i++) {
				((AlarmListener) listeners.elementAt(i)).commError(e.code, e
						.toString());
			}

		} catch (Exception ex) {

			log.error(ex);
		}

		return response;

	}

	/**
	 * Fetches the version string of the remote XML-RPC server.
	 */
	@Override
	public String getVersion() {

		String version = "";
		try {

			version = rpcClient.execute(strings[65], new Vector()).toString();

		} catch (XmlRpcException e) {

			log.error(strings[67]
					+ Integer.toString(e.code) + strings[66], e);
		} catch (Exception e) {

			log.error(e);
		}

		return version;
	}

	/**
	 * Retrieve the name of this server.
	 */
	@Override
	public String getServerInfo() {

		String name = "";
		try {

			log.info(strings[50]);
			name = rpcClient.execute(strings[51], new Vector()).toString();
			log.debug(strings[49] + name);
		} catch (XmlRpcException e) {

			log.error(strings[48]
					+ Integer.toString(e.code), e);
		} catch (Exception e) {

			log.error(e);
		}

		return name;
	}

	/**
	 * Fetches the current status code of the remote XML-RPC server.
	 * 
	 * @return the current status code number. Possible values are:
	 *         <ul>
	 *         <li>-1 - Invalid status code returned from the remote call.
	 *         <li>-2 - The XML-RPC request to the remote server failed.
	 *         </ul>
	 */
	@Override
	public int getStatusCode() {

		int status = FAILED_INT;
		try {

			Object response = rpcClient.execute(strings[123], new Vector());

			status = Integer.parseInt(response.toString());

		} catch (XmlRpcException e) {

			log.error(strings[121]
					+ Integer.toString(e.code) + strings[125], e);
		} catch (NumberFormatException e) {

			status = INVALID_INT;
			log.error(strings[124], e);
		} catch (Exception e) {

			log.error(strings[122], e);
		}

		return status;
	}

	/**
	 * Fetches the remote value of the specified component.
	 * 
	 * @return the remote value or -1 if the component is invalid, or -2 if the
	 *         remote operation failed.
	 */
	@Override
	public float fetchValue(String component) {


		Vector p = new Vector();
		p.addElement(component);
		float result = FAILED_FLOAT;

		try {

			Object response = rpcClient.execute(strings[178], p);
			result = Integer.parseInt(response.toString()) / 10.0f;

		} catch (XmlRpcException ex) {

			log.error(strings[179]
					+ Integer.toString(ex.code) + strings[180], ex);

		} catch (NumberFormatException e) {

			log.error(strings[177]);

			result = INVALID_FLOAT;

		} catch (Exception e) {

			log.error(e);

			result = FAILED_FLOAT;
		}

		finally {

			for (int i = 0; i < items.size(); i++) {

				if (((ItemInterface) items.elementAt(i)).getName()
						.equalsIgnoreCase(component)) {

					((CellDescriptor) items.elementAt(i)).setWeight(result);
				}
			}
		}

		return result;

	}

	/**
	 * Sets the remote value of the specified component asynchronously.
	 * 
	 * @return the requested value, or -1/-2 if the request failed.
	 */
	@Override
	public float setValue(String component, float value) {

		Hashtable props = new Hashtable();
		props.put(strings[93], component);
		props.put(strings[92], (int) (value * 10F));

		Vector p = new Vector();
		p.addElement(props);

		float result = FAILED_FLOAT;
		try {

			rpcClient.executeAsync(strings[94], p,
					new TiltResultCallback(component, listeners, rpcClient));

			// there is no need for the value
			result = value;

		} catch (NumberFormatException e) {

			log.error(strings[95], e);

			// register error

			result = INVALID_FLOAT;

		} catch (Exception e) {

			log.error(e);
		}

		finally {
			for (int i = 0; i < items.size(); i++) {

				if (((ItemInterface) items.elementAt(i)).getName()
						.equalsIgnoreCase(component)) {

					((CellDescriptor) items.elementAt(i)).setWeight(result);
				}
			}
		}

		return result;
	}

	/**
	 * Fetches the current date/time of the remote XML-RPC server.
	 */
	@Override
	public Date getServerTime() {

		Date response = new Date(0);
		try {

			Object oData = rpcClient.execute(strings[134], new Vector());
			log.info(strings[135] + oData.toString());

			response = (Date) oData;

		} catch (XmlRpcException e) {

			log.error(strings[136]
					+ Integer.toString(e.code) + strings[133], e);

			// register error
			for (int i = 0; i < listeners.size(); i++) {
				((AlarmListener) listeners.elementAt(i)).commError(e.code, e
						.toString());
			}

		} catch (Exception ex) {

			log.error(ex);
		}

		return response;

	}

	/**
	 * Invoke remote time synchronization.
	 * 
	 * @param time the
	 *            time value.
	 * 
	 * @return the server's response, or an empty string if the call failed.
	 */
	@Override
	public String syncTime(Date time) {

		Vector p = new Vector();
		p.addElement(time);

		String result = "";
		try {

			Object response = rpcClient.execute(strings[103], p);
			log.error(strings[101] + response.toString());
			result = response.toString();

		} catch (XmlRpcException e) {

			log.error(strings[102]
					+ Integer.toString(e.code) + strings[100], e);

		} catch (Exception e) {

			log.error(e);
		}

		return result;

	}

	/**
	 * Fetches the list of history entries collected for this agent.
	 * 
	 * @return the history.
	 */
	@Override
	public Vector getHistory() {

		Vector oReturn = new Vector();
		try {

			Object response = rpcClient.execute(strings[111], new Vector());
			log.error(strings[112] + response.toString());
			oReturn = (Vector) response;

		} catch (XmlRpcException e) {

			log.error(strings[109]
					+ Integer.toString(e.code) + strings[110], e);

		} catch (Exception e) {

			log.error(e);
		}

		return oReturn;
	}

	/**
	 * Fetches a list of active alarms associated with specified name.
	 * 
	 * @param name the
	 *            alarm name to search on
	 * @return search results
	 */
	@Override
	public Vector fetchAlarmsForName(String name) {

		Vector p = new Vector();
		p.addElement(name);

		Vector response = new Vector();
		try {

			Object oData = rpcClient.execute(strings[143], p);
			log.error(strings[141] + oData.toString());
			response = (Vector) oData;

		} catch (XmlRpcException e) {

			log.error(strings[142]
					+ Integer.toString(e.code) + strings[144], e);

			// register error
			for (int i = 0; i < listeners.size(); i++) {
				((AlarmListener) listeners.elementAt(i)).xmlError(e.code, e
						.toString());
			}

		} catch (Exception ex) {

			log.error(ex);
		}

		return response;
	}

	/**
	 * Refresh the asset information and item list associated with this agent
	 * from the remote server.
	 */
	@Override
	public void refreshAll() {

		boolean bReturn = false;
		String errMessage = strings[132];
		Integer errCode = -1;
		Hashtable props = new Hashtable();
		Vector items = new Vector();
		try {

			Object response = rpcClient.execute(strings[130], new Vector());
			log.debug(strings[131] + response.toString());
			props = (Hashtable) response;

			Object itemsResponse = rpcClient.execute(strings[129], new Vector());
			log.debug(strings[128] + response.toString());
			items = (Vector) itemsResponse;

			updateItems(items);

			bReturn = true;

		} catch (XmlRpcException e) {

			bReturn = false;
			errCode = e.code;
			errMessage = e.toString();

			log.error(strings[126] 	+ Integer.toString(e.code) + strings[127], e);

		} catch (Exception e) {

			bReturn = false;
			errCode = -1;
			errMessage = e.toString();

			log.error(e);
		}

		finally {

			if (bReturn) {

				// notify the listeners here
				for (int i = 0; i < listeners.size(); i++) {
					((AlarmListener) listeners.elementAt(i))
							.groupUpdated(new TiltGroup(props, items));
				}
			} else {
				// notify the listeners here
				for (int i = 0; i < listeners.size(); i++) {
					((AlarmListener) listeners.elementAt(i)).refreshError(errCode, errMessage);
				}
			}
		}
	}

	/**
	 * Refresh the asset information associated with this agent from the
	 * remote server.
	 */
	@Override
	public void refreshStatus() {

		boolean bReturn = false;
		String errorMsg = strings[3];
		Integer errCode = -1;
		Hashtable asset = new Hashtable();

		try {

			Object oData = rpcClient.execute(strings[2], new Vector());
			log.error(strings[0] + oData.toString());
			asset = (Hashtable) oData;
			bReturn = true;

		} catch (XmlRpcException e) {

			bReturn = false;
			errorMsg = e.toString();
			errCode = e.code;

			log.error(strings[1]
					+ Integer.toString(e.code) + " ", e);
		} catch (Exception ex) {

			bReturn = false;
			errorMsg = ex.toString();
			errCode = -1;

			log.error(ex);
		} finally {

			if (!bReturn) {
				// notify the listeners here
				for (int i = 0; i < listeners.size(); i++) {
					((AlarmListener) listeners.elementAt(i)).statusError(errCode.intValue(), errorMsg);
				}
			} else {
				// notify the listeners here
				for (int i = 0; i < listeners.size(); i++) {
					((AlarmListener) listeners.elementAt(i)).siteUpdated(new SiteParent(
							asset));
				}
			}
		}

	}

	/**
	 * Fetches the info string from the remote server.
	 */
	@Override
	public String fetchInfo() {

		String response = "";
		try {

			Object oData = rpcClient.execute(strings[137], new Vector());
			log.error(strings[140] + oData.toString());
			response = oData.toString();

		} catch (XmlRpcException e) {

			log.error(strings[139]
					+ Integer.toString(e.code) + strings[138], e);

		} catch (Exception ex) {

			log.error(ex);
		}

		return response;
	}

	/**
	 * Start polling the server, replacing any running polling thread.
	 * 
	 * @param period the
	 *            polling period.
	 */
	@Override
	public void startPolling(String period) {

		try {
			if (pollThread != null) {
				pollThread.halt();
			}
		} catch (NumberFormatException ex) {
			throw ex;
		}

		pollThread = new PollingThread(period, listeners, rpcClient);
		pollThread.start();
	}

	/**
	 * Stop polling the server.
	 */
	@Override
	public void stopPolling() {

		try {

			if (pollThread != null) {
				pollThread.halt();
			}
		} catch (NumberFormatException ex) {
			throw ex;
		}

	}

	/**
	 * Fetches the details associated with the given component and stores them
	 * on the matching items.
	 * 
	 * @param component the
	 *            name of the component.
	 * 
	 * @return the details. If the operation failed an empty Vector is
	 *         returned.
	 */
	@Override
	public Vector fetchDetails(String component) {

		Vector p = new Vector();
		p.addElement(component);

		Vector response = new Vector();
		try {

			Object oData = rpcClient.execute(strings[6], p);
			log.error(strings[8] + oData.toString());
			response = (Vector) oData;

		} catch (XmlRpcException e) {

			log.error(strings[7]
					+ Integer.toString(e.code) + strings[9], e);

			// register error
			for (int i = 0; i < listeners.size(); i++) {
				((AlarmListener) listeners.elementAt(i)).xmlError(e.code, e
						.toString());
			}

		} catch (Exception ex) {

			log.error(ex);
		} finally {

			for (int i = 0; i < items.size(); i++) {

				if (((ItemInterface) items.elementAt(i)).getName()
						.equalsIgnoreCase(component)) {

					((CellDescriptor) items.elementAt(i)).setItems(response);
				}

			}
		}

		return response;
	}

	/**
	 * Synchronize the parameters and state of the client with the server.
	 */
	@Override
	public void syncState() {


		boolean bParams = false;
		boolean bState = false;
		String errorMsg = strings[107];
		Integer errorCode = -1;
		TiltParams oProps = null;
		StateSnapshot oTree = null;

		try {

			Hashtable props = fetchHeader();
			if (hasResultKey(props) == false) {
				oProps = new TiltParams(props);
				bParams = true;
			} else {
				bParams = false;
			}

			Vector alarms = fetchAlarmList();
			if (!alarms.isEmpty()) {

				rebuildItems(alarms);

				oTree = new StateSnapshot(alarms);
				bState = true;
			} else {
				bState = false;
			}

			// resort to previous object implementation.
			if (!(bState || bParams)) {

				Object oData = rpcClient.execute(strings[104], new Vector());
				log.error(strings[106] + oData.toString());
				Vector response = (Vector) oData;
				rebuildItems((Vector)response.elementAt(1));

				oProps = new TiltParams((Hashtable) response.elementAt(0));
				oTree = new StateSnapshot(
						(Vector) response.elementAt(1));

				bParams = true;
				bState = true;
			}

		} catch (XmlRpcException e) {

			bParams = false;
			bState = false;

			errorMsg = e.toString();
			errorCode = e.code;

			log.error(strings[108]
					+ Integer.toString(e.code) + strings[105], e);

		} catch (Exception ex) {

			bParams = false;
			bState = false;

			errorMsg = ex.toString();
			errorCode = -1;

			log.error(ex);
		}

		finally {

			// notify listeners
			for (int i = 0; i < listeners.size(); i++) {

				if (bParams) {
					((AlarmListener) listeners.elementAt(i)).paramsUpdated(oProps);
				} else {
					((AlarmListener) listeners.elementAt(i)).paramsError(errorCode, errorMsg);
				}

				if (bState) {
					((AlarmListener) listeners.elementAt(i)).stateUpdated(oTree);
				} else {
					((AlarmListener) listeners.elementAt(i)).stateError(errorCode, errorMsg);
				}
			}
		}

	}

	/**
	 * Retrieve the asset information associated with this agent from the
	 * remote server.
	 */
	private Hashtable fetchHeader() {

		Hashtable p = new Hashtable();
		try {

			Object oData = rpcClient.execute(strings[167], new Vector());
			log.error(strings[168] + oData.toString());
			p = (Hashtable) oData;

		} catch (XmlRpcException e) {

			log.error(strings[170]
					+ Integer.toString(e.code) + strings[171], e);

			// register error
			for (int i = 0; i < listeners.size(); i++) {
				((AlarmListener) listeners.elementAt(i)).commError(e.code, e
						.toString());
			}
			p.put(strings[169], 0);

		} catch (Exception ex) {

			log.error(ex.toString());
		}

		return p;
	}

	/**
	 * Fetches a list of active alarms associated with the agent from the
	 * remote server.
	 * 
	 * @return search results packaged as a vector of objects.
	 */
	private Vector fetchAlarmList() {

		Vector p = new Vector();
		try {

			Object oData = rpcClient.execute(strings[90], new Vector());
			log.error(strings[88] + oData.toString());
			p = (Vector) oData;

		} catch (XmlRpcException e) {

			log.error(strings[89]
					+ Integer.toString(e.code) + strings[91], e);

			// register error
			for (int i = 0; i < listeners.size(); i++) {
				((AlarmListener) listeners.elementAt(i)).commError(e.code, e
						.toString());
			}

		} catch (Exception ex) {

			log.error(ex);
		}

		return p;
	}

	/**
	 * Utility method to return the list of item names.
	 * 
	 * @return the item names.
	 */
	@Override
	public Vector getItemNames() {

		Vector names = new Vector();
		Enumeration e = items.elements();

		for (; e.hasMoreElements();) {
			names.addElement(((CellDescriptor) e.nextElement()).toMap());
		}

		return names;
	}

	/**
	 * Sets the item list property.
	 * 
	 * @param items the
	 *            item list.
	 */
	public void setItems(Vector items) {

		this.items = items;
	}

	/**
	 * Does nothing.
	 * 
	 * @param b the
	 *            state value.
	 */
	public void setEnabled(boolean b) {

	}

	/**
	 * Sets the label property.
	 * 
	 * @param label the
	 *            label string/text.
	 */
	public void setLabel(String label) {

		this.label = label;
	}

	/**
	 * Search the item list for the specified item.
	 * 
	 * @param item the
	 *            item name.
	 * 
	 * @return the item.
	 */
	@Override
	public ItemInterface findItem(String item) {

		Enumeration e = items.elements();

		for (; e.hasMoreElements();) {

			ItemInterface ii = (ItemInterface) e.nextElement();

			if (item.equals(ii.getName())) {

				return ii;
			}
		}

		return null;
	}

	/**
	 * Add the specified listener to the list of registered listeners.
	 * 
	 * @param listener the
	 *            listener to be registered.
	 */
	@Override
	public void addListener(AlarmListener listener) {

		// add listener not already registered
		try {

			if (!listeners.contains(listener)) {
				listeners.addElement(listener);
			}
		} catch (NumberFormatException ex) {
			throw ex;
		}
	}

	/**
	 * Remove the specified listener from the list of registered listeners. If
	 * the listener is not in the list then this operation is ignored.
	 * 
	 * @param listener the
	 *            listener to be removed.
	 * 
	 * @see #listeners
	 */
	@Override
	public void removeListener(AlarmListener listener) {
		try {
			if (listeners.contains(listener)) {
				listeners.remove(listener);
			}

		} catch (NumberFormatException ex) {
			throw ex;
		}
	}

	@Override
	public Vector getItems() {

		return items;
	}

	/**
	 * Starts the connection task in its own thread.
	 */
	@Override
	public void start2() {

		WorkerThread thread = new ConnectTask(this);
		thread.start();
	}

	/**
	 * Stops the callback server and the server session task and notifies the
	 * listeners.
	 */
	@Override
	public void stop() {

		if (webServer != null) {
			webServer.shutdown();
			webServer = null;
		}

		if (running) {
			try {

				sessionTask.stop();
				running = false;

				// notify the listeners here
				for (int i = 0; i < listeners.size(); i++) {
					((AlarmListener) listeners.elementAt(i)).stopping();
				}
			} catch (Exception ex) {
				log.error(ex);
				// notify the listeners here
				for (int i = 0; i < listeners.size(); i++) {
					((AlarmListener) listeners.elementAt(i)).stopError(-1, ex
							.toString());
				}
			}
		}

	}

	@Override
	public synchronized void startServer(int port) {

		try {

			try {
				if (sessionTask == null) {
					sessionTask = new ServerTask(this, rpcClient, port);
				}

			} catch (Exception e) {
				throw e;
			}

			sessionTask.start(port);

		} catch (Exception e) {

			log.error(e);
		}

	}

	/**
	 * Builds an alarm from the given properties and passes it to all
	 * listeners.
	 * 
	 * @return the success response, or the error text if the alarm could not
	 *         be built.
	 */
	@Override
	public String createAlarm(Hashtable alarm) {

		String response = strings[20];
		try {

			log.error(strings[24] + alarm.toString());
			SimpleDateFormat oFormat = new SimpleDateFormat(strings[17]);

			com.nokia.em.bts.rp.master.alarm.Alarm oAlarm = null;

			Enumeration e = null;

			String severityText = (String) alarm.get(strings[11]);
			int severity = INVALID_INT;

			if (strings[26].equalsIgnoreCase(severityText)) {

				severity = 18;
			} else if (strings[25].equalsIgnoreCase(severityText)) {

				severity = 17;
			} else if (strings[13].equalsIgnoreCase(severityText)) {

				severity = 16;
			} else if (strings[22].equalsIgnoreCase(severityText)) {

				severity = 19;
			}

			int id = Integer.parseInt((String) alarm.get(strings[10]));

			String stateText = (String) alarm.get(strings[21]);
			int state = INVALID_INT;
			if (strings[15].equalsIgnoreCase(stateText)) {

				state = 1;
			} else if (strings[16].equalsIgnoreCase(stateText)) {

				state = 2;
			}
			if (strings[27].equalsIgnoreCase(stateText)) {

				state = 3;
			}

			String text = (String) alarm.get(strings[14]);
			String time = oFormat.format((Date) alarm.get(strings[23]));
			String details = (String) alarm.get(strings[12]);

			String name = strings[18];

			String type = strings[19];


			int textn=-1;
			int timen=-1;
			int groupn=-1;
			int triggeridn=-1;
			int userinfon=-1;

			int orbitidn=-1;
			int miscn=-1;
			int alarmidn=-1;

			oAlarm = new com.nokia.em.bts.rp.master.alarm.Alarm(severity, id, state, alarmidn,
					orbitidn, text, new com.nokia.em.bts.rp.master.alarm.AlarmAttributes(),
					time, new HashMap(), new HashMap(), details, textn, timen,
					groupn, triggeridn, userinfon, miscn, name, groupn, type,
					triggeridn, new ArrayList(), userinfon);

			e = listeners.elements();

			for (; e.hasMoreElements();) {
				((AlarmListener) e.nextElement()).alarmRaised(oAlarm);
			}

		} catch (Exception e) {

			response = e.toString();
		}

		return response;
	}

	public void acknowledgeAlarm(int aPid) {

		try {

			Object oData;
			Vector p = new Vector();
			p.addElement(aPid);

			oData = rpcClient.execute(strings[71], p);
			log.error(strings[68] + oData.toString());

		} catch (XmlRpcException e) {

			log.error(strings[69]
					+ Integer.toString(e.code) + strings[70], e);

		} catch (Exception ex) {

			log.error(ex);
		}

		return;

	}



	public void logDebug(String message) {
		
		log.debug(strings[166]+ message);
		
	}
}
