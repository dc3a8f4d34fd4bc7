/*
 * Shows the student's inbox as a pull-to-refresh list, with the profile photo and name above it,
 * and opens the compose and detail screens from it. onAttach stores the host MainActivity.
 * onCreateView and the Volley callbacks then use it for context, fragment transactions and the
 * title, so it must run before the view is built. onCreateView shows the spinner and starts the
 * first fetch at once. Each successful POST response replaces inbox and the adapter, and both
 * success and error stop the spinner. Tapping a row copies that message's fields into a Bundle for
 * InboxDetailFragment.
 */
package sylarix.thepaathshala.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;

import sylarix.thepaathshala.MainActivity;
import sylarix.thepaathshala.R;
import sylarix.thepaathshala.adapter.ListAdapter;
import sylarix.thepaathshala.json.Inbox;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.model.TypeOfData;
import sylarix.thepaathshala.utils.AppController;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class InboxFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Host activity cast in onAttach. It is used for the toast context, menu inflation, fragment
     * transactions and the screen title.
     */
    MainActivity mainActivity;
    /**
     * Support fragment manager of the host. It is taken once in onCreateView and handed to every
     * ListAdapter built in getMailList.
     */
    FragmentManager fm;
    private SwipeRefreshLayout mSwipeLayout;
    private ListAdapter adapter;
    ImageView ivuser, ivcompose;
    TextView user;
    /**
     * Replaced wholesale by each successful response. The adapter views it through Arrays.asList,
     * so the rows follow this array.
     */
    private Inbox[] inbox;
    boolean servercall;
    /**
     * Reused by every row tap. Each tap begins and commits a fresh transaction into this field.
     */
    FragmentTransaction transaction;
    private ListView listView;

    public InboxFragment() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_inbox, container, false);
        setHasOptionsMenu(true);
        listView = (ListView) rootView.findViewById(R.id.list);
        user = (TextView) rootView.findViewById(R.id.inboxuser);
        ivuser = (ImageView) rootView.findViewById(R.id.ivuser);
        ivcompose = (ImageView) rootView.findViewById(R.id.ivcompose);
        // The photo and name load only when a profile is already in Global. With no connection a
        // toast shows instead, and the name label is left unset.
        if (Global.profileDetail != null) {
            if(Global.ConnectionDetector.isInternetAvailble()){
                // The path is the profile image file name trimmed, so stray spaces around it do
                // not end up in the URL. The max width and height of 0 ask Volley to decode the
                // bitmap at full size.
                ImageRequest request = new ImageRequest(("https://exam-portal.example/uploaded/studenprofile/"
                        + Global.profileDetail.profileimg.trim()).trim(),
                        new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap bitmap) {
                                ivuser.setImageBitmap(bitmap);
                            }
                        }, 0, 0, null,
                        new Response.ErrorListener() {
                            public void onErrorResponse(VolleyError error) {
                                // Any load failure falls back to the bundled placeholder image.
                                ivuser.setImageResource(R.mipmap.userimg);
                            }
                        });
                // The request is queued rather than loaded here. The listener sets the bitmap once
                // Volley delivers the result.
                AppController.getInstance().addToRequestQueueSpecial(request);
                user.setText(Global.profileDetail.name);
            }else{
                Toast.makeText(mainActivity.getApplicationContext(),Constant.Neterror, Toast.LENGTH_SHORT).show();
            }
        }
        fm = mainActivity.getSupportFragmentManager();
        servercall = false;
        mSwipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.PackageBg, R.color.buttonclick);
        mSwipeLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // The spinner is shown before the first fetch. Only getMailList's two callbacks turn it
        // off.
        mSwipeLayout.setRefreshing(true);
        getMailList();
        ivcompose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InboxComposeFragment inboxComposeFragment = new InboxComposeFragment();
                FragmentTransaction ft = mainActivity.getSupportFragmentManager().beginTransaction();
                // The compose screen is added on top, not swapped in, so this view stays alive
                // underneath and Back returns to it.
                ft.add(R.id.frame_container, inboxComposeFragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Top offset of the first visible child, or 0 when the list has no children. It
                // goes negative once that row is partly scrolled off. For example, a top of -40
                // disables the swipe layout, so a downward drag scrolls the list back up instead
                // of starting a refresh.
                int topRowVerticalPosition =
                        (listView == null || listView.getChildCount() == 0) ?
                                0 : listView.getChildAt(0).getTop();
                mSwipeLayout.setEnabled(topRowVerticalPosition >= 0);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // adapter is non-null here because rows only exist after a response has set it.
                final Inbox info = (Inbox) adapter.getItem(position);
                InboxDetailFragment inboxDetailFragment = new InboxDetailFragment();
                Bundle args = new Bundle();
                args.putString("subject", info.subject);
                args.putString("date", info.date);
                args.putString("name", info.name);
                args.putString("description", info.description);

                inboxDetailFragment.setArguments(args);
                transaction = mainActivity.getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.frame_container, inboxDetailFragment);
                // The back stack entry gets the name "Inbox", so it can be found by that name
                // later.
                transaction.addToBackStack("Inbox");
                transaction.commit();
            }
        });
        return rootView;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Uses the activity's inflater, not the one passed in. The menu's action_editprofile item
        // is handled in onOptionsItemSelected.
        mainActivity.getMenuInflater().inflate(R.menu.editprofile, menu);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.action_editprofile) {
            InboxComposeFragment inboxComposeFragment = new InboxComposeFragment();
            FragmentTransaction ft = mainActivity.getSupportFragmentManager().beginTransaction();
            // Unlike the compose icon, this replaces the current fragment. The back stack entry
            // brings the inbox back on Back.
            ft.replace(R.id.frame_container, inboxComposeFragment);
            ft.addToBackStack(null);
            ft.commit();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void onResume() {
        super.onResume();
        // The title is set on every resume, so it comes back when a pushed screen is popped.
        mainActivity.setTitle("Inbox");
    }

    public void onRefresh() {
        // Called by the swipe gesture, which has already shown the spinner.
        getMailList();
    }

    public void onAttach(Activity activity) {
        // Throws ClassCastException if the host is not a MainActivity.
        mainActivity = (MainActivity) activity;
        super.onAttach(activity);
    }

    /**
     * Posts the student id as a form field. Global.profileDetail must be non-null when Volley
     * builds the body. Each call sends a new request with no de-duplication, so overlapping
     * refreshes each replace the adapter in the order their responses arrive.
     */
    public void getMailList() {
        StringRequest request = new StringRequest(Request.Method.POST, Constant.GET_MAIL_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        inbox = JSONUtils.getInbox(result);
                        adapter = new ListAdapter(mainActivity, Arrays.asList(inbox), TypeOfData.Inbox, fm);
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
                params.put("studentid", Global.profileDetail.id);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Declares form encoding to match the body Volley builds from getParams.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }
}
