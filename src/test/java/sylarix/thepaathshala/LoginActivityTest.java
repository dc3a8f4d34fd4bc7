/*
 * Drives the login screen under Robolectric against the portal that PortalTest reaches. Each test
 * launches LoginActivity from the package's launch intent, fills the email and password fields and
 * clicks login, then checks the outcome. A successful login is seen when the activity finishes
 * itself; the next started activity, the stored student id and the Global fields are then checked.
 * A refused login is seen when a toast appears. The empty-field test counts login requests queued
 * on the app's Volley queue, which proves that validation stops the call before any network work.
 */
package sylarix.thepaathshala;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.android.volley.RequestQueue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sylarix.thepaathshala.utils.AppController;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends PortalTest {

    /**
     * Builds the activity from the launcher intent rather than a bare one. setup() takes it
     * through create, start and resume before any field is touched.
     */
    private LoginActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
    }

    /**
     * Only types and clicks. The outcome of the login arrives later, so each caller waits on its
     * own condition afterwards.
     */
    private void logIn(LoginActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login).performClick();
    }

    @Test
    public void aSeededStudentLogsInAndLandsInMainActivity() throws Exception {
        final LoginActivity activity = launch();
        logIn(activity, "asha@example.com", "asha1234");
        // isFinishing is the sign of success. The assertions below read the started intent and the
        // globals only after the activity has finished.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // getNextStartedActivity takes the first intent the activity started, which must be
        // MainActivity. The student id "1" must reach both the default shared preferences and
        // Global.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(activity).getString("studentID", ""));
        assertEquals("1", Global.StudentID);
        assertEquals("Asha Verma", Global.profileDetail.name);
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        final LoginActivity activity = launch();
        logIn(activity, "asha@example.com", "wrong-password");
        // A failed login leaves the activity open, so the wait is for any toast. Its text must be
        // the server's message, nothing may have been started, and Global.StudentID must stay
        // empty.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", Global.StudentID);
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyCall() throws Exception {
        // Counts the requests queued for Constant.LOGIN_URL. The listener is registered before
        // launch, so a request made at any later point is seen.
        final AtomicInteger queued = new AtomicInteger();
        AppController.getInstance().getRequestQueue().addRequestEventListener(new RequestQueue.RequestEventListener() {
            public void onRequestEvent(com.android.volley.Request<?> request, int event) {
                // Only the QUEUED event for the login URL counts. Other requests, and later events
                // of the same request, leave the count unchanged.
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().equals(Constant.LOGIN_URL)) {
                    queued.incrementAndGet();
                }
            }
        });
        LoginActivity activity = launch();
        logIn(activity, "asha@example.com", "");
        // No wait is needed because the error is set during the click itself. A count of zero
        // proves that no login request was ever queued.
        assertEquals("Enter password", ((EditText) activity.findViewById(R.id.password)).getError().toString());
        assertEquals(0, queued.get());
    }
}
