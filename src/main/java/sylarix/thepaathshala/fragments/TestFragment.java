/*
 * Shows the signed-in student's tests as a paged, searchable list and decides what happens when
 * one is tapped. Pages come from getTestList, which posts an offset and a filter text and appends
 * the rows it gets back to arrayList. Scrolling to the bottom asks for the next page, and
 * pull-to-refresh, search submit and search close all clear the list and ask again from offset 0.
 * A tap checks the attempt counts and the test's time window, then goes through retest or
 * isTestAvailable to an optional erasePastData, then getProgressTest, then startTest, which opens
 * the instruction screen. Those steps share selectedTest, startfrom and the parsed times.
 */
package sylarix.thepaathshala.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import sylarix.thepaathshala.MainActivity;
import sylarix.thepaathshala.R;
import sylarix.thepaathshala.adapter.ListAdapter;
import sylarix.thepaathshala.json.ExamTestDetail;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.json.LoginResponse;
import sylarix.thepaathshala.json.RegisterResponse;
import sylarix.thepaathshala.model.TypeOfData;
import sylarix.thepaathshala.utils.AppController;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private View rootView;
    /**
     * Holds the parsed reply from erasePastData, which showMessage reads.
     */
    private LoginResponse registerResponse;
    private ListView list;
    private SwipeRefreshLayout mSwipeLayout;
    private ListAdapter listAdapter;
    RegisterResponse registerresult;
    /**
     * Set on each item tap and read later by the request callbacks and by startTest, so it must
     * stay the tapped test until startTest runs.
     */
    ExamTestDetail selectedTest;
    RelativeLayout no_data;
    String testId;

    /**
     * Assigned in onAttach, which runs before onCreateView, so onCreateView can use it straight
     * away.
     */
    MainActivity mainActivity;

    int visibleItemCount;
    int totalItemCount;
    int pastVisiblesItems;

    private ProgressDialog progressbar;
    int webserviceid = 0;

    FragmentManager fm;
    String examStartTime = "";
    String examEndTime = "";
    /**
     * Becomes "1" to resume an incomplete attempt or "0" to start fresh, and is passed to the
     * instruction screen as "start".
     */
    String startfrom;
    boolean servercall;
    Date startTime = null, endTime = null;
    Date todayTime;
    /**
     * Pagination gate: cleared when a next-page request goes out and set again only when a page
     * with rows arrives, so each scroll to the bottom sends at most one request.
     */
    boolean loading = true;
    int counter = 0;
    /**
     * The list handed to the adapter; the code clears it and appends to it in place, then notifies
     * the adapter.
     */
    List<ExamTestDetail> arrayList = new ArrayList<>();
    /**
     * Search text sent as the "filter" parameter; an empty string means no filter.
     */
    String newtext = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Global.isSearch = true;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_test, container, false);

        Global.isSearch = true;
        list = (ListView) rootView.findViewById(R.id.list);
        // Uses mainActivity, which onAttach has already set by the time this runs.
        fm = mainActivity.getSupportFragmentManager();
        no_data = (RelativeLayout) rootView.findViewById(R.id.ll_nodata);
        servercall = false;

        mSwipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        // Apply colors to the progress indicator
        mSwipeLayout.setColorSchemeResources(R.color.PackageBg, R.color.buttonclick);

        // The adapter gets the same list object that the later responses append to.
        listAdapter = new ListAdapter(mainActivity, arrayList, TypeOfData.Test,fm);
        list.setAdapter(listAdapter);

        // The first page loads only when a profile id is present, because getTestList's request
        // parameters read Global.profileDetail.id.
        if (Global.profileDetail != null && !Global.profileDetail.id.equals("")) {

            // Moves the refresh spinner 24dp down so it shows while the first page loads without
            // the user pulling.
            mSwipeLayout.setProgressViewOffset(false, 0,
                    (int) TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
            mSwipeLayout.setRefreshing(true);
            getTestList((String.valueOf(0)));
        }

        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is allowed only while the first row's top is not above the
                // list's top edge, so pulling down in the middle of the list scrolls it instead of
                // refreshing.
                int topRowVerticalPosition = (list == null || list.getChildCount() == 0) ?
                        0 : list.getChildAt(0).getTop();
                mSwipeLayout.setEnabled(topRowVerticalPosition >= 0);

                // The parameter now holds the index just past the last visible row. With 10 rows
                // loaded and rows 6 to 9 on screen, it is 6 + 4 = 10, which equals the total, so
                // the next page is requested with offset "10".
                visibleItemCount = firstVisibleItem + visibleItemCount;
                // The non-zero check stops an empty list from asking for a "next" page.
                if (visibleItemCount == totalItemCount && totalItemCount != 0) {
                    String count = String.valueOf(visibleItemCount);

                    if (loading) {
                        loading = false;
                        getTestList(count);
                    }
                }
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectedTest = (ExamTestDetail) listAdapter.getItem(i);
                examStartTime = selectedTest.startdate + " " + selectedTest.starttime;
                examEndTime = selectedTest.enddate + " " + selectedTest.endtime;


                // Start and end are built as "date time" strings and parsed with this pattern. The
                // current time is formatted and parsed back through the same pattern, which drops
                // the milliseconds so all three compare at whole-second precision.
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                todayTime = new Date();
                String localTimeString = format.format(todayTime);

                try {
                    startTime = format.parse(examStartTime);
                    endTime = format.parse(examEndTime);
                    todayTime = format.parse(localTimeString);

                } catch (ParseException e) {
                    e.printStackTrace();
                }


                if (Global.ConnectionDetector.isInternetAvailble()) {

                    testId = selectedTest.id;

                    // When both attempt counts are present, the retest path applies. Otherwise the
                    // completed and incomplete ids decide through isTestAvailable.
                    if (!selectedTest.testcount.equals("") && !selectedTest.TotalAttempt.equals("")) {
                        // A retake is allowed while attempts taken are fewer than allowed attempts
                        // plus granted retests. For example, testcount 1, TotalAttempt 1 and
                        // studentretest 1 give 1 < 2, so retest runs. With testcount 2 the check
                        // fails and the test counts as completed.
                        if (Integer.parseInt(selectedTest.testcount) >= 0 && Integer.parseInt(selectedTest.TotalAttempt) >= 1 && Integer.parseInt(selectedTest.testcount) < (Integer.parseInt(selectedTest.TotalAttempt) + Integer.parseInt(selectedTest.studentretest))) {
                            retest();
                        } else {
                            Toast.makeText(mainActivity.getApplicationContext(), "You have completed this test", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        isTestAvailable();
                    }
                } else {
                    Toast.makeText(mainActivity.getApplicationContext(), Constant.Neterror, Toast.LENGTH_SHORT).show();
                }
            }
        });

        AppController.getInstance().getProfile();
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Shows the search action for this screen and styles its widgets by id.
        menu.findItem(R.id.action_search).setVisible(true);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconified(true);
        final SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        searchAutoComplete.setHintTextColor(getResources().getColor(R.color.black));
        searchAutoComplete.setTextColor(getResources().getColor(R.color.black));
        searchAutoComplete.setBackgroundResource(R.drawable.underline);
        ImageView searchButton = (ImageView) searchView.findViewById(R.id.search_button);
        searchButton.setImageResource(R.drawable.ic_searching);
        ImageView searchClose = (ImageView) searchView.findViewById(R.id.search_close_btn);
        searchClose.setImageResource(R.drawable.ic_close_button);

        searchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closing the search drops the filtered rows and the filter text, then reloads the
                // unfiltered list from offset 0.
                arrayList.clear();
                listAdapter.notifyDataSetChanged();
                EditText et = (EditText) searchView.findViewById(R.id.search_src_text);
                et.setText("");
                newtext = "";
                searchView.clearFocus();
                searchView.setIconifiedByDefault(true);
                searchView.setIconified(true);

                getTestList(String.valueOf(0));
            }
        });

        ImageView searchVoiceButton = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        // The cursor and hint-icon fields are private, so they are reached by reflection. Any
        // failure is caught and printed, and the widget keeps its default look.
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchAutoComplete, R.drawable.cursor); // Use the custom cursor drawable
            Field mSearchHintIcon = SearchView.class.getDeclaredField("mSearchHintIcon");
            mSearchHintIcon.setAccessible(true);
            Drawable mSearchHintIconDrawable = (Drawable) mSearchHintIcon.get(searchView);
            mSearchHintIconDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        } catch (Exception e) {
            e.printStackTrace();
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                newtext = query;

                // An empty submit changes nothing, so the current rows and filter stay as they
                // are.
                if (newtext != null && !newtext.equals("")) {
                    Log.e("newtext", newtext);
                    arrayList.clear();
                    listAdapter.notifyDataSetChanged();
                    getTestList(String.valueOf(0));

                }
                // Returning false lets the SearchView carry out its own submit handling as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return false;
            }
        });

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.requestFocus();

            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Runs after erasePastData replies. A result containing "success" in any letter case goes on
     * to fetch progress and start the test, and any other result is shown as a toast. A null reply
     * does nothing.
     */
    protected void showMessage() {
        if (registerResponse != null) {
            if (registerResponse.result
                    .toLowerCase().contains("success")) {
                getProgressTest();
            } else {
                Toast.makeText(getActivity(), registerResponse.result,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Decides between four outcomes for the tapped test: already completed, resume an incomplete
     * attempt (startfrom "1"), not yet open, or start fresh (startfrom "0"). The missed check
     * passes when missedtest is empty and the test is not type "2" or the current time is not past
     * its end. This relies on startTime, endTime and todayTime from the tap handler.
     */
    private void isTestAvailable() {
        if (selectedTest.compeletetestid.equals(selectedTest.id)) {

            Toast.makeText(mainActivity.getApplicationContext(), "You have completed this test", Toast.LENGTH_LONG).show();

        } else if (selectedTest.incompeletetestid.equals(selectedTest.id)) {

            startfrom = "1";
            if (selectedTest.missedtest.equals("") && (!selectedTest.testtype.equals("2") || todayTime.getTime() <= endTime.getTime() || todayTime.getTime() < endTime.getTime())) {
                if (Global.profileDetail != null && Global.profileDetail.id != null && !selectedTest.id.equals("")) {
                    getProgressTest();
                }
            } else {
                Toast.makeText(mainActivity.getApplicationContext(), "You have missed this test", Toast.LENGTH_LONG).show();
            }
        } else if (selectedTest.testtype.equals("2") && startTime.getTime() > todayTime.getTime() && startTime.getTime() >= todayTime.getTime()) {
            Toast.makeText(getActivity(), "Test Is Schedule", Toast.LENGTH_SHORT).show();
        } else {
            if (selectedTest.missedtest.equals("") && (!selectedTest.testtype.equals("2") || todayTime.getTime() <= endTime.getTime() || todayTime.getTime() < endTime.getTime())) {

                startfrom = "0";
                // The progress request sends Global.profileDetail.id and selectedTest.id, so it is
                // made only when both are usable.
                if (Global.profileDetail != null && Global.profileDetail.id != null && !selectedTest.id.equals("")) {
                    getProgressTest();
                }
            } else {
                Toast.makeText(mainActivity.getApplicationContext(), "You have missed this test", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Asks the server to erase the student's earlier attempt at testId. The ids go both in the URL
     * query and in the form body. The reply is handed to showMessage, which continues to
     * getProgressTest on success.
     */
    public void erasePastData() {
        StringRequest request = new StringRequest(Request.Method.POST,
                Constant.ERASE_TESTDATA + "?studentid=" + Global.StudentID + "&testid=" + testId,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // The erase reply is parsed with the login parser into a LoginResponse,
                        // whose result text showMessage checks.
                        registerResponse = JSONUtils.Login(response);
                        showMessage();
                        if (progressbar != null) {
                            progressbar.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressbar != null) {
                    progressbar.dismiss();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("studentid", Global.StudentID);
                params.put("testid", testId);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Handles a tap on a test that still has retakes left. It stops with a toast if the test is
     * missed. It resumes an attempt whose id is marked incomplete. Otherwise it asks for
     * confirmation before erasing the earlier data, and "no" does nothing.
     */
    public void retest() {

        if (selectedTest.missedtest.equals("") && (!selectedTest.testtype.equals("2") || todayTime.getTime() <= endTime.getTime() || todayTime.getTime() < endTime.getTime())) {

            if (selectedTest.incompeletetestid.equals(selectedTest.id)) {
                isTestAvailable();
            } else {

                new AlertDialog.Builder(getActivity())
                        .setMessage("Do you want to Erase Past Data?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The erased attempt is taken again from the start.
                                        startfrom = "0";
                                        erasePastData();
                                    }
                                })
                        .setNegativeButton(android.R.string.no, null).show();
            }
        } else {
            Toast.makeText(mainActivity.getApplicationContext(), "You have missed this test", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the instruction screen for selectedTest and also publishes it as Global.currenttest.
     * The bundle carries the test's details and the start mode held in startfrom.
     */
    public void startTest() {
        Fragment fragment = new TestInstructionFragment();
        Bundle bundle = new Bundle();
        Global.currenttest = new ExamTestDetail();
        Global.currenttest = selectedTest;
        bundle.putString("duration", Global.currenttest.duration);
        bundle.putString("totalquestions", selectedTest.totalquestions);
        bundle.putString("totalmarks", selectedTest.totalmarks);
        bundle.putString("testname", selectedTest.testname);
        bundle.putString("instructionid", selectedTest.instructionid);
        Log.d("Test instructionid", selectedTest.instructionid);
        bundle.putString("start", startfrom);
        bundle.putString("language", selectedTest.MultipleLanguage);
        bundle.putString("testid", selectedTest.id);
        bundle.putString("testtype", selectedTest.testtype);
        bundle.putString("test_subject", selectedTest.subject);
        bundle.putString("test_start_time", selectedTest.starttime);
        bundle.putString("test_end_time", selectedTest.endtime);
        bundle.putString("test_end_date", selectedTest.enddate);
        bundle.putString("test_start_date", selectedTest.startdate);
        bundle.putString("test_remaining_time", selectedTest.remainingtime);

        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = mainActivity.getSupportFragmentManager().beginTransaction();
        // The screen is added on top of this one and put on the back stack, so Back returns to
        // this list.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.add(R.id.frame_container, fragment);
        fragmentTransaction.commit();
    }

    public void onResume() {
        super.onResume();
        mainActivity.setTitle("Tests");
    }

    /**
     * Dismisses any open progress dialog so it does not stay up while the fragment is not in the
     * foreground.
     */
    public void onPause() {
        super.onPause();
        if (progressbar != null) {
            progressbar.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressbar != null) {
            progressbar.dismiss();
            progressbar = null;
        }
    }

    @Override
    public void onRefresh() {
        arrayList.clear();
        listAdapter.notifyDataSetChanged();
        newtext = "";
        AppController.getInstance().getProfile();
        getTestList(String.valueOf(0));
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored before the super call so onCreateView and the later callbacks can use the
        // activity.
        mainActivity = (MainActivity) activity;
        super.onAttach(activity);
    }

    /**
     * Fetches the student's progress on the selected test and then always opens the instruction
     * screen on success, whatever the reply says. On an error it only stops the spinner.
     */
    public void getProgressTest() {

        mSwipeLayout.setProgressViewOffset(false, 0,
                (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        mSwipeLayout.setRefreshing(true);

        StringRequest request = new StringRequest(Request.Method.POST,
                Constant.TEST_PROGRASS_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                registerresult = JSONUtils.getProgressTest(response);
                startTest();
                mSwipeLayout.setRefreshing(false);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mSwipeLayout.setRefreshing(false);

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("studentid", Global.profileDetail.id);
                params.put("testid", selectedTest.id);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Removes any cached response stored under this URL before queueing, so a stale cached
        // reply is not served for this request.
        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        cache.remove(Constant.TEST_PROGRASS_URL);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Requests one page of tests. counter is the offset, meaning the number of rows already loaded
     * ("0" for the first page), and newtext is the filter. Each response appends its rows, so
     * callers that want a fresh list clear arrayList first.
     */
    public void getTestList(final String counter) {

        progressbar = new ProgressDialog(mainActivity);
        progressbar.setMessage("Getting Data...");
        progressbar.setIndeterminate(false);
        progressbar.setCancelable(false);
        Log.e("count", counter);

        StringRequest request = new StringRequest(Request.Method.POST,
                Constant.TEST_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (progressbar != null) {
                    progressbar.dismiss();
                }

                ExamTestDetail tests[] = JSONUtils.getTest(response);
                // A response that does not parse adds no rows.
                if (tests == null) {
                    tests = new ExamTestDetail[0];
                }

                arrayList.addAll(Arrays.asList(tests));
                Log.e("arraylist", "" + String.valueOf(Arrays.asList(tests)));

                // A page with rows re-opens pagination. An empty page leaves loading false, so
                // scrolling fetches no more pages until a later request returns rows.
                if (tests != null && tests.length > 0) {
                    no_data.setVisibility(View.GONE);
                    loading = true;

                    listAdapter.notifyDataSetChanged();
                } else {
                    // The no-data view appears only when the first page is empty. An empty later
                    // page just means the end of the list.
                    if (counter.equals("0")) {
                        no_data.setVisibility(View.VISIBLE);
                    }
                }
                mSwipeLayout.setRefreshing(false);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                mSwipeLayout.setRefreshing(false);
                if (progressbar != null) {
                    progressbar.dismiss();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("studentid", Global.profileDetail.id);
                params.put("offset", counter);
                params.put("filter", newtext);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }
}
