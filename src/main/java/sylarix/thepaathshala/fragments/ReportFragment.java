/*
 * Shows the student's test analytics as two paged lists, completed tests and missed tests, with a
 * spinner choosing which one is visible. Each list is filled by a Volley POST whose offset is the
 * number of rows already shown. Responses are appended to the backing list and the matching
 * adapter is notified. Both lists share one loading flag: a scroll that reaches the bottom clears
 * it, and only a non-empty page from either request sets it again, so scroll paging pauses until
 * then. Pull-to-refresh reloads both lists from offset 0, while the toolbar search reloads only
 * the completed-test list, sending its text as a filter.
 */
package sylarix.thepaathshala.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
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
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import sylarix.thepaathshala.MainActivity;
import sylarix.thepaathshala.R;
import sylarix.thepaathshala.adapter.ListAdapter;
import sylarix.thepaathshala.adapter.SpinAdapter;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.json.LanguagesDetail;
import sylarix.thepaathshala.json.MissTestReportDetail;
import sylarix.thepaathshala.json.ReportDetail;
import sylarix.thepaathshala.model.TypeOfData;
import sylarix.thepaathshala.utils.AppController;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    MainActivity mainActivity;
    private SpinAdapter spinnerArrayAdapter;
    private Spinner spinnerLanguage;
    /**
     * Gate for scroll-driven paging, shared by list and list2. Either onScroll clears it before
     * asking for the next page, and only a response with at least one row sets it back. An empty
     * last page or a failed request therefore leaves paging off until a later load returns rows.
     */
    boolean loading = true;
    int webserviceid = 0;
    private MissTestReportDetail[] missedtestreportDetails;
    FragmentManager fm;
    private LanguagesDetail[] languageDateils;
    private ListView list, list2;
    private ListAdapter listAdapter, listAdapter2;
    private SwipeRefreshLayout mSwipeLayout;
    private View rootView;
    RelativeLayout no_data;
    private ProgressDialog progressbar, progressbar1;
    /**
     * Backing rows of the completed-test adapter. Responses append to it, and refresh, search
     * submit and the search close button clear it before reloading from offset 0.
     */
    List<ReportDetail> arrayList = new ArrayList<>();
    /**
     * Backing rows of the missed-test adapter; only pull-to-refresh clears it before a reload.
     */
    List<MissTestReportDetail> testreport;
    /**
     * Current search text, sent as the filter field of every completed-test request, later pages
     * included, until refresh or the close button resets it.
     */
    String newtext = "";

    /**
     * Enables the options menu so that onCreateOptionsMenu below runs and sets up the search
     * action for this screen.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Global.isSearch = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_report, container, false);
        mainActivity.setTitle("Analytics");
        testreport = new ArrayList<>();
        spinnerLanguage = (Spinner) rootView.findViewById(R.id.spiLanguage);
        fm = mainActivity.getSupportFragmentManager();
        no_data = (RelativeLayout) rootView.findViewById(R.id.ll_nodata);
        // The spinner reuses the language adapter with two fixed entries. Their positions 0 and 1
        // are the cases switched on in onItemSelected, so reordering them means changing that
        // switch too.
        languageDateils = new LanguagesDetail[2];
        LanguagesDetail completeTest = new LanguagesDetail();
        completeTest.name = "Complete Test";
        LanguagesDetail missedTest = new LanguagesDetail();
        missedTest.name = "Missed Test";
        languageDateils[0] = completeTest;
        languageDateils[1] = missedTest;


        list = (ListView) rootView.findViewById(R.id.list);
        list2 = (ListView) rootView.findViewById(R.id.list2);
        spinnerArrayAdapter = new SpinAdapter(mainActivity, android.R.layout.simple_spinner_item, languageDateils, TypeOfData.Languages);
        spinnerLanguage.setAdapter(spinnerArrayAdapter);
        mSwipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.PackageBg, R.color.buttonclick);
        listAdapter = new ListAdapter(mainActivity, arrayList, TypeOfData.Report, fm);
        list.setAdapter(listAdapter);
        listAdapter2 = new ListAdapter(mainActivity, testreport, TypeOfData.missedtest, fm);
        list2.setAdapter(listAdapter2);
        // Infinite scroll for the completed-test list; each time its last row comes into view it
        // asks for the next page.
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Top edge of the first visible child. It is negative once the list is scrolled
                // down, and an empty list counts as 0.
                int topRowVerticalPosition =
                        (list == null || list.getChildCount() == 0) ?
                                0 : list.getChildAt(0).getTop();
                // Swipe refresh is enabled only while the first row sits at its top (top >= 0), so
                // pulling down inside a scrolled list scrolls it instead of refreshing.
                mSwipeLayout.setEnabled(topRowVerticalPosition >= 0);
                // The last row is on screen. The totalItemCount != 0 test keeps an empty list from
                // firing a request during layout.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount
                        && totalItemCount != 0) {
                    // This sum equals totalItemCount, the number of rows already loaded. For
                    // example, first 5 + visible 5 with a total of 10 requests offset "10".
                    String pageNo = String.valueOf(firstVisibleItem + visibleItemCount);

                    if (loading) {
                        loading = false;
                        getReportList(pageNo);

                    }
                }
            }
        });
        // The same paging for the missed-test list, feeding getMissTestReportList. It shares the
        // loading flag and the swipe layout with the listener above.
        list2.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int topRowVerticalPosition =
                        (list2 == null || list2.getChildCount() == 0) ?
                                0 : list2.getChildAt(0).getTop();
                mSwipeLayout.setEnabled(topRowVerticalPosition >= 0);
                if ((firstVisibleItem + visibleItemCount) == totalItemCount
                        && totalItemCount != 0) {
                    String pageNo = String.valueOf(firstVisibleItem + visibleItemCount);

                    if (loading) {
                        loading = false;
                        getMissTestReportList(pageNo);

                    }
                }
            }
        });
        // Converts 24 dp to pixels for this display; the refresh indicator travels from 0 down to
        // this offset.
        int mtop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        mSwipeLayout.setProgressViewOffset(false,
                0,
                mtop);
        // Shows the indicator for the first load. The first of the two requests to finish, by
        // success or by error, hides it.
        mSwipeLayout.setRefreshing(true);
        AppController.getInstance().getProfile();
        // Both lists start at offset 0. The missed-test request is queued first, but Volley may
        // deliver the two responses in either order.
        getMissTestReportList(String.valueOf(0));
        getReportList(String.valueOf(0));
        // Position 0 shows the completed list and position 1 the missed list; the other list is
        // set GONE.
        spinnerLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0:
                        list.setVisibility(View.VISIBLE);
                        list2.setVisibility(View.GONE);

                        break;
                    case 1:
                        list2.setVisibility(View.VISIBLE);
                        list.setVisibility(View.GONE);
                        break;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Reveals the search action for this screen and styles its SearchView text, icons and
        // underline.
        menu.findItem(R.id.action_search).setVisible(true);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconified(true);
        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        searchAutoComplete.setHintTextColor(getResources().getColor(R.color.black));
        searchAutoComplete.setTextColor(getResources().getColor(R.color.black));
        searchAutoComplete.setBackgroundResource(R.drawable.underline);
        ImageView searchIcon = (ImageView) searchView.findViewById(R.id.search_button);
        searchIcon.setImageResource(R.drawable.ic_searching);
        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_close_button);
        // The close button empties the completed-test rows and the search text, resets newtext,
        // and reloads the unfiltered first page. The missed-test list is left unchanged.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                arrayList.clear();
                listAdapter.notifyDataSetChanged();
                EditText et = (EditText) searchView.findViewById(R.id.search_src_text);
                et.setText("");
                searchView.clearFocus();
                searchView.setIconifiedByDefault(true);
                searchView.setIconified(true);
                newtext = "";
                getReportList(String.valueOf(0));
            }
        });
        ImageView magImage = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        // Sets the cursor drawable and tints the hint icon through private framework fields. If a
        // field is missing or inaccessible, the exception is printed and the default look stays.
        try {
            Field cursorField = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorField.setAccessible(true);
            cursorField.set(searchAutoComplete, R.drawable.cursor);
            Field mImageField = SearchView.class.getDeclaredField("mSearchHintIcon");
            mImageField.setAccessible(true);
            Drawable mImage = (Drawable) mImageField.get(searchView);
            mImage.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        } catch (Exception e) {
            e.printStackTrace();
        }


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String i) {
                newtext = i;
                // A null or empty submit is ignored, so the current rows and filter stay. A real
                // query replaces the rows with page 0 of the filtered results.
                if (newtext != null && !newtext.equals("")) {
                    Log.e("newtext", newtext);
                    arrayList.clear();
                    listAdapter.notifyDataSetChanged();
                    getReportList(String.valueOf(0));
                }
                // Returning false lets the SearchView also run its default submit handling.
                return false;
            }

            // Typing alone sends no request; only a submit applies the filter.
            @Override
            public boolean onQueryTextChange(String i) {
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
     * Dismisses the completed-test dialog if one exists and sets the Analytics title again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (progressbar != null) {
            progressbar.dismiss();
        }
        mainActivity.setTitle("Analytics");

    }

    @Override
    public void onAttach(Activity activity) {
        // Stores the host as MainActivity before onCreateView uses it for the title, the adapters
        // and the fragment manager. A host of any other type makes this cast throw
        // ClassCastException.
        mainActivity = (MainActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onRefresh() {
        // Clears both lists and the search filter, then notifies both adapters so the empty lists
        // show at once. It then reloads the profile and the first page of each list.
        arrayList.clear();
        newtext = "";
        testreport.clear();
        listAdapter.notifyDataSetChanged();
        listAdapter2.notifyDataSetChanged();
        AppController.getInstance().getProfile();
        getMissTestReportList(String.valueOf(0));
        getReportList(String.valueOf(0));

    }

    /**
     * Requests one page of completed-test reports starting at pageno and appends it to arrayList.
     * The dialog created here is dismissed in onResponse, in onErrorResponse or in onResume.
     */
    public void getReportList(final String pageno) {
        progressbar = new ProgressDialog(mainActivity);
        progressbar.setMessage("Getting Data...");
        progressbar.setIndeterminate(false);
        progressbar.setCancelable(false);
        Log.e("counter", pageno);
        StringRequest str = new StringRequest(Request.Method.POST, Constant.TEST_COMPLETE_REPORT_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progressbar != null) {
                    progressbar.dismiss();
                }
                ReportDetail[] reportDetail = JSONUtils.getReportDetail(response);
                // Rows are appended, so any caller that wants a fresh list clears arrayList first,
                // as refresh, search and close do.
                arrayList.addAll(Arrays.asList(reportDetail));
                for (ReportDetail report : reportDetail) {
                    // The result that the test screen's Analytics button asked for opens as its row would.
                    if (Global.viewAnalytics.equals(report.id)) {
                        Global.viewAnalytics = "-1";
                        listAdapter.openReport(report);
                    }
                }
                // An empty page at offset "0" shows the no-data view. An empty later page keeps
                // the rows already shown and leaves loading false, which ends scroll paging.
                if (reportDetail != null && reportDetail.length > 0) {
                    no_data.setVisibility(View.GONE);
                    loading = true;
                    listAdapter.notifyDataSetChanged();
                } else if (pageno.equals("0"))
                    no_data.setVisibility(View.VISIBLE);
                mSwipeLayout.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the indicators are cleared. Rows already shown stay, and loading
                // keeps its value, which is false after a scroll-triggered request.
                mSwipeLayout.setRefreshing(false);
                if (progressbar != null) {
                    progressbar.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley reads this map when it builds the body, so newtext is taken as it stands
                // when the request is sent.
                Map<String, String> params = new HashMap<>();
                params.put("studentid", Global.profileDetail.id);
                params.put("offset", pageno);
                params.put("filter", newtext);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Declares the body as URL-encoded form data, matching the params map.
                HashMap<String, String> headers = new HashMap<>();

                headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(str);
    }

    /**
     * Requests one page of missed tests from pageno and appends it to testreport. Unlike the
     * completed list, it shows a non-cancelable dialog and sends no filter.
     */
    public void getMissTestReportList(final String pageno) {
        progressbar1 = new ProgressDialog(mainActivity);
        progressbar1.setMessage("Getting Data...");
        progressbar1.setIndeterminate(false);
        progressbar1.setCancelable(false);
        progressbar1.show();
        Log.e("countermissed", pageno);
        StringRequest str = new StringRequest(Request.Method.POST, Constant.TEST_MISS_REPORT_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progressbar1 != null) {
                    progressbar1.dismiss();
                }
                // This field holds only the latest page; the full set of rows lives in testreport.
                missedtestreportDetails = JSONUtils.getMissedTestReportDetail(response);
                testreport.addAll(Arrays.asList(missedtestreportDetails));

                // An empty result leaves the no-data view untouched and leaves loading false.
                if (missedtestreportDetails != null && missedtestreportDetails.length > 0) {
                    loading = true;
                    listAdapter2.notifyDataSetChanged();
                }
                mSwipeLayout.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mSwipeLayout.setRefreshing(false);
                if (progressbar1 != null) {
                    progressbar1.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("studentid", Global.profileDetail.id);
                params.put("offset", pageno);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();

                headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(str);
    }
}
