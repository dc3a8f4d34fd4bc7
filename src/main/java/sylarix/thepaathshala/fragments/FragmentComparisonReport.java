/*
 * Puts the student's result for the current test beside the topper's in the report text. Two
 * report calls are posted at once and can answer in either order; each stores its array and calls
 * show, which waits until both are present.
 */
package sylarix.thepaathshala.fragments;

import com.android.volley.Response;

import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.json.StudentReportCompareDetail;
import sylarix.thepaathshala.json.TopperPercentage;
import sylarix.thepaathshala.utils.Constant;

/**
 * Comparison: the student's result beside the topper's.
 */
public class FragmentComparisonReport extends ReportScreen {
    /**
     * Both arrays stay null until their own response arrives; null means "not loaded yet", not
     * "empty".
     */
    StudentReportCompareDetail[] mine;
    TopperPercentage[] topper;

    @Override
    void load() {
        post(Constant.REPORT_COMPARE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mine = JSONUtils.getStudentCompareReport(response);
                // Each listener calls show; whichever response arrives first finds the other array
                // still null and returns without drawing.
                show();
            }
        });
        post(Constant.COMPARE_TOPPER_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                topper = JSONUtils.getstudentbytopper(response);
                show();
            }
        });
    }

    void show() {
        if (mine == null || topper == null) {
            return;
        }
        // Either side being empty gives the no-data text instead of indexing element 0.
        if (mine.length == 0 || topper.length == 0) {
            text.setText("No data available");
        } else {
            // Only the first entry of each array is used; the topper's name comes from the
            // TopperPercentage entry itself.
            text.setText(line("You", mine[0]) + "\n" + line("Topper (" + topper[0].name + ")", topper[0]));
        }
    }

    static String line(String who, StudentReportCompareDetail result) {
        return who + ": " + result.marks + " marks, " + result.percentage + "%, " + result.right + " right, "
                + result.wrong + " wrong, " + result.left + " left, time " + result.timetaken;
    }
}
