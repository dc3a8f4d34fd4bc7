/*
 * Builds the analytics menu for one test from the fragment arguments: each report flag equal to
 * "1" keeps its row visible and adds an entry to the host activity's report spinner, while any
 * other value hides that row. The position each report gets in that spinner is stored in report0
 * to report7, and tapping a row passes that position to mainActivity.showNavigation. When a test
 * id is given, a POST request fetches the test's languages and fills a second spinner whose choice
 * is written to Global.testlang. The host must be MainActivity, captured in onAttach before
 * onCreateView uses it; the title is set on resume and restored on detach.
 */
package sylarix.thepaathshala.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import sylarix.thepaathshala.MainActivity;
import sylarix.thepaathshala.R;
import sylarix.thepaathshala.adapter.SpinAdapter;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.json.LanguagesDetail;
import sylarix.thepaathshala.json.ReportSpinList;
import sylarix.thepaathshala.model.TypeOfData;
import sylarix.thepaathshala.utils.AppController;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes fields of MainActivity (itemList, reportTypeAdapter, reportType,
 * shownavication) and the Global statics testname, testid and testlang, so its state reaches
 * beyond this fragment.
 */
public class FragmentReportDetails extends Fragment {
    /**
     * Set from getArguments in onCreateView; the method itself reads the arguments through a local
     * variable of the same name.
     */
    private Bundle bundle;
    TextView txtscore,txt_questionsanswers, txt_timetaken_in_section,txt_timetakenintopic, txt_DifficultyLevel,txt_comparision,txt_solution,txt_viewyourtest,txt_certificate;
    LinearLayout llanalysis,llquestion,lltts,llttt,lldl,llcomp;
    /**
     * Raw flag strings taken from the arguments; only the exact value "1" enables a report, and
     * any other value hides its row.
     */
    String TESTANALYSIS,QUESTIONANSWER,TTS,TTT,DL,COMP,SOLUTION,CERTIFICATE,sTestName,sTestID;


    /**
     * Spinner position for each report, by report id 0 to 7. A report whose flag is present but
     * not "1" keeps the default 0, and its row is hidden, so its click listener is not reached.
     */
    int report0=0,report1=0,report2=0,report3=0,report4=0,report5=0,report6=0,report7=0;

    /**
     * Created anew by each GetPkgDetial call and dismissed by both request callbacks and by
     * onDestroyView.
     */
    ProgressDialog progressbar;
    /**
     * True only when the "missed" argument equals "1"; it makes the Solution row open a separate
     * fragment instead of spinner navigation.
     */
    boolean missed;

    private Spinner spinnerLanguage;
    /**
     * Parsed language list from the server reply, backing spinnerArrayAdapter; it stays null until
     * a reply succeeds.
     */
    private LanguagesDetail[] languageDateils;
    private SpinAdapter spinnerArrayAdapter;
    /**
     * Id of the chosen language, copied to Global.testlang on every selection.
     */
    String selectedLanguageID;

    private MainActivity mainActivity;

    /**
     * Title of the activity when the fragment attached, put back in onDetach.
     */
    String oldTitle="";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which is where the search item is hidden.
        setHasOptionsMenu(true);
        Global.isSearch=false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reports_detail, container, false);

        bundle = getArguments();
        // Reset each time the view is built, so a recreated view takes the flag from the arguments
        // again.
        missed=false;
        txtscore= (TextView) view.findViewById(R.id.txtTestAnalysis);
        spinnerLanguage= (Spinner) view.findViewById(R.id.spiLanguage);

        txt_questionsanswers= (TextView) view.findViewById(R.id.txt_questionsanswers);
        txt_timetaken_in_section= (TextView) view.findViewById(R.id.txt_timetaken_in_section);
        txt_timetakenintopic= (TextView) view.findViewById(R.id.txt_timetakenintopic);
        txt_DifficultyLevel= (TextView) view.findViewById(R.id.txt_DifficultyLevel);
        txt_comparision= (TextView)view.findViewById(R.id.txt_comparision);
        txt_certificate= (TextView)view.findViewById(R.id.txt_certificate);
        txt_solution=(TextView)view.findViewById(R.id.txt_solution);
        llanalysis= (LinearLayout)view.findViewById(R.id.llanalysis);
        llquestion = (LinearLayout)view.findViewById(R.id.llquestion);
        lltts = (LinearLayout)view.findViewById(R.id.lltts);
        llttt = (LinearLayout)view.findViewById(R.id.llttt);
        lldl = (LinearLayout)view.findViewById(R.id.lldl);
        llcomp = (LinearLayout)view.findViewById(R.id.llcomp);
        // position of each enabled report in the report spinner
        int selIndex=0;

        ArrayList<ReportSpinList> list = new ArrayList<>();

        // Shadows the field; both hold the same arguments object.
        Bundle bundle=getArguments();
        if(bundle!=null){
            if(bundle.containsKey("toTestReportTestName")){
                sTestName=bundle.getString("toTestReportTestName");
                // mainActivity is already set here because the fragment lifecycle calls onAttach
                // before onCreate and onCreateView.
                mainActivity.setTitle("Analytics ( "+sTestName+" ) ");
                Global.testname=sTestName;
            }
            if(bundle.containsKey("toTestReportID")){
                sTestID=bundle.getString("toTestReportID");
                Global.testid=sTestID;
            }
            if(bundle.containsKey("missed")){
                // Any value other than "1" leaves missed false.
                if(bundle.getString("missed").equals("1"))
                {
                    missed=true;
                }
            }

            if(bundle.containsKey(Constant.TESTANALYSIS)){
                TESTANALYSIS=bundle.getString(Constant.TESTANALYSIS);
                // Example: with TESTANALYSIS "0", QUESTIONANSWER "1" and TTS "1", Test Analysis is
                // hidden and gets no entry, Questions & Answers takes position 0 (report1=0) and
                // Time Taken In Section position 1 (report2=1). The order of these blocks fixes
                // the order of the spinner.
                if(!TESTANALYSIS.equals("1")){
                    llanalysis.setVisibility(View.GONE);
                }else{

                    ReportSpinList report = new ReportSpinList();
                    report.id = "0";
                    report.name = "Test Analysis";
                    list.add(report);

                    report0=selIndex;
                    selIndex++;
                }
            }
            if(bundle.containsKey(Constant.QUESTIONANSWER)){
                QUESTIONANSWER=bundle.getString(Constant.QUESTIONANSWER);
                if(!QUESTIONANSWER.equals("1")){
                    llquestion.setVisibility(View.GONE);
                }else{

                    ReportSpinList report = new ReportSpinList();
                    report.id = "1";
                    report.name = "Questions & Answers";
                    list.add(report);

                    report1=selIndex;
                    selIndex++;
                }
            }
            if(bundle.containsKey(Constant.TTS)){
                TTS=bundle.getString(Constant.TTS);
                if(!TTS.equals("1")){
                    lltts.setVisibility(View.GONE);
                }else{

                    ReportSpinList report = new ReportSpinList();
                    report.id = "2";
                    report.name = "Time Taken In Section";
                    list.add(report);

                    report2=selIndex;
                    selIndex++;
                }
            }
            if(bundle.containsKey(Constant.TTT)){
                TTT=bundle.getString(Constant.TTT);
                if(!TTT.equals("1")){
                    llttt.setVisibility(View.GONE);
                }else{

                    ReportSpinList report = new ReportSpinList();
                    report.id = "3";
                    report.name = "Time Taken In Topic";
                    list.add(report);

                    report3=selIndex;
                    selIndex++;
                }
            }
            if(bundle.containsKey(Constant.DL)){
                DL=bundle.getString(Constant.DL);
                if(!DL.equals("1")){
                    lldl.setVisibility(View.GONE);
                }else{

                    ReportSpinList report = new ReportSpinList();
                    report.id = "4";
                    report.name = "Difficulty Level";
                    list.add(report);

                    report4=selIndex;
                    selIndex++;
                }
            }

            if(bundle.containsKey(Constant.COMP)){
                COMP=bundle.getString(Constant.COMP);
                if(!COMP.equals("1")){
                    llcomp.setVisibility(View.GONE);
                }else{

                    ReportSpinList report = new ReportSpinList();
                    report.id = "5";
                    report.name = "Comparison";
                    list.add(report);

                    report5=selIndex;
                    selIndex++;
                }
            }
            if(bundle.containsKey(Constant.SOLUTION)){
                SOLUTION=bundle.getString(Constant.SOLUTION);
                if(!SOLUTION.equals("1")){
                    // For Solution and Certificate the TextView itself is hidden, as these rows
                    // have no wrapping LinearLayout field.
                    txt_solution.setVisibility(View.GONE);
                }else{

                    ReportSpinList report = new ReportSpinList();
                    report.id = "6";
                    report.name = "Solution";
                    list.add(report);

                    report6=selIndex;
                    selIndex++;
                }
            }
            if(bundle.containsKey(Constant.CERTIFICATE)){
                CERTIFICATE=bundle.getString(Constant.CERTIFICATE);
                if(!CERTIFICATE.equals("1")){
                    txt_certificate.setVisibility(View.GONE);
                }else{

                    ReportSpinList report = new ReportSpinList();
                    report.id = "7";
                    report.name = "Certificate";
                    list.add(report);

                    // No increment follows, since Certificate is the last entry added.
                    report7=selIndex;
                }
            }
        }

        // The array order matches the positions stored in report0 to report7; the list is rebuilt
        // each time the view is created, replacing whatever the activity held.
        mainActivity.itemList = list.toArray(new ReportSpinList[list.size()]);
        // TypeOfData.ReportList tells SpinAdapter which kind of item the array holds.
        mainActivity.reportTypeAdapter = new SpinAdapter(mainActivity, android.R.layout.simple_spinner_item, mainActivity.itemList, TypeOfData.ReportList);
        mainActivity.reportType.setAdapter(mainActivity.reportTypeAdapter);


        txtscore.setTypeface(Global.AppsFont);
        txt_questionsanswers.setTypeface(Global.AppsFont);
        txt_timetaken_in_section.setTypeface(Global.AppsFont);
        txt_timetakenintopic.setTypeface(Global.AppsFont);
        txt_DifficultyLevel.setTypeface(Global.AppsFont);
        txt_comparision.setTypeface(Global.AppsFont);
        txt_solution.setTypeface(Global.AppsFont);


        // Cleared before any row is tapped; each click handler clears it again before navigating.
        mainActivity.shownavication=false;

        // The language request is sent only when a non-empty test id was passed, so without one
        // the language spinner gets no adapter.
        if(sTestID!=null&&!sTestID.equals("")){
            GetPkgDetial();
        }

        spinnerLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // The adapter is the one built in the request's success callback; the listener
                // only receives positions once that adapter is set.
                selectedLanguageID = ((LanguagesDetail) spinnerArrayAdapter.getItem(pos)).id;
                Global.testlang=selectedLanguageID;
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        txtscore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Net effect is that shownavication is false on every call before the activity is
                // asked to show the stored position.
                if(mainActivity.shownavication)
                    mainActivity.shownavication=false;
                mainActivity.showNavigation(report0);
            }
        });

        txt_questionsanswers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mainActivity.shownavication)
                    mainActivity.shownavication=false;
                mainActivity.showNavigation(report1);
            }
        });

        txt_timetaken_in_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mainActivity.shownavication)
                    mainActivity.shownavication=false;
                mainActivity.showNavigation(report2);
            }
        });
        txt_timetakenintopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mainActivity.shownavication)
                    mainActivity.shownavication=false;
                mainActivity.showNavigation(report3);
            }
        });

        txt_DifficultyLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mainActivity.shownavication)
                    mainActivity.shownavication=false;
                mainActivity.showNavigation(report4);
            }
        });
        txt_comparision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mainActivity.shownavication)
                    mainActivity.shownavication=false;
                mainActivity.showNavigation(report5);
            }
        });

        txt_solution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A test that was not missed navigates through the report spinner like the other
                // rows.
                if(!missed) {
                    if (mainActivity.shownavication)
                        mainActivity.shownavication = false;
                    mainActivity.showNavigation(report6);
                }
                else{
                    // A missed test opens FragmentSolutionMissedReportDetail with add rather than
                    // replace, so this fragment stays underneath; addToBackStack lets Back return
                    // here.
                    FragmentManager fragmentManager=mainActivity.getSupportFragmentManager();
                    Fragment fragment=new FragmentSolutionMissedReportDetail();
                    FragmentTransaction transaction=fragmentManager.beginTransaction();
                    transaction.add(R.id.frame_container,fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });



        txt_certificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mainActivity.shownavication)
                    mainActivity.shownavication=false;
                mainActivity.showNavigation(report7);
            }
        });
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The search action is hidden while this screen is showing.
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException if the host is not MainActivity. The current title is
        // saved here, before onCreateView changes it.
        mainActivity=(MainActivity)activity;
        oldTitle=mainActivity.getSetTitle();
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        // A request still pending finds its dialog already dismissed when its reply comes.
        if (progressbar != null) {
            progressbar.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Restores the title saved in onAttach.
        mainActivity.setTitle(oldTitle);
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the title, for example after returning from a fragment added on top. If no
        // test name was passed, sTestName is null and string concatenation puts the word null
        // inside the brackets.
        mainActivity.setTitle("Analytics ( "+sTestName+" ) ");
    }

    /**
     * Shows a blocking progress dialog, then posts the test id to Constant.TEST_LANG_URL through
     * the app-wide Volley queue; the reply fills the language spinner, and either outcome
     * dismisses the dialog.
     */
    public void GetPkgDetial(){
        progressbar = new ProgressDialog(mainActivity);
        progressbar.setMessage("Getting Data...");
        progressbar.setIndeterminate(false);
        // Not cancelable, so the user cannot close it; it goes away when a callback runs or the
        // view is destroyed.
        progressbar.setCancelable(false);
        progressbar.show();
        StringRequest strReq = new StringRequest(Request.Method.POST,Constant.TEST_LANG_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // JSONUtils turns the raw response string into the array of languages the spinner
                // shows.
                languageDateils= JSONUtils.getTestLanguage(response);
                // Uses mainActivity, kept from onAttach, so a reply that comes after the fragment
                // has detached still has a context.
                spinnerArrayAdapter=new SpinAdapter(mainActivity,android.R.layout.simple_spinner_item,languageDateils, TypeOfData.Languages);
                spinnerLanguage.setAdapter(spinnerArrayAdapter);
                if (progressbar!=null) {
                    progressbar.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the dialog is closed; the language spinner keeps no adapter and
                // selectedLanguageID stays unset.
                if (progressbar!=null) {
                    progressbar.dismiss();
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                // Sent as the POST form body; sTestID is non-empty here because of the check
                // before this method is called.
                param.put("testid", sTestID);
                return param;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError{
                Map<String, String> params = new HashMap<String, String>();
                // Declares the body as URL-encoded form data, matching how Volley encodes the map
                // from getParams.
                params.put("Content-Type","application/x-www-form-urlencoded");
                return params;
            }
        };
        // The request runs asynchronously; this method returns right after queuing it.
        AppController.getInstance().addToRequestQueue(strReq);
    }
}
