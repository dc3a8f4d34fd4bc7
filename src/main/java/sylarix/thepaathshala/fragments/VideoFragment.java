/*
 * Loads this student's video list from the server and shows it in a ListView under
 * pull-to-refresh. Each row gets a playable URL in fileUrl, built in the same order as the rows.
 * When Global.ALLOW_S3 is "1", that URL is an S3 presigned GET link; otherwise it is a fixed web
 * path. Both the refresh gesture and the first view load go through getVideoList, which rebuilds
 * the list and the adapter from scratch on every reply.
 */
package sylarix.thepaathshala.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.amazonaws.HttpMethod;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.GeneratePresignedUrlRequest;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import sylarix.thepaathshala.R;
import sylarix.thepaathshala.adapter.ListAdapter;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.json.VideoDetail;
import sylarix.thepaathshala.model.TypeOfData;
import sylarix.thepaathshala.utils.AppController;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mSwipeLayout;
    private ListView listView;
    private ListAdapter adapter;
    TextView tvdatanotavailable;
    FragmentManager fm;
    /**
     * Kept in step with list: entry i is the URL for row i, because each row appends exactly one
     * URL in row order during the same response.
     */
    List<String> fileUrl = new ArrayList<String>();
    List<VideoDetail> list = new ArrayList<VideoDetail>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video, container, false);
        listView = (ListView) rootView.findViewById(R.id.list);
        tvdatanotavailable = (TextView) rootView.findViewById(R.id.datanotavailable);
        fm = getActivity().getSupportFragmentManager();
        mSwipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.PackageBg,
                R.color.buttonclick);
        // Pushes the refresh spinner 24dp down from the top, converted to pixels for this screen.
        mSwipeLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));

        // The spinner shows until getVideoList's reply or error turns it off.
        mSwipeLayout.setRefreshing(true);
        getVideoList();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // only allow pull-to-refresh when the list is scrolled to the top
                int topRowVerticalPosition =
                        (listView == null || listView.getChildCount() == 0) ?
                                0 : listView.getChildAt(0).getTop();
                mSwipeLayout.setEnabled(topRowVerticalPosition >= 0);

            }
        });
        return rootView;

    }
    /**
     * Posts the student id and rebuilds rows and URLs from the reply; a network error only stops
     * the spinner and leaves the current list in place.
     */
    public void getVideoList() {

        StringRequest request = new StringRequest(Request.Method.POST, Constant.GET_VIDEO_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                VideoDetail[] videoDetail = JSONUtils.getVideo(response);
                // Each load replaces the rows and URLs of an earlier one, as when a new view loads
                // the list again.
                list.clear();
                fileUrl.clear();
                list.addAll(Arrays.asList(videoDetail));


                for (int i = 0; i < list.size(); i++) {

                    // Only the exact value "1" selects presigned S3 links; null or any other value
                    // uses the plain path.
                    if (Global.ALLOW_S3 != null && Global.ALLOW_S3.equals("1")) {
                        generates3ShareUrl(list.get(i).filelocation);
                    } else {
                        String fileLocation = list.get(i).filelocation;
                        // Spaces are encoded as %20 so that the name works inside the URL;
                        // generates3ShareUrl reverses this for S3 keys.
                        fileLocation = fileLocation.replace(" ", "%20");
                        String filepath = "https://learning.portal.example/uploaded/video/" + fileLocation;
                        fileUrl.add(filepath);
                    }
                }
                // A new adapter is built on each reply from the parsed array and the matching
                // fileUrl list.
                adapter = new ListAdapter(getActivity(), Arrays.asList(videoDetail), TypeOfData.VideoDetail, fm, fileUrl);
                // An empty reply hides the list and shows the no-data text instead.
                if (videoDetail != null && videoDetail.length != 0) {
                    tvdatanotavailable.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    tvdatanotavailable.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
                listView.setAdapter(adapter);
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

                Map<String, String> params = new HashMap<String, String>();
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
    /**
     * Clears both lists up front, and the reply clears them again before refilling.
     */
    @Override
    public void onRefresh() {
        list.clear();
        fileUrl.clear();
        getVideoList();
    }

    /**
     * Builds an S3 GET link that expires 12 hours from now for one video and appends it to
     * fileUrl, so calls must come in row order. The object key is Global.aws_clientname + "/" +
     * Global.videopath + the file name with "%20" turned back into spaces: "c", "v/" and
     * "a%20b.mp4" give "c/v/a b.mp4".
     */
    public void generates3ShareUrl(String filelocation) {
        String fileKey = filelocation.replace("%20", " ");
        String iamkey=   Global.profileDetail.iamkey;
        String iamsecret=  Global.profileDetail.iamsecret;
        BasicAWSCredentials credentials = new BasicAWSCredentials(iamkey, iamsecret);
        AmazonS3Client s3Client = new AmazonS3Client(credentials);
        s3Client.setRegion(Region.getRegion(Regions.AP_SOUTH_1));
        // Sets the SDK property that turns on Signature Version 4 signing for S3.
        System.setProperty("com.amazonaws.services.s3.enableV4", "true");

        Date expiration = new Date();
        long msec = expiration.getTime();
        msec += 1000 * 60 * 60 * 12; // 12 hours
        expiration.setTime(msec);
        GeneratePresignedUrlRequest generatePresignedUrlRequest =
                new GeneratePresignedUrlRequest(Global.aws_bucketname, Global.aws_clientname + "/" + Global.videopath + fileKey);
        generatePresignedUrlRequest.setMethod(HttpMethod.GET);
        generatePresignedUrlRequest.setExpiration(expiration);
        URL signedUrl = s3Client.generatePresignedUrl(generatePresignedUrlRequest);

        // Stored as the full signed URL string, query parameters included; only its path is
        // logged.
        fileUrl.add(String.valueOf(signedUrl));
        Log.e("videourl", "" + signedUrl.getPath());
    }
}
