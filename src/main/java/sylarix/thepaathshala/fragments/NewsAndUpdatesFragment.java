/*
 * Shows the news list in a pull-to-refresh ListView and opens a detail screen for the tapped item.
 * onAttach stores the host MainActivity, which later supplies the adapter context, the fragment
 * manager and the title. onCreateView shows the spinner and calls onRefresh, so the first load and
 * later swipes go through the same getNewsList request. Each response rebuilds the adapter and
 * chooses between the list and a "no data" label.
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
import sylarix.thepaathshala.json.News;
import sylarix.thepaathshala.model.TypeOfData;
import sylarix.thepaathshala.utils.AppController;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class NewsAndUpdatesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Host activity set in onAttach. It must be present before any response arrives, because the
     * response handler passes it to ListAdapter.
     */
    MainActivity mainActivity;
    private ListAdapter adapter;
    /**
     * Last parsed response. It may be null, which the response handler treats the same as empty.
     */
    private News[] news;
    /**
     * Label that replaces the list when a response holds no items.
     */
    TextView tvdatanotavailable;
    boolean servercall, mAlreadyLoaded;
    private ListView listView;
    private SwipeRefreshLayout mSwipeLayout;

    public NewsAndUpdatesFragment() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_newsandupdates, container, false);
        listView = (ListView) rootView.findViewById(R.id.list);
        tvdatanotavailable = (TextView) rootView.findViewById(R.id.datanotavailable);
        servercall = false;
        mSwipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.PackageBg, R.color.buttonclick);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Same swipe gate as a scrollable list needs: refresh is enabled only while the
                // first row's top is at or below the list's top edge. A list with no children
                // counts as 0, so refresh stays enabled.
                int topRowVerticalPosition =
                        (listView == null || listView.getChildCount() == 0) ?
                                0 : listView.getChildAt(0).getTop();
                mSwipeLayout.setEnabled(topRowVerticalPosition >= 0);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The position indexes the adapter built from the last response.
                final News info = (News) adapter.getItem(position);
                NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
                Bundle args = new Bundle();

                // Only date, name and description are passed, and NewsDetailFragment reads exactly
                // these three keys.
                args.putString("date", info.date);
                args.putString("name", info.name);
                args.putString("description", info.description);
                newsDetailFragment.setArguments(args);

                FragmentTransaction ft =  mainActivity.getSupportFragmentManager().beginTransaction();
                // Added over the list rather than replacing it, so the list and its scroll
                // position survive the visit.
                ft.add(R.id.frame_container, newsDetailFragment);
                ft.addToBackStack(null);
                ft.commit();

            }

        });
        // Drops the spinner 24dp, converted to pixels for this screen's density.
        mSwipeLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        mSwipeLayout.setRefreshing(true);
        // Goes through onRefresh so the first load and the swipe path share one code path.
        onRefresh();

        return rootView;
    }

    @Override
    public void onRefresh() {
        getNewsList();
    }

    public void onResume() {
        super.onResume();
        // The title is reset on every resume, so it comes back after the detail screen pops.
        mainActivity.setTitle("News");
    }

    public void onAttach(Activity activity) {
        mainActivity = (MainActivity) activity;
        super.onAttach(activity);
    }

    public void getNewsList() {
        StringRequest request = new StringRequest(Request.Method.POST, Constant.GET_NEWS_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        news = JSONUtils.getNews(result);

                        // A null parse result and an empty array both show the label and hide the
                        // list.
                        if (news == null || news.length == 0) {
                            tvdatanotavailable.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        } else {
                            tvdatanotavailable.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }

                        // A null result is swapped for an empty array before wrapping it. The
                        // adapter is still replaced, so rows from an earlier response are cleared.
                        // Example: an empty response leaves the label visible and an adapter with
                        // 0 rows.
                        adapter = new ListAdapter(mainActivity, Arrays.asList(news == null ? new News[0] : news), TypeOfData.News);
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
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }
}
