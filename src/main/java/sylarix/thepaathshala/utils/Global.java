/*
 * Keeps app-wide state in static fields and offers helpers for notifications and for HTML pages
 * that contain images. AssignGlobalVariables must run first, because it stores the context that
 * sendNotification and the page loader later use. It also loads preferences, fonts and the student
 * ID, and prepares the storage folders. sendNotification gathers every message since the last
 * ClearNotification into one inbox-style notification that is replaced in place. loadAWSImages
 * checks each image of an HTML string off the UI thread, swaps unreachable ones for presigned S3
 * links that generates3ShareUrl leaves in shareUrl, then shows the page in a TouchyWebView.
 */
package sylarix.thepaathshala.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.Html;
import android.util.Log;
import android.view.View;

import com.amazonaws.HttpMethod;
import com.amazonaws.SDKGlobalConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.GeneratePresignedUrlRequest;

import sylarix.thepaathshala.LoginActivity;
import sylarix.thepaathshala.MyFirebaseInstanceIDService;
import sylarix.thepaathshala.R;
import sylarix.thepaathshala.json.ExamTestDetail;
import sylarix.thepaathshala.json.ProfileDetail;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

public class Global {
    public static Context mcontext;
    /**
     * Holds "0" only until AssignGlobalVariables runs, which replaces it with the stored ID, or
     * with "" when none is stored.
     */
    public static String StudentID = "0";
    public static MyPreference mPrefs;
    /**
     * Read once, when the class loads; the location fields below are built from it.
     */
    public static String SDCARD_PATH = Environment.getExternalStorageDirectory().toString();
    public static boolean SDCard = true; // true for sdcard, false for direct memory
    /**
     * Default paths, used only when external storage is not mounted; otherwise
     * AssignGlobalVariables moves them under an app-name folder, e.g. SDCARD_PATH +
     * "/MyApp/.document/" for app name "MyApp".
     */
    public static String SDCARD_DOCUMENT_LOCATION = SDCARD_PATH + "/.document/";
    public static String SDCARD_VIDEO_LOCATION = SDCARD_PATH + "/.video/";
    public static String SDCARD_STUDENT_LOCATION = SDCARD_PATH + "/studenprofile/";
    public static String SDCARD_CERTIFICATE_LOCATION = SDCARD_PATH + "/certificate/";
    public static ConnectionDetector ConnectionDetector;
    public static SharedPreferences sharedPreferences;
    public static MyFirebaseInstanceIDService myFirebaseInstanceIDService;

    private static NotificationManager mNotificationManager;
    static NotificationCompat.Builder mBuilder;

    public static Typeface AppsFont, GujFont;
    public static String configure,prileUrl, profileURL, pass;
    public static String CHANNEL_ID;
    /**
     * Every message sent since the last clear, oldest first; its length grows in step with
     * numMessages.
     */
    public static String[] messagedata;
    /**
     * Running count shown on the notification and in its summary line; only ClearNotification sets
     * it back to zero.
     */
    private static int numMessages;
    private static NotificationCompat.InboxStyle inboxStyle;
    public static String cutofftime, CLIENT_ID, CLIENT_SECRET, awsSetting;
    public static String ONLINE_PAYMENT_CODE, AMOUNT, CURRENCY, INDUSTRY_TYPE_ID, WEBSITE, SALT, KEY, PACKAGE_ID, PACKAGE_NAME, ACCESS_CODE;
    public static String TXID, NETCOST, discountamount, vouchercode, PAYMENT_STATUS, STRIPE_PKEY, STRPE_SKEY,ALLOW_S3;
    public static boolean ISPAY = false;
    public static boolean isSearch = false;
    public static boolean isdrawer = false;
    public static boolean isAllowUpdateGCM = false;
    public static boolean isconnectmsg = false, isbackfromtest = false;

    public static String selectedImagestore = " ";
    /**
     * One channel ID is used both by the builder and by the channel created on newer platforms, so
     * the two always match.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    /**
     * A single fixed ID, so each notify call replaces the shown notification instead of adding
     * another.
     */
    public static final int NOTIFICATION_ID = 1;

    public static String imagepath = "uploaded/banner/";
    public static String documentpath = "uploaded/document/";
    public static String videopath = "uploaded/video/";
    public static String studentprofilepath = "uploaded/studenprofile/";
    public static String certificatepath = "uploaded/certificate/";
    public static String viewAnalytics;

    public static String aws_bucketname, aws_clientname;
    public static ProfileDetail profileDetail;
    public static ExamTestDetail currenttest;
    public static boolean onlinetest;
    public static String testid, testname, testsubjectid, testlang;

    public static String redirectUrl = "https://portal.example//paymentgateway/ccAvenueAndroid/ccavResponseHandler.php";
    public static String rsaUrl = "https://portal.example//paymentgateway/ccAvenueAndroid/GetRSA.php";

    /**
     * Instance field filled by generates3ShareUrl and read right after by loadAWSImages, so both
     * calls must run on the same Global object.
     */
    public URL shareUrl;

    /**
     * Must run before any other helper here, since sendNotification and the page loader read
     * mcontext and the storage paths set in this method.
     */
    public static void AssignGlobalVariables(Context context) {
        Global.mcontext = context;
        // Lifting the thread policy lets disk and network work run on the calling thread without
        // StrictMode penalties.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        mPrefs = new MyPreference(context);

        viewAnalytics = "-1";

        String appname = context.getResources().getString(R.string.app_name);
        AppsFont = Typeface.createFromAsset(context.getAssets(), Constant.AppFont);
        GujFont = Typeface.createFromAsset(context.getAssets(), Constant.GujFont);

        // Checked once here; the result decides below whether the app-name folders are used.
        boolean isSDCardExist = android.os.Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED);

        onlinetest = false;
        currenttest = null;

        Log.e("init ", " sharedPreferences");
        ConnectionDetector = new ConnectionDetector(
                context.getApplicationContext());

        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context
                        .getApplicationContext());

        // An empty string, not "0", results when no ID has been saved yet.
        StudentID = sharedPreferences.getString(
                Constant.StudentID, "");

        myFirebaseInstanceIDService = new MyFirebaseInstanceIDService();
        // Registration is started only when no registration ID is stored yet.
        if (myFirebaseInstanceIDService.getRegistrationId().isEmpty()) {
            myFirebaseInstanceIDService.registerInBackground();
        }

        // When storage is mounted, both locations move under the app-name folder, and the folders
        // are created if absent. When it is not mounted, the default paths stay and SDCard is
        // false.
        if (isSDCardExist) {
            SDCard = true;
            SDCARD_DOCUMENT_LOCATION = SDCARD_PATH + "/"
                    + appname + "/.document/";
            File internalfolder = new File(SDCARD_PATH + "/" + appname
                    + "/.document");
            if (!internalfolder.exists()) {
                internalfolder.mkdirs();
            }

            SDCARD_VIDEO_LOCATION = SDCARD_PATH + "/" + appname
                    + "/.video/";
            internalfolder = new File(SDCARD_PATH + "/" + appname
                    + "/.video");
            if (!internalfolder.exists()) {
                internalfolder.mkdirs();
            }
        } else {
            SDCard = false;
        }
    }

    /**
     * Resets all accumulated notification state, so the next sendNotification counts from 1 again
     * with a single message line. cancelAll also removes every other notification of the app.
     */
    public static void ClearNotification(Context context) {
        mBuilder = null;
        inboxStyle = null;
        messagedata = null;
        numMessages = 0;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Create and send notification
     */
    public static void sendNotification(String heading, String text, int fragmentNo) {
        // Each call adds one message to the running list and rebuilds the whole notification from
        // that list, so the inbox lines always show every message since the last
        // ClearNotification.
        Log.e("Global", "Inside send notification");
        // Uses mcontext, so AssignGlobalVariables must have run or this throws.
        Bitmap icon = BitmapFactory.decodeResource(mcontext.getResources(), R.mipmap.action_bar);

        // Get an instance of the Notification Manager
        mNotificationManager = (NotificationManager)
                mcontext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Build the notification using the notification builder
        mBuilder = null;
        // Since mBuilder was set to null just above, this branch always runs and every call builds
        // a fresh builder.
        if (mBuilder == null) {
            mBuilder = new NotificationCompat.Builder(
                    mcontext, NOTIFICATION_CHANNEL_ID);
            mBuilder.setContentTitle(mcontext.getResources().getString(R.string.app_name));
            // The Spanned from Html.fromHtml is turned to plain text by the concatenation, so the
            // collapsed view shows the text without markup.
            mBuilder.setContentText(heading + " : " + Html.fromHtml(text));
            mBuilder.setTicker("New Notification Alert!");
            mBuilder.setSmallIcon(R.drawable.ic_stat_name);
            mBuilder.setLargeIcon(icon);
            mBuilder.setColor(mcontext.getResources().getColor(R.color.PackageBg));
            mBuilder.setAutoCancel(true);
        }

        // Channels exist only from API 26; the channel is created again on each call with the same
        // ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);

            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        mBuilder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);

        // Tapping opens LoginActivity with the fragment number as the "fragmentnumber" extra;
        // SINGLE_TOP reuses an instance that is already on top.
        Intent notificationIntent = new Intent(mcontext, LoginActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mcontext);
        notificationIntent.putExtra("fragmentnumber", fragmentNo);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        stackBuilder.addNextIntent(notificationIntent);

        // Request code 0 with FLAG_UPDATE_CURRENT means all notifications share one PendingIntent,
        // so the latest fragmentNo replaces the extra of any earlier one.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        mBuilder.setContentIntent(resultPendingIntent);
        // Pre-increment makes the first message count as 1, which the index below relies on.
        mBuilder.setNumber(++numMessages);

        // Grows the array by one slot and copies the old entries. For example, after two calls the
        // length is 2, and the third call copies into a length-3 array and writes index 2. This
        // holds only while messagedata and numMessages are reset together.
        if (messagedata == null) {
            String recieveMSG[] = new String[1];
            messagedata = recieveMSG;
        } else {
            String recieveMSG[] = new String[messagedata.length + 1];
            System.arraycopy(messagedata, 0, recieveMSG, 0, messagedata.length);
            messagedata = recieveMSG;
        }
        messagedata[numMessages - 1] = heading + " : " + text;

        inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.setSummaryText(numMessages + " new messages");

        // Walks the list from the end, so the newest message is the first inbox line.
        for (int i = messagedata.length - 1; i > -1; i--) {
            inboxStyle.addLine(Html.fromHtml(messagedata[i]));
        }

        mBuilder.setStyle(inboxStyle);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * Both public loaders only delegate to loadAWSImages; neither adds any behaviour of its own.
     */
    public void loadWebData(TouchyWebView webview, String data) {
        loadAWSImages(webview, data);
    }

    public void loadSolutionWebData(TouchyWebView webview, String data) {
        loadAWSImages(webview, data);
    }

    public void loadAWSImages(final TouchyWebView webview, final String data) {
        // Each image is checked over the network, so the checks run off the UI thread, one call's
        // after another's, and the page is loaded on the UI thread once they are done.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String sdata = data;

                // Splitting on "<img" puts the text before the first image in piece 0, and each
                // later piece starts just after an "<img". For example, "a<img src=\"x\">b" gives
                // "a" and " src=\"x\">b".
                String str_array[] = sdata.split("<img");
                String resdata = str_array[0];
                for (int i = 1; i < str_array.length; i++) {
                    // Adding 5 skips the five characters of src=". If src=" is missing, indexOf
                    // gives -1 and the search starts at 4.
                    int start = str_array[i].indexOf("src=\"") + 5;
                    int end = str_array[i].indexOf("\"", start);

                    // When no closing quote is found, end is -1 and the piece is appended
                    // unchanged.
                    if (end > 0) {
                        String imageurl = str_array[i].substring(start, end);
                        Log.e("src", imageurl);
                        try {
                            URL url = new URL(imageurl);
                            HttpURLConnection con = (HttpURLConnection) url.openConnection();
                            // getResponseCode makes a live request; only sources that do not
                            // answer 200 are rewritten.
                            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                                // The object name runs from the last "uploaded" up to "?", which
                                // drops the query string, or up to the closing quote when there is
                                // no "?".
                                int startlastslash = str_array[i].lastIndexOf("uploaded");
                                int endwithmark = str_array[i].indexOf("?", startlastslash);
                                if (endwithmark > 0) {
                                    String imgName = str_array[i].substring(startlastslash, endwithmark);
                                    Log.e("src1", imgName);
                                    generates3ShareUrl(imgName);
                                    // replace swaps every copy of the old URL in this piece for
                                    // the presigned one that generates3ShareUrl just stored in
                                    // shareUrl.
                                    str_array[i] = str_array[i].replace(imageurl, "" + shareUrl);
                                } else if (endwithmark < 0) {
                                    int endwithnoMark = str_array[i].indexOf("\"", startlastslash);
                                    String imgName = str_array[i].substring(startlastslash, endwithnoMark);
                                    Log.e("src1", imgName);
                                    generates3ShareUrl(imgName);
                                    str_array[i] = str_array[i].replace(imageurl, "" + shareUrl);
                                }
                            }
                            con.disconnect();
                        } catch (Exception e) {
                            Log.e("malformed", e.getMessage());
                        }
                    }
                    // The split removed "<img", so it is put back with a trailing space; the
                    // doubled space before src does not change the HTML.
                    resdata = resdata + "<img " + str_array[i];
                }
                return resdata;
            }

            @Override
            protected void onPostExecute(String resdata) {
                // Runs on the UI thread, where WebView settings and loading must happen.
                webview.getSettings().setJavaScriptEnabled(true);
                webview.getSettings().setBuiltInZoomControls(true);
                webview.getSettings().setDisplayZoomControls(false);

                webview.getSettings().setLoadWithOverviewMode(false);
                webview.getSettings().setLoadWithOverviewMode(true);
                webview.getSettings().setUseWideViewPort(true);
                // A scale of 0 leaves the starting zoom to the WebView's own default, working with
                // the overview and wide-viewport settings above.
                webview.setInitialScale(0);
                webview.setBackgroundColor(mcontext.getResources().getColor(R.color.white));
                // Wraps the fragment in a full page with a device-width viewport, images sized to
                // their own dimensions and black body text.
                String data2 = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"><style type=\"text/css\">span{top:0 !important;}img{max-width: auto; width:auto; height: auto; vertical-align:middle !important}body{color: #000}</style></head><body>" + resdata + "</body></html>";
                // With a null base URL, relative image paths have nothing to resolve against, so
                // only absolute sources load.
                webview.loadDataWithBaseURL(null, data2, "text/html", "UTF-8", null);

                // The listener consumes every long press, so no selection or context menu appears.
                webview.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
                webview.setLongClickable(false);
            }
        }.execute();

    }

    /**
     * Builds a new S3 client from the credentials in profileDetail on every call, and uses the
     * AP_SOUTH_1 region and signature version 4. The result is not returned; it is left in
     * shareUrl for the caller.
     */
    public void generates3ShareUrl(String imgName) {
        String iamsecretkey = profileDetail.iamkey;
        String bucketetc = profileDetail.iamsecret;
        BasicAWSCredentials awsCreds = new BasicAWSCredentials(iamsecretkey, bucketetc);
        AmazonS3Client s3Client = new AmazonS3Client(awsCreds);
        s3Client.setRegion(Region.getRegion(Regions.AP_SOUTH_1));
        System.setProperty(SDKGlobalConfiguration.ENABLE_S3_SIGV4_SYSTEM_PROPERTY, "true");

        // Set the pre-signed URL to expire after twelve hours.
        java.util.Date expiration = new java.util.Date();
        long msec = expiration.getTime() + 43200000;
        expiration.setTime(msec);

        // bucketname must hold "bucket/dir". For example, "b/d" with imgName "uploaded/x.png"
        // gives bucket "b" and key "d/uploaded/x.png". Without a slash, bcktetc[1] throws.
        String[] bcktetc = profileDetail.bucketname.split("/");
        String bcktname = bcktetc[0];
        String dirname = bcktetc[1];
        String objectKey = dirname + "/" + imgName;
        // Generate the presigned URL.
        GeneratePresignedUrlRequest generatePresignedUrlRequest = new GeneratePresignedUrlRequest(bcktname, objectKey);
        generatePresignedUrlRequest.setMethod(HttpMethod.GET);

        generatePresignedUrlRequest.setExpiration(expiration);
        shareUrl = s3Client.generatePresignedUrl(generatePresignedUrlRequest);
        Log.e("utl", "" + shareUrl);
    }
}
