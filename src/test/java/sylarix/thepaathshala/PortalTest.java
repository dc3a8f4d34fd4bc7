/*
 * Base for Robolectric tests that talk to a real portal server on local port 443. Before any test
 * in a subclass runs, a class-level check waits until that port accepts connections. openMain
 * stores a logged-in student, waits for the profile and only then starts MainActivity. portal
 * posts forms straight to the server, so tests can set up and check data. waitFor drives the
 * paused main looper until a condition holds. The static block installs a JVM-wide content handler
 * once, when the class loads, so URL.getContent yields raw image streams.
 */
package sylarix.thepaathshala;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.utils.AppController;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ContentHandler;
import java.net.ContentHandlerFactory;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that reach the portal stand-in, which the build starts beside the tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTest {

    static {
        // URL.getContent hands back the stream of an image, as on Android, not a desktop image source.
        URLConnection.setContentHandlerFactory(new ContentHandlerFactory() {
            // Every MIME type gets the same handler, so content fetched through URL.getContent is
            // the connection's raw InputStream, and the caller must read and close it.
            public ContentHandler createContentHandler(String mimetype) {
                return new ContentHandler() {
                    public Object getContent(URLConnection connection) throws IOException {
                        return connection.getInputStream();
                    }
                };
            }
        });
    }

    @BeforeClass
    public static void waitForPortal() throws Exception {
        // Up to 300 tries, each with a 200 ms connect timeout and a 100 ms pause, so the wait
        // lasts between about 30 and 90 seconds before failing.
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("127.0.0.1", 443), 200);
                // Only a successful connect ends the wait. The socket is closed at once by
                // try-with-resources and nothing is sent.
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        // A failure in this @BeforeClass method fails the whole subclass before any of its tests
        // run.
        fail("the portal stand-in is not running");
    }

    /**
     * Opens MainActivity at the given screen for a student already logged in, as LoginActivity
     * leaves it.
     */
    public static MainActivity openMain(String studentId, int screen) throws Exception {
        // Sets both the stored and the Global copy of the id. profileDetail is cleared first so
        // the wait below sees the profile loaded now, not one left by an earlier test.
        Global.sharedPreferences.edit().putString(Constant.StudentID, studentId).commit();
        Global.StudentID = studentId;
        Global.pass = null;
        Global.profileDetail = null;
        // getProfile answers on the main looper, so waitFor must pump that looper until
        // profileDetail is filled in.
        AppController.getInstance().getProfile();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Global.profileDetail != null;
            }
        });
        // The screen number travels as the fragmentnumber extra. setup() runs create, start and
        // resume, so the activity's views exist on return.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("fragmentnumber", screen);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Posts a form to the portal stand-in, as the app does, and returns its reply. */
    public static JsonObject portal(String endpoint, String... keysAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        // Arguments must alternate key and value, an even count. For a, 1, b and "x y" it builds
        // a=1&b=x+y. Only values are URL-encoded.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append(i > 0 ? "&" : "").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        // The URL is WEB_SERVICE followed by the endpoint name and .php. setDoOutput makes the
        // request a POST once the body is written.
        HttpURLConnection connection = (HttpURLConnection) new URL(JSONUtils.WEB_SERVICE + endpoint + ".php").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
        // Reading the input stream completes the request and blocks for the reply, which must be a
        // JSON object or getAsJsonObject throws.
        return JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), "UTF-8")).getAsJsonObject();
    }

    /** The first view of the given class under root. */
    public static <T extends View> T find(View root, Class<T> type) {
        // Depth-first, pre-order search: root itself is tested first, then each child subtree in
        // index order, so the first match in layout order wins. Returns null when nothing matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs the main looper, where Volley hands its replies, a frame at a time as a device would,
     * until the condition holds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            // Each pass advances the looper clock by one 16 ms frame, then sleeps 10 ms of real
            // time so Volley's network threads can finish. 1000 passes allow about 10 seconds
            // before failing, and even a condition already true costs one frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
