/*
 * Shows one student's analysis of a test by fetching three reports over HTTP POST and drawing them
 * into text fields, two pie charts and two line charts. onCreateView binds the views, shows a
 * blocking progress dialog and queues three Volley requests. Each callback parses its response
 * through JSONUtils, draws its own part, and bumps the shared processflag counter, so the third
 * reply to arrive closes the dialog. The test-analysis reply fills the score fields and both pies,
 * the question-answer reply feeds the time-per-question line chart, and the percentile reply feeds
 * the percentile line chart. A back-key listener set in onResume asks MainActivity to remove this
 * fragment.
 */
package sylarix.thepaathshala.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import sylarix.thepaathshala.MainActivity;
import sylarix.thepaathshala.R;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.json.Percentiles;
import sylarix.thepaathshala.json.ReportAnalysisDetail;
import sylarix.thepaathshala.json.ReportQuestionAnswersDetail;
import sylarix.thepaathshala.utils.AppController;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.listener.PieChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;
import lecho.lib.hellocharts.view.PieChartView;

/**
 * Request parameters are read from Global (test id, the student's profile id and the test
 * language), so those must be set before this fragment's view is created.
 */
public class FragmentReportTestAnalysis extends Fragment {

    private LineChartView charttime;
    private LineChartData datatime;
    private PieChartView chart;
    private PieChartData data;
    private PieChartView chartmark;
    private PieChartData datamark;
    private MainActivity mainActivity;
    private View rootView;
    private TextView tvtotalStudents, tvtotalmarkoftest, tvmyTime, tvpercentage, tvmyRank, tvmyMark,
            tvtotalQuestionintest, tvtotaltimeoftest, tvAttempted, tvProductive_Time, tvunProductiveTime,
            tvidleTime, tvCorrectQuestion_rightarks, tvleftQuestion_LeftMarks, tvwrongQuestion_wrongarks, tvmyPercentile;
    private TextView txttotalStudents, txttotalmarkoftest, txtmyTime, txtpercentage, txtmyRank, txtmyMark, txttotaltimeoftest,
            txttotalQuestionintest, txtCorrectQuestion_rightarks, txtleftQuestion_LeftMarks, txtwrongQuestion_wrongarks,
            txtAttempted, txtProductive_Time, txtunProductiveTime, txtidleTime, txtmyPercentile;
    /**
     * Parsed test-analysis result, assigned in that request's callback and read by assignValue and
     * both pie builders, which parse several of its string fields as numbers.
     */
    ReportAnalysisDetail reportScore;
    /**
     * Per-question records from the question-answer request; each takentime is split on ':' and
     * read as hours, minutes and seconds.
     */
    private ReportQuestionAnswersDetail[] reportQuestionAnswersDetail;
    String oldTitle = "";
    LinearLayout llpiegraph, llpiegraph2;
    /**
     * Switches read by both pie builders; with these defaults each pie gets labels inside its
     * slices and a center hole, with no center text and no slice spacing.
     */
    private boolean hasLabels = true;
    private boolean hasLabelsOutside = false;
    private boolean hasCenterCircle = true;
    private boolean hasCenterText1 = false;
    private boolean hasCenterText2 = false;
    private boolean isExploaded = false;
    private boolean hasArcSeparated = false;
    private boolean hasLabelForSelected = false;
    private LineChartView chartpercentile;
    private LineChartData datapercentile;
    private int numberOfLines = 1;
    private int maxNumberOfLines = 4;
    private int numberOfPoints = 12;

    float[][] randomNumbersTab = new float[maxNumberOfLines][numberOfPoints];
    /**
     * Line chart switches; both line builders read isCubic, isFilled and hasAxes, and only the
     * question-time chart also reads shape and hasLines.
     */
    private boolean hasAxes = true;
    private boolean hasAxesNames = true;
    private boolean hasLines = true;
    private boolean hasPoints = true;
    private ValueShape shape = ValueShape.CIRCLE;
    private boolean isFilled = true;
    private boolean isCubic = false;
    /**
     * Percentile records from the percentile request; each percentile string becomes one chart
     * point.
     */
    Percentiles[] listpercentiles;
    // Counts finished requests; the progress dialog is dismissed once all three have returned
    int processflag = 0;
    boolean flagchartvalue;
    LinearLayout lllinegraph, lllinegraph2;
    ProgressDialog progressbar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_report_testanalysis, container, false);
        // Must run before the requests are queued, because every callback writes into views that
        // InitVariable looks up.
        InitVariable();
        // The dialog is shown before the three requests are queued so that no callback can try to
        // dismiss it before it appears. It is not cancelable, so only the three-callback count,
        // or the view going away, closes it.
        progressbar = new ProgressDialog(mainActivity);
        progressbar.setMessage("Getting Data...");
        progressbar.setIndeterminate(false);
        progressbar.setCancelable(false);
        progressbar.show();
        // The three requests are independent and may answer in any order; each callback draws only
        // its own part of the screen.
        getTestAnalyses();
        getQuestionAnswerReport();
        getPercentiles();
        return rootView;
    }

    /**
     * Looks up the text views, the four chart containers and the four charts from rootView, so it
     * must run after rootView is inflated. The txt* views only get the app font here, while the
     * tv* views also receive values later in assignValue. Both line charts get tap listeners that
     * show a toast.
     */
    private void InitVariable() {
        txttotalStudents = (TextView) rootView.findViewById(R.id.txttotalStudents);
        txttotalmarkoftest = (TextView) rootView.findViewById(R.id.txtTotalMarks);
        txtmyTime = (TextView) rootView.findViewById(R.id.txtTimeTaken);
        txttotalQuestionintest = (TextView) rootView.findViewById(R.id.txtTotalQuestion);
        txtCorrectQuestion_rightarks = (TextView) rootView.findViewById(R.id.txtCorrectQuestion_rightarks);
        txtleftQuestion_LeftMarks = (TextView) rootView.findViewById(R.id.txtleftQuestion_LeftMarks);
        txtwrongQuestion_wrongarks = (TextView) rootView.findViewById(R.id.txtwrongQuestion_wrongarks);
        txtpercentage = (TextView) rootView.findViewById(R.id.txtPerrcentage);
        txtmyRank = (TextView) rootView.findViewById(R.id.txtRank);
        txtmyMark = (TextView) rootView.findViewById(R.id.txtMarkSecured);
        txttotaltimeoftest = (TextView) rootView.findViewById(R.id.txttotaltime);
        txtAttempted = (TextView) rootView.findViewById(R.id.txtAttempted);
        txtProductive_Time = (TextView) rootView.findViewById(R.id.txtProductive_Time);
        txtunProductiveTime = (TextView) rootView.findViewById(R.id.txtUnproductive_Time);
        txtidleTime = (TextView) rootView.findViewById(R.id.txtIdle_Time);
        txtmyPercentile = (TextView) rootView.findViewById(R.id.txtPercentile);

        txttotalStudents.setTypeface(Global.AppsFont);
        txttotalmarkoftest.setTypeface(Global.AppsFont);
        txtmyTime.setTypeface(Global.AppsFont);
        txttotalQuestionintest.setTypeface(Global.AppsFont);
        txtCorrectQuestion_rightarks.setTypeface(Global.AppsFont);
        txtleftQuestion_LeftMarks.setTypeface(Global.AppsFont);
        txtwrongQuestion_wrongarks.setTypeface(Global.AppsFont);
        txtpercentage.setTypeface(Global.AppsFont);
        txtmyRank.setTypeface(Global.AppsFont);
        txtmyMark.setTypeface(Global.AppsFont);
        txttotaltimeoftest.setTypeface(Global.AppsFont);
        txtAttempted.setTypeface(Global.AppsFont);
        txtProductive_Time.setTypeface(Global.AppsFont);
        txtunProductiveTime.setTypeface(Global.AppsFont);
        txtidleTime.setTypeface(Global.AppsFont);
        txtmyPercentile.setTypeface(Global.AppsFont);

        tvtotalStudents = (TextView) rootView.findViewById(R.id.tvtotalStudents);
        tvtotalmarkoftest = (TextView) rootView.findViewById(R.id.tvtotalMark);
        tvmyTime = (TextView) rootView.findViewById(R.id.tvTimeTaken);
        tvtotalQuestionintest = (TextView) rootView.findViewById(R.id.tvTotalQuestion);
        tvCorrectQuestion_rightarks = (TextView) rootView.findViewById(R.id.tvCorrectQuestion_rightarks);
        tvwrongQuestion_wrongarks = (TextView) rootView.findViewById(R.id.tvwrongQuestion_wrongarks);
        tvleftQuestion_LeftMarks = (TextView) rootView.findViewById(R.id.tvleftQuestion_LeftMarks);
        tvpercentage = (TextView) rootView.findViewById(R.id.tvPerrcentage);
        tvmyMark = (TextView) rootView.findViewById(R.id.tvMarkSecured);
        tvmyRank = (TextView) rootView.findViewById(R.id.tvRank);
        tvtotaltimeoftest = (TextView) rootView.findViewById(R.id.tvtotaltime);
        tvAttempted = (TextView) rootView.findViewById(R.id.tvAttempted);
        tvProductive_Time = (TextView) rootView.findViewById(R.id.tvProductive_Time);
        tvunProductiveTime = (TextView) rootView.findViewById(R.id.tvUnproductive_Time);
        tvidleTime = (TextView) rootView.findViewById(R.id.tvIdle_Time);
        tvmyPercentile = (TextView) rootView.findViewById(R.id.tvPercentile);
        llpiegraph = (LinearLayout) rootView.findViewById(R.id.llpiegraph);
        llpiegraph2 = (LinearLayout) rootView.findViewById(R.id.llpiegraph2);
        lllinegraph = (LinearLayout) rootView.findViewById(R.id.lllinegraph);
        lllinegraph2 = (LinearLayout) rootView.findViewById(R.id.lllinegraph2);

        tvtotalStudents.setTypeface(Global.AppsFont);
        tvtotalmarkoftest.setTypeface(Global.AppsFont);
        tvmyTime.setTypeface(Global.AppsFont);
        tvtotalQuestionintest.setTypeface(Global.AppsFont);
        tvCorrectQuestion_rightarks.setTypeface(Global.AppsFont);
        tvleftQuestion_LeftMarks.setTypeface(Global.AppsFont);
        tvwrongQuestion_wrongarks.setTypeface(Global.AppsFont);
        tvpercentage.setTypeface(Global.AppsFont);
        tvmyRank.setTypeface(Global.AppsFont);
        tvmyMark.setTypeface(Global.AppsFont);
        tvtotaltimeoftest.setTypeface(Global.AppsFont);
        tvAttempted.setTypeface(Global.AppsFont);
        tvProductive_Time.setTypeface(Global.AppsFont);
        tvunProductiveTime.setTypeface(Global.AppsFont);
        tvidleTime.setTypeface(Global.AppsFont);
        tvmyPercentile.setTypeface(Global.AppsFont);
        //Charts
        chart = (PieChartView) rootView.findViewById(R.id.chart);
        chartmark = (PieChartView) rootView.findViewById(R.id.chartmark);
        charttime = (LineChartView) rootView.findViewById(R.id.charttime);
        // Tapping a point on the time chart shows its question number and seconds.
        charttime.setOnValueTouchListener(new LineChartViewsecond());
        chartpercentile = (LineChartView) rootView.findViewById(R.id.chartpercentile);
        // Tapping a point on the percentile chart shows its position and percentile.
        chartpercentile.setOnValueTouchListener(new LineChartViewdata());


    }

    /**
     * Copies reportScore into the tv* views, reveals the two pie containers and builds both pies;
     * it is only called once reportScore is non-null. Percentage and percentile get a trailing
     * "%", and each of the three question groups is shown as count/marks, so 6 correct questions
     * worth 24 marks shows "6/24".
     */
    protected void assignValue() {
        tvtotalStudents.setText(reportScore.totalstudent);
        tvmyMark.setText(reportScore.totalmarks);
        tvtotaltimeoftest.setText(reportScore.duration);
        tvtotalQuestionintest.setText(reportScore.totalquestion);
        tvpercentage.setText(reportScore.percentage + "%");
        tvmyRank.setText(reportScore.rank);
        tvtotalmarkoftest.setText(reportScore.maximummarks);
        tvCorrectQuestion_rightarks.setText(reportScore.correctquestions + "/" + reportScore.rightmarks);
        tvwrongQuestion_wrongarks.setText(reportScore.incorrectquestions + "/" + reportScore.negativemarks);
        tvleftQuestion_LeftMarks.setText(reportScore.leftquestions + "/" + reportScore.leftmarks);
        tvmyTime.setText(reportScore.timetaken);
        tvAttempted.setText(reportScore.totalattempted);
        tvProductive_Time.setText(reportScore.productivetime);
        tvunProductiveTime.setText(reportScore.unproductivetime);
        tvidleTime.setText(reportScore.idletime);
        tvmyPercentile.setText(reportScore.percentile + "%");
        // The pie containers are made visible only here, so a null analysis result or a failed
        // request leaves them as the layout sets them.
        llpiegraph.setVisibility(View.VISIBLE);
        llpiegraph2.setVisibility(View.VISIBLE);
        //***************pie chart points**********************
        generateData();
        generateDataMarks();


    }

    //**********************line chart percentile****
    private void generateDataPercentileLine() {
        List<Line> lines = new ArrayList<Line>();
        List<PointValue> values = new ArrayList<PointValue>();
        int totalpoint = (listpercentiles.length);
        // Runs totalpoint + 1 times, so point i is taken from record i - 1 and the extra first
        // pass draws the origin.
        for (int i = 0; i < (totalpoint + 1); ++i) {
            if (i == 0)
                values.add(new PointValue(i, 0));
            else
                values.add(new PointValue(i, Float.parseFloat(listpercentiles[i - 1].percentile)));
        }
        Line line = new Line(values);
        line.setColor(Color.parseColor("#CD97EB"));
        line.setCubic(isCubic);
        line.setFilled(isFilled);
        line.setHasLabels(false);
        line.setHasLabelsOnlyForSelected(hasLabelForSelected);
        line.setHasLines(true);
        line.setHasPoints(true);
        lines.add(line);
        datapercentile = new LineChartData(lines);
        if (hasAxes) {
            Axis axisX = new Axis();
            Axis axisY = new Axis().setHasLines(true);
            if (hasAxesNames) {
            }
            datapercentile.setAxisXBottom(axisX);
            datapercentile.setAxisYLeft(axisY);
        } else {
            datapercentile.setAxisXBottom(null);
            datapercentile.setAxisYLeft(null);
        }

        // With filling on, the area under the line is filled down to this base value; negative
        // infinity clamps it to the bottom of the visible area, not to zero.
        datapercentile.setBaseValue(Float.NEGATIVE_INFINITY);
        chartpercentile.setLineChartData(datapercentile);
    }

    private void generateValues() {
        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < numberOfPoints; ++j) {
                randomNumbersTab[i][j] = (float) Math.random() * 100f;
            }
        }
    }

    //**********************line chart question****
    private void generateDataLine() {
        generateValues();
        List<Line> lines = new ArrayList<Line>();
        List<PointValue> values = new ArrayList<PointValue>();
        int totalpoint = (reportQuestionAnswersDetail.length);
        for (int i = 0; i < (totalpoint + 1); ++i) {
            if (i == 0)
                values.add(new PointValue(i, 0));
            else {
                int seconds = 0;
                String parts[] = reportQuestionAnswersDetail[i - 1].takentime.split(":");
                // For example, "00:01:30" gives 0*3600 + 1*60 + 30 = 90 seconds. Fewer than three
                // parts throws ArrayIndexOutOfBoundsException, and any parts after the third are
                // ignored.
                seconds = (Integer.parseInt(parts[0]) * 60 * 60) + (Integer.parseInt(parts[1]) * 60) + (Integer.parseInt(parts[2]));
                values.add(new PointValue(i, seconds));
            }

        }

        Line line = new Line(values);
        line.setColor(Color.parseColor("#FF4A43"));
        line.setShape(shape);
        line.setCubic(isCubic);
        line.setFilled(isFilled);
        line.setHasLabels(false);
        line.setHasLabelsOnlyForSelected(hasLabelForSelected);
        line.setHasLines(hasLines);
        line.setHasPoints(true);

        lines.add(line);
        // A new chart data object is built on every call and replaces whatever the chart showed
        // before.
        datatime = new LineChartData(lines);
        if (hasAxes) {
            Axis axisX = new Axis();
            Axis axisY = new Axis().setHasLines(true);
            if (hasAxesNames) {
            }
            datatime.setAxisXBottom(axisX);
            datatime.setAxisYLeft(axisY);
        } else {
            datatime.setAxisXBottom(null);
            datatime.setAxisYLeft(null);
        }

        datatime.setBaseValue(Float.NEGATIVE_INFINITY);
        charttime.setLineChartData(datatime);
    }

    /**
     * Draws right, negative and left marks as percentage shares of their sum, in the same order as
     * the green, amber and red colors. For example, right 24, negative 4 and left 12 give a total
     * of 40 and slices of 60.0, 10.0 and 30.0.
     */
    private void generateDataMarks() {
        String color[] = {"#A2D200", "#FFC100", "#FF4A43"};
        // If all three values are zero, each share is 0.0/0.0, which is NaN; round then turns it
        // into 0 because Math.round of NaN is 0, so every slice is 0.
        double totalsum = (double) Float.parseFloat(reportScore.rightmarks) + Float.parseFloat(reportScore.negativemarks) + Float.parseFloat(reportScore.leftmarks);
        float values[] = {round((Float.parseFloat(reportScore.rightmarks) * 100.0) / totalsum, 2), round((Float.parseFloat(reportScore.negativemarks) * 100.0) / totalsum, 2), round((Float.parseFloat(reportScore.leftmarks) * 100.0) / totalsum, 2)};
        List<SliceValue> slices = new ArrayList<SliceValue>();
        for (int i = 0; i < values.length; i++) {
            SliceValue slice = new SliceValue(values[i], Color.parseColor(color[i]));
            if (isExploaded)
                slice.setSliceSpacing(24);
            if (hasArcSeparated) {
                if (i == 0)
                    slice.setSliceSpacing(32);
            }
            // The label uses the rounded float, so one third shows as "33.33 %" and a whole share
            // as "60.0 %".
            slice.setLabel(values[i] + " %");
            slices.add(slice);
        }
        datamark = new PieChartData(slices);
        datamark.setHasLabels(hasLabels);
        datamark.setHasLabelsOnlyForSelected(hasLabelForSelected);
        datamark.setHasLabelsOutside(hasLabelsOutside);
        datamark.setHasCenterCircle(hasCenterCircle);
        if (hasCenterText1) {
            datamark.setCenterText1("In %");
            datamark.setCenterText1Typeface(Global.AppsFont);
            datamark.setCenterText1Color(Color.GRAY);

            // Get font size from dimens.xml and convert it to sp(library uses sp values).
            datamark.setCenterText1FontSize(ChartUtils.px2sp(mainActivity.getResources().getDisplayMetrics().scaledDensity,
                    (int) mainActivity.getResources().getDimension(R.dimen.pie_chart_text1_size)));
        }

        if (hasCenterText2) {
            datamark.setCenterText2("In %");
            datamark.setCenterText1Color(Color.GRAY);
            datamark.setCenterText2Typeface(Global.AppsFont);

            datamark.setCenterText2FontSize(ChartUtils.px2sp(mainActivity.getResources().getDisplayMetrics().scaledDensity,
                    (int) mainActivity.getResources().getDimension(R.dimen.pie_chart_text2_size)));
        }

        chartmark.setPieChartData(datamark);
    }


    /**
     * Same construction as generateDataMarks, but the slices are the correct, incorrect and left
     * question counts. For example, 6, 3 and 1 give a total of 10 and slices of 60.0, 30.0 and
     * 10.0.
     */
    private void generateData() {
        String color[] = {"#A2D200", "#FFC100", "#FF4A43"};
        // The counts arrive as strings and are parsed as floats, so a value such as "6" works and
        // a non-numeric one throws NumberFormatException.
        double totalsum = (double) Float.parseFloat(reportScore.correctquestions) + Float.parseFloat(reportScore.incorrectquestions) + Float.parseFloat(reportScore.leftquestions);
        float values[] = {round((Float.parseFloat(reportScore.correctquestions) * 100.0) / totalsum, 2), round((Float.parseFloat(reportScore.incorrectquestions) * 100.0) / totalsum, 2), round((Float.parseFloat(reportScore.leftquestions) * 100.0) / totalsum, 2)};
        List<SliceValue> slices = new ArrayList<SliceValue>();
        for (int i = 0; i < values.length; i++) {
            SliceValue slice = new SliceValue(values[i], Color.parseColor(color[i]));
            if (isExploaded)
                slice.setSliceSpacing(24);
            if (hasArcSeparated) {
                if (i == 0)
                    slice.setSliceSpacing(32);
            }
            slice.setLabel(values[i] + " %");
            slices.add(slice);
        }
        data = new PieChartData(slices);
        data.setHasLabels(hasLabels);
        data.setHasLabelsOnlyForSelected(hasLabelForSelected);
        data.setHasLabelsOutside(hasLabelsOutside);
        data.setHasCenterCircle(hasCenterCircle);
        if (hasCenterText1) {
            data.setCenterText1("In %");
            data.setCenterText1Typeface(Global.AppsFont);
            data.setCenterText1Color(Color.GRAY);

            // Get font size from dimens.xml and convert it to sp(library uses sp values).
            data.setCenterText1FontSize(ChartUtils.px2sp(mainActivity.getResources().getDisplayMetrics().scaledDensity,
                    (int) mainActivity.getResources().getDimension(R.dimen.pie_chart_text1_size)));
        }

        if (hasCenterText2) {
            data.setCenterText2("In %");
            data.setCenterText1Color(Color.GRAY);
            data.setCenterText2Typeface(Global.AppsFont);

            data.setCenterText2FontSize(ChartUtils.px2sp(mainActivity.getResources().getDisplayMetrics().scaledDensity,
                    (int) mainActivity.getResources().getDimension(R.dimen.pie_chart_text2_size)));
        }

        chart.setPieChartData(data);
    }

    /**
     * Scales d by 10^decimalPlace, rounds to a long with halves going toward positive infinity,
     * then divides back. For example, round(33.3333, 2) uses a factor of 100, turns 3333.33 into
     * 3333 and returns 33.33. The result is a float, and a scaled value outside the long range
     * saturates at that range's limit in Math.round.
     */
    public static float round(double d, int decimalPlace) {
        // Zero places is allowed and gives a factor of 1, so whole numbers come back.
        if (decimalPlace < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, decimalPlace);
        d = d * factor;
        long tmp = Math.round(d);
        return (float) tmp / factor;
    }

    private class ValueTouchListener implements PieChartOnValueSelectListener {

        @Override
        public void onValueSelected(int arcIndex, SliceValue value) {
            Toast.makeText(mainActivity, "Selected: " + value, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onValueDeselected() {

        }

    }

    /**
     * x is the 1-based question number and y is the time in seconds, printed as a float, for
     * example "Question No.3 Time : 90.0".
     */
    private class LineChartViewsecond implements LineChartOnValueSelectListener {

        @Override
        public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
            Toast.makeText(mainActivity, "Question No." + (int) value.getX() + " Time : " + value.getY(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onValueDeselected() {
        }
    }

    /**
     * x is the 1-based position of the percentile record and y is its percentile.
     */
    private class LineChartViewdata implements LineChartOnValueSelectListener {

        @Override
        public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
            Toast.makeText(mainActivity, "Student : " + (int) value.getX() + " Percentile : " + value.getY(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onValueDeselected() {
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast requires the host to be a MainActivity, since any other activity throws
        // ClassCastException. mainActivity must be set before onCreateView, which builds the
        // dialog with it.
        mainActivity = ((MainActivity) activity);
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        // A request still pending finds its dialog already dismissed when its reply comes.
        if (progressbar != null) {
            progressbar.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view has to be focusable and focused, or key events never reach the listener
        // below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only when the back key is released and consumes that event by returning
                // true; every other key or action is passed on.
                if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BACK)) {

                    // Asks the activity to hide its navigation and remove the current fragment,
                    // then clears its shownavication flag.
                    mainActivity.hideNavigation();
                    mainActivity.removeCurrentFragment();
                    mainActivity.shownavication = false;
                    return true;
                }
                return false;
            }
        });
    }

    //--------get Test Analyses---------------
    public void getTestAnalyses() {
        // Posts testid and studentid as form fields to the test-analysis URL. On success it parses
        // the body and fills the fields and pies only when parsing gives a non-null result.
        StringRequest sr = new StringRequest(Request.Method.POST, Constant.TEST_ANALYSES_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                reportScore = JSONUtils.getTestAnalyses(response);
                if (reportScore != null)
                    assignValue();

                // The first two callbacks of any kind move the counter from 0 to 1 to 2; the third
                // sees 2, dismisses the dialog and resets the counter to 0.
                if (processflag == 2) {
                    if (progressbar != null)
                        progressbar.dismiss();
                    processflag = 0;
                } else {
                    processflag++;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error still counts toward the three replies, so a failed request cannot leave
                // the non-cancelable dialog open; the error itself is not shown.
                if (processflag == 2) {
                    if (progressbar != null)
                        progressbar.dismiss();
                    processflag = 0;
                } else {
                    processflag++;
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("testid", Global.testid);
                params.put("studentid", Global.profileDetail.id);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Declares the body as form-encoded, matching the params built in getParams.
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        // The reply arrives asynchronously, after onCreateView has already returned the view.
        AppController.getInstance().addToRequestQueue(sr);  // Adding request to request queue
    }

    //--------get Percentiles---------------
    public void getPercentiles() {
        // Posts only testid, since the percentile list is requested for the test as a whole and
        // not for one student.
        StringRequest sr = new StringRequest(Request.Method.POST, Constant.TEST_ANALYSES_PERCENTILE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listpercentiles = JSONUtils.getPercentiles(response);

                if (listpercentiles != null) {
                    // An empty list skips the chart, so its container stays as laid out.
                    if (listpercentiles.length > 0) {
                        lllinegraph2.setVisibility(View.VISIBLE);
                        generateDataPercentileLine();
                    }
                }
                if (processflag == 2) {
                    if (progressbar != null)
                        progressbar.dismiss();
                    processflag = 0;
                } else {
                    processflag++;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (processflag == 2) {
                    if (progressbar != null)
                        progressbar.dismiss();
                    processflag = 0;
                } else {
                    processflag++;
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("testid", Global.testid);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(sr);  // Adding request to request queue
    }

    //--------get Question-Answer Analyses---------------
    public void getQuestionAnswerReport() {
        // Posts testid, studentid and languageid to the question-answer URL and plots the time
        // spent on each question.
        StringRequest sr = new StringRequest(Request.Method.POST, Constant.TEST_ANALYSES_QUESTION_ANSWER_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                reportQuestionAnswersDetail = JSONUtils.getQuestionAnswerReport(response);

                // There is no length check here, so an empty array still shows the container, and
                // generateDataLine then plots only the origin point (0,0) because its loop runs
                // once.
                if (reportQuestionAnswersDetail != null) {
                    lllinegraph.setVisibility(View.VISIBLE);
                    generateDataLine();
                }
                if (processflag == 2) {
                    if (progressbar != null)
                        progressbar.dismiss();
                    processflag = 0;
                } else {
                    processflag++;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (processflag == 2) {
                    if (progressbar != null)
                        progressbar.dismiss();
                    processflag = 0;
                } else {
                    processflag++;
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("testid", Global.testid);
                params.put("studentid", Global.profileDetail.id);
                params.put("languageid", Global.testlang);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(sr);  // Adding request to request queue
    }
}
