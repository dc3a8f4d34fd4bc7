/*
 * Dashboard screen that shows a banner slider and a grid of tiles, each tile opening another
 * fragment through MainActivity. When a signed-in profile exists, onCreateView sends three
 * independent Volley requests: the profile, the storage setting and the banner list. Banner file
 * names become image URLs in bannerUrl, either as signed S3 links or under a fixed location
 * prefix, and one second later a pager is built over bannerList and bannerUrl and advanced every 9
 * seconds by a Handler. Pull-to-refresh clears both lists, stops the timer and repeats the
 * settings and banner requests. State is shared through static Global fields and one
 * ProgressDialog used by every request, and onAttach must set mainActivity before onCreateView
 * runs.
 */
package sylarix.thepaathshala.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.HttpMethod;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.GeneratePresignedUrlRequest;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import sylarix.thepaathshala.MainActivity;
import sylarix.thepaathshala.R;
import sylarix.thepaathshala.adapter.ListAdapter;
import sylarix.thepaathshala.adapter.SliderAdapter;
import sylarix.thepaathshala.adapter.SpinAdapter;
import sylarix.thepaathshala.json.AwsLinkResponse;
import sylarix.thepaathshala.json.AwsResponse;
import sylarix.thepaathshala.json.ChartDashboardDetail;
import sylarix.thepaathshala.json.DocumentDetail;
import sylarix.thepaathshala.json.ExamTestDetail;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.json.LoginResponse;
import sylarix.thepaathshala.json.Packages;
import sylarix.thepaathshala.json.PackagesResponse;
import sylarix.thepaathshala.json.RegisterResponse;
import sylarix.thepaathshala.json.Subjects;
import sylarix.thepaathshala.json.TestScheduleResponse;
import sylarix.thepaathshala.json.TestStatusDetail;
import sylarix.thepaathshala.utils.AppController;
import sylarix.thepaathshala.utils.BannerModel;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;
import sylarix.thepaathshala.utils.JsonUtils;
import sylarix.thepaathshala.utils.URLImageParser;
import sylarix.thepaathshala.utils.VolleyPostRequest;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ComboLineColumnChartData;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.ComboLineColumnChartView;

/**
 * Implements OnRefreshListener so the SwipeRefreshLayout can call onRefresh when the user pulls
 * down at the top of the scroll view.
 */
public class DashBoardFragment1 extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "Chilkat";
    public View appsview;
    String awsData;
    AwsLinkResponse awsLinkResponse;
    AwsResponse awsResponse;
    BannerModel bannerModel;
    String[] bucket;
    String bucketname;
    private ComboLineColumnChartView chart;
    private ColumnChartView chartBottom;
    private ColumnChartData columnData;
    private ComboLineColumnChartData data;
    Packages[] dd;
    List<Packages> ddlist;
    boolean firstload;
    private Handler handler;
    ImageView image;
    ImageView ivuserimage;
    private Global mGlobal;
    private ProgressDialog mProgressDialog;
    private SwipeRefreshLayout mSwipeLayout;
    MainActivity mainActivity;
    PackagesResponse packagesResponse;
    ViewPager pager;
    SharedPreferences prefs;
    URL profileurl;
    private ProgressDialog progressbar;
    private ProgressDialog progressbar4;
    private Runnable runnable;
    ScrollView scrollView1;
    boolean servercall;
    SliderAdapter sliderAdapter;
    TabLayout tabLayout;
    private TestScheduleResponse testScheduleResponse;
    LinearLayout ll_analytics, ll_bookmark, ll_news, ll_test, ll_studymaterial, ll_testseries, ll_profile, ll_feedback, ll_inbox;
    TextView username;
    private int numberOfLines = 1;
    private int maxNumberOfLines = 4;
    private int numberOfPoints = 4;
    /**
     * Grid of maxNumberOfLines by numberOfPoints values (4 by 4), filled by generateValues and
     * sized once from the initial field values.
     */
    float[][] randomNumbersTab = new float[maxNumberOfLines][numberOfPoints];
    String[] strcolumn = new String[]{};
    private boolean hasAxes = true;
    private boolean hasAxesNames = true;
    private boolean hasLines = true;
    private boolean hasPoints = true;
    private boolean isCubic = false;
    private boolean hasLabels = false;

    String startfrom, restorepassword, oldTitle = "";
    int testposition;
    Subjects[] subjectlist;
    String subjectid = null;
    private SpinAdapter spadapter;
    Spinner spsubject;
    LinearLayout listbyspitem, lllinegraph, llinertestschedule, lltoptestschedule, lltopteststatus, llinerteststatus, llbuypackage, llstudymatrial;
    String client_name, secretkey, iamkey, region;
    String url;
    String testId;
    /**
     * Counts banner responses and errors, and it is never reset. Once it reaches 4, each later
     * response stops the refresh spinner in the branch that checks it.
     */
    int processid = 0;
    String examStartTime="", examEndTime="", currentDate="";
    Date startTime=null, endTime=null;
    private ListAdapter adapter;
    private ExamTestDetail[] testschedule;
    private TestStatusDetail[] teststatusdetail;
    private ChartDashboardDetail[] chartdashboarddata;
    /**
     * Replaced by the parsed list in fetchBanners and read by initSlider and SliderAdapter. Its
     * order must match bannerUrl, because the adapter receives both lists.
     */
    List<BannerModel.Data> bannerList=new ArrayList<>();
    private int currentPage = 0;

    private ListView listView;
    private ListView listViewpackage;
    private DocumentDetail[] documentDetails;
    Date todayTime;

    private ListAdapter adapterpkg;
    private LoginResponse registerResponse;
    RegisterResponse registerresult;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public DashBoardFragment1() {
    }

    int limit=0;
    /**
     * Image URLs for the slider, filled in bannerList order by fetchBanners and
     * generates3ShareUrl. getAwsLink also appends to it whenever its response arrives.
     */
    List<String> bannerUrl = new ArrayList<>();
    /**
     * Set by the getawsSettings response. Banner URL choice in fetchBanners follows
     * profileDetail.allows3, not this flag.
     */
    boolean awsSettings = false;
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        appsview = inflater.inflate(R.layout.fragment_dashboard_new1, container, false);

        // mainActivity is assigned in onAttach, which runs before onCreateView, so it is non-null
        // here.
        mainActivity.setTitle("Dashboard");
        mProgressDialog = new ProgressDialog(getActivity());

        mGlobal = new Global();

        scrollView1 = (ScrollView) appsview.findViewById(R.id.scrollView1);
        firstload = true;
        ivuserimage = (ImageView) appsview.findViewById(R.id.ivuserimage);
        username = (TextView) appsview.findViewById(R.id.txtusername);
        image = (ImageView) appsview.findViewById(R.id.image);

        initView();
        // Copies the stored password into Global.pass, which getProfile later compares with the
        // password the server returns.
        prefs = mainActivity.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        restorepassword = prefs.getString("password", null);
        if (restorepassword != null) {
            Global.pass = prefs.getString("password", null);
        }

        // Requests run only when a profile with a non-empty id is already known. Otherwise the
        // bare layout is returned, and mSwipeLayout and the slider stay unset.
        if (Global.profileDetail != null)
        {
            if (Global.profileDetail.id != null && !Global.profileDetail.id.equals(""))
            {
                // Pull-to-refresh is enabled only when the scroll view is at the very top, so a
                // downward swipe in the middle of the page scrolls the content instead of
                // refreshing. The listener fires only after layout, by which point mSwipeLayout
                // has been assigned below.
                scrollView1.getViewTreeObserver()
                        .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                            @Override
                            public void onScrollChanged() {
                                if (scrollView1.getScrollY() == 0)
                                    mSwipeLayout.setEnabled(true);
                                else
                                    mSwipeLayout.setEnabled(false);
                            }
                        });

                servercall = false;
                mSwipeLayout = (SwipeRefreshLayout) appsview.findViewById(R.id.swipe_container);
                mSwipeLayout.setOnRefreshListener(this);
                mSwipeLayout.setColorSchemeResources(R.color.PackageBg, R.color.buttonclick);
                // Converts 24dp to pixels for the current screen density, giving the end offset of
                // the refresh indicator.
                mSwipeLayout.setProgressViewOffset(false, 0, (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
                // The spinner stays visible until the banner request answers or fails, because
                // fetchBanners turns it off in both paths.
                mSwipeLayout.setRefreshing(true);

                // These three requests run in parallel and their responses can arrive in any
                // order. fetchBanners reads Global.profileDetail.allows3 from whichever profile is
                // current when the banner response lands.
                getProfile();
                getawsSettings();
                fetchBanners();

                // Hides the dialog that fetchBanners has just shown, so during the first load only
                // the swipe spinner signals progress.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                mProgressDialog.cancel();
            }
        }

        return appsview;
    }

    /**
     * Reads the host activity at call time, which the tile click handlers use when they open
     * another fragment.
     */
    private MainActivity mainActivity() {
        return (MainActivity) getActivity();
    }


    /**
     * Binds the slider pager, its tab indicator and the nine dashboard tiles, and wires their
     * listeners. It expects appsview to be inflated already.
     */
    public void initView() {
        pager = (ViewPager) appsview.findViewById(R.id.pager);
        tabLayout = (TabLayout) appsview.findViewById(R.id.tab_layout);
        ll_analytics = (LinearLayout) appsview.findViewById(R.id.analytics);
        ll_bookmark = (LinearLayout) appsview.findViewById(R.id.boomark);
        ll_news = (LinearLayout) appsview.findViewById(R.id.news);
        ll_test = (LinearLayout) appsview.findViewById(R.id.tests);
        ll_studymaterial = (LinearLayout) appsview.findViewById(R.id.study);
        ll_testseries = (LinearLayout) appsview.findViewById(R.id.testseries);
        ll_profile = (LinearLayout) appsview.findViewById(R.id.profile);
        ll_inbox = (LinearLayout) appsview.findViewById(R.id.inbox);
        ll_feedback = (LinearLayout) appsview.findViewById(R.id.feedback);

        // Touching the pager re-enables pull-to-refresh and lifting the finger disables it.
        // Returning false leaves the event to the pager, so it can still be swiped horizontally.
        pager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mSwipeLayout.setEnabled(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mSwipeLayout.setEnabled(false);
                }
                return false;
            }
        });

        // Each tile builds a new fragment instance on every tap and hands it to MainActivity to
        // display. The remaining tiles below follow the same pattern.
        ll_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TestFragment fragment = new TestFragment();
                mainActivity().displayFragmentWithArg(fragment);
            }
        });

        ll_testseries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PackagesFragment fragment = new PackagesFragment();
                mainActivity().displayFragmentWithArg(fragment);
            }
        });

        ll_studymaterial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StudyMaterialFragment fragment = new StudyMaterialFragment();
                mainActivity().displayFragmentWithArg(fragment);
            }
        });

        ll_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewsAndUpdatesFragment fragment = new NewsAndUpdatesFragment();
                mainActivity().displayFragmentWithArg(fragment);
            }
        });

        ll_bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BookMarkDetailFragment fragment = new BookMarkDetailFragment();
                mainActivity().displayFragmentWithArg(fragment);
            }
        });

        ll_analytics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportFragment fragment = new ReportFragment();
                mainActivity().displayFragmentWithArg(fragment);
            }
        });

        ll_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileFragment fragment = new ProfileFragment();
                mainActivity().displayFragmentWithArg(fragment);
            }
        });

        ll_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedbackFragment fragment = new FeedbackFragment();
                mainActivity().displayFragmentWithArg(fragment);
            }
        });

        ll_inbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InboxFragment fragment = new InboxFragment();
                mainActivity().displayFragmentWithArg(fragment);
            }
        });
    }

    /**
     * Fills every cell of randomNumbersTab with Math.random() * 50 + 5, a value in [5, 55). For
     * example, a random draw of 0.2 gives 15.
     */
    private void generateValues() {
        for (int i = 0; i < maxNumberOfLines; ++i) {
            for (int j = 0; j < numberOfPoints; ++j) {
                randomNumbersTab[i][j] = (float) Math.random() * 50f + 5;
            }
        }
    }

    /**
     * Restores the chart option flags and the line count to their field defaults. numberOfPoints
     * and maxNumberOfLines are left as they are.
     */
    private void reset() {
        numberOfLines = 1;

        hasAxes = true;
        hasAxesNames = true;
        hasLines = true;
        hasPoints = true;
        hasLabels = false;
        isCubic = false;
    }

    /**
     * Makes links in desc tappable and lets URLImageParser load any img tags for the text view.
     * Every empty href is pointed at Constant.WebsiteUrl before parsing, so an anchor with href=""
     * opens the website. The Spanned result is returned, and the caller still has to set it on
     * desc. desclong must be non-null, because replace is called on it.
     */
    public Spanned DisplayhtmlContent(TextView desc, String desclong) {
        desc.setMovementMethod(LinkMovementMethod.getInstance());
        URLImageParser p = new URLImageParser(desc, mainActivity.getApplicationContext());
        desclong = desclong.replace("href=\"\"", "href=\"" + Constant.WebsiteUrl + "\"");
        Spanned htmlSpan = Html.fromHtml(desclong, p, null);
        return htmlSpan;
    }

    /**
     * Dismisses progressbar4 if it was ever created, so the dialog does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressbar4 != null) {
            progressbar4.dismiss();
            progressbar4 = null;
        }
    }

    /**
     * Saves the activity's current title before switching it to Dashboard, so onDetach can put the
     * saved title back.
     */
    @Override
    public void onAttach(Activity activity) {
        // Set title bar
        mainActivity = (MainActivity) activity;
        if (mainActivity != null) {
            oldTitle = mainActivity.getSetTitle();
            mainActivity.setTitle("Dashboard");
        }
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // Reset the old title
        mainActivity.setTitle(oldTitle);
        super.onDetach();
    }

    /**
     * Sets the title again because another fragment may have changed it while this one was paused.
     * The profile is not fetched again here.
     */
    @Override
    public void onResume() {
        super.onResume();
        mainActivity.setTitle("Dashboard");
        Log.e("OnREume", "getProfile");
    }

    /**
     * Returns true only when s2 is a strictly earlier day than s1, comparing at day precision in
     * yyyy-MM-dd form. The same day gives false, and unparsable or null input falls into the catch
     * and also gives false. Text after the date part is ignored by parse.
     */
    public boolean compareDate(String s1, String s2) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = sdf.parse(s1);
            Date date2 = sdf.parse(s2);
            return date2.getTime() < date1.getTime();
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Empties both banner lists and notifies the adapter so old slides disappear, then removes the
     * pending auto-advance so it does not move an emptied pager. Only the settings and the banners
     * are requested again; the profile is not.
     */
    @Override
    public void onRefresh() {
        bannerList.clear();
        bannerUrl.clear();
        if (sliderAdapter != null) {
            sliderAdapter.notifyDataSetChanged();
        }
        if(handler!=null)
        {
            handler.removeCallbacks(runnable);
        }
        getawsSettings();
        fetchBanners();
    }

    /**
     * POSTs the student id and stores the parsed profile in Global.profileDetail. When online, it
     * copies the storage bucket, keys and allows3 flag into fields and Global, logs out on a
     * password mismatch, and resolves the profile image URL. Network errors are ignored, so Global
     * keeps its earlier profile.
     */
    private void getProfile() {
        final StringRequest strReq = new StringRequest(Request.Method.POST, Constant.PROFILE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // the response holds the password and the storage credentials, so its content is not logged
                Log.e("GetProfile Response", "received");
                Global.profileDetail = JSONUtils.getProfile(response);

                if (Global.ConnectionDetector.isInternetAvailble()) {
                    // bucketname is expected in the form bucket/client. For example, "a/b" gives
                    // bucketname "a" and client_name "b", and generates3ShareUrlProfile reads
                    // these two from Global.
                    bucket = Global.profileDetail.bucketname.split("/");
                    bucketname = bucket[0];
                    Global.aws_bucketname = bucketname;
                    client_name = bucket[1];
                    Global.aws_clientname = client_name;
                    secretkey = Global.profileDetail.iamsecret;
                    Global.ALLOW_S3 = Global.profileDetail.allows3;
                    iamkey = Global.profileDetail.iamkey;
                    region = Global.profileDetail.region;

                    // Log out when the stored password no longer matches the server's
                    if (Global.profileDetail.password != null && !Global.profileDetail.password.equals("")) {
                        if (Global.pass != null && !Global.pass.equals(Global.profileDetail.password)) {
                            AppController.getInstance().Logout();
                        }
                    }

                    if (!Global.profileDetail.profileimg.equals("")) {
                        // When allows3 is "1", a signed S3 link is built for the image. Otherwise
                        // the image is fetched from the portal's upload folder through the special
                        // queue.
                        if (Global.ALLOW_S3 != null && Global.ALLOW_S3.equals("1")) {
                            generates3ShareUrlProfile(Global.profileDetail.profileimg);
                        } else {
                            // Volley treats maxWidth and maxHeight of 0 as no limit, so the image
                            // is decoded at full size.
                            ImageRequest imgReq = new ImageRequest(("https://portal.example/uploaded/studenprofile/".trim()
                                    + Global.profileDetail.profileimg.trim()).trim(),
                                    new Response.Listener<Bitmap>() {
                                        @Override
                                        public void onResponse(Bitmap bitmap) {
                                        }
                                    }, 0, 0, null,
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                        }
                                    });
                            AppController.getInstance().addToRequestQueueSpecial(imgReq);
                        }
                    }

                } else {
                    Toast.makeText(mainActivity.getApplicationContext(), Constant.Neterror, Toast.LENGTH_SHORT).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to volley post request url
                Map<String, String> params = new HashMap<String, String>();
                // The server identifies the profile only by Global.StudentID, so that field must
                // be set before this request is queued.
                params.put("studentid", Global.StudentID);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Declares the form-encoded body that Volley builds from getParams.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq);

    }

    /**
     * Builds an S3 client from the profile's IAM key and secret. The region is fixed to AP_SOUTH_1
     * rather than taken from the profile's region field. It signs a GET for the object at
     * aws_clientname/studentprofilepath plus the file name, using Global.aws_bucketname and
     * Global.aws_clientname, which getProfile sets before calling this. The link is stored in both
     * Global profile URL fields.
     */
    public void generates3ShareUrlProfile(String profilename) {
        String key = Global.profileDetail.iamkey;
        String secret = Global.profileDetail.iamsecret;
        BasicAWSCredentials credentials = new BasicAWSCredentials(key, secret);
        AmazonS3Client s3 = new AmazonS3Client(credentials);
        s3.setRegion(com.amazonaws.regions.Region.getRegion(Regions.AP_SOUTH_1));

        System.setProperty("com.amazonaws.services.s3.enableV4", "true");

        // Signed link stays valid for 12 hours
        Date expiration = new Date();
        long msec = expiration.getTime();
        // 1000*60*60*12 is 43,200,000 ms, which fits in an int before it is added to the long
        // timestamp.
        msec += (1000 * 60 * 60) * 12;
        expiration.setTime(msec);

        GeneratePresignedUrlRequest generatePresignedUrlRequest =
                new GeneratePresignedUrlRequest(Global.aws_bucketname, Global.aws_clientname+"/"+
                        Global.studentprofilepath+profilename);
        generatePresignedUrlRequest.setMethod(HttpMethod.GET);
        generatePresignedUrlRequest.setExpiration(expiration);
        profileurl = s3.generatePresignedUrl(generatePresignedUrlRequest);
        Global.profileURL= String.valueOf(profileurl);
        Global.prileUrl= String.valueOf(profileurl);
        Log.e("profileurl", "" + profileurl);
    }
    /**
     * Builds a banner image link the same way, but with path-style addressing, where the bucket
     * goes in the URL path instead of the host name. It also splits bucketname from the profile
     * again on each call. The call is synchronous, so each link is appended to bannerUrl in the
     * same order as the loop over bannerList.
     */
    public void generates3ShareUrl(final String digitalImageLogo) {

        String key = Global.profileDetail.iamkey;
        String secret = Global.profileDetail.iamsecret;

        BasicAWSCredentials credentials = new BasicAWSCredentials(key, secret);
        AmazonS3Client s3 = new AmazonS3Client(credentials);
        s3.setRegion(com.amazonaws.regions.Region.getRegion(Regions.AP_SOUTH_1));

        System.setProperty("com.amazonaws.services.s3.enableV4", "true");
        Date expiration = new Date();
        long msec = expiration.getTime();
        msec += (1000 * 60 * 60) * 12;
        expiration.setTime(msec);

        s3.setS3ClientOptions(new S3ClientOptions().withPathStyleAccess(true));

        bucket = Global.profileDetail.bucketname.split("/");
        bucketname = bucket[0];
        client_name = bucket[1];

        GeneratePresignedUrlRequest generatePresignedUrlRequest = new GeneratePresignedUrlRequest(bucketname, client_name + "/" + Global.imagepath + digitalImageLogo);
        generatePresignedUrlRequest.setMethod(HttpMethod.GET);
        generatePresignedUrlRequest.setExpiration(expiration);
        URL bannerSignedUrl = s3.generatePresignedUrl(generatePresignedUrlRequest);
        bannerUrl.add(String.valueOf(bannerSignedUrl));

        Log.e("utl",""+bannerSignedUrl);
    }
    /**
     * Asks the server whether storage links are enabled and records the answer in awsSettings and
     * Global.awsSetting. On error it only hides the shared dialog.
     */
    public void getawsSettings() {

        final StringRequest strReq = new StringRequest(Request.Method.POST, Constant.AWS_SETTING, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("awsseting", "onResponse: " + response);
                awsResponse = JSONUtils.getAwsresponse(response);
                awsData = awsResponse.data;
                // Only the exact string "0" turns the setting off. A null data value, or any other
                // value, turns it on.
                if (awsData !=null && awsData.equals("0")) {
                    Log.e("awsNot",awsData);
                    awsSettings = false;
                    Global.awsSetting="0";

                } else {
                    Log.e("aws", "" + awsData);
                    awsSettings = true;
                    Global.awsSetting="1";
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // The request sends no form fields.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueueSpecial(strReq);
    }

    /**
     * Asks the server for a link to banner/key and appends the returned url to bannerUrl when it
     * is non-null. The append happens whenever the response arrives, so its position in the list
     * depends on when the response comes back. The dialog is hidden on success only.
     */
    public void getAwsLink(final String key) {
        showProgressDialog();
        final StringRequest strReq = new StringRequest(Request.Method.POST, Constant.AWS_LINK, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
               hideProgressDialog();
                Log.e("awslink", "onResponse: " + response);
                awsLinkResponse = JSONUtils.getAwsLinkResponse(response);
                url = awsLinkResponse.url;

                if (url != null) {
                    bannerUrl.add(url);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                {
                    params.put("key", "banner/" + key);
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

        };

        Log.d("TAG", "" + strReq);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueueSpecial(strReq);
    }
    /**
     * Loads the banner list and turns each entry into an image URL, then schedules the slider
     * build. On a result other than success the pager is hidden. Any exception while handling the
     * response is caught and only hides the dialog.
     */
    private void fetchBanners() {
        showProgressDialog();
        VolleyPostRequest jsonReq = new VolleyPostRequest(Request.Method.POST, Constant.BANNER, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                try {
                    mSwipeLayout.setRefreshing(false);
                    hideProgressDialog();
                    Log.e("Banner", "onResponse: " + new String(response.data));
                    // new String(bytes) decodes with the platform default charset.
                    JsonElement json = new JsonParser().parse(new String(response.data));

                    // Bodies that are a JSON primitive or null are skipped entirely, and processid
                    // is not advanced for them.
                    if (json.isJsonArray() || json.isJsonObject()) {
                        bannerModel = JsonUtils.dataParsing(new String(response.data), BannerModel.class);

                        if (bannerModel != null) {
                            if (bannerModel.result.equalsIgnoreCase("success")) {
                                Log.e("bannerList", "onResponse: "+bannerModel.data.size() );
                                bannerList = bannerModel.data;

                                Log.e("bannerList", "onResponse: "+bannerList.size() );
                                for (int i = 0; i < bannerList.size(); i++) {
                                    // The S3 path builds signed links. The other path
                                    // percent-encodes only spaces, so "my banner.jpg" becomes
                                    // "my%20banner.jpg" under JSONUtils.BANNER_LOCATION.
                                    if (Global.profileDetail.allows3 != null && Global.profileDetail.allows3.equals("1")) {
                                        generates3ShareUrl(bannerList.get(i).file);
                                    } else {
                                        String imagenameUrl = bannerList.get(i).file.replace(" ", "%20");
                                        bannerUrl.add(JSONUtils.BANNER_LOCATION+ imagenameUrl);

                                    }
                                }
                                showdialogSlider();


                            } else {
                                pager.setVisibility(View.GONE);
                            }
                        }
                        // processid counts responses up to 4. Every response after that stops the
                        // spinner here, in addition to the call at the top of the handler.
                        if (processid == 4) {
                            mSwipeLayout.setRefreshing(false);
                        } else {
                            processid++;
                        }
                    }
                } catch (Exception e) {
                    hideProgressDialog();
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                       hideProgressDialog();
                        if (processid == 4) {
                            mSwipeLayout.setRefreshing(false);
                        } else {
                            processid++;
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The banner request sends no form fields.
                Map<String, String> params = new HashMap<String, String>();


                return params;
            }
        };

        // Cancels any banner request still queued under this tag, so repeated refreshes leave only
        // the newest one pending.
        AppController.getInstance().getRequestQueue().cancelAll("MyAvailableOnOff");
        AppController.getInstance().addToRequestQueue(jsonReq, "MyAvailableOnOff");
    }
    /**
     * Shows the dialog, then builds the slider one second later with whatever bannerUrl holds at
     * that moment. It uses a local Handler, so it does not replace the auto-advance handler field.
     */
    private void showdialogSlider() {
        Handler handler=new Handler();
        showProgressDialog();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initSlider();
                hideProgressDialog();
            }
        },1000);

    }
    /**
     * Creates a new adapter over the current lists and links the tab dots to the pager. It then
     * starts a self-reposting runnable that advances one page every 9000 ms. NUM_PAGES is captured
     * now, so banners added later do not change when the pager wraps.
     */
    private void initSlider() {
        currentPage = 0;
        sliderAdapter = new SliderAdapter(mainActivity, bannerList, bannerUrl);
        pager.setAdapter(sliderAdapter);
        tabLayout.setupWithViewPager(pager, false);
        final int NUM_PAGES = bannerList.size();
        final AccelerateInterpolator sBasicInterpolator = new AccelerateInterpolator();
        try {
            // Advance the banner pager every 9 seconds, wrapping to the first page
            handler= new Handler();
            // Stored in a field so onPause and onRefresh can remove it from the handler.
            runnable = new Runnable() {
                @Override
                public void run() {
                    // The post-increment shows currentPage and then advances it. With 3 banners,
                    // the pager shows 0, 1, 2, then currentPage equals 3, resets to 0 and shows
                    // page 0 again.
                    if (currentPage == NUM_PAGES) {
                        currentPage = 0;
                    }
                    Log.e("currentpage",""+currentPage);
                    pager.setCurrentItem(currentPage++, true);


                    handler.postDelayed(runnable, 9000);
                }

            };
            // The first run happens immediately and shows page 0, and every later run comes from
            // postDelayed.
            runnable.run();
        }catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    /**
     * Stops the auto-advance while the fragment is not visible. onResume does not restart it; only
     * a later initSlider call posts the runnable again.
     */
    @Override
    public void onPause() {
        super.onPause();

        if(handler!=null)
        {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Shows the single shared dialog only while attached to an activity. Touches outside it do not
     * dismiss it.
     */
    public void showProgressDialog() {
        if (getActivity() != null) {
            mProgressDialog.setMessage(getString(R.string.PleaseWait));
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }
    }

    /**
     * A Scroller that ignores the duration each caller passes and always uses the one given to its
     * constructor. A pager using it would animate every page change for that fixed time.
     */
    public class CustomScroller extends Scroller {

        private int mDuration;

        public CustomScroller(Context context, Interpolator interpolator,
                              int duration) {
            super(context, interpolator);
            mDuration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }

    /**
     * Dismisses the dialog if it is showing and cancels it either way. All requests share this one
     * dialog, so the first request to finish hides it for the rest. After detach this does
     * nothing.
     */
    public void hideProgressDialog() {
        if (getActivity() != null) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog.cancel();
        }
    }
}
