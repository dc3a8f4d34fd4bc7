package sylarix.thepaathshala.fragments;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Spinner;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import sylarix.thepaathshala.ClickListener;
import sylarix.thepaathshala.InternetCheckerClass.ConnectivityReceiver;
import sylarix.thepaathshala.MainActivity;
import sylarix.thepaathshala.adapter.SpinAdapter;
import sylarix.thepaathshala.adapter.SpinAdapter1;
import sylarix.thepaathshala.json.CustomMassages;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.json.RegisterResponse;
import sylarix.thepaathshala.json.TestAnalitycisDetail;
import sylarix.thepaathshala.json.TestSubjectCategory;
import sylarix.thepaathshala.model.TypeOfData;
import sylarix.thepaathshala.utils.AppController;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs the online-test flow: per-question progress saving, category spinners, and, once the test
 * is finished, clearing the progress and then results or feedback.
 */
public class OnlineTestFragment extends Fragment implements ClickListener,
        ConnectivityReceiver.ConnectivityReceiverListener {

    private MainActivity mainActivity;
    private SpinAdapter sptestsubjectadapter;
    private SpinAdapter1 sptestsubjectadapter1;
    String testtype, testid, sectiontime, cutofftime;
    TestSubjectCategory testsubject[], tsc[];
    TestAnalitycisDetail testanalytics;
    Long totaltime=0L;
    /**
     * Index into Questionids for the question now shown. insertProgressTest reads it.
     */
    int currentqustionno = 0;
    boolean testcomplete;
    String Questionids[];
    CustomMassages custommsg[];
    private RegisterResponse registerResponse;
    ProgressDialog deleteTestProgressbar,analitycsDetailProgressbar,
            percentaeProgressbar,categoryProgressbar;
    Spinner Sptestsubjects;
    Spinner Sptestsubjects1;
    float cutofftimer;

    /**
     * Id of the first section in section-wise mode; it stays empty otherwise.
     */
    String testsbid="";

    /**
     * Clears the saved progress of this test for the student on the server. A blocking,
     * non-cancelable dialog covers the screen until either callback dismisses it.
     */
    public void DeleteProgressTest() {

        deleteTestProgressbar = new ProgressDialog(mainActivity);
        deleteTestProgressbar.setMessage("Getting Data...");
        deleteTestProgressbar.setIndeterminate(false);
        deleteTestProgressbar.setCancelable(false);
        deleteTestProgressbar.show();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                Constant.DELETE_PROGRESS_TEST, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                if (deleteTestProgressbar != null) {
                    deleteTestProgressbar.dismiss();
                }

                registerResponse = JSONUtils.DeleteProgressTest(response);
                Log.d("deleteProgress", response);
                // Reached only on a successful delete. On a network error the dialog is dismissed,
                // but onlinetest and the current screen stay as they were.
                Global.onlinetest = false;
                // Only after a finished test does the flow go on to results. Test type "1" with
                // ShowResult "1" loads analytics; any other finished test opens feedback. An
                // unfinished test returns to view 2.
                if (testcomplete) {

                    if (testtype.trim().equals("1") &&
                            Global.currenttest.ShowResult.equals("1")) {
                        if (Global.currenttest.ShowResult.equals("1") || Global.currenttest.ShowCustomMessage.equals("1")) {
                            getTestAnalitycisDetail();
                        } else {
                            opentestfeedback();
                        }
                    } else {
                        opentestfeedback();

                    }
                } else {
                    mainActivity.displayView(2);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (deleteTestProgressbar != null) {
                    deleteTestProgressbar.dismiss();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Uses the global profile, so a student must be signed in before any request here
                // is built.
                params.put("studentid", Global.profileDetail.id);
                params.put("testid", testid);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq);
    }

    public void insertProgressTest() {

        // Fire-and-forget progress save: the response is only logged, and a failure is dropped
        // without a retry or any notice.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Constant.INSERT_PROGRESS_TEST, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.d("insert", response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("studentid", Global.profileDetail.id);
                params.put("testid", testid);
                // Volley calls getParams when it builds the request body, not at enqueue. The
                // sequence id is therefore read from currentqustionno as it stands at send time
                // and must be a valid index into Questionids.
                params.put("sequenceid", Questionids[currentqustionno]);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Posts to the practice submit endpoint and keeps the parsed analytics for the completed-test
     * dialog. On error no dialog opens.
     */
    public void getTestAnalitycisDetail() {

        analitycsDetailProgressbar = new ProgressDialog(mainActivity);
        analitycsDetailProgressbar.setMessage("Getting Data...");
        analitycsDetailProgressbar.setIndeterminate(false);
        analitycsDetailProgressbar.setCancelable(false);
        analitycsDetailProgressbar.show();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                Constant.SUBMIT_PRACTISE_TEST, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                testanalytics = JSONUtils.getTestAnalitycisDetail(response);

                // With ShowCustomMessage "1", the completed-test dialog waits until getpercentage
                // has loaded custommsg. Otherwise it opens at once with the analytics alone.
                if (Global.currenttest.ShowCustomMessage.equals("1")) {
                    getpercentage();
                } else {
                    OpenCompletedTestDialog();
                }

                if (analitycsDetailProgressbar != null) {
                    analitycsDetailProgressbar.dismiss();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (analitycsDetailProgressbar != null) {
                    analitycsDetailProgressbar.dismiss();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("testid", testid);
                params.put("studentid", Global.profileDetail.id);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq);
    }

    public void getpercentage() {

        percentaeProgressbar = new ProgressDialog(mainActivity);
        percentaeProgressbar.setMessage("Getting Data...");
        percentaeProgressbar.setIndeterminate(false);
        percentaeProgressbar.setCancelable(false);
        percentaeProgressbar.show();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                Constant.GET_PRACTICE_PERCENTAGE, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {


                // The completed-test dialog opens only after custommsg is set, so it can use these
                // messages.
                custommsg = JSONUtils.getCustomMessage(response);

                OpenCompletedTestDialog();

                if (percentaeProgressbar != null) {
                    percentaeProgressbar.dismiss();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (percentaeProgressbar != null) {
                    percentaeProgressbar.dismiss();
                }
            }
        }) {

            // This request sends no form fields, so the response cannot depend on the test or the
            // student.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Loads the test's subject categories into both spinners. The dialog is shown before the
     * connectivity check, and the request goes out only when the internet is available.
     */
    public void GetTestCategory() {

        categoryProgressbar = new ProgressDialog(mainActivity);
        categoryProgressbar.setMessage("Getting Data...");
        categoryProgressbar.setIndeterminate(false);
        categoryProgressbar.setCancelable(false);
        categoryProgressbar.show();

        if (Global.ConnectionDetector.isInternetAvailble()) {

            StringRequest strReq = new StringRequest(Request.Method.POST,
                    Constant.GET_TEST_CATEGOTY, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    Log.e("test category", response);
                    if (categoryProgressbar != null) {
                        categoryProgressbar.hide();
                    }

                    tsc = JSONUtils.getTestSubjectCategory(response);
                    TestSubjectCategory testsubjectdefult = new TestSubjectCategory();
                    if (Global.currenttest.enablesectionwisepallet.equals("0")) {
                        testsubjectdefult.id = "0";
                        testsubjectdefult.name = "All Question";
                        // Without section-wise palettes, an "All Question" entry with id "0" goes
                        // first, so every server category shifts up one slot. For example, 3
                        // categories give 4 entries, and testsubject[i] is tsc[i - 1].
                        testsubject = new TestSubjectCategory[tsc.length + 1];
                        testsubject[0] = testsubjectdefult;
                        for (int i = 1; i < tsc.length + 1; i++) {
                            testsubject[i] = tsc[i - 1];
                        }
                        sptestsubjectadapter = new SpinAdapter(mainActivity.getApplicationContext(),
                                android.R.layout.simple_spinner_item, testsubject, TypeOfData.TestSubject);

                        sptestsubjectadapter1 = new SpinAdapter1(mainActivity.getApplicationContext(),
                                android.R.layout.simple_spinner_item, testsubject, TypeOfData.TestSubject);
                        // Both spinners share the same testsubject array and start at index 0, so
                        // their positions refer to the same entries.
                        Sptestsubjects.setAdapter(sptestsubjectadapter);
                        Sptestsubjects1.setAdapter(sptestsubjectadapter1);
                        Sptestsubjects.setSelection(0);
                        Sptestsubjects1.setSelection(0);
                    } else {

                        // Section-wise mode reads tsc[0] without a length check, so the category
                        // response must hold at least one section. Only id, name, cutofftime and
                        // totaltime are copied into the new first entry.
                        testsubjectdefult.id = tsc[0].id;
                        testsubjectdefult.name = tsc[0].name;

                        // Records the first section as the one in use, since the spinners start at
                        // index 0.
                        testsbid = tsc[0].id;

                        testsubjectdefult.cutofftime = tsc[0].cutofftime;
                        testsubjectdefult.totaltime = tsc[0].totaltime;
                        Log.e("cutofftime", testsubjectdefult.cutofftime);
                        testsubject = new TestSubjectCategory[tsc.length];
                        testsubject[0] = testsubjectdefult;
                        for (int i = 1; i < tsc.length; i++) {
                            testsubject[i] = tsc[i];
                        }
                        sptestsubjectadapter = new SpinAdapter(mainActivity.getApplicationContext(),
                                android.R.layout.simple_spinner_item, testsubject, TypeOfData.TestSubject);

                        sptestsubjectadapter1 = new SpinAdapter1(mainActivity.getApplicationContext(),
                                android.R.layout.simple_spinner_item, testsubject, TypeOfData.TestSubject);

                        Sptestsubjects.setAdapter(sptestsubjectadapter);
                        Sptestsubjects1.setAdapter(sptestsubjectadapter1);
                        // Float.parseFloat normalizes the cutoff before the string test below, so
                        // "0" and "0.00" both become "0.0" and leave switching open, while "15"
                        // becomes "15.0" and locks both spinners. A null cutoff throws
                        // NullPointerException and a non-numeric one throws NumberFormatException.
                        cutofftimer=Float.parseFloat(testsubjectdefult.cutofftime);
                        sectiontime = String.valueOf(cutofftimer);

                        // A timed section locks the subject switch
                        if(!sectiontime.equalsIgnoreCase("0.0"))
                        {
                            Sptestsubjects.setEnabled(false);
                            Sptestsubjects1.setEnabled(false);
                        }
                        else
                        {
                            Sptestsubjects.setEnabled(true);
                            // The second spinner stays disabled in section-wise mode whatever the
                            // cutoff is; only the first can switch untimed sections.
                            Sptestsubjects1.setEnabled(false);
                        }

                        Sptestsubjects.setSelection(0);
                        Sptestsubjects1.setSelection(0);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    if (categoryProgressbar != null) {
                        categoryProgressbar.dismiss();
                    }
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("testid", testid);
                    params.put("studentid", Global.profileDetail.id);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }
            };

            AppController.getInstance().addToRequestQueue(strReq);
        }
    }

}
