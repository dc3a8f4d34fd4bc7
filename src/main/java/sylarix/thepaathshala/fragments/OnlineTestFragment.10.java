package sylarix.thepaathshala.fragments;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import sylarix.thepaathshala.ClickListener;
import sylarix.thepaathshala.InternetCheckerClass.ConnectivityReceiver;
import sylarix.thepaathshala.MainActivity;
import sylarix.thepaathshala.R;
import sylarix.thepaathshala.json.CustomMassages;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.json.LanguagesDetail;
import sylarix.thepaathshala.json.MatrixOption;
import sylarix.thepaathshala.json.PauseTest;
import sylarix.thepaathshala.json.Questions;
import sylarix.thepaathshala.json.QuestionsAnswerList;
import sylarix.thepaathshala.json.QuestionsResponse;
import sylarix.thepaathshala.json.RegisterResponse;
import sylarix.thepaathshala.json.TestAnalitycisDetail;
import sylarix.thepaathshala.json.TestSubjectCategory;
import sylarix.thepaathshala.utils.AppController;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;
import sylarix.thepaathshala.utils.VolleyPostRequest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Runs one online test. It loads questions, then languages, and then resumes a paused attempt or
 * starts a new one. It also submits the final answers or saves progress on pause.
 */
public class OnlineTestFragment extends Fragment implements ClickListener, ConnectivityReceiver.ConnectivityReceiverListener {

    JSONObject answerall;
    Long testduration;
    private LanguagesDetail[] languageDateils;
    List<Questions> All_QUESTION_LIST;
    List<MatrixOption> AlllangMATRIXOPTIONS;
    List<QuestionsAnswerList> QUESTIONANSWERLIST;
    List<MatrixOption> MATRIXOPTIONS;
    String[] Matrixlistitem;
    String[] lang;
    String testid, testtype, testname;
    /**
     * Fixed size of the matrix option item array built in GetMatrix.
     */
    int totalOption = 12;
    /**
     * Sent as-is with every matrix option request. It stays "0" until something else sets it.
     */
    String matrixanswerid = "0";
    /**
     * Zero-based index into QUESTIONANSWERLIST for the question on screen.
     */
    int currentqustionno = 0;
    PauseTest pt;
    QuestionsResponse mQuestionResponses;
    private RegisterResponse registerResponse;
    public boolean isexit = false;
    boolean isFirsttime = false;
    boolean testtimeover = true;
    int Questiontype;
    CountDownTimer questiontimer;
    /**
     * True after a successful submit and false after a successful pause. DeleteProgressTest
     * follows in both cases.
     */
    boolean testcomplete;
    TestSubjectCategory[] tsc;
    TestAnalitycisDetail testanalytics;
    CustomMassages[] custommsg;

    private MainActivity mainActivity;
    ProgressDialog languageProgressbar, questionProgressbar, pauseTestAnswerProgressbar, submitAnswerProgressbar;


    /**
     * Shows the result dialog after a test ends. The message comes from the custom remark table
     * when ShowCustomMessage is "1", and from a fixed text otherwise.
     */
    public void OpenCompletedTestDialog() {
        String msg = null;
        if (testanalytics != null) {
            // The server sends the percentage as text. A value that is not numeric makes
            // parseFloat throw NumberFormatException.
            float percentage = Float.parseFloat(testanalytics.percentage);


            if (Global.currenttest.ShowCustomMessage.equals("1")) {

                for (int i = 0; i < custommsg.length; i++) {

                    // Both range ends are inclusive and the first matching entry wins. A score of
                    // 80 with ranges 60–80 and 80–100 takes the 60–80 remark because the loop
                    // breaks on the first hit.
                    if (Float.parseFloat(custommsg[i].rangefrom) <= percentage && Float.parseFloat(custommsg[i].rangeto) >= percentage) {

                        // The score is added to the remark only when ShowResult is "1". Otherwise
                        // the remark alone is shown.
                        if (Global.currenttest.ShowResult.equals("1")) {

                            msg = custommsg[i].remark + "\nYou have scored " + testanalytics.percentage + "%";
                        } else {
                            msg = custommsg[i].remark;
                        }
                        break;
                    }

                }
            } else {

                msg = "Test was submitted successfully \n:) Excellent! You have scored " + testanalytics.percentage + "%";

            }
            final AlertDialog alertDialog = new AlertDialog.Builder(mainActivity).create();
            // Not cancelable, so only the buttons or the key listener below can close the dialog.
            alertDialog.setCancelable(false);
            alertDialog.setTitle(mainActivity.getResources().getString(R.string.app_name));
            alertDialog.setMessage(msg);
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Close", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    mainActivity.displayView(2);
                }
            });
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Feedback", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    opentestfeedback();
                }
            });
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Analytics", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // The id is stored globally before switching views, so view 3 can find which
                    // result to show.
                    Global.viewAnalytics = testanalytics.id;
                    mainActivity.displayView(3);
                }
            });
            alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode,
                                     KeyEvent event) {
                    // Back is consumed (true is returned) and leads to the same screen as Close.
                    // Other keys pass through.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        alertDialog.cancel();
                        mainActivity.displayView(2);
                        return true;
                    }
                    return false;
                }
            });
            alertDialog.show();
        } else {

            // With no analytics, no dialog is shown and the user goes straight to view 2.
            mainActivity.displayView(2);


        }
    }

    public void opentestfeedback() {
        TestFeedbackFragment fragment1 = new TestFeedbackFragment();
        FragmentTransaction transaction1 = getActivity().getSupportFragmentManager().beginTransaction();
        Bundle b = new Bundle();
        b.putString("testname", testname);
        b.putString("testid", testid);
        b.putString("testtype", testtype);
        // The analytics id is added only when a result exists. The feedback screen otherwise gets
        // just name, id and type.
        if (testanalytics != null) {

            b.putString("testanalyticsid", testanalytics.id);
        }
        fragment1.setArguments(b);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.frame_container, fragment1);
        // Added to the back stack so Back from feedback returns to this test screen.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Saves the current answers as "allanswer" so the attempt can be resumed later through
     * getPauseTestAnswer.
     */
    public void pausetestvolley(final String alldata) {
        StringRequest sr = new StringRequest(Request.Method.POST, Constant.SUBMIT_PAUSE_TEST, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                registerResponse = new Gson().fromJson(response.toString(), RegisterResponse.class);
                // The pause reply is acted on only while isexit is set. A reply that arrives after
                // the user chose to stay is ignored.
                if (isexit) {
                    if (registerResponse != null) {
                        // The result is compared case-insensitively here. SubmitAnswer needs an
                        // exact lowercase "success".
                        if (registerResponse.result.toLowerCase().equals("success")) {

                            if (questiontimer != null) {
                                questiontimer.cancel();
                            }

                            // False marks the attempt as paused rather than submitted.
                            // SubmitAnswer sets it true before the same DeleteProgressTest call.
                            testcomplete = false;
                            DeleteProgressTest();
                        } else {
                            Toast.makeText(getActivity(), registerResponse.result, Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(getActivity(), "Error in responce try again", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> m = new HashMap<String, String>();
                m.put("allanswer", alldata);
                m.put("testid", testid);
                m.put("studentid", Global.profileDetail.id);

                return m;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers2 = new HashMap<String, String>();
                // The form-urlencoded type matches how Volley encodes the getParams map into the
                // body.
                headers2.put("Content-Type", "application/x-www-form-urlencoded");
                return headers2;
            }

        };

        AppController.getInstance().addToRequestQueue(sr);

    }


    private void GetQuestion() {

        questionProgressbar = new ProgressDialog(mainActivity);
        questionProgressbar.setMessage("Getting Data...");
        questionProgressbar.setIndeterminate(false);
        questionProgressbar.setCancelable(false);
        questionProgressbar.show();

        VolleyPostRequest stringRequest = new VolleyPostRequest(Request.Method.POST, Constant.TEST_ALL_QUESTION,
                new com.android.volley.Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        try {

                            Log.d("testallquestion", new String(response.data));
                            if (questionProgressbar != null) {
                                questionProgressbar.dismiss();
                            }
                            // The same body is parsed twice: once into the flat question list and
                            // once into the full response object.
                            All_QUESTION_LIST = Arrays.asList(JSONUtils.getQuestions(new String(response.data)));
                            mQuestionResponses = JSONUtils.getQuestions1(new String(response.data));
                            // Languages are requested only after the questions have parsed, so the
                            // language step can rely on All_QUESTION_LIST being set.
                            getLanguage();

                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (questionProgressbar != null) {
                            questionProgressbar.dismiss();
                        }

                    }



                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> m = new HashMap<String, String>();
                m.put("studentid", Global.profileDetail.id);
                m.put("testid", testid);
                return m;
            }
        };
        // The timeout is 30 seconds per attempt, with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Cancelling the tag first leaves at most one pending request under "MyAvailableOnOff", so
        // a repeated call replaces the earlier one.
        AppController.getInstance().getRequestQueue().cancelAll("MyAvailableOnOff");
        AppController.getInstance().addToRequestQueue(stringRequest, "MyAvailableOnOff");


    }


    public void GetQuestion1() {//GETTING ALL QUESTIONS
        questionProgressbar = new ProgressDialog(mainActivity);
        questionProgressbar.setMessage("Getting Data...");
        questionProgressbar.setIndeterminate(false);
        questionProgressbar.setCancelable(false);
        questionProgressbar.show();
        // The request is queued only when the connectivity check reports Internet. The progress
        // dialog is shown before this check.
        if (Global.ConnectionDetector.isInternetAvailble()) {


            StringRequest sr = new StringRequest(Request.Method.POST, Constant.TEST_ALL_QUESTION, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.d("testallquestion", response);
                    if (questionProgressbar != null) {
                        questionProgressbar.dismiss();
                    }
                    // Parsing runs on the main thread inside the listener. An unparseable body
                    // throws here, because this variant has no try/catch.
                    All_QUESTION_LIST = Arrays.asList(JSONUtils.getQuestions(response));
                    mQuestionResponses = JSONUtils.getQuestions1(response);
                    getLanguage();
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    if (questionProgressbar != null) {
                        questionProgressbar.dismiss();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> m = new HashMap<String, String>();

                    m.put("studentid", Global.profileDetail.id);
                    m.put("testid", testid);

                    return m;
                }


                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers2 = new HashMap<String, String>();
                    headers2.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers2;
                }

            };

            AppController.getInstance().addToRequestQueue(sr);
        }
    }

    public void getLanguage() {
        languageProgressbar = new ProgressDialog(mainActivity);
        languageProgressbar.setMessage("Getting Data...");
        languageProgressbar.setIndeterminate(false);
        languageProgressbar.setCancelable(false);
        languageProgressbar.show();
        if (Global.ConnectionDetector.isInternetAvailble()) {

            StringRequest sr = new StringRequest(Request.Method.POST, Constant.TEST_LANG_URL, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    languageDateils = JSONUtils.getTestLanguage(response);

                    // Language data is applied before the dialog closes, so the user cannot
                    // interact while setLanguageData runs.
                    setLanguageData();

                    if (languageProgressbar != null) {
                        languageProgressbar.dismiss();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    if (languageProgressbar != null) {
                        languageProgressbar.dismiss();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> m = new HashMap<String, String>();

                    m.put("testid", testid);
                    m.put("studentid", Global.profileDetail.id);

                    Log.d("TAG", "Test Id:" + testid);
                    return m;
                }


                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers2 = new HashMap<String, String>();
                    headers2.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers2;
                }

            };

            AppController.getInstance().addToRequestQueue(sr);
        }
    }

    /**
     * Fetches matrix options for the current question in all languages. It keeps the ones in lang
     * and then draws a type 5 or type 6 question.
     */
    public void GetMatrix() {//GETTING MATRIX OPTIONS
        StringRequest sr = new StringRequest(Request.Method.POST, Constant.TEST_GET_MATRIX_OPTION, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AlllangMATRIXOPTIONS = Arrays.asList(JSONUtils.getMatrixOption(response));
                // The item array is always sized by totalOption (12), whatever number of options
                // the server returns.
                Matrixlistitem = new String[totalOption];
                MATRIXOPTIONS = new ArrayList<>();
                for (int i = 0; i < AlllangMATRIXOPTIONS.size(); i++) {

                    Log.d("data", "" + AlllangMATRIXOPTIONS.get(i).languageid);
                    // Only matrix options whose languageid is in lang are kept, so lang must be
                    // set before this reply arrives. The list keeps server order.
                    if (Arrays.asList(lang).contains(AlllangMATRIXOPTIONS.get(i).languageid)) {
                        MATRIXOPTIONS.add(AlllangMATRIXOPTIONS.get(i));
                    }
                }

                // Only question types 5 and 6 are drawn from matrix options. Any other type gets
                // no display from this reply.
                if (Questiontype == 5) {
                    showquestion5();
                } else if (Questiontype == 6) {
                    showquestion6();
                }


            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> m = new HashMap<String, String>();

                m.put("testid", testid);
                m.put("studentid", Global.profileDetail.id);
                m.put("matrixanswerid", matrixanswerid);

                return m;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers2 = new HashMap<String, String>();
                headers2.put("Content-Type", "application/x-www-form-urlencoded");
                return headers2;
            }

        };

        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Posts the final answers. The caller must have filled answerall and must not expect a retry
     * from this method.
     */
    public void SubmitAnswer() {

        submitAnswerProgressbar = new ProgressDialog(mainActivity);
        submitAnswerProgressbar.setMessage("Getting Data...");
        submitAnswerProgressbar.setIndeterminate(false);
        submitAnswerProgressbar.setCancelable(false);
        submitAnswerProgressbar.show();

        StringRequest sr = new StringRequest(Request.Method.POST, Constant.TEST_SUBMIT, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (submitAnswerProgressbar != null) {
                    submitAnswerProgressbar.dismiss();
                }

                registerResponse = JSONUtils.SubmitTestAnswer(response);
                Log.e("Response", response);
                // A null reply or a null result both show the generic network error instead of a
                // server message.
                if (registerResponse != null && registerResponse.result != null) {
                    if (registerResponse.result.equals("success")) {


                        if (questiontimer != null) {
                            questiontimer.cancel();
                        }

                        // True marks a submitted attempt, as opposed to the false set when the
                        // test is paused.
                        testcomplete = true;
                        if (testname != null) {
                            Toast.makeText(getActivity(), "Your answer for the test " + testname + " has been submitted", Toast.LENGTH_LONG).show();
                        }

                        DeleteProgressTest();

                    } else {
                        if (registerResponse.result != null)
                            Toast.makeText(getActivity(), registerResponse.result, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), Constant.Neterror, Toast.LENGTH_LONG).show();
                }


            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (submitAnswerProgressbar != null) {
                    submitAnswerProgressbar.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> m = new HashMap<String, String>();
                // answerall must be built before this request is queued, because Volley reads
                // getParams only when it writes the request body.
                m.put("allanswer", answerall.toString());
                m.put("testid", testid);
                m.put("studentid", Global.profileDetail.id);
                Log.d("TAG", "Fianl Answer: \n" + answerall.toString());
                return m;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers2 = new HashMap<String, String>();
                headers2.put("Content-Type", "application/x-www-form-urlencoded");
                return headers2;
            }

        };

        AppController.getInstance().addToRequestQueueSpecial(sr);
    }

    /**
     * Asks the server for a saved pause state of this test for this student. It then decides
     * between resuming and starting fresh.
     */
    public void getPauseTestAnswer() {

        pauseTestAnswerProgressbar = new ProgressDialog(mainActivity);
        pauseTestAnswerProgressbar.setMessage("Getting Data...");
        pauseTestAnswerProgressbar.setIndeterminate(false);
        pauseTestAnswerProgressbar.setCancelable(false);
        pauseTestAnswerProgressbar.show();

        if (Global.ConnectionDetector.isInternetAvailble()) {

            StringRequest sr = new StringRequest(Request.Method.POST, Constant.GET_PAUSE_TEST, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("Pause Test", response);
                    pt = JSONUtils.getPauseTestAnswer(response);
                    // A returned testid means a paused attempt exists and is resumed. Otherwise a
                    // fresh attempt starts with the full testduration on the timer.
                    if (pt != null && pt.testid != null) {
                        InitpauseforQuestion();
                    } else {
                        // With section-wise pallet off ("0"), a fresh attempt starts at the first
                        // question. Any other value starts at the first question of the first
                        // subject category.
                        if (Global.currenttest.enablesectionwisepallet.equals("0")) {
                            testtimeover = true;
                            isFirsttime = true;
                            Log.e("testduration.....", "" + testduration);
                            // The timer starts before the first question is drawn, so the
                            // countdown covers the whole attempt from the first question shown.
                            Starttimer(testduration);
                            currentqustionno = 0;
                            updateQuestion(currentqustionno);

                        } else {

                            testtimeover = true;
                            isFirsttime = true;
                            // Section sequence numbers are one-based while question indexes are
                            // zero-based, so sequence 1 opens index 0 and sequence 11 opens index
                            // 10. This needs tsc to hold at least one entry.
                            int seq = Integer.parseInt(tsc[0].sequenceno);
                            currentqustionno = seq - 1;
                            Starttimer(testduration);
                            updateQuestion(currentqustionno);
                            int qualificationid = Integer.parseInt(QUESTIONANSWERLIST.get(currentqustionno).question.subjectid);

                        }


                    }
                    // The dialog is dismissed only after the resume or start path has run. An
                    // exception in that path leaves it showing.
                    if (pauseTestAnswerProgressbar != null) {
                        pauseTestAnswerProgressbar.dismiss();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    if (pauseTestAnswerProgressbar != null) {
                        pauseTestAnswerProgressbar.dismiss();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> m = new HashMap<String, String>();

                    m.put("testid", testid);
                    Log.e("testid", testid);
                    m.put("studentid", Global.profileDetail.id);
                    Log.e("studentid", Global.StudentID);


                    return m;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers2 = new HashMap<String, String>();
                    headers2.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers2;
                }
            };

            AppController.getInstance().addToRequestQueue(sr);
        }
    }

}
