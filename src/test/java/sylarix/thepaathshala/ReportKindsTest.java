/*
 * Checks the report screens ReportTest leaves out: question answers, time per topic, comparison
 * with the topper, solutions with a match-the-pairs question, the certificate, and the older
 * tabbed report. reportMenu opens MainActivity at screen 3 for a student, clicks the named
 * completed test and waits for FragmentReportDetails. The helpers then wait for a report's list or
 * text to fill, because the data arrives over the network after the fragment is shown.
 */
package sylarix.thepaathshala;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import sylarix.thepaathshala.fragments.FragmentCertificate;
import sylarix.thepaathshala.fragments.FragmentComparisonReport;
import sylarix.thepaathshala.fragments.FragmentQuestionAnswerReport;
import sylarix.thepaathshala.fragments.FragmentReportDetails;
import sylarix.thepaathshala.fragments.FragmentSolutionReport;
import sylarix.thepaathshala.fragments.FragmentTimeTakenInTopic;
import sylarix.thepaathshala.fragments.ReportFragmentold;
import sylarix.thepaathshala.json.ReportDetail;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReportKindsTest extends PortalTest {

    /** Opens the report menu of one of the student's completed tests. */
    static MainActivity reportMenu(String studentId, String testname) throws Exception {
        // Screen 3 shows the completed-tests list in R.id.list that the ReportTest helpers read.
        MainActivity activity = openMain(studentId, 3);
        ListView completed = (ListView) activity.findViewById(R.id.list);
        waitFor(ReportTest.filled(completed));
        // Every row with a matching name is clicked, not just the first. With no match nothing is
        // clicked and the wait below times out.
        for (int i = 0; i < completed.getAdapter().getCount(); i++) {
            if (((ReportDetail) completed.getAdapter().getItem(i)).testname.equals(testname)) {
                completed.getAdapter().getView(i, null, completed).performClick();
            }
        }
        waitFor(TestListTest.onTop(activity, FragmentReportDetails.class));
        return activity;
    }

    /**
     * Waits until reporttext is non-empty, then reads it again, so an empty text is never
     * returned.
     */
    static String reportText(final Fragment report) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ReportTest.text(report, R.id.reporttext).length() > 0;
            }
        });
        return ReportTest.text(report, R.id.reporttext);
    }

    static ListView reportList(Fragment report) throws Exception {
        ListView list = (ListView) report.getView().findViewById(R.id.list);
        waitFor(ReportTest.filled(list));
        return list;
    }

    @Test
    public void eachReportKindShowsWhatTheStandInComputed() throws Exception {
        // Student 2's Reasoning Practice result feeds the three reports below. Each back returns
        // to the report menu before the next entry is clicked.
        MainActivity activity = reportMenu("2", "Reasoning Practice");
        Fragment answers = ReportTest.openReport(activity, R.id.txt_questionsanswers, FragmentQuestionAnswerReport.class);
        assertEquals("Which word is the odd one out? | Your answer: Apple (wrong); right answer: Carrot; time 00:01:10",
                ReportTest.row(reportList(answers), 1));
        ReportTest.back(activity);

        Fragment topics = ReportTest.openReport(activity, R.id.txt_timetakenintopic, FragmentTimeTakenInTopic.class);
        assertEquals("Series | 1 attempted, 0 wrong, 0 left; marks +2 -0; time 00:00:50", ReportTest.row(reportList(topics), 0));
        ReportTest.back(activity);

        Fragment comparison = ReportTest.openReport(activity, R.id.txt_comparision, FragmentComparisonReport.class);
        assertEquals("You: 1.5 marks, 37.5%, 1 right, 1 wrong, 0 left, time 00:02:00\n"
                + "Topper (Farah Khan): 4 marks, 100%, 2 right, 0 wrong, 0 left, time 00:00:35", reportText(comparison));

        // Each reportMenu call builds a fresh MainActivity, leaving the earlier one untouched.
        MainActivity general = reportMenu("2", "General Knowledge Practice");
        final ListView solutions = reportList(ReportTest.openReport(general, R.id.txt_solution, FragmentSolutionReport.class));
        // Waits until row 4 shows its right pairs before checking the row's other parts.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ReportTest.row(solutions, 4).contains("Right pairs: 1-2 2-1");
            }
        });
        String matrix = ReportTest.row(solutions, 4);
        assertTrue(matrix, matrix.startsWith("Match each country with its capital.") && matrix.contains("Answer: France - Paris, Japan - Tokyo")
                && matrix.contains("Choices: 1 Tokyo, 2 Paris"));

        // Student 5 passed this test, so only the PS-2-5- prefix of the certificate id is fixed.
        // The rest of the id may vary.
        MainActivity passed = reportMenu("5", "Reasoning Practice");
        String certificate = reportText(ReportTest.openReport(passed, R.id.txt_certificate, FragmentCertificate.class));
        assertTrue(certificate, certificate.startsWith("Certificate PS-2-5-") && certificate.contains("Farah Khan passed Reasoning Practice with 100%"));
    }

    @Test
    public void aTestNotPassedHasNoCertificate() throws Exception {
        // Student 2 did not pass this test, so the certificate screen shows only the refusal text.
        MainActivity activity = reportMenu("2", "Reasoning Practice");
        assertEquals("No certificate: the test is not passed",
                reportText(ReportTest.openReport(activity, R.id.txt_certificate, FragmentCertificate.class)));
    }

    @Test
    public void theOldReportTabsListExaminationAndPracticeReports() throws Exception {
        MainActivity activity = openMain("2", 3);
        // The old report is pushed onto MainActivity directly with displayFragmentWithArg.
        activity.displayFragmentWithArg(new ReportFragmentold());
        waitFor(TestListTest.onTop(activity, ReportFragmentold.class));
        final ViewPager pager = (ViewPager) ReportTest.top(activity).getView().findViewById(R.id.viewpagerchild);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The pager's two pages are ListViews whose adapters are set asynchronously, so
                // both must exist before counting. Page 0 holds no rows and page 1 holds two for
                // student 2.
                return pager.getChildCount() == 2 && ((ListView) pager.getChildAt(0)).getAdapter() != null
                        && ((ListView) pager.getChildAt(1)).getAdapter() != null;
            }
        });
        assertEquals(0, ((ListView) pager.getChildAt(0)).getAdapter().getCount());
        assertEquals(2, ((ListView) pager.getChildAt(1)).getAdapter().getCount());
    }
}
