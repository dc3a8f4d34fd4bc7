package sylarix.thepaathshala.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import sylarix.thepaathshala.ClickListener;
import sylarix.thepaathshala.InternetCheckerClass.ConnectivityReceiver;
import sylarix.thepaathshala.MainActivity;
import sylarix.thepaathshala.R;
import sylarix.thepaathshala.adapter.MultiSelectionSpinner;
import sylarix.thepaathshala.adapter.QuestionlistAdapter;
import sylarix.thepaathshala.adapter.QuestionlistAdapter1;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.json.LanguagesDetail;
import sylarix.thepaathshala.json.Questions;
import sylarix.thepaathshala.json.QuestionsAnswerList;
import sylarix.thepaathshala.json.QuestionsResponse;
import sylarix.thepaathshala.json.QuestiontimeCalc;
import sylarix.thepaathshala.json.TestSubjectCategory;
import sylarix.thepaathshala.model.TypeOfData;
import sylarix.thepaathshala.utils.AppController;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;
import sylarix.thepaathshala.utils.TouchyWebView;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineTestFragment extends Fragment implements ClickListener, ConnectivityReceiver.ConnectivityReceiverListener {

    public TouchyWebView wvEssayTxt, wvQuestionTxt;
    public boolean isexit = false;

    int currentqustionno = 0;
    boolean isFirsttime = false;

    GridView gridViewQuestionlist, gridviewPallateQue, gridQuestionReview;

    QuestionsResponse mQuestionResponses;
    String optionId;
    String qId;
    private MultiSelectionSpinner spinner;
    QuestionlistAdapter questionadapter, questionreviewadapter;
    QuestionlistAdapter1 questionlistAdapter1;

    private LanguagesDetail[] languageDateils;
    private String[] language;
    private MainActivity mainActivity;

    List<String> randomQuestionId, randomOptionId;
    List<Integer> storelist, storesortlist;


    List<Questions> QUESTION_LIST, All_QUESTION_LIST;
    List<QuestionsAnswerList> QUESTIONANSWERLIST;
    List<QuestiontimeCalc> ConsumeQuestiontime;
    Long sectiontimecalc, questiontimecalc, quetotaltime;
    String totalquestions;
    String[] Questionids, Questionsortids, Questionpausesortid;
    String[] lang;
    private String[] arrayLang;
    int[] colorreviewquestion, colorquestion, colorsortquestion, colorsortreviewquestion;
    TestSubjectCategory[] tsc;

    URL s1;
    Button btnfinish;
    TextView nextQuestionMenu;

    ImageView image;//profileimage
    String testsbid = "";


    /**
     * set the language
     */
    public void setLanguageData() {
        if (All_QUESTION_LIST.size() > 0) {
            arrayLang = new String[languageDateils.length];
            String[] selectedlang = new String[language.length];
            lang = new String[languageDateils.length];

            for (int j = 0; j < languageDateils.length; j++) {
                lang[j] = languageDateils[j].id;
            }

            qId = mQuestionResponses.randomQuestionIds;
            optionId = mQuestionResponses.optionshuffles;
            Log.d("TAG", "Response Random ID := " + qId);
            Log.d("TAG", "Response Random Option Id" + optionId);

            randomQuestionId = new ArrayList<String>(Arrays.asList(qId.split(",")));
            randomOptionId = new ArrayList<String>(Arrays.asList(optionId.split(",")));

            StringBuilder sb = new StringBuilder();
            int selected = 0;

            for (int m = 0; m < languageDateils.length; m++) {

                arrayLang[m] = languageDateils[m].name;

                for (int k = 0; k < language.length; k++) {

                    if (language[k].equals(languageDateils[m].id)) {

                        sb = sb.append("'").append(languageDateils[m].name.replace("'", "\\'")).append("',");
                        selectedlang[selected] = languageDateils[m].name;
                        selected++;

                    }

                }

            }


            sb.deleteCharAt(sb.length() - 1);

            String defaultSpin = sb.toString().replace("'", "");

            spinner.setItems(arrayLang, defaultSpin, false);
            spinner.setSelection(selectedlang);


            StringBuffer sb1 = new StringBuffer();
            for (int j = 0; j < All_QUESTION_LIST.size(); j++) {
                if (Arrays.asList(lang).contains(All_QUESTION_LIST.get(j).languageid)) {
                    QUESTION_LIST.add(All_QUESTION_LIST.get(j));
                    QuestionsAnswerList obj = new QuestionsAnswerList();
                    obj.sequenceno = All_QUESTION_LIST.get(j).sequenceno;
                    obj.question = All_QUESTION_LIST.get(j);
                    obj.checked = "";
                    obj.takentime = null;
                    obj.visible = true;
                    QUESTIONANSWERLIST.add(obj);

                    if (!Arrays.asList(sb1.toString().split(",")).contains(All_QUESTION_LIST.get(j).sequenceno)) {
                        if (sb1.toString().equals("")) {
                            sb1.append(All_QUESTION_LIST.get(j).sequenceno);
                        } else {
                            sb1.append("," + All_QUESTION_LIST.get(j).sequenceno);
                        }
                    }

                }

            }

            if (QUESTION_LIST.size() != 0) {
                spinner.setItems(arrayLang, defaultSpin, false);
                spinner.setSelection(selectedlang);
                Questionids = new String[sb1.toString().split(",").length];
                Questionids = sb1.toString().split(",");
                totalquestions = "" + Questionids.length;
                colorquestion = new int[Questionids.length];
                colorreviewquestion = new int[Questionids.length];
                for (int i = 0; i > Questionids.length; i++) {
                    colorquestion[i] = 0;
                    colorreviewquestion[i] = 0;
                }
            }

            StringBuffer sb2 = new StringBuffer();
            storesortlist = new ArrayList<>();
            String[] StoreIds = new String[storelist.size()];

            Log.e("storeid", "" + StoreIds);
            for (int i = 0; i < storelist.size(); i++) {
                StoreIds[i] = "" + String.valueOf(storelist.get(i));
                Log.e("Storeids", StoreIds[i]);
            }


            for (int j = 0; j < All_QUESTION_LIST.size(); j++) {

                if (Global.currenttest.enablesectionwisepallet.compareToIgnoreCase("1") == 0) {
                    if (testsbid != null) {
                        testsbid = testsbid;
                    } else {
                        testsbid = tsc[0].id;
                    }
                }
                if (All_QUESTION_LIST.get(j).subjectid.equals(testsbid)) {
                    QUESTIONANSWERLIST.get(j).visible = true;
                    if (!Arrays.asList(sb2.toString().split(",")).contains(All_QUESTION_LIST.get(j).sequenceno)) {
                        if (sb2.toString().equals("")) {
                            sb2.append(All_QUESTION_LIST.get(j).sequenceno);
                        } else {
                            sb2.append("," + All_QUESTION_LIST.get(j).sequenceno);
                        }

                    }
                    if (Arrays.asList(StoreIds).contains(All_QUESTION_LIST.get(j).sequenceno) && !storesortlist.contains(Integer.parseInt(All_QUESTION_LIST.get(j).sequenceno))) {
                        storesortlist.add(Integer.parseInt(All_QUESTION_LIST.get(j).sequenceno));
                    }
                }
            }

            if (Global.currenttest.enablesectionwisepallet.equals("1")) {
                Questionsortids = new String[sb2.toString().split(",").length];
                Questionsortids = sb2.toString().split(",");
            }
            if (Questionsortids != null) {
                colorsortquestion = new int[Questionsortids.length];
                colorsortreviewquestion = new int[Questionsortids.length];
                for (int i = 0; i > Questionsortids.length; i++) {
                    colorsortquestion[i] = 0;
                    colorsortreviewquestion[i] = 0;
                }
            }


            if (Questionsortids != null && !Questionsortids.equals("")) {
                currentqustionno = Integer.parseInt(Questionsortids[0]) - 1;
            }
            if (Global.currenttest.enablesectionwisepallet.equals("0")) {
                questionadapter = new QuestionlistAdapter(getActivity().getApplicationContext(), Arrays.asList(Questionids), colorquestion, randomQuestionId, TypeOfData.Questionlist);
                questionlistAdapter1 = new QuestionlistAdapter1(getActivity().getApplicationContext(), Arrays.asList(Questionids), colorquestion, randomQuestionId, TypeOfData.Questionlist);
                questionreviewadapter = new QuestionlistAdapter(getActivity().getApplicationContext(), storesortlist, colorreviewquestion, randomQuestionId, TypeOfData.QuestionReview);
                gridViewQuestionlist.setAdapter(questionadapter);
                gridviewPallateQue.setAdapter(questionlistAdapter1);
                gridQuestionReview.setAdapter(questionreviewadapter);
            } else if (Questionsortids != null) {

                questionadapter = new QuestionlistAdapter(getActivity().getApplicationContext(), Arrays.asList(Questionsortids), colorquestion, randomQuestionId, TypeOfData.Questionlist);
                questionlistAdapter1 = new QuestionlistAdapter1(getActivity().getApplicationContext(), Arrays.asList(Questionsortids), colorquestion, randomQuestionId, TypeOfData.Questionlist);
                gridViewQuestionlist.setAdapter(questionadapter);
                gridviewPallateQue.setAdapter(questionlistAdapter1);
                questionreviewadapter = new QuestionlistAdapter(getActivity().getApplicationContext(), storesortlist, colorreviewquestion, randomQuestionId, TypeOfData.QuestionReview);
                gridQuestionReview.setAdapter(questionreviewadapter);
            }

            ResumeTest();


        } else {
            Global.onlinetest = false;
            mainActivity.displayView(2);
        }

    }

    /**
     * Sums the time already spent on a question.
     *
     * @param pos the index of Arraylist
     * @return the total time count for current Question
     */

    private long countQueTime(int pos) {
        questiontimecalc = 0l;

        for (int j = 0; j < ConsumeQuestiontime.size(); j++) {

            if (ConsumeQuestiontime.get(j).id.equals(QUESTIONANSWERLIST.get(pos).question.questionid)) {
                questiontimecalc = questiontimecalc + (ConsumeQuestiontime.get(j).starttime - ConsumeQuestiontime.get(j).endtime);
                Log.e("questiontimecalc", "" + questiontimecalc);
            }

        }
        return questiontimecalc;
    }

    /**
     * @return the total time count for current section
     */

    private long countSecTimer() {
        sectiontimecalc = 0l;

        Log.e("testsubjectids>>", Global.testsubjectid);
        for (int j = 0; j < ConsumeQuestiontime.size(); j++) {
            if (Arrays.asList(Questionpausesortid).contains(ConsumeQuestiontime.get(j).id)) {
                sectiontimecalc = sectiontimecalc + (ConsumeQuestiontime.get(j).starttime - ConsumeQuestiontime.get(j).endtime);
                Log.e("sectiontimecalc", "" + sectiontimecalc);
            }

        }

        return sectiontimecalc;


    }

    /**
     * this method use to load the question view in webview
     *
     * @param WebView webView
     * @param webdata Question string
     */

    public void loadWebData(TouchyWebView WebView, String webdata) {
        loadAWSImages(WebView, webdata);
    }


    /**
     * this method use to load the question view in webview
     *
     * @param WebView webView
     * @param webdata Question string
     */
    public void loadAWSImages(TouchyWebView WebView, String webdata) {
        String[] stringarray = webdata.split("<img");
        String finalhtml = stringarray[0];
        for (int i = 1; i < stringarray.length; i++) {
            int start = stringarray[i].indexOf("src=\"") + 5;
            int start2 = stringarray[i].indexOf("\"", start);
            if (start2 > 0) {
                String src = (stringarray[i].substring(start, start2));
                Log.e("src", "" + src);
                try {
                    URL url = new URL(src);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    int responseCode = connection.getResponseCode();
                    if (responseCode != 200) {


                        String regex = "uploaded";
                        int start1 = stringarray[i].lastIndexOf(regex);
                        int start3 = stringarray[i].indexOf("?", start1);
                        if (start3 > 0) {
                            String src1 = (stringarray[i].substring(start1, start3));
                            Log.e("src1", "" + src1);
                            generates3ShareUrl(src1);
                            stringarray[i] = stringarray[i].replace(src, "" + s1);

                        } else if (start3 < 0) {
                            start3 = stringarray[i].indexOf("\"", start1);
                            String src1 = (stringarray[i].substring(start1, start3));
                            Log.e("src1", "" + src1);
                            generates3ShareUrl(src1);
                            stringarray[i] = stringarray[i].replace(src, "" + s1);

                        }

                    }
                } catch (Exception e) {

                    Log.e("malformed", "" + e.getMessage());
                }
            }
            finalhtml += "<img " + stringarray[i];
        }

        WebView.getSettings().setJavaScriptEnabled(true);
        WebView.getSettings().setBuiltInZoomControls(true);
        WebView.setInitialScale(100);
        WebView.getSettings().setDisplayZoomControls(false);
        WebView.setBackgroundColor(mainActivity.getResources().getColor(R.color.white));
        WebView.loadDataWithBaseURL("https://portal.example/", "<html><head><style type=\"text/css\">body{color: #000} </style></head><body>" + finalhtml + "</body></html>", "text/html", "UTF-8", null);

    }

    /**
     * this method use to generate the s3 cloud url that find wrong url of image
     *
     * @param src1 the value that link path of aws s3bucket
     */
    public void generates3ShareUrl(String src1) {
        String iamkey = Global.profileDetail.iamkey;
        String iamsecret = Global.profileDetail.iamsecret;
        BasicAWSCredentials credentials = new BasicAWSCredentials(iamkey, iamsecret);
        AmazonS3Client s3Client = new AmazonS3Client(credentials);
        s3Client.setRegion(Region.getRegion(Regions.AP_SOUTH_1));
        System.setProperty("com.amazonaws.services.s3.enableV4", "true");

        Date expiration = new Date();
        long msec = expiration.getTime();
        msec += 1000 * 60 * 60 * 12; // 12 hour.
        expiration.setTime(msec);
        String[] arr = Global.profileDetail.bucketname.split("/");
        String BucketName = arr[0];
        String FolderName = arr[1];
        GeneratePresignedUrlRequest generatePresignedUrlRequest = new GeneratePresignedUrlRequest(BucketName, FolderName + "/" + src1);
        generatePresignedUrlRequest.setMethod(HttpMethod.GET);
        generatePresignedUrlRequest.setExpiration(expiration);

        s1 = s3Client.generatePresignedUrl(generatePresignedUrlRequest);
        // only the path is logged, the query holds the signature
        Log.e("utl", "" + (s1 != null ? s1.getPath() : null));
    }


    /**
     * The Current Free app Calculator that use to show the Calculator of Mobile
     */
    public void showCalculator() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_APP_CALCULATOR);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Loads the student profile and shows the profile image
     */
    private void getProfile() {
        StringRequest myReq = new StringRequest(Request.Method.POST, Constant.PROFILE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // the response holds the storage credentials, so its content is not logged
                        Log.e("GetProfile Response", "received");
                        Global.profileDetail = JSONUtils.getProfile(response);
                        if (Global.ConnectionDetector.isInternetAvailble()) {
                            if (!Global.profileDetail.profileimg.equals("")) {
                                ImageRequest request = new ImageRequest(
                                        Global.profileURL,
                                        new Response.Listener<Bitmap>() {
                                            @Override
                                            public void onResponse(Bitmap bitmap) {
                                                image.setImageBitmap(bitmap);
                                            }
                                        },
                                        0, // Image width
                                        0, // Image height
                                        null, // Image scale type
                                        new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError volleyError) {
                                                image.setImageResource(R.drawable.user);
                                            }
                                        });
                                AppController.getInstance().addToRequestQueueSpecial(request);

                            } else
                                image.setImageResource(R.drawable.user);

                        } else
                            Toast.makeText(mainActivity.getApplicationContext(), Constant.Neterror, Toast.LENGTH_SHORT).show();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("studentid", Global.StudentID);
                return params;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(myReq);

    }

    /**
     * Clears the choice of the current question when it has no answer value.
     */
    public void lastindex() {
        if (QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).answerval == false) {

            QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked = "";

        }

    }

    public void languageChanged() {
        getSelectedLanguages();
        if (Global.currenttest.showquestiontime.equals("1")) {
            long timetaken = countQueTime(currentqustionno);
            long convetedtimetaken = quetotaltime - timetaken;
            if (convetedtimetaken > 0) {
                updateQuestion(currentqustionno);
            } else {
                nextQuestionMenu.performClick();
            }
        } else {
            isFirsttime = true;
            updateQuestion(currentqustionno);
        }


    }

    @Override
    public void onClick() {
        languageChanged();
    }


    /**
     * This site for checking Internet connection
     *
     * @param listener
     */


    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("onresume", "onResume: Calling");
        setConnectivityListener(this);
    }


    /**
     * Network CALLBACK using direct implementation
     *
     * @param isConnected
     */

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        Log.e("onnetworkchanghe", "onNetworkConnectionChanged: ");
        if (Global.onlinetest) {
            showDialog(isConnected);
        }
    }


    /**
     * Network connection showDialog Method
     *
     * @param isConnected
     */

    public void showDialog(boolean isConnected) {

        if (isConnected) {
            if (Global.isconnectmsg) {
                Log.e("check", "showSnackBar: connected with internet ");
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);
                alertDialogBuilder.setMessage("Internet connection Restored!");
                alertDialogBuilder.setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }

                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                Global.isconnectmsg = false;
                btnfinish.setVisibility(View.VISIBLE);
            }
        } else {
            Log.e("check", "showSnackBar: no internet connection");
            Global.isconnectmsg = true;
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);
            alertDialogBuilder.setTitle("Please check your Internet Connetion").setMessage("Do you want to continue?").setCancelable(false).setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    dialog.cancel();
                }

            }).setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    if (Global.currenttest.SaveTest.equals("1")) {
                        isexit = true;
                        Global.isbackfromtest = true;
                        lastindex();
                        pauseTest();
                        wvEssayTxt.removeAllViews();
                        wvEssayTxt.destroy();
                        wvQuestionTxt.removeAllViews();
                        wvQuestionTxt.destroy();

                        Global.isconnectmsg = false;
                        dialog.dismiss();
                    } else {
                        Global.isconnectmsg = false;
                        btnfinish.performClick();
                    }

                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            if (alertDialog != null && !alertDialog.isShowing()) {

                alertDialog.show();

            }
            btnfinish.setVisibility(View.GONE);
        }
    }


}
