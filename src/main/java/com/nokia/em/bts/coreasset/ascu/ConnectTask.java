/*
 * Opens an XML-RPC connection for the owning alarm client on a worker thread and reports the
 * outcome to the owner's listeners. Under the owner's lock it rebuilds the endpoint URL. If the
 * owner is not yet running, it then creates a client and probes its status. On success it sets
 * running, replaces any previous ServerTask with a new one and calls connected on every listener.
 * A negative status or an exception leads to connectionFailed(-1, ...) on every listener instead.
 * All state it touches (label, rpcClient, running, sessionTask, listeners) lives in the owner.
 */
package com.nokia.em.bts.coreasset.ascu;

import org.apache.xmlrpc.XmlRpcClient;

import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.poseidon.comm.http.UrlFactory;

/**
     *
     * Task that connects the client and notifies its listeners of the outcome.
     *
     */
    class ConnectTask extends WorkerThread {
        private static final String[] strings;
        /**
         * Both the source and target of every state change, and the lock that serialises this task
         * with other code synchronised on it.
         */
        final XmlRpcAlarmClient owner;

        ConnectTask(XmlRpcAlarmClient owner) {
            this.owner = owner;
        }

        protected Object execute() throws Exception {
            // Holding the lock keeps the running check and the later running = true atomic, so two
            // tasks cannot both start a session.
            synchronized(owner) {
                // Runs before the try, so a non-numeric port throws NumberFormatException out of
                // execute without notifying listeners; label is updated even when already running.
                owner.label = UrlFactory.createUrl(strings[0], owner.host, Integer.parseInt(owner.port), owner.endpoint);

                if (!owner.running) {
                    try {
                        // Cleared first so that if the constructor throws, the owner holds no
                        // client rather than the old one.
                        owner.rpcClient = null;
                        owner.rpcClient = new XmlRpcClient(owner.label);
                        int status = owner.getStatusCode();

                        // resolve the status of the connection, return fault if cannot
                        // connect to a given endpoint.
                        if (status < 0) {
                            for(int idx=0; idx<owner.listeners.size(); idx++) {
                                AlarmListener listener = (AlarmListener)owner.listeners.elementAt(idx);
                                listener.connectionFailed(-1, strings[1]);
                            }
                            // Returns without setting running, so a later connect attempt can try
                            // again.
                            return null;
                        }

                        // Set before the session starts and listeners are called; if anything
                        // below throws, running stays true while listeners still get
                        // connectionFailed.
                        owner.running = true;

                        if (owner.sessionTask != null) {
                            // Interrupt only signals the old task; it is not awaited before the
                            // replacement starts.
                            owner.sessionTask.interrupt();
                        }

                        // Uses the freshly created rpcClient and passes 15000 unchanged to
                        // ServerTask.
                        owner.sessionTask = new ServerTask(owner, owner.rpcClient, 15000);
                        owner.sessionTask.start();

                        // also notify the listeners of connection
                        for(int i=0; i<owner.listeners.size(); i++) {
                            AlarmListener listener = (AlarmListener)owner.listeners.elementAt(i);
                            listener.connected();
                        }

                    } catch (Exception e) {
                        owner.log.error(e);

                        for(int idx=0; idx<owner.listeners.size(); idx++) {
                            AlarmListener listener = (AlarmListener)owner.listeners.elementAt(idx);
                            listener.connectionFailed(-1, e.toString());
                        }
                    }
                }
            }
            return null;
        }

        /**
         * XORs each char with one of five constants chosen by index mod 5 and interns the result.
         */
        private static String decode(String s) {
            char[] c = s.toCharArray();
            for(int i=0;i<c.length;i++) {
                switch(i%5) {
                    case 0: c[i]^=31; break;
                    case 1: c[i]^=31; break;
                    case 2: c[i]^=23; break;
                    case 3: c[i]^=105; break;
                    default: c[i]^=71;
                }
            }
            return (new String(c)).intern();
        }

        static {
            // Fills strings once at class load, so execute can read strings[0] and strings[1].
            String[] ss = {
                "", ""
            };
            for(int idx=0; idx<ss.length; idx++) {
                ss[idx] = decode(ss[idx]);
            }
            strings = ss;
        }
    }
