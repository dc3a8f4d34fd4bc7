/*
 * Covers the completed and missed test lists on MainActivity's screen 3 and the report screens
 * reached from a test's menu. It also holds the helpers the other report tests reuse. top reads
 * whatever fragment sits in frame_container. openReport clicks a menu entry and waits for the
 * expected fragment class there. back sends a back key to the report's view and waits for the menu
 * to return. Rows are read by building the adapter's view for a position and joining its text1 and
 * text2, so a test sees the text a user would see.
 */
package sylarix.thepaathshala;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import sylarix.thepaathshala.fragments.FragmentDifficultyLevel;
import sylarix.thepaathshala.fragments.FragmentReportDetails;
import sylarix.thepaathshala.fragments.FragmentReportTestAnalysis;
import sylarix.thepaathshala.fragments.FragmentReportTimeInSubject;
import sylarix.thepaathshala.fragments.FragmentSolutionMissedReportDetail;
import sylarix.thepaathshala.json.ReportDetail;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportTest extends PortalTest {

    static Fragment top(MainActivity activity) {
        // Null when frame_container is empty, so callers first wait for a fragment to be there.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /**
     * True only once an adapter exists and has at least one row. An adapter over an empty list
     * keeps the wait going.
     */
    static Callable<Boolean> filled(final ListView list) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        };
    }

    static String row(ListView list, int position) {
        // getView gets no recycled view, so each call builds a fresh row. text1 is trimmed and
        // text2 is not, giving for example "Reasoning Practice | 1.5 of 4 marks, 37.5%".
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(android.R.id.text1)).getText().toString().trim() + " | "
                + ((TextView) row.findViewById(android.R.id.text2)).getText();
    }

    /** Opens the report of a listed test by its menu entry and waits for its screen. */
    static Fragment openReport(MainActivity activity, int entry, Class<? extends Fragment> screen) throws Exception {
        top(activity).getView().findViewById(entry).performClick();
        waitFor(TestListTest.onTop(activity, screen));
        return top(activity);
    }

    /** The report screens' back key: their key listener takes the report and the menu away. */
    static void back(MainActivity activity) throws Exception {
        // The key event goes to the fragment's view, where the report's key listener sits, not to
        // the activity.
        top(activity).getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor(TestListTest.onTop(activity, FragmentReportDetails.class));
    }

    @Test
    public void aCompletedTestsReportsShowWhatTheStandInComputed() throws Exception {
        final MainActivity activity = openMain("2", 3);
        ListView completed = (ListView) activity.findViewById(R.id.list);
        waitFor(filled(completed));
        // Row 1 is the second completed test. Clicking its built row view opens
        // FragmentReportDetails.
        assertEquals("Reasoning Practice | 1.5 of 4 marks, 37.5%", row(completed, 1));
        completed.getAdapter().getView(1, null, completed).performClick();
        waitFor(TestListTest.onTop(activity, FragmentReportDetails.class));

        final Fragment analysis = openReport(activity, R.id.txtTestAnalysis, FragmentReportTestAnalysis.class);
        // An empty tvRank means the analysis reply has not been shown yet, so the fields below are
        // read only after it is filled.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(analysis, R.id.tvRank).length() > 0;
            }
        });
        assertEquals("2", text(analysis, R.id.tvRank));
        assertEquals("1.5", text(analysis, R.id.tvMarkSecured));
        assertEquals("4", text(analysis, R.id.tvtotalMark));
        assertEquals("1/2", text(analysis, R.id.tvCorrectQuestion_rightarks));
        // reportType is visible while a report is open and gone once back returns to the menu.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reportType).getVisibility());
        back(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.reportType).getVisibility());

        Fragment sections = openReport(activity, R.id.txt_timetaken_in_section, FragmentReportTimeInSubject.class);
        ListView sectionList = (ListView) sections.getView().findViewById(R.id.list);
        waitFor(filled(sectionList));
        assertEquals("General | 2 attempted, 1 wrong, 0 left; marks +2 -0.5; time 00:02:00", row(sectionList, 0));
        back(activity);

        Fragment levels = openReport(activity, R.id.txt_DifficultyLevel, FragmentDifficultyLevel.class);
        ListView levelList = (ListView) levels.getView().findViewById(R.id.list);
        waitFor(filled(levelList));
        assertEquals("Medium | 2 attempted, 1 wrong, 0 left; marks +2 -0.5; time 00:02:00", row(levelList, 0));
    }

    @Test
    public void aMissedTestOffersOnlyItsSolution() throws Exception {
        MainActivity activity = openMain("2", 3);
        ((Spinner) activity.findViewById(R.id.spiLanguage)).setSelection(1);
        final ListView missed = (ListView) activity.findViewById(R.id.list2);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return missed.getVisibility() == View.VISIBLE && missed.getAdapter().getCount() > 0;
            }
        });
        assertEquals("English Language Mock", ((ReportDetail) missed.getAdapter().getItem(0)).testname);
        missed.getAdapter().getView(0, null, missed).performClick();
        waitFor(TestListTest.onTop(activity, FragmentReportDetails.class));
        // For a missed test the menu hides the analysis block and keeps the solution entry.
        assertEquals(View.GONE, top(activity).getView().findViewById(R.id.llanalysis).getVisibility());
        assertEquals(View.VISIBLE, top(activity).getView().findViewById(R.id.txt_solution).getVisibility());

        Fragment solution = openReport(activity, R.id.txt_solution, FragmentSolutionMissedReportDetail.class);
        ListView questions = (ListView) solution.getView().findViewById(R.id.list);
        waitFor(filled(questions));
        String solutionRow = row(questions, 0);
        assertTrue(solutionRow, solutionRow.startsWith("Choose the synonym of 'rapid'.") && solutionRow.contains("Answer: Quick")
                && solutionRow.contains("Rapid means quick."));
    }

    /** Runs the main looper a while, long enough for the stand-in's replies to come. */
    static void settle() throws Exception {
        // Runs 50 frames of 16 ms looper time with 10 ms real sleeps, about half a second, with no
        // condition to end early.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        }
    }

    @Test
    public void aReportLeftBeforeItsDataComesLeavesNoDialogAndASearchWithNoRowsEmptiesTheList() throws Exception {
        final MainActivity activity = openMain("2", 3);
        final ListView completed = (ListView) activity.findViewById(R.id.list);
        waitFor(filled(completed));
        completed.getAdapter().getView(1, null, completed).performClick();
        // executePendingTransactions commits the fragment changes without running the looper. So
        // the analysis screen and its progress dialog are up before any reply is handled.
        activity.getSupportFragmentManager().executePendingTransactions();
        top(activity).getView().findViewById(R.id.txtTestAnalysis).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Two backs leave the analysis screen and then the menu, and the dialog must already be
        // dismissed. settle then lets the late reply arrive after the screen is gone.
        activity.onBackPressed();
        activity.onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        settle();

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return find(activity.getWindow().getDecorView(), SearchView.class) != null;
            }
        });
        // The SearchView may appear later than the list, so it is found only after waiting. A
        // query with no match empties the list at once, while ll_nodata shows up later.
        find(activity.getWindow().getDecorView(), SearchView.class).setQuery("no such test", true);
        assertEquals(0, completed.getCount());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void aStudentWithNoResultSeesTheNoDataView() throws Exception {
        // Student 9 has no result: the adapter is set but empty, and ll_nodata becomes visible.
        final MainActivity activity = openMain("9", 3);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(0, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
    }
}
