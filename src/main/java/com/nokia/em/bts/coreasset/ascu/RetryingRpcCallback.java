package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.AsyncCallback;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;

/**
 * Callback class for asynchronous RPC requests. If the result asks for a
 * resubscription, the subscription is repeated every 2 seconds until a
 * final status is received or the request fails.
 */
public class RetryingRpcCallback implements AsyncCallback {
    private static final String[] strings;

    private String identifier = "";
    private List listeners = new Vector();
    private XmlRpcHandler handler = null;
    private Logger log = Logger.getLogger(this.getClass());

    /**
     * Constructs a RetryingRpcCallback
     * @param id the identifier for the client connection
     * @param listeners the list of listeners to notify of responses and errors.
     * @param handler reference to the handler to use in case of a retry.
     */
    public RetryingRpcCallback(String id, List listeners, XmlRpcHandler handler) {
        this.identifier = id;
        this.listeners = listeners;
        this.handler = handler;
    }

    /**
     * Processes the result of the request. If the result is a resubscription,
     * resubscribes with the client identifier, otherwise the method calls the listeners.
     * @param res the result of the request
     * @param url URL of the client for which the result is sent
     * @param method the name of the called method
     */
    public void handleResult(Object res, URL url, String method) {
        String status = strings[11];
        String cmd = (String)res;
  
        // server expects resubscription from us
        if (strings[5].equalsIgnoreCase(cmd)) {
            Vector params = new Vector();
            params.addElement(identifier);
        
            // wait two seconds - try to resubscribe
            try {
                Thread.sleep(2000);
            } catch (Exception ex) {
                log.error(ex);
            }

            do {
                if (strings[4].equalsIgnoreCase(status)) {
                    return;
                }

                try {
                    Object result = handler.execute(strings[8], params);
                    log.debug(strings[2]+result.toString());
                    Hashtable map = findMatchingTable(result);
                    Vector vec = (Vector)map.get(strings[3]);
                    status = (String)vec.elementAt(0);

                    // any status other than these is reported as an error
                    if (!(strings[13].equalsIgnoreCase(status)||
                        strings[6].equalsIgnoreCase(status)||
                        strings[14].equalsIgnoreCase(status)||
                        strings[9].equalsIgnoreCase(status))) {
                        notifyError(status);
                        return;
                    }
            
                    if (strings[10].equalsIgnoreCase(status)) {
                        notifySuccess();
                        return;
                    }
                } catch (XmlRpcException exx) {
                    log.error(strings[15]+Integer.toString(exx.code)+strings[12], exx);
                    notifyFault(exx);
                    return;
                } catch (Exception ex) {
                    log.error(ex);
                    handleError(ex, url, method);
                    return;
                }

                try {
                    Thread.sleep(2000);
                } catch (Exception ex) {
                    log.error(strings[7], ex);
                }
            } while (true);
        
        } else {
            // let's dump all the other commands to the listeners
            for(int idx=0; idx<listeners.size(); idx++) {
                AlarmListener listener = (AlarmListener)listeners.get(idx);
                listener.responseReceived(-1, (String)res);
            }
        }
    }

    /**
     * Called when there is an error in communicating with the remote party.
     * Notifies the listeners.
     * @param excptn the error that occurred
     * @param url URL of the client
     * @param method the name of the called method
     */
    public void handleError(Exception excptn, URL url, String method) {
        for(int idx=0; idx<listeners.size(); idx++) {
            AlarmListener listener = (AlarmListener)listeners.get(idx);
            listener.errorOccurred(identifier, strings[1], excptn.toString());
        }
    }

    /**
     * Finds the matching record from the returned objects.
     * @param res response message
     * @return the first Hashtable containing this client's identifier, otherwise
     * the last Hashtable, or null if there are none
     */
    private Hashtable findMatchingTable(Object res) {
        Hashtable map = null;
    
        Vector vec = (Vector)res;
        for(int idx=0; idx<vec.size(); idx++) {
            map = (Hashtable)vec.elementAt(idx);
            if (map.containsValue(identifier)) {
                break;
            }
        }
        return map;
    }

    private void notifyError(String reason) {
        for(int idx=0; idx<listeners.size(); idx++) {
            AlarmListener listener = (AlarmListener)listeners.get(idx);
            listener.errorOccurred(identifier, reason, strings[0]);
        }
    }
    
    private void notifySuccess() {
        for(int idx=0; idx<listeners.size(); idx++) {
            AlarmListener listener = (AlarmListener)listeners.get(idx);
            listener.subscribed(identifier);
        }
    }

    private void notifyFault(XmlRpcException exx) {
        for(int idx=0; idx<listeners.size(); idx++) {
            AlarmListener listener = (AlarmListener)listeners.get(idx);
            listener.responseReceived(exx.code, exx.toString());
        }
    }

    private static String decode(String s) {
        char[] c = s.toCharArray();
        for(int i=0;i<c.length;i++) {
            switch(i%5) {
                case 0: c[i]^=64; break;
                case 1: c[i]^=77; break;
                case 2: c[i]^=8; break;
                case 3: c[i]^=66; break;
                default: c[i]^=122;
            }
        }
        return (new String(c)).intern();
    }

    static {
        String[] ss = {
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        for(int idx=0; idx<ss.length; idx++) {
            ss[idx] = decode(ss[idx]);
        }
        strings = ss;
    }
}
