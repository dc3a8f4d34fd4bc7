/*
 * Loads one student's per-subject results for the current test from the server and shows them as a
 * list and four charts. onAttach must run before onCreateView, because the request started there
 * builds its progress dialog from mainActivity. The request's success callback parses the reply
 * into timetakeninsubjectDetails and fills the list. It then looks up the chart views and calls
 * the four generators, which all read that shared array. The first column chart shows net marks
 * per subject, the second shows attempted, left, right and wrong totals, and the two pies show
 * each subject's share of right marks and of time. The back key, handled from onResume, removes
 * this fragment.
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import sylarix.thepaathshala.MainActivity;
import sylarix.thepaathshala.R;
import sylarix.thepaathshala.adapter.ListAdapter;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.json.ReportAnalysisDetail;
import sylarix.thepaathshala.json.TimeTakenInSubjectDetail;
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

public class FragmentReportTimeInSubject extends Fragment {

	private View rootView;
	private ListView list;
	private ListAdapter adapter;
	private MainActivity mainActivity;
	ReportAnalysisDetail reportAnalysisList;

	String oldTitle="";
	/**
	 * Created and shown when the fetch starts; dismissed in both the success and the error
	 * callback.
	 */
	ProgressDialog progressbar;

	/**
	 * Null until the response arrives, so the list sizing and every chart generator may only run
	 * from the success callback.
	 */
	private TimeTakenInSubjectDetail[] timetakeninsubjectDetails;

	private ColumnChartView stackchart,stackchart2;
	private ColumnChartData stackchartdata,stackchartdata2;

	private PieChartView piechart1,piechart2;
	private PieChartData piechartdata1,piechartdata2;

	LinearLayout llpiechart1color,llpiechart2color;

	/**
	 * Pie slices and their legend labels take their colour by subject index, so any subject shown
	 * in a pie must sit at an index below this array's 14 entries.
	 */
	String[] Colorcode={"#a2d200","#ffc100","#ff4a43","#22beef","#16a085","#1693A5","#555555","#5fdcc3","#d2d2d2","#00a3d8","#2fbbe8","#72cae7","#FF0066","#A40778"};
	/**
	 * Fixed switches read by the column-chart generators; nothing in this class changes them.
	 */
	private boolean hasAxes = true;
	private boolean hasAxesNames = true;
	private boolean hascolumnLabels = false;
	private boolean hasLabelForcolumnSelected = false;

	/**
	 * Fixed switches read by both pie generators; with isExploaded, hasArcSeparated and both
	 * center texts false, those branches do nothing.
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_report_time_in_subject,container, false);
		list = (ListView)rootView.findViewById(R.id.list);
		// Only starts the request; the list and charts are filled later by its callback.
		getTimeTakenInSubject();

		return rootView;
	}

	/**
	 * Builds one column each for attempted, left, right and wrong, summed over all subjects, with
	 * right derived as attempt minus wrong. Example: attempts 10 and 8, wrong 3 and 2, left 5 and
	 * 2 give columns of 18, 7, 13 and 5. Every field is parsed with Float.parseFloat, so a missing
	 * or non-numeric value throws.
	 */
	private void generateDefaultData2() {
		// With one subcolumn, the inner loop adds exactly one value per column.
		int numSubcolumns = 1;
		int numColumns = 4;
		String[] labels={"Attempted","Left","Right","Wrong"};
		List<Column> columns = new ArrayList<Column>();
		List<SubcolumnValue> values;
		List<AxisValue> axisValues = new ArrayList<AxisValue>();
		float attemptSum=0,leftSum=0,rightSum=0,wrongSum=0;
		for(int i=0;i<timetakeninsubjectDetails.length;i++){
			attemptSum+=Float.parseFloat(timetakeninsubjectDetails[i].attempt);
			leftSum+=Float.parseFloat(timetakeninsubjectDetails[i].leftquestion);
			rightSum+=(Float.parseFloat(timetakeninsubjectDetails[i].attempt))-(Float.parseFloat(timetakeninsubjectDetails[i].wrong));
			wrongSum+=Float.parseFloat(timetakeninsubjectDetails[i].wrong);
		}

		// The order here must match labels, index for index.
		float[] sums={attemptSum,leftSum,rightSum,wrongSum};
		float max=0;

		for (int i = 0; i < numColumns; ++i) {

			values = new ArrayList<SubcolumnValue>();
			for (int j = 0; j < numSubcolumns; ++j) {
				values.add(new SubcolumnValue(sums[i], Color.parseColor("#CD97EB")));
			}

			// Axis position i matches column i, so each label sits under its own sum.
			axisValues.add(new AxisValue(i).setLabel(labels[i]));

			Column column = new Column(values);
			column.setHasLabels(hascolumnLabels);
			column.setHasLabelsOnlyForSelected(hasLabelForcolumnSelected);
			columns.add(column);

			if(max<sums[i])
			{
				max=sums[i];
			}

		}

		stackchartdata2 = new ColumnChartData(columns);

		if (hasAxes) {
			Axis newaxis=new Axis();
			Axis axisX = new Axis();
			newaxis.setHasLines(true);
			Axis axisY = newaxis.setHasLines(true);
			if (hasAxesNames) {
			}
			// The X axis carries the four text labels. The Y axis is a plain Axis with lines, so
			// the library picks its values.
			stackchartdata2.setAxisXBottom(new Axis(axisValues).setHasLines(true));
			stackchartdata2.setAxisYLeft(axisY.setHasLines(true));
		} else {
			stackchartdata2.setAxisXBottom(null);
			stackchartdata2.setAxisYLeft(null);
		}
		stackchart2.setColumnChartData(stackchartdata2);
	}
	/**
	 * Draws one column per subject, in array order, with the subject name as its X-axis label. The
	 * column height is that subject's rightmark minus wrongmark.
	 */
	private void generateDefaultData() {

		List<Column> columns = new ArrayList<Column>();
		List<SubcolumnValue> values;
		List<AxisValue> axisValues = new ArrayList<AxisValue>();

		for (int i = 0; i < timetakeninsubjectDetails.length; ++i) {

			axisValues.add(new AxisValue(i).setLabel(timetakeninsubjectDetails[i].name));

			values = new ArrayList<SubcolumnValue>();
			{
				// Example: rightmark 40 and wrongmark 12 give a column of 28. If wrongmark is the
				// larger, the column is negative.
				float subjectAttameptWise= Float.parseFloat(timetakeninsubjectDetails[i].rightmark)-Float.parseFloat(timetakeninsubjectDetails[i].wrongmark);

				values.add(new SubcolumnValue(subjectAttameptWise, Color.parseColor("#CD97EB")));
			}

			Column column = new Column(values);
			column.setHasLabels(hascolumnLabels);
			column.setHasLabelsOnlyForSelected(hasLabelForcolumnSelected);
			columns.add(column);


		}

		stackchartdata = new ColumnChartData(columns);

		if (hasAxes) {
			Axis newaxis=new Axis();
			Axis axisX = new Axis();
			newaxis.setHasLines(true);
			Axis axisY = newaxis;
			if (hasAxesNames) {
			}
			stackchartdata.setAxisXBottom(new Axis(axisValues).setHasLines(true));
			stackchartdata.setAxisYLeft(axisY);
		} else {
			stackchartdata.setAxisXBottom(null);
			stackchartdata.setAxisYLeft(null);
		}

		stackchart.setColumnChartData(stackchartdata);

	}
	/**
	 * Shows each subject's share of the summed rightmark as a percentage slice and adds a coloured
	 * legend label per slice. Example: rightmarks 30, 10 and 0 give a total of 40, slices of 75.0
	 * and 25.0, and no slice for the third subject. Legend labels are appended to
	 * llpiechart1color, and earlier ones are not cleared.
	 */
	private void generatepieData1()
	{
		llpiechart1color = (LinearLayout) rootView.findViewById(R.id.llpiechart1color);
		LayoutInflater inflater = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		double total=0;
		for(int i=0;i<timetakeninsubjectDetails.length;i++)
		{
			total+=Double.parseDouble(timetakeninsubjectDetails[i].rightmark);
		}

		List<SliceValue> values = new ArrayList<SliceValue>();
		for (int i = 0; i < timetakeninsubjectDetails.length; ++i) {
			// Skipping zero-mark subjects keeps empty slices and legend entries out. When the
			// total is 0, every subject is skipped, so no slice divides by zero.
			if(Double.parseDouble(timetakeninsubjectDetails[i].rightmark)!=0) {


				// The colour index is the subject index, not the slice index, so a subject keeps
				// the same colour in both pies even when earlier subjects were skipped.
				SliceValue sliceValue = new SliceValue(round((Double.parseDouble(timetakeninsubjectDetails[i].rightmark)*100)/total,2), Color.parseColor(Colorcode[i]));
				TextView tv = (TextView) inflater.inflate(R.layout.textview, null);

				tv.setText(timetakeninsubjectDetails[i].name);
				tv.setBackgroundColor(Color.parseColor(Colorcode[i]));
				llpiechart1color.addView(tv);

				if (isExploaded) {
					sliceValue.setSliceSpacing(24);
				}

				if (hasArcSeparated) {
					if (i == 0) {
						sliceValue.setSliceSpacing(32);
					}
				}

				// The label uses the already rounded value, so it shows at most two decimals.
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
			piechartdata1.setCenterText1FontSize(ChartUtils.px2sp(mainActivity.getResources().getDisplayMetrics().scaledDensity,
					(int) mainActivity.getResources().getDimension(R.dimen.pie_chart_text1_size)));
			piechartdata1.setCenterText1Color(Color.GRAY);
		}

		if (hasCenterText2) {
			piechartdata1.setCenterText2("In %");
			piechartdata1.setCenterText1Color(Color.GRAY);
			Typeface tf = Global.AppsFont;
			piechartdata1.setCenterText2Typeface(tf);

			// Get font size from dimens.xml and convert it to sp(library uses sp values).
			piechartdata1.setCenterText2FontSize(ChartUtils.px2sp(mainActivity.getResources().getDisplayMetrics().scaledDensity,
					(int) mainActivity.getResources().getDimension(R.dimen.pie_chart_text2_size)));
		}

		piechart1.setPieChartData(piechartdata1);
	}
	
	/**
	 * Same layout as generatepieData1, but the slice sizes are each subject's share of the total
	 * time spent. Times are first converted to seconds so they can be summed and compared.
	 */
	private void generatepieData2() {

		llpiechart2color = (LinearLayout) rootView.findViewById(R.id.llpiechart2color);
		LayoutInflater inflater = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int[] seconds = new int[timetakeninsubjectDetails.length];

		double total = 0;
		for (int i = 0; i < timetakeninsubjectDetails.length; i++) {
			// totaltime is "hh:mm:ss"
			String[] parts = timetakeninsubjectDetails[i].totaltime.split(":");
			// Needs exactly the hh:mm:ss shape: fewer than three parts throws
			// ArrayIndexOutOfBoundsException, and a non-digit part throws NumberFormatException.
			// Example: 01:02:03 gives 3600 + 120 + 3 = 3723 seconds.
			seconds[i] = (Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]));
			total += seconds[i];
		}
		List<SliceValue> values = new ArrayList<SliceValue>();
		for (int i = 0; i < timetakeninsubjectDetails.length; ++i) {

			if(seconds[i]!=0) {

				// total is a double, so the division is floating point. Example: 3723 of 7446
				// seconds gives 50.0.
				SliceValue sliceValue = new SliceValue(round((seconds[i] * 100) / total, 2), Color.parseColor(Colorcode[i]));
				TextView tv = (TextView) inflater.inflate(R.layout.textview, null);

				tv.setText(timetakeninsubjectDetails[i].name);
				tv.setBackgroundColor(Color.parseColor(Colorcode[i]));
				llpiechart2color.addView(tv);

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
			piechartdata2.setCenterText1FontSize(ChartUtils.px2sp(mainActivity.getResources().getDisplayMetrics().scaledDensity,
					(int) mainActivity.getResources().getDimension(R.dimen.pie_chart_text1_size)));
			piechartdata2.setCenterText1Color(Color.GRAY);
		}

		if (hasCenterText2) {
			piechartdata2.setCenterText2("In %");
			piechartdata2.setCenterText1Color(Color.GRAY);
			Typeface tf = Global.AppsFont;
			piechartdata2.setCenterText2Typeface(tf);

			// Get font size from dimens.xml and convert it to sp(library uses sp values).
			piechartdata2.setCenterText2FontSize(ChartUtils.px2sp(mainActivity.getResources().getDisplayMetrics().scaledDensity,
					(int) mainActivity.getResources().getDimension(R.dimen.pie_chart_text2_size)));
		}

		piechart2.setPieChartData(piechartdata2);

	}
	/**
	 * Sets the list's height to the full height of all its rows, so every row shows without the
	 * list scrolling on its own. Each row is built from the adapter and measured at most as wide
	 * as the list, with unlimited height. Padding and the dividers between rows are added.
	 * Example: three rows of 60 px, padding 8 + 8 and a 2 px divider give 180 + 16 + 4 = 200.
	 */
	public void setListViewHeightBasedOnChildren() {
		// get listview height
		int totalHeight = 0;
		int size = 0;
		int adapterCount = 0;
		// Reads adapter, so this must run after the adapter has been created and set.
		adapterCount = adapter.getCount();

		for (size = 0; size < adapterCount; size++) {
			View listItem = adapter.getView(size, null, list);
			if (listItem != null) {
				listItem.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				listItem.measure(View.MeasureSpec.makeMeasureSpec(
						list.getWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
				totalHeight += listItem.getMeasuredHeight();
			}
		}
		// Get padding
		totalHeight += list.getPaddingTop() + list.getPaddingBottom();
		// Get divider
		totalHeight += list.getDividerHeight() * (adapterCount - 1);
		ViewGroup.LayoutParams params = list.getLayoutParams();
		params.height = totalHeight;
		list.setLayoutParams(params);
		list.requestLayout();

	}

	/**
	 * Scales by 10 to the power decimalPlace, rounds to the nearest whole number and scales back.
	 * Example: 33.3333 with 2 places gives 3333.33, then 3333, then 33.33. Negative place counts
	 * are rejected.
	 */
	public static float round(double d, int decimalPlace) {
		if (decimalPlace < 0)
			throw new IllegalArgumentException();
		long factor = (long) Math.pow(10, decimalPlace);
		return (float) Math.round(d * factor) / factor;
	}

	@Override
	public void onAttach(Activity activity) 
	{
		// The cast requires the host activity to be MainActivity; the stored reference is used for
		// the dialog, toasts, the inflater and navigation.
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


		// The root view has to be focusable and focused to receive key events at all.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener( new View.OnKeyListener()
		{
			@Override
			public boolean onKey( View v, int keyCode, KeyEvent event )
			{

				// Reacting only on ACTION_UP handles each back press once. Returning true consumes
				// it, so the activity's own back handling does not run as well.
				if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
				{
					mainActivity.hideNavigation();
					mainActivity.removeCurrentFragment();
					mainActivity.shownavication=false;
				
					return true;
				}

				else {
					return false;
				}

			}
		} );

	}



	/**
	 * Shows a progress dialog that cannot be cancelled, then queues a form-encoded POST. Volley
	 * delivers either callback on the main thread, where the views are updated.
	 */
	public void getTimeTakenInSubject() {
		progressbar = new ProgressDialog(mainActivity);
		progressbar.setMessage("Getting Data..."); // Setting Message
		progressbar.setIndeterminate(false);
		progressbar.setCancelable(false);
		progressbar.show(); // Display Progress Dialog

		StringRequest stringRequest = new StringRequest(Request.Method.POST,Constant.TIME_TAKEN_IN_SUBJECT_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Every later step reads this array, so a reply that does not parse into
						// an array cannot be shown.
						timetakeninsubjectDetails = JSONUtils.getTimeTakenInSubject(response);
						adapter = new ListAdapter(mainActivity,Arrays.asList(timetakeninsubjectDetails),TypeOfData.TimeTakenInSubject);
						list.setAdapter(adapter);
						setListViewHeightBasedOnChildren();

						// The chart fields are assigned here, just before their generators run;
						// the generators use them without checking for null.
						stackchart = (ColumnChartView) rootView.findViewById(R.id.stackchart);
						stackchart.setOnValueTouchListener(new ValueTouchListener());

						generateDefaultData();

						stackchart2 = (ColumnChartView) rootView.findViewById(R.id.stackchart2);
						stackchart2.setOnValueTouchListener(new ValueTouchListener());

						generateDefaultData2();

						piechart1 = (PieChartView) rootView.findViewById(R.id.piechart1);
						piechart2 = (PieChartView) rootView.findViewById(R.id.piechart2);
						generatepieData1();
						generatepieData2();

						if (progressbar!=null)
							progressbar.dismiss();
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure the dialog is closed and the no-network message shown; the list
						// and charts stay empty.
						if (progressbar!=null)
							progressbar.dismiss();
						Toast.makeText(mainActivity, Constant.Neterror, Toast.LENGTH_SHORT).show();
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
				Map<String, String> headers = new HashMap<String, String>();
				// Matches the form-encoded body that Volley builds from getParams.
				headers.put("Content-Type", "application/x-www-form-urlencoded");
				return headers;
			}
		};
		// Returns at once; the result comes back only through the two listeners above.
		AppController.getInstance().addToRequestQueue(stringRequest);
	}



	/**
	 * Attached to both column charts. It shows the touched value in a toast, and deselection does
	 * nothing.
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
