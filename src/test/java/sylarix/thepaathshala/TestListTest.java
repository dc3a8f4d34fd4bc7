/*
 * Tests of the test list screen, plus helpers the other tests share. The helpers are conditions to
 * hand to waitFor (a list reaching a row count, a fragment class in the frame container), a lookup
 * of a test's row by name, and a click on that row once it is listed. The main test reads the
 * list, searches it and opens a test's instructions. It then checks the rule that a language must
 * be chosen and starts the test with the network off. The other test checks that a completed test
 * only gives a toast.
 */
package sylarix.thepaathshala;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sylarix.thepaathshala.adapter.MultiSelectionSpinner;
import sylarix.thepaathshala.fragments.OnlineTestFragment;
import sylarix.thepaathshala.json.ExamTestDetail;
import sylarix.thepaathshala.utils.Constant;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class TestListTest extends PortalTest {

    /**
     * Holds only once the adapter is set and has exactly count rows, so a list still growing page
     * by page fails it until the last page arrives.
     */
    static Callable<Boolean> rows(final ListView list, final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        };
    }

    /**
     * Reads the fragment currently in R.id.frame_container, so a screen kept on the back stack
     * does not count.
     */
    static Callable<Boolean> onTop(final MainActivity activity, final Class<? extends Fragment> screen) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return screen.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container));
            }
        };
    }

    /**
     * The list is handed back only after the ReportTest.filled condition has been waited on.
     */
    static ListView testList(MainActivity activity) throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.list);
        waitFor(ReportTest.filled(list));
        return list;
    }

    /** The position of the test in the list, once its page has come; -1 when it is not listed. */
    static int row(ListView list, String testname) {
        // The adapter null check is part of the loop test, so a list with no adapter yet gives -1
        // instead of throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Names are compared exactly, case included; when two tests share a name the first row
            // wins.
            if (((ExamTestDetail) list.getAdapter().getItem(i)).testname.equals(testname)) {
                return i;
            }
        }
        return -1;
    }

    static void open(final ListView list, final String testname) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return row(list, testname) >= 0;
            }
        });
        // The row is looked up again rather than kept from the condition; the row index is passed
        // as both position and id.
        list.performItemClick(null, row(list, testname), row(list, testname));
    }

    static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void theListPagesSearchesAndOpensATestAtItsInstructions() throws Exception {
        MainActivity activity = openMain("1", 2);
        ListView list = testList(activity);
        // All eight rows must be there before item 5 is read.
        waitFor(rows(list, 8));
        assertEquals("Computer Knowledge Practice", ((ExamTestDetail) list.getAdapter().getItem(5)).testname);

        final SearchView search = find(activity.getWindow().getDecorView(), SearchView.class);
        // Passing true submits the query. The count is asserted as 0 at once, while the no-data
        // view is waited for, as it only shows later.
        search.setQuery("no such test", true);
        assertEquals(0, list.getCount());
        final MainActivity screen = activity;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE;
            }
        });
        search.setQuery("mock", true);
        waitFor(rows(list, 3));

        open(list, "Quantitative Aptitude Mock");
        waitFor(onTop(activity, sylarix.thepaathshala.fragments.TestInstructionFragment.class));
        final MultiSelectionSpinner languages = (MultiSelectionSpinner) activity.findViewById(R.id.spisortby);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for the single language to load with none selected, so the agreement and
                // start clicks below meet the rule that a language must be chosen.
                return languages.getAdapter().getCount() == 1 && languages.getSelectedIndicies().isEmpty();
            }
        });
        activity.findViewById(R.id.cbagreement).performClick();
        activity.findViewById(R.id.btstatetest).performClick();
        // Read straight after the click, so the language rule raises its toast during the click
        // itself.
        assertEquals("Kindly select any Language to Start Test", ShadowToast.getTextOfLatestToast());

        languages.setSelection(new String[]{"English"});
        // With PauseResumeTest.network given false, the start below is expected to reach
        // OnlineTestFragment and then toast Constant.Neterror.
        PauseResumeTest.network(activity, null, false);
        activity.findViewById(R.id.btstatetest).performClick();
        waitFor(onTop(activity, OnlineTestFragment.class));
        waitForToast(Constant.Neterror);
        ReportTest.settle();
        // Once things settle, every dialog ever shown must be closed, so none is left up after the
        // failed load.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void aCompletedTestIsRefused() throws Exception {
        ListView list = testList(openMain("1", 2));
        open(list, "Computer Knowledge Practice");
        assertEquals("You have completed this test", ShadowToast.getTextOfLatestToast());
    }
}
