/*
 * Shows a test's details and its instruction text, and gates the start of an online test behind a
 * chosen language and a ticked agreement box. onCreateView reads the test fields from the fragment
 * arguments, fills the views, and may start two POST requests: one for the instruction text and
 * one for the language names. It also caps the passed remaining time at the end of the exam
 * window. The start button first asks the server whether this student has completed the test, and
 * only then does Starttest swap in OnlineTestFragment. All requests run through the shared Volley
 * queue and write back into this fragment's fields.
 */
package sylarix.thepaathshala.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import sylarix.thepaathshala.MainActivity;
import sylarix.thepaathshala.R;
import sylarix.thepaathshala.adapter.MultiSelectionSpinner;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.json.LanguagesDetail;
import sylarix.thepaathshala.json.RegisterResponse;
import sylarix.thepaathshala.json.TestInstructionData;
import sylarix.thepaathshala.utils.AppController;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;
import sylarix.thepaathshala.utils.TouchyWebView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestInstructionFragment extends Fragment {
    TestInstructionData instructionData;
    public View appsview;
    ProgressDialog progressbar, progressbar1, progressbar2;
    private MultiSelectionSpinner spinner;
    private LinearLayout llRemaining;
    TextView tvduration, tvtestid, tvtestname, tvtotalquestions, tvtotalmarks, tvRemainingTime, tvSubject;
    CheckBox cbagreement;
    private String[] languageNames;
    private MainActivity mainActivity;
    private LanguagesDetail[] languageDateils;
    List<Integer> selectedLanguage;
    String[] lang;
    Button btstarttest;
    RegisterResponse registerresult;
    private Global mGlobal;
    private TouchyWebView testInstructionWebView;
    /**
     * Filled from the argument bundle in onCreateView and later copied into the arguments for
     * OnlineTestFragment.
     */
    String duration, totalquestions, totalmarks, testtype, testname, testid, startid, instruction, instructionid,testSubject, onlineremainingTime, examStartTime, examEndTime, examStartDate, examEndDate;
    /**
     * Starts empty so that a missing "test_remaining_time" argument hides the remaining-time row
     * and skips calculateRemainingTime.
     */
    String remainingTime = "";
    /**
     * Activity title captured in onAttach, so that onDetach can put it back.
     */
    String oldTitle="";
    /**
     * Remaining time in milliseconds, passed on as "remaining_time"; it stays 0 when no remaining
     * time was given.
     */
    long remainingTimeLng = 0;
    Long testduration;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Global.isSearch = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        appsview = inflater.inflate(R.layout.online_test_instruction, container, false);
        Global.isSearch = false;
        Bundle bundle = this.getArguments();
        mGlobal= new Global();
        // mainActivity is only set in onAttach, which the fragment lifecycle runs before
        // onCreateView.
        mainActivity.setTitle("Test Instruction");
        if (bundle != null) {
            duration = bundle.getString("duration");
            totalquestions = bundle.getString("totalquestions");
            totalmarks = bundle.getString("totalmarks");
            testname = bundle.getString("testname");
            testtype = bundle.getString("testtype");
            if(bundle.containsKey("test_remaining_time")) {
                remainingTime = bundle.getString("test_remaining_time");
            }
            if(bundle.containsKey("test_subject")) {
                testSubject = bundle.getString("test_subject");
            }
            if(bundle.containsKey("testid")) {
                testid = bundle.getString("testid");
                Log.d("TAG","testid=>"+testid);
            }
            examStartTime = bundle.getString("test_start_time");
            examEndTime = bundle.getString("test_end_time");
            examStartDate = bundle.getString("test_start_date");
            examEndDate = bundle.getString("test_end_date");
            startid = bundle.getString("start");
            instructionid = bundle.getString("instructionid");
        }
        llRemaining = (LinearLayout) appsview.findViewById(R.id.llRemainingTime);
        // The remaining-time row shows only when a remaining time came in the arguments.
        if(remainingTime.length() > 0) {
            llRemaining.setVisibility(View.VISIBLE);
        } else {
            llRemaining.setVisibility(View.GONE);
        }
        spinner = (MultiSelectionSpinner) appsview.findViewById(R.id.spisortby);
        btstarttest = (Button) appsview.findViewById(R.id.btstatetest);
        tvduration = (TextView) appsview.findViewById(R.id.tvduration);
        tvtotalquestions = (TextView) appsview.findViewById(R.id.tvtotalquestions);
        tvtotalmarks = (TextView) appsview.findViewById(R.id.tvtotalmarks);
        tvtestname = (TextView) appsview.findViewById(R.id.tvtestname);
        cbagreement = (CheckBox) appsview.findViewById(R.id.cbagreement);
        tvRemainingTime = (TextView) appsview.findViewById(R.id.tvRemaining);
        tvSubject = (TextView) appsview.findViewById(R.id.tvSubject);

        System.out.println(instructionid);

        // The instruction text is fetched only when an instruction id was passed; otherwise the
        // web view stays empty and Starttest sends an empty instruction.
        if(instructionid != null && !instructionid.equals("")) {
            GetTestInstuction();
        }
        // The duration is minutes, and the cast drops any fraction; the lenient Calendar carries
        // minutes over into hours, so "90" shows as 01:30:00.
        float minutes = Float.parseFloat(duration);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, (int) minutes);
        String test_duration = String.format("%02d:%02d:%02d", calendar.get(Calendar.HOUR), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        tvduration.setText(test_duration);
        tvtotalquestions.setText(totalquestions);
        tvtotalmarks.setText(totalmarks);
        tvtestname.setText(testname);
        tvRemainingTime.setText(remainingTime);
        tvSubject.setText(testSubject);
        cbagreement.setTypeface(Global.AppsFont);
        testInstructionWebView = (TouchyWebView) appsview.findViewById(R.id.online_test_instructionWv);
            // The checks run in order, so both-missing gets its own message before the
            // single-missing cases; only when both are present is the server asked about
            // completion.
            btstarttest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedLanguage = spinner.getSelectedIndicies();
                    if (selectedLanguage.size() == 0 && !cbagreement.isChecked()) {
                        Toast.makeText(getActivity(), "Kindly select Instructions and Language to Start Test", Toast.LENGTH_LONG).show();
                    } else if (selectedLanguage.size() == 0) {
                        Toast.makeText(getActivity(), "Kindly select any Language to Start Test", Toast.LENGTH_LONG).show();
                    } else if (!cbagreement.isChecked()) {
                        Toast.makeText(getActivity(), "Kindly select Instructions to Start Test", Toast.LENGTH_LONG).show();
                    } else {
                        ChecktestCompletion();
                    }
                }
            });
        // Runs after tvRemainingTime is bound, because it overwrites the text set just above.
        if(remainingTime.length() > 0 && !remainingTime.equals("")) {
            calculateRemainingTime();
        }
        // The "language" argument is a comma-separated id list; getLanguage maps it to display
        // names for the spinner.
        if (bundle.containsKey("language")) {
            lang = bundle.getString("language").split(",");
            getLanguage();
        }
        return appsview;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hides the activity's search action while this screen is shown.
        menu.findItem(R.id.action_search).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onAttach(Activity activity) {
        mainActivity = (MainActivity) activity;
        if (mainActivity != null) {
            oldTitle = mainActivity.getSetTitle();
        }
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // Clears the online-test flag and restores the title saved in onAttach when the fragment
        // leaves.
        Global.onlinetest = false;
        mainActivity.setTitle(oldTitle);
        super.onDetach();
    }

    /**
     * Posts the test id, parses the reply into LanguagesDetail entries and fills the multi-select
     * spinner; the modal dialog blocks input until a reply or an error arrives.
     */
    public void getLanguage() {
        progressbar = new ProgressDialog(mainActivity);
        progressbar.setMessage("Getting Data...");
        progressbar.setIndeterminate(false);
        progressbar.setCancelable(false);
        progressbar.show();

        StringRequest request = new StringRequest(Request.Method.POST, Constant.TEST_LANG_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                languageDateils = JSONUtils.getTestLanguage(response);
                if (progressbar != null)
                    progressbar.dismiss();

                // Takes one name per id in lang, read by position from the parsed list, so the
                // spinner index i stands for lang[i]; this is what Starttest relies on when it
                // turns selections back into ids.
                languageNames = new String[lang.length];
                for (int i = 0; i < lang.length; i++) {
                    languageNames[i] = languageDateils[i].name;
                }
                spinner.setItems(languageNames);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressbar != null)
                    progressbar.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("testid", testid);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }

    private void calculateRemainingTime() {
        // Caps the remaining test time so that it can't run past the exam's end, when that end
        // falls on today's date.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date startingTime = new Date();
        // Formatting and parsing again drops the milliseconds, so "now" matches the second
        // precision of the end time.
        String startTimeString = format.format(startingTime);
        Date endTime = null;
        try {
            startingTime = format.parse(startTimeString);
            endTime = format.parse(examEndDate + " " + examEndTime);

            // remaining time arrives as HH:mm:ss, converted to milliseconds
            String[] tokens = remainingTime.split(":");
            int secondsToS = Integer.parseInt(tokens[2]);
            int minutesToS = Integer.parseInt(tokens[1]) * 60;
            int hoursToS = Integer.parseInt(tokens[0]) * 60 * 60;
            // For example, "01:15:30" gives 3600 + 900 + 30 = 4530 s, so 4,530,000 ms.
            remainingTimeLng = (hoursToS + minutesToS + secondsToS) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // The cap applies only when now and the exam end share day, month and year; if parsing
            // failed, endTime is null and this block ends in the empty catch, leaving the text set
            // in onCreateView.
            if (startingTime.getDate() == endTime.getDate() && startingTime.getMonth() == endTime.getMonth() && startingTime.getYear() == endTime.getYear()) {
                long start = startingTime.getTime();
                long end = endTime.getTime();
                long diff = end - start;
                // For example, 01:00:00 remaining (3,600,000 ms), now 10:30:00 and end 11:00:00
                // give a diff of 1,800,000 ms, so the time shown becomes 00:30:00.
                if (remainingTimeLng > diff) {
                    // The test may run only until the exam window closes.
                    remainingTimeLng = diff;
                    DecimalFormat decimalFormat = new DecimalFormat("00");
                    int seconds = (int) (diff / 1000) % 60;
                    int minutes = (int) (diff / (1000 * 60) % 60);
                    int hours = (int) (diff / (1000 * 60 * 60) % 24);
                    tvRemainingTime.setText(decimalFormat.format(hours) + ":" + decimalFormat.format(minutes) + ":" + decimalFormat.format(seconds));
                    onlineremainingTime = decimalFormat.format(hours) + ":" + decimalFormat.format(minutes) + ":" + decimalFormat.format(seconds);

                } else {
                    tvRemainingTime.setText(remainingTime);
                    onlineremainingTime = remainingTime;
                }
            } else {
                tvRemainingTime.setText(remainingTime);
                onlineremainingTime = remainingTime;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Turns the selected spinner indices back into language ids through lang: with lang
     * {"3","7","9"} and selections [0,2], languageIds becomes "3,9".
     */
    public void Starttest() {
        StringBuffer languageIds = new StringBuffer();
        for (int i = 0; i < selectedLanguage.size(); i++) {
            if (i == 0) {
                languageIds.append("" + lang[selectedLanguage.get(i)]);
            } else {
                languageIds.append("," + lang[selectedLanguage.get(i)]);
            }
        }

        String[] newLang = languageIds.toString().split(",");
        OnlineTestFragment onlineTestFragment = new OnlineTestFragment();
        Bundle args = new Bundle();
        args.putString("duration", duration);
        args.putString("totalquestions", totalquestions);
        args.putString("totalmarks", totalmarks);
        args.putString("testname", testname);
        args.putString("testid", testid);
        args.putString("start", startid);
        args.putString("testtype", testtype);
        // Sent as milliseconds in string form, not in the HH:mm:ss form this fragment received.
        args.putString("remaining_time", String.valueOf(remainingTimeLng));
        // Uses an empty instruction when the instruction request never ran or has not answered
        // yet.
        args.putString("instruction", instructionData == null ? "" : instructionData.description);
        args.putStringArray("language", newLang);
        args.putString("languageids", languageIds.toString());
        onlineTestFragment.setArguments(args);
        // This fragment is removed through the activity before the replace, and the transaction is
        // also added to the back stack.
        mainActivity.removeCurrentFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(R.id.frame_container, onlineTestFragment);
        transaction.commit();
    }

    /**
     * Posts the instruction id and loads the parsed description into the web view through
     * Global.loadWebData.
     */
    public void GetTestInstuction() {
        progressbar1 = new ProgressDialog(mainActivity);
        progressbar1.setMessage("Getting Data...");
        progressbar1.setIndeterminate(false);
        progressbar1.setCancelable(false);
        progressbar1.show();
        StringRequest request = new StringRequest(Request.Method.POST, Constant.TEST_INSTRUCTION, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                instructionData = JSONUtils.getTestInstruction(response);
                if (instructionData != null && !instructionData.equals("")) {
                    mGlobal.loadWebData(testInstructionWebView, instructionData.description);
                }
                // This dialog is hidden instead of dismissed, on success and on error alike.
                if (progressbar1 != null)
                    progressbar1.hide();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressbar1 != null)
                    progressbar1.hide();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("instructionid", instructionid);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }
    /**
     * Posts the student id and test id; the reply decides whether the test may start.
     */
    public void ChecktestCompletion() {
        progressbar2 = new ProgressDialog(mainActivity);
        progressbar2.setMessage("Getting Data...");
        progressbar2.setIndeterminate(false);
        progressbar2.setCancelable(false);
        progressbar2.show();
        StringRequest request = new StringRequest(Request.Method.POST, Constant.TEST_COMPLETION_STATUS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                registerresult = JSONUtils.getCompletetest(response);

                if (registerresult != null && registerresult.result != null) {
                    // Only the result "fail" leads to Starttest; any other non-null result shows
                    // "Test Completed" and switches the activity to view 2. A null reply or result
                    // does nothing except hide the dialog.
                    if (registerresult.result.equals("fail")) {
                        Starttest();
                    } else {
                        Toast.makeText(mainActivity.getApplicationContext(), "Test Completed", Toast.LENGTH_LONG).show();
                        mainActivity.displayView(2);
                    }
                }
                if (progressbar2 != null)
                    progressbar2.hide();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressbar2 != null)
                    progressbar2.hide();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("studentid", Global.profileDetail.id);
                params.put("testid", testid);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }
}
