package sylarix.thepaathshala;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that reach the portal stand-in, which the build starts beside the tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTest {

    @BeforeClass
    public static void waitForPortal() throws Exception {
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("127.0.0.1", 443), 200);
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        fail("the portal stand-in is not running");
    }

    /** Runs the main looper, where Volley hands its replies, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
