/*
 * Drives one file transfer with a base station over a BtsConnection. start() launches a worker
 * that prepares a FileTransfer2 for the file's directory and sends a FileTransferRequest. The
 * worker then relays the acknowledgement, descriptors, progress and the final parameter message to
 * the FileTransferListener2 and the Callback. stop() picks a cancel path from the started,
 * transferring and acknowledged flags, which the worker raises as it goes; once the request is
 * out, cancellation is asked of the station via checkScenario, and before start via
 * queryWithTimeout. Each exchange uses its own scenario id, created on the connection and deleted
 * once its reply is handled, and several branches depend on the static controlFlag, read once per
 * call.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.FloatValueMessage;
import com.nokia.em.bts.coreasset.message.TypeMessage;
import com.nokia.em.bts.coreasset.message.FileTransferRequest;
import com.nokia.em.bts.coreasset.message.CoreAssetDescriptor;
import com.nokia.em.bts.coreasset.message.CoreAssetParamMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.io.File;

import org.apache.log4j.Logger;

public class FileTransferScenario implements Scenario {
   private FileTransferListener2 listener;
   private Callback callback;
   private BtsConnection connection;
   private int scenarioId;
   /**
    * Set once by start() and never cleared in this class, so a scenario can be started only once.
    */
   private boolean started;
   private File file;
   private boolean overwrite;
   /**
    * Becomes true only when the station answers the FileTransferRequest with a successful
    * ResultMessage; stop() warns when cancelling before that.
    */
   private boolean acknowledged;
   /**
    * Raised just before the request is sent; from then on stop() must ask the station to cancel
    * instead of dropping the transfer locally.
    */
   private boolean transferring;
   /**
    * Set by stop() or by a successful queryWithTimeout reply; transferFile checks it before
    * sending and again when the final status is not a success.
    */
   private boolean cancelled;
   private Logger log;
   /**
    * Created per run in transferFile, so stop() can find it null if it runs before that point.
    */
   private FileTransfer2 fileTransfer;
   /**
    * Defaults to BTS in the base constructor; the constructors that take a target replace it after
    * delegating.
    */
   private BtsMessage.MessageTarget target;
   // Global control flag; when set, it alters the message handling paths below.
   public static boolean controlFlag;
   // String constants, XOR-decoded when the class is loaded.
   private static final String[] STRINGS = {
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode("")
   };

   /**
    * XORs each character with one of five keys chosen by its position modulo 5, so positions 0, 5
    * and 10 share the first key; applying it twice restores the input, and interning makes equal
    * results share one instance.
    */
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for(int index = 0; index < chars.length; index++) {
         int key;
         switch(index % 5) {
            case 0:
               key = 72;
               break;
            case 1:
               key = 30;
               break;
            case 2:
               key = 10;
               break;
            case 3:
               key = 66;
               break;
            default:
               key = 68;
               break;
         }
         chars[index] = (char)(chars[index] ^ key);
      }
      return new String(chars).intern();
   }


   public FileTransferScenario(BtsConnection connection, FileTransferListener2 listener, File file, boolean overwrite) {
      this(connection, listener, new DefaultCallback(), file, overwrite);
   }

   /**
    * Delegates with a DefaultCallback, then overrides the BTS default that the base constructor
    * set.
    */
   public FileTransferScenario(BtsConnection connection, FileTransferListener2 listener, File file, boolean overwrite, BtsMessage.MessageTarget target) {
      this(connection, listener, new DefaultCallback(), file, overwrite);
      this.target = target;
   }

   public FileTransferScenario(BtsConnection connection, FileTransferListener2 listener, Callback callback, File file, boolean overwrite) {
      // controlFlag is read once; when it is set, each construction increments
      // CoreAssetFactory.flagCounter, which checkScenario tests later.
      boolean flag = controlFlag;
      this.target = BtsMessage.MessageTarget.BTS;
      this.log = Logger.getLogger(this.getClass());
      this.connection = connection;
      this.listener = listener;
      this.callback = callback;
      this.file = file;
      this.overwrite = overwrite;
      this.acknowledged = false;
      if(flag) {
         CoreAssetFactory.flagCounter++;
      }
   }

   public FileTransferScenario(BtsConnection connection, FileTransferListener2 listener, Callback callback, File file, boolean overwrite, BtsMessage.MessageTarget target) {
      this(connection, listener, callback, file, overwrite);
      this.target = target;
   }

   /**
    * Every branch returns true, so the result only says that a cancel path was taken; in snapshot
    * mode or before the request is sent the listener hears at once on this thread, otherwise later
    * from a worker.
    */
   @Override
   public boolean stop() {
      this.log.debug(STRINGS[5]);
      if(CoreAssetFactory.isSnapshotMode()) {
         if(this.listener != null) {
            this.listener.transferCancelled();
         }

         this.log.debug(STRINGS[1]);
         return true;
      } else if(!this.started) {
         this.log.debug(STRINGS[4]);
         new CancelBeforeStartThread().start();
         return true;
      } else {
         // Setting cancelled first lets a transferFile run that has not yet sent its request stop
         // at its cancelled check.
         this.cancelled = true;
         if(!this.transferring) {
            if(this.fileTransfer != null) {
               this.fileTransfer.close();
            }
            if(this.listener != null) {
               this.listener.transferCancelled();
            }

            this.log.debug(STRINGS[3]);
            return true;
         } else {
            if(!this.acknowledged) {
               this.log.warn(STRINGS[2]);
            }

            // The request is already out, so cancellation must go through the station;
            // CancelThread reaches checkScenario because it is only created here, while started is
            // true.
            new CancelThread().start();
            return true;
         }
      }
   }

   /**
    * Sends a TypeMessage on a fresh scenario id, waits for a reply with no explicit timeout and
    * deletes the id before inspecting it. A successful ResultMessage yields transferCancelled and
    * true, a failed one cancelFailed(302) and false, and anything else, null included,
    * cancelFailed(28) and false.
    */
   public Object checkScenario() {
      boolean flag = controlFlag;
      int id = this.connection.createScenario();
      TypeMessage message = new TypeMessage(id, this.target);
      this.connection.sendToBTS(message);
      BtsMessage response = this.connection.receiveFromBTS(id);
      this.connection.deleteScenario(id);
      if(response instanceof ResultMessage) {
         ResultMessage result = (ResultMessage)response;
         if(result.isSuccessful()) {
            this.log.debug(STRINGS[8]);
            this.listener.transferCancelled();
            return Boolean.valueOf(true);
         } else {
            this.log.debug(STRINGS[7]);
            this.listener.cancelFailed(302);
            return Boolean.valueOf(false);
         }
      } else {
         this.log.debug(STRINGS[6]);
         this.listener.cancelFailed(28);
         // When any instance was built with controlFlag set, this inverts the shared flag relative
         // to its value at entry, changing branch choices in every instance.
         if(CoreAssetFactory.flagCounter != 0) {
            controlFlag = !flag;
         }
         return Boolean.valueOf(false);
      }
   }

   /**
    * Same exchange as checkScenario but waits at most 60000 ms. With controlFlag clear, a failed
    * ResultMessage reports cancelFailed with the station's code, a successful one sets cancelled,
    * and both return true; an ErrorMessage reports cancelFailed(68); any other reply or none
    * returns true with no callback.
    */
   public Object queryWithTimeout() {
      boolean flag = controlFlag;
      int id = this.connection.createScenario();
      TypeMessage request = new TypeMessage(id, this.target);
      this.connection.sendToBTS(request);
      BtsMessage response = this.connection.receiveFromBTS(id, 60000L);
      this.connection.deleteScenario(id);
      if(response instanceof ResultMessage) {
         ResultMessage result = (ResultMessage)response;
         if(!result.isSuccessful()) {
            this.listener.cancelFailed(result.getResultCode());
            if(!flag) {
               return Boolean.valueOf(true);
            }
         }
         this.cancelled = true;
         if(!flag) {
            return Boolean.valueOf(true);
         }
      }
      if(response instanceof ErrorMessage) {
         this.listener.cancelFailed(68);
      }

      return Boolean.valueOf(true);
   }

   @Override
   public void start() {
      if(this.started) {
         throw new IllegalStateException(STRINGS[0]);
      } else {
         // started is raised before the worker starts, so a second call throws even while the
         // first run is still preparing.
         this.started = true;
         this.acknowledged = false;
         new TransferThread().start();
      }
   }

   /**
    * Runs on a worker thread, and its Boolean is only logged; neither value means the file
    * arrived, since refusals and aborts after sending return true while a reported failure returns
    * false.
    */
   public Object transferFile() {
      boolean flag = controlFlag;
      String localAddress = this.connection.getLocalIPAddress();
      if(CoreAssetFactory.isSnapshotMode()) {
         this.log.debug(STRINGS[9]);
         this.listener.transferAborted(85);
         return Boolean.valueOf(true);
      } else {
         // The id and fileTransfer live in fields so stop() and the cleanup paths can reach them;
         // every exit after this point deletes the id and closes fileTransfer.
         this.scenarioId = this.connection.createScenario();
         this.fileTransfer = this.connection.getFileTransferFactory().createFileTransfer();
         this.fileTransfer.prepare(this.listener, this.file.getParent());
         // The entry names the file, the local IP address and the user name and password taken
         // from the prepared fileTransfer.
         FileEntry fileEntry = new FileEntry(this.file.getName(), localAddress, this.fileTransfer.getUserName(), this.fileTransfer.getPassword().toCharArray());

         try {
            int port = this.fileTransfer.getPort();
            // A port other than 21 is concatenated onto the address string; an exception from
            // getPort aborts with code 300 before anything is sent.
            if(port != 21) {
               fileEntry.setAddress("" + fileEntry.getAddress() + port);
            }
         } catch (Exception ex) {
            this.fileTransfer.close();
            this.connection.deleteScenario(this.scenarioId);
            this.listener.transferAborted(300);
            return Boolean.valueOf(false);
         }

         // A stop() during preparation, or a successful cancel before start, ends the run here:
         // after a one-second pause the resources are released and transferCancelled is reported.
         if(this.cancelled) {
            this.log.debug(STRINGS[14]);

            try {
               Thread.sleep(1000L);
            } catch (InterruptedException ex) {
               this.log.debug(STRINGS[17]);
            }

            this.fileTransfer.close();
            this.connection.deleteScenario(this.scenarioId);
            this.listener.transferCancelled();
            return Boolean.valueOf(true);
         } else {
            FileTransferRequest message = new FileTransferRequest(this.scenarioId, this.overwrite, fileEntry, this.target);
            // Raised before sending, so a concurrent stop() routes to the station-side cancel
            // instead of closing locally.
            this.transferring = true;
            this.connection.sendToBTS(message);
            BtsMessage response = this.connection.receiveFromBTS(this.scenarioId);
            if(response instanceof ResultMessage) {
               ResultMessage result = (ResultMessage)response;
               if(result.isSuccessful()) {
                  this.acknowledged = true;
                  this.listener.transferStarted();

                  BtsMessage reply;
                  // Progress messages keep arriving until the final status message.
                  while(true) {
                     reply = this.connection.receiveFromBTS(this.scenarioId);
                     // With controlFlag clear, descriptors and FloatValueMessage progress values
                     // are relayed and the loop keeps reading; the first other message, or null,
                     // ends it.
                     if(reply instanceof CoreAssetDescriptor) {
                        CoreAssetDescriptor descriptor = (CoreAssetDescriptor)reply;
                        this.listener.descriptorReceived(descriptor.getName(), descriptor.getVersion(), descriptor.getState());
                        if(!flag) {
                           continue;
                        }
                     }

                     if(!(reply instanceof FloatValueMessage)) {
                        break;
                     }

                     this.listener.progressUpdated(((FloatValueMessage)reply).getValue());
                     if(flag) {
                        break;
                     }
                  }

                  // The parameter message ends the exchange: resources are released before the
                  // callbacks, so a throwing listener cannot leave them open, and each callback's
                  // exception is logged, not propagated.
                  if(reply instanceof CoreAssetParamMessage) {
                     this.connection.deleteScenario(this.scenarioId);
                     this.fileTransfer.close();
                     CoreAssetParamMessage paramMessage = (CoreAssetParamMessage)reply;

                     try {
                        this.callback.paramsReceived(paramMessage.getParams());
                     } catch (Exception ex) {
                        this.log.error(STRINGS[19], ex);
                     }

                     // Only status 36 is reported as completed; any other status reports
                     // transferCancelled if cancelled was set, otherwise transferFailed(301) with
                     // the message's detail.
                     if(paramMessage.getStatus() == 36) {
                        try {
                           this.listener.transferCompleted(this.file.toString());
                        } catch (Exception ex) {
                           this.log.error(STRINGS[15], ex);
                        }

                        return Boolean.valueOf(true);
                     } else {
                        if(this.cancelled) {
                           try {
                              this.listener.transferCancelled();
                              return Boolean.valueOf(false);
                           } catch (Exception ex) {
                              this.log.error(STRINGS[20], ex);
                              if(!flag) {
                                 return Boolean.valueOf(false);
                              }
                           }
                        }

                        try {
                           this.listener.transferFailed(301, paramMessage.getDetail());
                           return Boolean.valueOf(false);
                        } catch (Exception ex) {
                           this.log.error(STRINGS[11], ex);
                           return Boolean.valueOf(false);
                        }
                     }
                  } else {
                     // Any other final message aborts with 28 and a null one with 110, and both
                     // return false.
                     this.connection.deleteScenario(this.scenarioId);
                     this.fileTransfer.close();
                     if(reply != null) {
                        this.listener.transferAborted(28);
                        this.log.error(STRINGS[18] + reply.getClass() + STRINGS[21]);
                        if(!flag) {
                           return Boolean.valueOf(false);
                        }
                     }

                     this.listener.transferAborted(110);
                     this.log.error(STRINGS[12]);
                     return Boolean.valueOf(false);
                  }
               }

               // A failed acknowledgement: the station's result code is passed to transferRefused.
               this.fileTransfer.close();
               this.log.debug(STRINGS[22] + result.getResultText());
               this.listener.transferRefused(result.getResultCode());
               if(!flag) {
                  this.connection.deleteScenario(this.scenarioId);
                  return Boolean.valueOf(true);
               }
            }

            // An acknowledgement that is not a ResultMessage aborts with 28; no reply at all
            // aborts with 110.
            this.fileTransfer.close();
            if(response != null) {
               this.listener.transferAborted(28);
               this.log.error(STRINGS[13] + response.getClass() + STRINGS[10]);
               if(!flag) {
                  this.connection.deleteScenario(this.scenarioId);
                  return Boolean.valueOf(true);
               }
            }

            this.listener.transferAborted(110);
            this.log.error(STRINGS[16]);
            this.connection.deleteScenario(this.scenarioId);
            return Boolean.valueOf(true);
         }
      }
   }

   public BtsMessage.MessageTarget getTarget() {
      return this.target;
   }

   /**
    * Only messages built after this call use the new target, since each message takes the current
    * value when it is created.
    */
   public void setTarget(BtsMessage.MessageTarget target) {
      this.target = target;
   }


   /**
    * The conditional always takes checkScenario, because stop() creates this thread only after
    * started is set and nothing here clears it.
    */
   private class CancelThread extends WorkerThread {
      protected Object execute() {
         Boolean result = (Boolean)(FileTransferScenario.this.started ? FileTransferScenario.this.checkScenario() : FileTransferScenario.this.transferFile());
         FileTransferScenario.this.log.debug("Transfer returned " + result + ".");
         return result;
      }
   }

   /**
    * Worker launched by start(); the Boolean from transferFile is logged and handed back to
    * WorkerThread.
    */
   private class TransferThread extends WorkerThread {
      protected Object execute() {
         Boolean result = (Boolean)FileTransferScenario.this.transferFile();
         FileTransferScenario.this.log.debug("Transfer returned " + result + ".");
         return result;
      }
   }

   /**
    * Worker launched by stop() before start(), querying the station with the 60-second limit.
    */
   private class CancelBeforeStartThread extends WorkerThread {
      protected Object execute() {
         Boolean result = (Boolean)FileTransferScenario.this.queryWithTimeout();
         FileTransferScenario.this.log.debug("Send result returned " + result + ".");
         return result;
      }
   }
}
