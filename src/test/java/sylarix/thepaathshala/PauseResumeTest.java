/*
 * Checks how a running test survives the student leaving it and the network dropping: its answers
 * and timing are paused on the portal and restored when the same test is started again. Network
 * loss is simulated by clearing the shadow ConnectivityManager's active network and broadcasting
 * the connectivity action. The app answers with alert dialogs, and the tests press their buttons.
 * The helpers network, message and cancelOnLostNetwork are also used by OnlineTestTest, and the
 * last test checks the older tabbed test list.
 */
package sylarix.thepaathshala;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sylarix.thepaathshala.fragments.TestFragment;
import sylarix.thepaathshala.fragments.TestFragmentOld;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PauseResumeTest extends PortalTest {

    /** Takes the network away or gives it back, and tells the app as the system would. */
    static void network(MainActivity activity, NetworkInfo info, boolean broadcast) {
        // Passing null makes the device look offline. Without the broadcast the app is not told,
        // which lets cancelOnLostNetwork restore the network quietly. After the broadcast the
        // looper is idled, so the receiver has run and its dialog exists when this returns.
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(info);
        if (broadcast) {
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            waitFor0();
        }
    }

    static void waitFor0() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String message() {
        // String.valueOf turns a null message into the text "null" instead of throwing, so callers
        // can run contains on it while polling.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Loses the network while a test runs, then presses the dialog's Cancel once it is back. */
    static void cancelOnLostNetwork(MainActivity activity) {
        // The current network is kept so it can be put back. It is restored without a broadcast,
        // so the next thing the app sees is the press of the lost-network dialog's positive
        // button.
        NetworkInfo online = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        network(activity, null, true);
        AlertDialog lost = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to continue?", message());
        network(activity, online, false);
        lost.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aPausedTestResumesWhereItWasLeft() throws Exception {
        final MainActivity activity = openMain("7", 2);
        OnlineTestTest.startTest(activity, "General Knowledge Practice");
        // Back during a test asks to log out. Dismissing that dialog leaves the test running.
        activity.onBackPressed();
        assertEquals("Are you sure to want to logout?", message());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        activity.findViewById(R.id.radioOption2).performClick();
        OnlineTestTest.next(activity);
        // After moving to question 2, the test waits until the portal's stored pause records
        // sequenceid 2.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return portal("getpausetest", "studentid", "7", "testid", "1").toString().contains("\"sequenceid\":\"2\"");
            }
        });

        NetworkInfo online = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // First drop: the lost-network dialog's negative button is pressed. The restored network
        // then brings an Internet connection Restored prompt, whose positive button carries on
        // with the test.
        network(activity, null, true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        network(activity, online, true);
        assertEquals("Internet connection Restored!", message());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Second drop, answered with the positive button: the app leaves the running test for
        // TestFragment. The pause still records question 2, and the first question's start time is
        // kept for the comparison at the end.
        cancelOnLostNetwork(activity);
        waitFor(TestListTest.onTop(activity, TestFragment.class));
        JsonObject paused = portal("getpausetest", "studentid", "7", "testid", "1");
        assertEquals("2", paused.get("sequenceid").getAsString());
        String firstStart = paused.getAsJsonArray("qtime").get(0).getAsJsonObject().get("starttime").getAsString();

        MainActivity again = openMain("7", 2);
        OnlineTestTest.startTest(again, "General Knowledge Practice");
        // Every non-digit is stripped from the question number before it is compared.
        assertEquals("2", ((TextView) again.findViewById(R.id.quetionnumber)).getText().toString().replaceAll("\\D", ""));
        // Going back to question 1 shows the answer given before the pause and moves the stored
        // sequence id to 1. The first question's start time must still equal the saved one, so
        // resuming does not reset it.
        again.findViewById(R.id.previousQuestion).performClick();
        assertTrue(((RadioButton) again.findViewById(R.id.radioOption2)).isChecked());
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return portal("getpausetest", "studentid", "7", "testid", "1").get("sequenceid").getAsString().equals("1");
            }
        });
        assertEquals(firstStart, portal("getpausetest", "studentid", "7", "testid", "1")
                .getAsJsonArray("qtime").get(0).getAsJsonObject().get("starttime").getAsString());
    }

    @Test
    public void aPauseTheServerRefusesIsShown() throws Exception {
        MainActivity activity = openMain("8", 2);
        OnlineTestTest.startTest(activity, "General Knowledge Practice");
        // The test is submitted directly on the portal, with no answers and one minute taken, so
        // the pause attempted next is refused and the server's message shows as a toast.
        portal("calculatetestresult", "studentid", "8", "testid", "1", "allanswer", "{\"allanswer\":[],\"timetaken\":\"00:01:00\"}");
        cancelOnLostNetwork(activity);
        TestListTest.waitForToast("This test is already submitted");
    }

    @Test
    public void theOldTestTabsListPracticeAndExaminationTests() throws Exception {
        MainActivity activity = openMain("1", 2);
        // TestFragmentOld is shown directly. Its pager holds two ListView pages, and for student 1
        // these list five practice tests and three examination tests.
        activity.displayFragmentWithArg(new TestFragmentOld());
        waitFor(TestListTest.onTop(activity, TestFragmentOld.class));
        final ViewPager pager = (ViewPager) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container)
                .getView().findViewById(R.id.viewpagerchild);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getChildCount() == 2
                        && ((ListView) pager.getChildAt(0)).getAdapter() != null
                        && ((ListView) pager.getChildAt(1)).getAdapter() != null;
            }
        });
        assertEquals(5, ((ListView) pager.getChildAt(0)).getAdapter().getCount());
        assertEquals(3, ((ListView) pager.getChildAt(1)).getAdapter().getCount());
    }
}
