/*
 * Runs a reset task on a connection from CoreAssetFactory and prints each callback of its
 * listener. The main thread waits on a latch until the reset succeeds, fails or reports an error,
 * then ends the JVM.
 */
import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestGroupSpec;
import com.nokia.em.bts.rp.master.connection.BtsConnection;

import java.util.concurrent.CountDownLatch;

/**
 * Resets the base station found at the system properties bts.host and bts.port
 * and prints what the reset's listener receives.
 */
public class ResetExample {

    public static void main(String[] args) throws InterruptedException {
        // One count, so whichever of success, failure or error comes first releases the await;
        // later countDown calls do nothing.
        final CountDownLatch done = new CountDownLatch(1);
        BtsConnection connection = CoreAssetFactory.createConnection(null);
        CoreAssetFactory.getScenario(connection).createResetTask(new BtsTestGroupSpec() {
            // Status reports do not count down, so they never end the wait on their own.
            public void reportStatus(int status) {
                System.out.println("status " + status);
            }

            public void reportSuccess() {
                System.out.println("reset succeeded");
                done.countDown();
            }

            public void reportFailure(int code) {
                System.out.println("reset failed with code " + code);
                done.countDown();
            }

            public void reportError(int code) {
                System.out.println("reset error " + code);
                done.countDown();
            }
        }).start();
        // Blocks the main thread until one of the three final callbacks arrives.
        done.await();
        // System.exit ends the process even if non-daemon threads are still running.
        System.exit(0);
    }
}
