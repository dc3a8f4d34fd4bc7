/*
 * Robolectric tests that drive the app through its screens against the portal that PortalTest
 * provides. They cover logging in, the dashboard's banner pager and each tile's screen and title,
 * the logout forced by a password change on the server, and saving profile details, a new password
 * and feedback. The shared helpers are logIn, which returns the MainActivity started after login
 * or null when nothing was started, and tile, which clicks a dashboard tile and returns the
 * fragment then on top. Global fields such as StudentID and profileDetail are read and written
 * directly to check or reset the session.
 */
package sylarix.thepaathshala;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import sylarix.thepaathshala.fragments.BookMarkDetailFragment;
import sylarix.thepaathshala.fragments.DashBoardFragment1;
import sylarix.thepaathshala.fragments.FeedbackFragment;
import sylarix.thepaathshala.fragments.InboxFragment;
import sylarix.thepaathshala.fragments.NewsAndUpdatesFragment;
import sylarix.thepaathshala.fragments.PackagesFragment;
import sylarix.thepaathshala.fragments.ProfileFragment;
import sylarix.thepaathshala.fragments.ReportFragment;
import sylarix.thepaathshala.fragments.StudyMaterialFragment;
import sylarix.thepaathshala.fragments.TestFragment;
import sylarix.thepaathshala.utils.Global;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends PortalTest {

    /** Logs in through the login screen and opens the screen it leads to. */
    static MainActivity logIn(String email, String password) throws Exception {
        // Cleared so that the wait below cannot be satisfied by a toast left over from an earlier
        // test.
        ShadowToast.reset();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        // Stops once the login screen is finishing or any toast has appeared, which covers both
        // success and failure without hanging.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing() || ShadowToast.getTextOfLatestToast() != null;
            }
        });
        Intent next = shadowOf(login).getNextStartedActivity();
        // MainActivity is built from the login screen's outgoing intent so that any extras reach
        // it; when login started nothing, null is returned.
        return next == null ? null : Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Clicks a dashboard tile, waits until the given fragment class is on top and returns that
     * fragment; the activity must be showing the dashboard when it is called.
     */
    static Fragment tile(MainActivity activity, int tile, Class<? extends Fragment> screen) throws Exception {
        activity.findViewById(tile).performClick();
        waitFor(TestListTest.onTop(activity, screen));
        return ReportTest.top(activity);
    }

    @Test
    public void theDashboardOpensAfterLoginWithItsBannersAndTiles() throws Exception {
        final MainActivity activity = logIn("asha@example.com", "asha1234");
        waitFor(TestListTest.onTop(activity, DashBoardFragment1.class));
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // The banner pager gets its adapter only after the dashboard's data arrives, so the test
        // waits for it before counting pages.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null;
            }
        });
        assertEquals(2, pager.getAdapter().getCount());
        // Login must also have filled Global.aws_bucketname from the portal's data.
        assertEquals("portal-bucket", Global.aws_bucketname);
        // No log line may contain the typed password.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, String.valueOf(item.msg).contains("asha1234"));
        }

        // onRefresh must install a new adapter; since the count stays at 2, comparing identity
        // rather than count is what proves a reload happened.
        final PagerAdapter before = pager.getAdapter();
        ((DashBoardFragment1) ReportTest.top(activity)).onRefresh();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != before;
            }
        });
        assertEquals(2, pager.getAdapter().getCount());

        // The three arrays are parallel, so tile i must open screens[i] with the title titles[i];
        // they must keep the same length and order.
        int[] tiles = {R.id.tests, R.id.testseries, R.id.study, R.id.analytics, R.id.news, R.id.boomark, R.id.profile, R.id.inbox, R.id.feedback};
        Class<?>[] screens = {TestFragment.class, PackagesFragment.class, StudyMaterialFragment.class, ReportFragment.class,
                NewsAndUpdatesFragment.class, BookMarkDetailFragment.class, ProfileFragment.class, InboxFragment.class, FeedbackFragment.class};
        String[] titles = {"Tests", "Buy Test Series", "Study Material", "Analytics", "News", "Bookmarks", "Profile", "Inbox", "Feedback"};
        for (int i = 0; i < tiles.length; i++) {
            tile(activity, tiles[i], screens[i].asSubclass(Fragment.class));
            assertEquals(titles[i], activity.getTitle().toString());
            // Back returns to the dashboard before the next tile is clicked, because tile expects
            // to find the dashboard's views.
            activity.onBackPressed();
            waitFor(TestListTest.onTop(activity, DashBoardFragment1.class));
        }
    }

    @Test
    public void aPasswordChangedOnTheServerLogsOut() throws Exception {
        logIn("vikram@example.com", "vikram1234");
        // Changes the password through the portal's updatepassword call, outside the app's
        // screens, so the session the app holds still has the old password.
        portal("updatepassword", "studentid", "6", "oldpassword", "vikram1234", "newpassword", "vikram5678");
        // A fresh MainActivity is expected to log out. Logout starts LoginActivity from the
        // application rather than from the activity, so the wait checks the application's next
        // started activity.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
            }
        });
        // Logout resets StudentID to an empty string, not to null.
        assertEquals("", Global.StudentID);
    }

    @Test
    public void savedDetailsAndAChangedPasswordAreKeptAndFeedbackIsSent() throws Exception {
        MainActivity activity = logIn("sunil@example.com", "sunil1234");
        waitFor(TestListTest.onTop(activity, DashBoardFragment1.class));
        Fragment profile = tile(activity, R.id.profile, ProfileFragment.class);
        ((EditText) profile.getView().findViewById(R.id.etname)).setText("Sunil Dasgupta");
        ((EditText) profile.getView().findViewById(R.id.etmobile)).setText("9000000008");
        // Choosing rbfemale is expected to be stored as gender 0, as the assertion below checks.
        profile.getView().findViewById(R.id.rbfemale).performClick();
        profile.getView().findViewById(R.id.btnsavedetails).performClick();
        TestListTest.waitForToast("Profile updated");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Sunil Dasgupta".equals(Global.profileDetail.name);
            }
        });
        // Mobile number and gender are joined into one string, so a failure shows both values at
        // once.
        assertEquals("9000000008 0", Global.profileDetail.mobileno + " " + Global.profileDetail.gender);
        activity.onBackPressed();
        // Reopening the profile screen checks that its fields show the saved data rather than
        // edits left in the old view.
        profile = tile(activity, R.id.profile, ProfileFragment.class);
        assertEquals("Sunil Dasgupta", ReportTest.text(profile, R.id.etname));
        assertTrue(((RadioButton) profile.getView().findViewById(R.id.rbfemale)).isChecked());

        ((EditText) profile.getView().findViewById(R.id.etoldpassword)).setText("sunil1234");
        ((EditText) profile.getView().findViewById(R.id.etnewpassword)).setText("sunil5678");
        profile.getView().findViewById(R.id.btnsavepassword).performClick();
        TestListTest.waitForToast("Password changed");
        activity.onBackPressed();

        Fragment feedback = tile(activity, R.id.feedback, FeedbackFragment.class);
        feedback.getView().findViewById(R.id.btnsend).performClick();
        // Sending with an empty field must set the Enter feedback error on that field.
        assertEquals("Enter feedback", ((EditText) feedback.getView().findViewById(R.id.etfeedback)).getError().toString());
        ((EditText) feedback.getView().findViewById(R.id.etfeedback)).setText("The mock tests are good.");
        feedback.getView().findViewById(R.id.btnsend).performClick();
        TestListTest.waitForToast("Thank you for your feedback");

        // Clears the saved and in-memory student id so that logIn runs a real login with the new
        // password; a failed login returns null, and getClass then fails the test with an
        // exception.
        Global.sharedPreferences.edit().remove("studentID").commit();
        Global.StudentID = "";
        assertEquals(MainActivity.class, logIn("sunil@example.com", "sunil5678").getClass());
    }
}
