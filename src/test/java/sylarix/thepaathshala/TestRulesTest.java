/*
 * Tests of what a tap on a row of student 6's test list does: a refusal by toast, a first start, a
 * retake that asks to erase the past result, the end of the attempts, and the resume of an
 * unfinished test. They use TestListTest's list helpers and OnlineTestTest's begin and submit.
 */
package sylarix.thepaathshala;

import android.content.DialogInterface;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sylarix.thepaathshala.fragments.FragmentReportDetails;
import sylarix.thepaathshala.fragments.TestInstructionFragment;
import sylarix.thepaathshala.utils.Global;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules a tap on a test row applies: start, resume, retake, or refusal.
 */
public class TestRulesTest extends PortalTest {

    /**
     * Each refusal is a toast, read straight after its click.
     */
    @Test
    public void aScheduledTestNotYetOpenAndAMissedOneAreRefused() throws Exception {
        ListView list = TestListTest.testList(openMain("6", 2));
        TestListTest.open(list, "Banking Awareness Mock");
        assertEquals("Test Is Schedule", ShadowToast.getTextOfLatestToast());
        TestListTest.open(list, "English Language Mock");
        assertEquals("You have missed this test", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFirstAttemptStartsARetakeErasesThePastTheAttemptsRunOutAndAnalyticsOpensTheResult() throws Exception {
        MainActivity activity = null;
        // Each pass opens a new main screen. On the second pass the same row asks to erase past
        // data, and its positive button is pressed before the test begins again.
        for (int attempt = 0; attempt < 2; attempt++) {
            activity = openMain("6", 2);
            TestListTest.open(TestListTest.testList(activity), "Reasoning Practice");
            if (attempt == 1) {
                assertEquals("Do you want to Erase Past Data?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            OnlineTestTest.begin(activity, "English");
            OnlineTestTest.submit(activity);
        }
        // The neutral button of the latest alert dialog, the one left after the second submit,
        // leads to FragmentReportDetails.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(TestListTest.onTop(activity, FragmentReportDetails.class));
        assertEquals("Analytics ( Reasoning Practice ) ", activity.getTitle().toString());
        assertEquals("-1", Global.viewAnalytics);

        // After two submitted attempts, a third tap on a fresh main screen is refused as
        // completed.
        TestListTest.open(TestListTest.testList(openMain("6", 2)), "Reasoning Practice");
        assertEquals("You have completed this test", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnfinishedTestResumes() throws Exception {
        // The portal call runs before the main screen opens, so the list is fetched after this
        // progress entry exists.
        portal("insertprogresstest", "studentid", "6", "testid", "6", "sequenceid", "1");
        MainActivity activity = openMain("6", 2);
        TestListTest.open(TestListTest.testList(activity), "Computer Knowledge Practice");
        waitFor(TestListTest.onTop(activity, TestInstructionFragment.class));
        // The resumed test reaches the instructions with "start" set to "1" in its arguments.
        assertEquals("1", activity.getSupportFragmentManager().findFragmentById(R.id.frame_container).getArguments().getString("start"));
    }
}
