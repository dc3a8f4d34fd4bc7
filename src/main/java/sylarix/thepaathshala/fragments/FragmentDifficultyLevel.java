/*
 * Fetches a test report broken down by difficulty level with a Volley POST, then fills a list and
 * four charts from it. onAttach must run first, because the progress dialog, the request callbacks
 * and the chart builders all use the stored host activity. onCreateView inflates the layout and
 * starts the request at once. Only after a successful response do the fields for the parsed array,
 * adapter and chart views get set, and each builder method reads them. The charts are two column
 * charts (net marks per level, and totals of attempted, left, right and wrong) and two pie charts
 * (share of right marks, share of time). A back-key listener set in onResume closes the fragment
 * through the activity.
 */
package sylarix.thepaathshala.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import sylarix.thepaathshala.MainActivity;
import sylarix.thepaathshala.R;
import sylarix.thepaathshala.adapter.ListAdapter;
import sylarix.thepaathshala.json.DifficultyLevelDetail;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.json.ReportAnalysisDetail;
import sylarix.thepaathshala.model.TypeOfData;
import sylarix.thepaathshala.utils.AppController;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.PieChartView;

/**
 * Holds the parsed report and every chart view and chart model; none of them exist until the
 * request succeeds.
 */
public class FragmentDifficultyLevel extends Fragment {
    private View rootView;
    private MainActivity mainActivity;
    private ColumnChartView stackchart,stackchart2;
    private ColumnChartData stackchartdata,stackchartdata2;
    private PieChartView piechart1,piechart2;
    private PieChartData piechartdata1,piechartdata2;
    private ListView list;
    private ListAdapter adapter;
    ProgressDialog progressbar;
    /**
     * Assigned only in the success callback; every generate method and the adapter read it, so
     * they must run after parsing and never before.
     */
    private DifficultyLevelDetail[] difficultyLevelDetails;
    ReportAnalysisDetail reportAnalysisList;
    String oldTitle="";
    LinearLayout llpiechart1color,llpiechart2color;
    /**
     * Pie slices and legend swatches both take the colour at the level's own index, so a level has
     * the same colour in both pies and their legends; the array has 14 entries, for level
     * positions 0 to 13.
     */
    String[] Colorcode={"#a2d200","#ffc100","#ff4a43","#22beef","#16a085","#1693A5","#555","#5fdcc3","#d2d2d2","#00a3d8","#2fbbe8","#72cae7","#FF0066","#A40778"};

    /**
     * Read by both column-chart builders; false makes them set both axes to null instead of
     * building them.
     */
    private boolean hasAxes = true;
    private boolean hasAxesNames = true;
    /**
     * With these defaults the columns show no value labels, either always or on selection.
     */
    private boolean hascolumnLabels = false;
    private boolean hasLabelForcolumnSelected = false;

    /**
     * Pie settings shared by both pie builders; as set, slices carry labels drawn inside, a centre
     * circle is drawn, there is no centre text and no slice spacing.
     */
    private boolean hasLabels = true;
    private boolean hasLabelsOutside = false;
    private boolean hasCenterCircle = true;
    private boolean hasCenterText1 = false;
    private boolean hasCenterText2 = false;
    private boolean isExploaded = false;
    private boolean hasArcSeparated = false;

    private boolean hasLabelForSelected = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       rootView=inflater.inflate(R.layout.fragment_difficultylevel,container,false);
        list= (ListView) rootView.findViewById(R.id.list);
        // The request is asynchronous, so this returns the bare layout; the list and charts are
        // filled later in the response callback.
        getDifficultyLevelReport();
        return rootView;
    }

    /**
     * Builds the second column chart with four fixed columns, each a total over all levels; values
     * are parsed from strings, so a non-numeric field throws NumberFormatException. Example: two
     * levels with attempt 10 and 6 and wrong 3 and 1 give Attempted 16, Right 12, Wrong 4.
     */
    private void generateDefaultData2() {
        String[] labels={"Attempted","Left","Right","Wrong"};
        int numColumns = labels.length;

        float AttemptSum=0,LeftSum=0,RightSum=0,WrongSum=0;
        for(int i=0;i<difficultyLevelDetails.length;i++)
        {
            AttemptSum=AttemptSum+Float.parseFloat(difficultyLevelDetails[i].attempt);
            LeftSum=LeftSum+Float.parseFloat(difficultyLevelDetails[i].leftquestion);
            // Right is derived per level as attempted minus wrong rather than read from its own
            // field.
            RightSum=RightSum+Float.parseFloat(difficultyLevelDetails[i].attempt)-Float.parseFloat(difficultyLevelDetails[i].wrong);
            WrongSum=WrongSum+Float.parseFloat(difficultyLevelDetails[i].wrong);
        }
        // Order must match labels, since column i takes sums[i] and labels[i].
        float[] sums={AttemptSum,LeftSum,RightSum,WrongSum};




        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> values;
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        // Each column holds a single subcolumn in one shared colour, so the chart reads as plain
        // bars rather than stacks.
        for (int i = 0; i < numColumns; ++i) {
            axisValues.add(new AxisValue(i).setLabel(labels[i]));

            values = new ArrayList<>();

            values.add(new SubcolumnValue(sums[i], Color.parseColor("#CD97EB")));

            Column column = new Column(values);
            column.setHasLabels(hascolumnLabels);
            column.setHasLabelsOnlyForSelected(hasLabelForcolumnSelected);
            columns.add(column);
        }

        stackchartdata2 = new ColumnChartData(columns);

        if (hasAxes) {
            Axis axisX = new Axis();
            Axis axisY = new Axis().setHasLines(true);
            // The X axis is built from the label values so each column is named; the Y axis uses
            // automatic values with grid lines.
            stackchartdata2.setAxisXBottom(new Axis(axisValues).setHasLines(true));
            stackchartdata2.setAxisYLeft(axisY);
        } else {
            stackchartdata2.setAxisXBottom(null);
            stackchartdata2.setAxisYLeft(null);
        }

        // stackchart2 must already have been looked up; the success callback does so just before
        // calling this.
        stackchart2.setColumnChartData(stackchartdata2);
    }

    /**
     * Builds the first column chart with one column per level, its height being rightmark minus
     * wrongmark, so a level whose wrong marks exceed its right marks gives a negative column.
     */
    private void generateDefaultData() {
        List<SubcolumnValue> values;
        List<Column> columns = new ArrayList<>();
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        for (int i = 0; i < difficultyLevelDetails.length; ++i) {
            // Labels are cut to at most four characters: "Medium" becomes "Medi" and "Easy" stays
            // whole; the Math.min keeps names shorter than four from throwing.
            axisValues.add(new AxisValue(i).setLabel(difficultyLevelDetails[i].name.substring(0, Math.min(difficultyLevelDetails[i].name.length(), 4))));

            values = new ArrayList<>();
            values.add(new SubcolumnValue(Float.parseFloat(difficultyLevelDetails[i].rightmark)-Float.parseFloat(difficultyLevelDetails[i].wrongmark), Color.parseColor("#CD97EB")));

            Column column = new Column(values);
            column.setHasLabels(hascolumnLabels);
            column.setHasLabelsOnlyForSelected(hasLabelForcolumnSelected);
            columns.add(column);
        }

        stackchartdata = new ColumnChartData(columns);

        if (hasAxes) {
            Axis axisX = new Axis();
            Axis axisY = new Axis().setHasLines(true);
            stackchartdata.setAxisXBottom(new Axis(axisValues).setHasLines(true));
            stackchartdata.setAxisYLeft(axisY);
        } else {
            stackchartdata.setAxisXBottom(null);
            stackchartdata.setAxisYLeft(null);
        }

        stackchart.setColumnChartData(stackchartdata);
    }
    /**
     * Builds the first pie, where each level's slice is its percentage of the summed rightmark.
     * Example: rightmarks 30, 10 and 0 give a total of 40, slices 75.0 and 25.0, and no slice for
     * the third level.
     */
    private void generatepieData1() {
        // Legend rows are appended to this container for each shown slice, so each call adds to
        // any rows already there.
        llpiechart1color= (LinearLayout) rootView.findViewById(R.id.llpiechart1color);
        LayoutInflater inflater = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        double rightmarkTotal=0;
        for(int i=0;i<difficultyLevelDetails.length;i++) {
            rightmarkTotal=rightmarkTotal+Double.parseDouble(difficultyLevelDetails[i].rightmark);
        }

        List<SliceValue> values = new ArrayList<>();
        double percent=0;
        for (int i = 0; i <difficultyLevelDetails.length; ++i) {
            // Levels with zero right marks get neither a slice nor a legend row; if all are zero
            // the pie is empty and the zero total is never divided by.
            if (Double.parseDouble(difficultyLevelDetails[i].rightmark)!=0) {
                percent = (Double.parseDouble(difficultyLevelDetails[i].rightmark) * 100);
                percent = percent / rightmarkTotal;

                // The value is rounded to two decimals before it becomes the slice value, so the
                // label below shows the rounded figure.
                SliceValue sliceValue = new SliceValue(round(percent, 2), Color.parseColor(Colorcode[i]));
                // One legend row per slice, showing the level name on the slice's colour.
                TextView textview = (TextView) inflater.inflate(R.layout.textview, null);
                textview.setText(difficultyLevelDetails[i].name);
                textview.setBackgroundColor(Color.parseColor(Colorcode[i]));
                llpiechart1color.addView(textview);
                // Both spacing flags are false here; if turned on, arc separation spaces only the
                // first level's slice and overrides the exploded spacing for it.
                if (isExploaded) {
                    sliceValue.setSliceSpacing(24);
                }
                if (hasArcSeparated) {
                    if (i == 0) {
                        sliceValue.setSliceSpacing(32);
                    }
                }
                // The label shows the rounded value followed by a percent sign, such as "75.0 %".
                sliceValue.setLabel(sliceValue.getValue() + " %");
                values.add(sliceValue);
            }

        }

        piechartdata1 = new PieChartData(values);
        piechartdata1.setHasLabels(hasLabels);
        piechartdata1.setHasLabelsOnlyForSelected(hasLabelForSelected);
        piechartdata1.setHasLabelsOutside(hasLabelsOutside);
        piechartdata1.setHasCenterCircle(hasCenterCircle);

        if (hasCenterText1) {
            piechartdata1.setCenterText1("In %");

            Typeface tf = Global.AppsFont;
            piechartdata1.setCenterText1Typeface(tf);

            // Get font size from dimens.xml and convert it to sp(library uses sp values).
            piechartdata1.setCenterText1Color(Color.GRAY);
            piechartdata1.setCenterText1FontSize(ChartUtils.px2sp(mainActivity.getResources().getDisplayMetrics().scaledDensity,
                    (int) mainActivity.getResources().getDimension(R.dimen.pie_chart_text1_size)));
        }

        if (hasCenterText2) {
            piechartdata1.setCenterText2("In %");
            piechartdata1.setCenterText1Color(Color.GRAY);
            Typeface tf = Global.AppsFont;
            piechartdata1.setCenterText2Typeface(tf);
            piechartdata1.setCenterText2FontSize(ChartUtils.px2sp(mainActivity.getResources().getDisplayMetrics().scaledDensity,
                    (int) mainActivity.getResources().getDimension(R.dimen.pie_chart_text2_size)));
        }

        piechart1.setPieChartData(piechartdata1);

    }
    /**
     * Builds the second pie from each level's share of the total time spent, with the same
     * skipping, colouring and legend rules as the first pie.
     */
    private void generatepieData2() {

        llpiechart2color= (LinearLayout) rootView.findViewById(R.id.llpiechart2color);
        LayoutInflater inflater = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int[] totalreadtimeinsecond=new int[difficultyLevelDetails.length];
        double totalSeconds=0;
        for(int i=0;i<difficultyLevelDetails.length;i++) {
            // totaltime must be hours, minutes and seconds joined by colons; "01:02:03" gives 3600
            // + 120 + 3 = 3723 seconds. Fewer than three parts or a non-number throws.
            String[] splittime=difficultyLevelDetails[i].totaltime.split(":");
            totalreadtimeinsecond[i]=(Integer.parseInt(splittime[0])*3600)+(Integer.parseInt(splittime[1])*60)+Integer.parseInt(splittime[2]);
            totalSeconds= totalSeconds+totalreadtimeinsecond[i];
        }

        List<SliceValue> values = new ArrayList<>();
        double percent=0;
        for (int i = 0; i <difficultyLevelDetails.length; ++i) {
            // A level with zero seconds is skipped. Example: 3723 and 1277 seconds give a total of
            // 5000 and slices of 74.46 and 25.54 percent.
            if (totalreadtimeinsecond[i]!=0) {
                percent = (totalreadtimeinsecond[i] * 100);
                percent = percent / totalSeconds;
                SliceValue sliceValue = new SliceValue(round(percent, 2), Color.parseColor(Colorcode[i]));

                TextView textview = (TextView) inflater.inflate(R.layout.textview, null);
                textview.setText(difficultyLevelDetails[i].name);
                textview.setBackgroundColor(Color.parseColor(Colorcode[i]));
                llpiechart2color.addView(textview);
                if (isExploaded) {
                    sliceValue.setSliceSpacing(24);
                }
                if (hasArcSeparated) {
                    if (i == 0) {
                        sliceValue.setSliceSpacing(32);
                    }
                }
                sliceValue.setLabel(sliceValue.getValue() + " %");
                values.add(sliceValue);
            }

        }

        piechartdata2 = new PieChartData(values);
        piechartdata2.setHasLabels(hasLabels);
        piechartdata2.setHasLabelsOnlyForSelected(hasLabelForSelected);
        piechartdata2.setHasLabelsOutside(hasLabelsOutside);
        piechartdata2.setHasCenterCircle(hasCenterCircle);

        if (hasCenterText1) {
            piechartdata2.setCenterText1("In %");

            Typeface tf = Global.AppsFont;
            piechartdata2.setCenterText1Typeface(tf);

            // Get font size from dimens.xml and convert it to sp(library uses sp values).
            piechartdata2.setCenterText1Color(Color.GRAY);
            piechartdata2.setCenterText1FontSize(ChartUtils.px2sp(mainActivity.getResources().getDisplayMetrics().scaledDensity,
                    (int) mainActivity.getResources().getDimension(R.dimen.pie_chart_text1_size)));
        }

        if (hasCenterText2) {
            piechartdata2.setCenterText2("In %");
            piechartdata2.setCenterText1Color(Color.GRAY);
            Typeface tf = Global.AppsFont;
            piechartdata2.setCenterText2Typeface(tf);
            piechartdata2.setCenterText2FontSize(ChartUtils.px2sp(mainActivity.getResources().getDisplayMetrics().scaledDensity,
                    (int) mainActivity.getResources().getDimension(R.dimen.pie_chart_text2_size)));
        }

        piechart2.setPieChartData(piechartdata2);

    }
    /**
     * Fixes the list height to the sum of its rows, so that every row shows without the list
     * scrolling by itself. Each row is built from the adapter and measured at most as wide as the
     * list, and the gaps between rows add getCount() - 1 divider heights.
     */
    public void setListViewHeightBasedOnChildren() {
        int totalHeight = list.getPaddingTop() + list.getPaddingBottom();
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.AT_MOST);

        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, list);
            if (listItem != null) {
                // Rows built without a parent get explicit wrap-content layout params before they
                // are measured.
                listItem.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                totalHeight += listItem.getMeasuredHeight();
            }
        }

        ViewGroup.LayoutParams params = list.getLayoutParams();
        params.height = totalHeight + (list.getDividerHeight() * (adapter.getCount() - 1));
        list.setLayoutParams(params);
        list.requestLayout();
    }
    /**
     * Rounds half-up to the given number of decimals by scaling, rounding to a long and dividing
     * back in float. Example: round(74.456, 2) scales to 7445.6, rounds to 7446 and returns 74.46.
     * Negative place counts are rejected.
     */
    public static float round(double d, int decimalPlace) {
        if(decimalPlace < 0)
            throw new IllegalArgumentException();
        long p = (long) Math.pow(10, decimalPlace);
        return (float) Math.round(d * p) / p;
    }
    @Override
    public void onAttach(Activity activity) {
        // The host must be a MainActivity or this cast throws; the field is set before
        // onCreateView, which needs it for the progress dialog.
        mainActivity=(MainActivity)activity;
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    @Override
    public void onResume() {
        super.onResume();
        // The root view needs focus in touch mode to receive key events at all.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed = false;
                // Reacting only on ACTION_UP handles a back press once instead of on both down and
                // up; other keys return false and pass on.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    consumed=true;
                    mainActivity.shownavication=false;
                    mainActivity.hideNavigation();
                    mainActivity.removeCurrentFragment();
                }
                return consumed;
            }
        });
    }
    /**
     * Shows a blocking progress dialog, then queues a form-encoded POST for the report; the
     * success listener parses it and fills the list and charts, while the error listener only
     * closes the dialog and shows a toast.
     */
    public void getDifficultyLevelReport(){
        progressbar=new ProgressDialog(mainActivity);
        progressbar.setMessage("Getting Data...");
        progressbar.setIndeterminate(false);
        // Not cancelable, so the dialog stays until one of the two listeners dismisses it.
        progressbar.setCancelable(false);
        progressbar.show();
        StringRequest postrequest = new StringRequest(Request.Method.POST,
                Constant.REPORT_DIFFICULTY_LEVEL_URL,
                new com.android.volley.Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {

                        // From here on the array is set, which the adapter, the height pass and
                        // all four chart builders depend on.
                        difficultyLevelDetails= JSONUtils.getDifficultyLevelReport(response);

                        adapter = new ListAdapter( mainActivity, Arrays.asList(difficultyLevelDetails), TypeOfData.DifficultyLevel);
                        list.setAdapter(adapter);

                        // Must follow setAdapter, since the measuring pass reads the adapter
                        // field.
                        setListViewHeightBasedOnChildren();

                        // Chart views are looked up here rather than in onCreateView; each lookup
                        // must come before the builder that uses that view.
                        stackchart=(ColumnChartView)rootView.findViewById(R.id.stackchart);
                        stackchart.setOnValueTouchListener(new ValueTouchListener());
                        generateDefaultData();

                        stackchart2= (ColumnChartView) rootView.findViewById(R.id.stackchart2);
                        stackchart2.setOnValueTouchListener(new ValueTouchListener());
                        generateDefaultData2();


                        piechart1= (PieChartView) rootView.findViewById(R.id.piechart1);
                        piechart2= (PieChartView) rootView.findViewById(R.id.piechart2);

                        // The pie builders also need rootView and mainActivity for their legend
                        // containers and inflater.
                        generatepieData1();
                        generatepieData2();

                        // The dialog is dismissed only after all views are filled; an exception in
                        // any builder above would leave it showing.
                        if(progressbar!=null)
                            progressbar.dismiss();



                    }
                },
                new com.android.volley.Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // On error the dialog is closed and the no-network message shown; the list
                        // and charts stay empty and the report fields stay unset.
                        if(progressbar!=null)
                            progressbar.dismiss();
                        Toast.makeText(mainActivity, Constant.Neterror, Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                // Sends the current test id and the logged-in student's id, read from Global at
                // send time; both must be set before the request is queued.
                Map<String, String> params = new HashMap<String, String>();

                params.put("testid",Global.testid);
                params.put("studentid", Global.profileDetail.id);

                return params;
            }
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Matches the form encoding Volley uses for the map returned by getParams.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // Volley delivers both listeners on the main thread, so the callbacks above may touch
        // views directly.
        AppController.getInstance().addToRequestQueue(postrequest);
    }
    /**
     * Shared by both column charts: a touched column shows its value in a toast, and deselection
     * does nothing.
     */
    private class ValueTouchListener implements ColumnChartOnValueSelectListener {

        @Override
        public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {
            Toast.makeText(mainActivity, "Selected: " + value, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onValueDeselected() {


        }

    }

}
