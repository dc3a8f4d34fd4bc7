/*
 * Lists purchasable test-series packages in a pull-to-refresh list and opens BuyPackageFragment
 * for the tapped one. Creating the view and each swipe both refresh the profile through
 * AppController and post for the package list. Each response keeps only the packages whose end
 * date is after today, and the adapter shows that filtered list. Tapping a row passes the package
 * fields in a Bundle and also copies its id, name and cost into Global.
 */
package sylarix.thepaathshala.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import sylarix.thepaathshala.MainActivity;
import sylarix.thepaathshala.R;
import sylarix.thepaathshala.adapter.ListAdapter;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.json.Packages;
import sylarix.thepaathshala.model.TypeOfData;
import sylarix.thepaathshala.utils.AppController;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackagesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    MainActivity mainActivity;
    TextView tvdatanotavailable;
    private List<Packages> packageList;
    private ListView listView;
    private SwipeRefreshLayout mSwipeLayout;
    private ListAdapter adapter;
    /**
     * Full parsed response. It is null when parsing yields nothing, which the loop and the
     * visibility check both guard against.
     */
    Packages[] packages;
    /**
     * Packages from the last response whose end date is after today. The adapter and row taps
     * index into this list, not into packages.
     */
    List<Packages> activePackages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_packages, container, false);
        packageList = new ArrayList<>();
        listView = (ListView) rootView.findViewById(R.id.list);
        tvdatanotavailable = (TextView) rootView.findViewById(R.id.datanotavailable);
        mSwipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.PackageBg, R.color.buttonclick);
        mSwipeLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // The spinner shows before the first request. Only getPKGList's callbacks stop it.
        mSwipeLayout.setRefreshing(true);
        getPKGList();


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Swipe refresh is allowed only when the first row's top is not above the list's
                // top edge. An empty list counts as 0, so refresh stays enabled.
                int topRowVerticalPosition =
                        (listView == null || listView.getChildCount() == 0) ?
                                0 : listView.getChildAt(0).getTop();
                mSwipeLayout.setEnabled(topRowVerticalPosition >= 0);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Positions follow activePackages, because that is the list the adapter was given.
                final Packages info = (Packages) adapter.getItem(position);
                BuyPackageFragment buyPackageFragment = new BuyPackageFragment();
                Bundle args = new Bundle();

                args.putString("packageId", info.packageid);
                // The id, name and cost also go into Global, so code that does not get this Bundle
                // can read the chosen package.
                Global.PACKAGE_ID  =  info.packageid ;
                args.putString("name", info.name);
                Global.PACKAGE_NAME  = info.name ;
                args.putString("packagecost", info.packagecost);
                Global.AMOUNT = info.packagecost ;
                args.putString("Description", info.Description);
                args.putString("startdate",info.startdate);
                args.putString("enddate",info.enddate);
                args.putString("courseid",info.courseid);
                args.putString("ispublished",info.ispublished);
                args.putString("testid",info.testid);
                args.putString("totalexamination",info.totalexamination);
                args.putString("totalpractice",info.totalpractice);
                buyPackageFragment.setArguments(args);

                FragmentTransaction ft = mainActivity.getSupportFragmentManager().beginTransaction();
                // Replaces the list screen. The back stack entry restores it, and onCreateView
                // then runs again and refetches.
                ft.replace(R.id.frame_container, buyPackageFragment);
                ft.addToBackStack(null);
                ft.commit();

            }

        });
        // Profile refresh runs alongside the package fetch, on creation and again in onRefresh.
        AppController.getInstance().getProfile();
        return rootView;
    }

    /**
     * Returns true only when otherDate is strictly earlier than targetDate, both read as
     * yyyy-MM-dd. Example: an end date one day after today gives true. The same day gives false.
     * An unparseable or null string is caught and gives false.
     */
    public boolean compareDate(
            String targetDate, String otherDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        boolean xRet = false;
        try {
            Date targetDateRez = sdf.parse(targetDate);
            Date otherDateRez = sdf.parse(otherDate);

            if (otherDateRez.getTime() < targetDateRez.getTime()) {
                return true;
            }

            if (otherDateRez.getTime() > targetDateRez.getTime()) {
                return false;}
        }
        catch (Exception ex) {
        }
        // Reached when the two dates are equal or when parsing failed.
        return xRet;
    }

    @Override
    public void onRefresh() {
        AppController.getInstance().getProfile();
        getPKGList();
    }

    public void onAttach(Activity activity) {
        mainActivity = (MainActivity) activity;
        super.onAttach(activity);
    }

    public void onResume() {
        super.onResume();
        mainActivity.setTitle("Buy Test Series");
    }

    /**
     * Posts the student id and rebuilds activePackages from scratch on each response. Global.profileDetail
     * must be set when the body is built.
     */
    public void getPKGList() {
        StringRequest request = new StringRequest(Request.Method.POST, Constant.PKG_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        packages = JSONUtils.getPackages(result);
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        // Today is formatted in the same pattern compareDate parses, so only whole
                        // dates are compared and the time of day drops out.
                        String today = dateFormat.format(calendar.getTime());

                        // A new list is made on every response, so the adapter from an earlier
                        // response keeps its own list.
                        activePackages = new ArrayList<Packages>();

                        activePackages.clear();

                        // keep only packages whose end date is still ahead of today
                        for(int i = 0 ; packages != null && i< packages.length ; i++ ) {

                            // End date as the target and today as the other date: true means the
                            // package ends after today.
                            boolean active  = compareDate(packages[i].enddate , today) ;
                            if(active){
                                activePackages.add(packages[i]);
                            }

                        }
                        // Visibility follows the raw response count, not the filtered one. A
                        // response whose packages have all ended leaves the list visible with no
                        // rows.
                        if (packages == null || packages.length == 0) {
                            tvdatanotavailable.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        } else {
                            tvdatanotavailable.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }

                        // The adapter shows activePackages, the filtered packages, not the full response.
                        adapter = new ListAdapter(mainActivity, activePackages, TypeOfData.Packages);
                        listView.setAdapter(adapter);
                        mSwipeLayout.setRefreshing(false);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mSwipeLayout.setRefreshing(false);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Global.profileDetail must be loaded before Volley builds this body.
                params.put("studentid", Global.profileDetail.id);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Form encoding matches the body Volley builds from getParams.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }
}
