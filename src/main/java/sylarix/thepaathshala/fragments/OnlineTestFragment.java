/*
 * Runs an online test screen. It loads the test's subject categories, questions and languages from
 * the server, shows one question at a time in the chosen languages, and keeps each answer in
 * QUESTIONANSWERLIST. Time is tracked by a whole-test countdown and, optionally, by section and
 * per-question countdowns. Loading is chained: GetQuestion, getLanguage and setLanguageData run in
 * turn, then getPauseTestAnswer either restores a saved attempt through InitpauseforQuestion or
 * starts afresh. Next, Previous, the palette, the list and review grids and the section spinner
 * move currentqustionno and redraw through updateQuestion, which first saves progress with
 * pauseTest and insertProgressTest. Finishing builds the answer JSON in getAllAnswer, submits it,
 * deletes the saved progress and then shows results or feedback.
 */
package sylarix.thepaathshala.fragments;

import android.app.ProgressDialog;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import sylarix.thepaathshala.ClickListener;
import sylarix.thepaathshala.InternetCheckerClass.ConnectivityReceiver;
import sylarix.thepaathshala.MainActivity;
import sylarix.thepaathshala.adapter.MultiSelectionSpinner;
import sylarix.thepaathshala.adapter.QuestionlistAdapter;
import sylarix.thepaathshala.adapter.QuestionlistAdapter1;
import sylarix.thepaathshala.adapter.SpinAdapter;
import sylarix.thepaathshala.adapter.SpinAdapter1;
import sylarix.thepaathshala.json.CustomMassages;
import sylarix.thepaathshala.json.LanguagesDetail;
import sylarix.thepaathshala.json.MatrixOption;
import sylarix.thepaathshala.json.PauseTest;
import sylarix.thepaathshala.json.QuestionExplanationData;
import sylarix.thepaathshala.json.Questions;
import sylarix.thepaathshala.json.QuestionsAnswerList;
import sylarix.thepaathshala.json.QuestionsResponse;
import sylarix.thepaathshala.json.QuestiontimeCalc;
import sylarix.thepaathshala.json.RegisterResponse;
import sylarix.thepaathshala.json.TestAnalitycisDetail;
import sylarix.thepaathshala.json.TestSubjectCategory;
import sylarix.thepaathshala.utils.Global;
import sylarix.thepaathshala.utils.TouchyWebView;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import org.json.JSONObject;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Toast;
import sylarix.thepaathshala.CalculatorDemo;
import sylarix.thepaathshala.R;
import sylarix.thepaathshala.model.TypeOfData;
import java.util.Arrays;
import android.content.SharedPreferences;
import sylarix.thepaathshala.utils.Constant;
import java.util.concurrent.TimeUnit;
import android.app.Dialog;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.utils.AppController;
import java.util.Map;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TableLayout;
import android.widget.TableRow;
import org.json.JSONArray;
import org.json.JSONException;
import sylarix.thepaathshala.json.PauseTestQuestion;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.util.HashSet;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import sylarix.thepaathshala.utils.VolleyPostRequest;
import android.graphics.Bitmap;
import com.amazonaws.HttpMethod;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.GeneratePresignedUrlRequest;
import com.android.volley.toolbox.ImageRequest;
import java.net.HttpURLConnection;
import java.util.Date;

// Fields hold the state of the test screen (questions, answers, timers, dialogs and views).
public class OnlineTestFragment extends Fragment implements ClickListener, ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Static, so it outlives this instance. It is true while the grids show every question
     * (section-wise palette "0" with the "All Question" item) and false while they show one
     * section. It decides whether palette positions index Questionids or Questionsortids, whether
     * review positions index storelist or storesortlist, and whether setColor rebuilds the section
     * colors.
     */
    public static boolean testsubjectall = false;
    /**
     * Set only on the offline dialog's exit path. pausetestvolley acts on the server's reply,
     * deleting the progress record, only while this is true, so routine saves during the test
     * leave the record in place.
     */
    public boolean isexit = false;
    public TextView questionnumber;
    public TextView textrightmarks;
    public TextView textwrongmarks;
    /**
     * Whole-test countdown. Starttimer cancels and replaces it on every restart, and
     * updateQuestion restarts it on most question changes, so one instance ticks at a time.
     */
    CountDownTimer countdowntimertotal;
    public TextView countdowntimer;
    public TouchyWebView wvQuestionTxt, wvEssayTxt;
    /**
     * testid comes from the arguments and is sent with every request. matrixanswerid starts as
     * "0"; updateQuestion sets it to the matrix question's id before GetMatrix posts it.
     */
    String testid, matrixanswerid = "0";
    /**
     * Number of distinct sequence numbers, as text, sent as totalquestion on submit;
     * setLanguageData sets it from Questionids.length.
     */
    String totalquestions;
    LinearLayout l_calc, l_showsolution;
    LinearLayout l_filter, l_instruction;
    /**
     * List-grid and review-grid adapters. They are replaced, not updated, whenever the shown
     * section changes, because their item lists and color arrays change with it.
     */
    QuestionlistAdapter questionadapter, questionreviewadapter;
    QuestionlistAdapter1 questionlistAdapter1;
    /**
     * Categories exactly as the server sends them. In section-wise mode spinner positions equal
     * tsc indexes, which updatecounter and the skip dialogs rely on when they read tsc[position +
     * 1].sequenceno.
     */
    TestSubjectCategory[] tsc;
    /**
     * Keyed by 0-based question position, with values "remianing" or "over". startqueTimer fills
     * it as it looks for a question with time left, and checkInotherSection clears it when moving
     * to another section.
     */
    HashMap<Integer, String> queHashMap;
    /**
     * Keyed by spinner position; the value "over" marks a section whose question times are all
     * used up, so checkInotherSection passes it by.
     */
    HashMap<Integer, String> sectionHashMap;
    /**
     * Section cutoff in minutes as the server sends it; cutofftimer is its float. A cutoff of "0"
     * means the section has no timer of its own.
     */
    String cutofftime;
    float cutofftimer;
    /**
     * Milliseconds left on the whole-test timer at its last tick. While it is 0, pauseTest saves
     * nothing. getAllAnswer reports totaltime minus this as the time taken.
     */
    long remainingtime;
    /**
     * Values of the last tick of the section and question timers. Both include the extra second
     * those timers are started with, which updatecounter takes into account.
     */
    long sectionremainingtime;
    long queremainingtime;
    /**
     * Section and question limits in milliseconds, minutes × 60000; a limit of 1.5 minutes gives
     * 90000.
     */
    Long sectiontotaltime;
    Long quetotaltime;
    CountDownTimer questiontimer;
    CountDownTimer sectioncountdowntimer;
    CountDownTimer quecountdowntimertotal;
    LinearLayout previousQuestionbg;
    /**
     * Results of the latest countQueTime and countSecTimer calls, also returned by them.
     */
    Long questiontimecalc;
    Long sectiontimecalc;
    /**
     * Start value of the whole-test timer for a fresh attempt: the duration minutes × 60000, or
     * the digits of a remaining_time argument.
     */
    Long testduration;
    GridView gridQuestionReview;
    GridView gridViewQuestionlist;
    TextView textuser;
    Button btnfinish;
    /**
     * Set by every answer widget's listener and cleared by setColor. Handlers call setColor first
     * when it is set, so the answer flags and palette colors reflect the latest input before they
     * are read.
     */
    boolean changeanswer;
    /**
     * True until the spinner's first onItemSelected call. That first call only records the
     * position and may start the section timer; it leaves the grids that setLanguageData built.
     */
    boolean firstload;
    /**
     * Starts true. A spinner selection starts the section timer only while it is set, the
     * whole-test timer clears it on the tick that opens a time record, and section changes set it
     * again.
     */
    boolean firsttime;
    /**
     * Starttimer records per-question time only while this is true; pauseTest and the navigation
     * handlers set it.
     */
    boolean test;
    /**
     * Tells DeleteProgressTest whether it follows a final submit (true: results or feedback come
     * next) or a pause (false: the test list comes next).
     */
    boolean testcomplete;
    /**
     * JSON body built by getAllAnswer and pauseTest; SubmitAnswer reads it when Volley asks for
     * its parameters.
     */
    JSONObject answerall;
    /**
     * Activity title before this screen opened, put back in onDetach.
     */
    String oldTitle = "";
    /**
     * While true, updateQuestion leaves the whole-test timer running as it is. Every tick of that
     * timer sets it back to false, so the next question change restarts the timer from
     * testtimeresume.
     */
    boolean isFirsttime = false;
    int selecteditem = 1000;
    /**
     * Spinner position last accepted. It undoes a section change that the compulsory-answer rule
     * refuses, and it is the key under which sectionHashMap marks a section over.
     */
    int oldselected;
    private MainActivity mainActivity;
    private Global mGlobal;
    private RegisterResponse registerResponse;
    boolean questiontimeover = true;
    /**
     * Index of the open record in ConsumeQuestiontime, -1 until the first record is added;
     * InitpauseforQuestion sets it to the last restored record.
     */
    int timecounter = -1;
    boolean time = true;
    boolean skiptest = false;
    /**
     * When true, the next tick of the whole-test timer opens a new time record for the current
     * question; updateQuestion sets it and that tick clears it.
     */
    boolean testtimeover = true;
    boolean quetimeover = true;
    ImageView btnCalc;
    TextView btnClean;
    String[] Matrixlistitem;
    /**
     * Set copy of storelist. After each addition storelist is refilled from it, so a question
     * number is listed once.
     */
    Set<Integer> hashStorelist;
    boolean currentforsection;
    TestSubjectCategory[] testsubject;
    DrawerLayout l_onlineTestMain;
    TextView QuestionAddMenu;
    String testname;
    Long totaltime = 0L;
    long questiontime;
    ImageView QuestionlistMenu;
    /**
     * Every QUESTION_LIST entry of the question on screen, one per language; marks, type and time
     * come from the first.
     */
    List<Questions> currentQuestionsData;
    /**
     * True while the question list or review grid is showing; Previous, Next and mark-for-review
     * do nothing then. displayView sets and clears it.
     */
    boolean questionlistopenflag = false;
    View rootView, QuestionView, QuestionListView, QuestionReviewListView;
    TextView answerd;
    /**
     * currentqustionno is a 0-based position in the test order;
     * randomQuestionId.get(currentqustionno) gives the QUESTIONANSWERLIST slot holding its answer.
     * totalOption, 12, is the count of option widgets per input block.
     */
    int currentqustionno = 0, startid = 0, totalOption = 12;
    /**
     * Selects the input block updateQuestion shows: 1 radio options, 2 check boxes, 3 true/false,
     * 4 text fields, 5 and 6 a matrix drawn by showquestion5 and showquestion6.
     */
    int Questiontype;
    List<MatrixOption> MATRIXOPTIONS;
    TextView skipsection;
    Spinner Sptestsubjects, Sptestsubjects1;
    String testsubjectid = null, testtype;
    String testsbid = "";
    String queduration;
    String qId;
    String optionId;
    ProgressDialog progressbar, submitAnswerProgressbar, pauseTestAnswerProgressbar, languageProgressbar, analitycsDetailProgressbar, percentaeProgressbar, categoryProgressbar, deleteTestProgressbar, questionProgressbar;
    /**
     * One entry per question per language, parallel to QUESTION_LIST; answer state is kept in the
     * entry at each question's slot, as described in getAllAnswer.
     */
    List<QuestionsAnswerList> QUESTIONANSWERLIST;
    List<MatrixOption> AlllangMATRIXOPTIONS;
    TestAnalitycisDetail testanalytics;
    /**
     * Time records. Each holds a question id and the whole-test timer's remaining milliseconds at
     * its start and end, so starttime - endtime is the time spent on that visit.
     */
    List<QuestiontimeCalc> ConsumeQuestiontime;
    boolean Skip = true;
    LinearLayout linearMultipleChoice;
    LinearLayout linearSingleChoice;
    RadioButton Radiobuttontrue, Radiobuttonfalse;
    LinearLayout linearTrueFalse;
    LinearLayout linearFillTheBlanks;
    ImageView previousQuestionMenu;
    /**
     * Original 1-based option number of the option last clicked, derived from the option view's
     * tag; it is the number answers store.
     */
    int realPostion;
    /**
     * Latest remaining time of the whole-test timer, set on each tick. Several steps add 1000 or
     * 2000 to it, and updateQuestion restarts the timer from it minus 1000.
     */
    long testtimeresume;
    TextView sectiontimer, quetimer;
    /**
     * Timer text pattern; initexamdata derives it from the test's Clock setting, and "%02d" alone
     * means minutes only.
     */
    String FORMAT = "%02d:%02d:%02d";
    boolean visiting = false;
    boolean reviewanswer = false;
    boolean answerdque = true;
    TextView visitans;
    TextView visit;
    TextView notvisit;
    TextView nextQuestionMenu;
    /**
     * Direction flags set by the navigation handlers. updateQuestion reads them to decide whether
     * the essay view must be reloaded, then sets prevaudio and nextaudio back to true.
     */
    boolean prevaudio = true;
    boolean nextaudio = true;
    boolean menuaudio = false;
    boolean finishsectiontime;
    Button btnSolution;
    LinearLayout linearquematrix;
    /**
     * Remaining milliseconds at the previous tick. The next time record starts from it, or from
     * testduration while it is 0.
     */
    long lastmillis;
    /**
     * Position held before the last palette jump; updateQuestion compares essays against it.
     */
    int prevques = 0;
    boolean countingans = true;
    boolean palette = false;
    GridView gridviewPallateQue;
    /**
     * QUESTION_LIST holds the server's questions in this test's languages, one entry per question
     * per language; All_QUESTION_LIST holds the server's list as received.
     */
    List<Questions> QUESTION_LIST;
    List<Questions> All_QUESTION_LIST;
    /**
     * Test duration as text: the argument's minutes × 60000 or remaining_time's digits. pauseTest
     * and the question-time fallback parse it again.
     */
    String duration;
    /**
     * Questionids lists each sequence number once in list order; Questionsortids does the same for
     * the shown section. Both hold 1-based numbers, so a position is number - 1.
     */
    String Questionids[];
    String Questionsortids[];
    /**
     * Question ids, not sequence numbers, of the shown section; countSecTimer matches time records
     * against it.
     */
    String Questionpausesortid[];// for pause test
    TextView textheader;
    TextView textheaderreview;
    /**
     * Status codes per answer slot, read by the grid adapters: 0 not visited, 1 marked for review
     * without answer, 2 answered, 4 answered and marked, 6 visited without answer. The sort arrays
     * hold the same codes for the shown section in Questionsortids order.
     */
    int colorquestion[];
    int colorsortquestion[];
    int colorreviewquestion[];
    int colorsortreviewquestion[];
    /**
     * totalmarks comes from the arguments and is sent on submit. languageids is the comma list of
     * chosen language ids that getSelectedLanguages rebuilds.
     */
    String totalmarks, languageids;
    LinearLayout qlistreviewLayout, questionlistlayout, reviewlistbg, questionbg, questionlayout, questionlistbg;
    /**
     * randomQuestionId maps a position to an answer slot, and slot + 1 is the sequence number of
     * the question shown there. randomOptionId lists option numbers "1" to "12" in display order.
     * Both come from the question response.
     */
    List<String> randomQuestionId;
    List<String> randomOptionId;
    /**
     * Option texts of the question on screen in display order; the option widgets are filled from
     * it by index.
     */
    ArrayList<String> arrayList;
    /**
     * Names of all the test's languages. Its length is how many QUESTIONANSWERLIST entries each
     * question has, so the entry of position p is p × arrayLang.length.
     */
    private String[] arrayLang;
    QuestionsResponse mQuestionResponses;
    /**
     * language holds ids preselected by the caller; languageDateils holds the test's languages
     * from the server.
     */
    private String[] language;
    private LanguagesDetail[] languageDateils;
    private String instruction;
    private MultiSelectionSpinner spinner;
    /**
     * storelist holds the 1-based numbers of questions marked for review; storesortlist holds
     * those inside the shown section.
     */
    List<Integer> storelist, storesortlist;
    String storeall;
    private SpinAdapter sptestsubjectadapter;
    private SpinAdapter1 sptestsubjectadapter1;
    /**
     * Saved attempt from the server; null, or a different testid, means a fresh start.
     */
    PauseTest pauseTest;
    /**
     * Option texts in original order, as many as are shown, so indexOf of a shown text gives its
     * original 0-based number.
     */
    private List<String> mOriginalAnswers;
    /**
     * Indexes chosen in the language spinner, positions in languageDateils.
     */
    List<Integer> selectedLanguage;
    TextView review;
    private QuestionExplanationData explanation;
    /**
     * Last fill-in field shown; setColor clears its focus while the question type is 4.
     */
    EditText et;
    ImageView image;
    ImageView drawerleft, drawerRight, QuestionMenu, QuestionReviewMenu;
    LinearLayout linearSectiontime, linearQueTime;
    /**
     * Written by generates3ShareUrl and read right after by loadAWSImages.
     */
    URL signedUrl;
    ScrollView scrollquestion;
    /**
     * sectionduration is the cutoff in minutes as text. sectiontime is String.valueOf of the
     * cutoff float, so a "0" cutoff becomes "0.0", the value meaning untimed.
     */
    String sectionduration;
    String sectiontime;
    LinearLayout linearMatrix;
    /**
     * The twelve radio buttons of single-choice questions, paired in order with the radioOptionwV1
     * to radioOptionwV12 views that show the option text.
     */
    RadioButton rOption1;
    RadioButton rOption2;
    RadioButton rOption3;
    RadioButton rOption4;
    RadioButton rOption5;
    RadioButton rOption6;
    RadioButton rOption7;
    RadioButton rOption8;
    RadioButton rOption9;
    RadioButton rOption10;
    RadioButton rOption11;
    RadioButton rOption12;
    /**
     * Result remarks with percentage ranges, fetched by getpercentage and used by
     * OpenCompletedTestDialog.
     */
    CustomMassages[] custommsg;
    /**
     * Ids of the languages currently shown; question text, options and matrix choices are filtered
     * by it.
     */
    String lang[];


    /**
     * Builds the screen. It finds the views, registers the connectivity receiver, requests the
     * profile, reads the test arguments, starts the category and question requests, then wires
     * every navigation control. Work that needs the questions runs later, when the request chain
     * reaches setLanguageData and getPauseTestAnswer.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.onlinetest_fragment, container, false);
        mGlobal = new Global();
        initView();
        // The language spinner calls onClick of this fragment when its choice changes, which
        // redraws the current question in the new languages.
        spinner.setClickListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // A receiver is registered each time the view is built; it reports to whichever listener
        // onResume has installed.
        mainActivity.registerReceiver(new ConnectivityReceiver(), filter);
        // The profile reply replaces Global.profileDetail, whose id and storage settings later
        // requests use.
        getProfile();
        isexit = false;
        queHashMap = new HashMap<>();
        sectionHashMap = new HashMap<>();
        final Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("start") && bundle.getString("start") != null) {
                // 'start' must hold a whole number when present.
                startid = Integer.parseInt(bundle.getString("start"));
            }

            // Total length in milliseconds from the 'duration' minutes: "45" gives 2700000.
            // 'duration' is parsed here before any check, so it must be present.
            totaltime = (long) (Float.parseFloat(bundle.getString("duration")) * 1000 * 60);
            // duration and testduration are set only inside this block, so without a
            // remaining_time key both stay null.
            if (bundle.containsKey("remaining_time")) {
                String remaining_time = bundle.getString("remaining_time");
                if (remaining_time != null && !remaining_time.equals("0")) {
                    if (remaining_time.length() > 0) {
                        // Colons are stripped and the digits parsed: "00:45:30" becomes "004530",
                        // read as 4530.
                        String arrayTime = remaining_time.replace(":", "");
                        duration = "" + arrayTime;
                        testduration = Long.parseLong(arrayTime);
                    }
                } else {
                    if (bundle.containsKey("duration")) {
                        // Without a usable remaining time the full duration is used: "30" gives
                        // duration "1800000.0" and testduration 1800000.
                        duration = "" + Float.parseFloat(bundle.getString("duration")) * 1000 * 60;
                        testduration = (long) (Float.parseFloat(bundle.getString("duration")) * 1000 * 60);
                    }

                }
            }
            if (bundle.containsKey("testtype")) {
                testtype = bundle.getString("testtype");
            }
            if (bundle.containsKey("totalmarks")) {
                totalmarks = bundle.getString("totalmarks");
            }
            if (bundle.containsKey("testname")) {
                testname = bundle.getString("testname");
                mainActivity.setTitle(testname);
            }
            if (bundle.containsKey("languageids")) {
                languageids = bundle.getString("languageids");
            }
            if (bundle.containsKey("language")) {
                language = bundle.getStringArray("language");
            }
            if (bundle.containsKey("instruction")) {
                instruction = bundle.getString("instruction");
            }
            // Both requests start only when a testid is given; the question request then drives
            // the rest of the loading.
            if (bundle.containsKey("testid")) {
                testid = bundle.getString("testid");
                GetTestCategory();
                GetQuestion();
            }
        }
        // Tests that forbid moving back hide the Previous button.
        if (Global.currenttest.AllowBackMove.equals("0")) {
            previousQuestionbg.setVisibility(View.GONE);
        }
        initexamdata();
        // Palette in the side drawer. Its positions index Questionids while all questions are
        // shown and Questionsortids while one section is shown.
        gridviewPallateQue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer closes before the jump, so the question view is visible again.
                l_onlineTestMain.closeDrawer(GravityCompat.END);
                getSelectedLanguages();
                visiting = true;
                palette = true;
                prevaudio = true;
                nextaudio = true;
                menuaudio = true;
                // A language must be chosen: with none, languageids is empty and only a message is
                // shown.
                if (languageids.toString().length() > 0) {
                    displayView(0);
                    boolean b = true;
                    // With ResponseAllQuestions "1" the current question must hold an answer
                    // before it can be left.
                    if (Global.currenttest.ResponseAllQuestions.equals("1")) {
                        b = QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).answer;
                    }
                    if (visiting) {
                        // Progress is saved before the jump; updateQuestion saves again after it.
                        pauseTest();
                    }
                    if (b) {

                        if (testsubjectall) {
                            prevques = currentqustionno;
                            // Palette position to 0-based position: Questionids[position] "7"
                            // gives 6.
                            currentqustionno = Integer.parseInt(Questionids[position]) - 1;

                            Log.e("current que:", "" + (currentqustionno + 1));
                            // With question-wise time the jump is drawn only while the target
                            // question still has time left.
                            if (Global.currenttest.showquestiontime.equals("1")) {
                                long time = countQueTime(currentqustionno);
                                if (quetotaltime - time > 0) {
                                    // One second is added to the resume value because
                                    // updateQuestion restarts the whole-test timer 1000 ms below
                                    // it.
                                    testtimeresume = testtimeresume + (1000);
                                    updateQuestion(currentqustionno);
                                }
                            } else {
                                // isFirsttime tells updateQuestion to leave the whole-test timer
                                // running.
                                isFirsttime = true;
                                updateQuestion(currentqustionno);
                            }
                            // Opening a question from the palette takes it off the review list;
                            // removing by index inside the loop is enough because the number is
                            // listed once.
                            if (storelist.contains(currentqustionno + 1)) {
                                for (int j = 0; j < storelist.size(); j++) {
                                    if (storelist.get(j) == currentqustionno + 1) {
                                        storelist.remove(j);
                                        hashStorelist.remove(currentqustionno + 1);
                                        Log.e("remove g", "" + (currentqustionno + 1));
                                        setColor();
                                        textCounting();
                                    }
                                }
                            }
                        } else {
                            prevques = currentqustionno;
                            // Section view: the palette position indexes the section's sequence
                            // numbers.
                            currentqustionno = Integer.parseInt(Questionsortids[position]) - 1;
                            if (Global.currenttest.showquestiontime.equals("1")) {
                                long time = countQueTime(currentqustionno);
                                if (quetotaltime - time > 0) {
                                    updateQuestion(currentqustionno);
                                }
                            } else {
                                isFirsttime = true;
                                updateQuestion(currentqustionno);
                            }
                            // In section view only storesortlist is trimmed; storelist keeps the
                            // number.
                            if (storesortlist.contains(currentqustionno + 1)) {
                                for (int j = 0; j < storesortlist.size(); j++) {
                                    if (storesortlist.get(j) == currentqustionno + 1) {
                                        storesortlist.remove(j);
                                        Log.e("remove sg", "" + (currentqustionno + 1));
                                    }
                                }
                            }

                        }
                    } else {
                        // The compulsory-answer rule refused the move.
                        Toast.makeText(getActivity()
                                        .getApplicationContext(),
                                "Attempt question is compulsory!",
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mainActivity, "Kindly select any language to continue test", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Question-list grid: the same jump as the palette, without closing the drawer and without
        // touching the review lists.
        gridViewQuestionlist
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> a, View v,
                                            int position, long id) {
                        getSelectedLanguages();
                        boolean changeanswer = OnlineTestFragment.this.changeanswer;
                        prevaudio = true;
                        nextaudio = true;
                        menuaudio = true;
                        if (languageids.toString().length() > 0) {
                            displayView(0);
                            boolean b = true;
                            if (Global.currenttest.ResponseAllQuestions.equals("1")) {
                                b = QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).answer;
                            }
                            // Marks that the move leaves the current question through a list.
                            visiting = true;
                            if (visiting) {
                                pauseTest();
                            }
                            if (b) {

                                if (testsubjectall) {
                                    // Grid position to 0-based position through Questionids, as in
                                    // the palette.
                                    currentqustionno = Integer.parseInt(Questionids[position]) - 1;

                                    Log.e("current que:", "" + (currentqustionno + 1));
                                    if (Global.currenttest.showquestiontime.equals("1")) {
                                        long time = countQueTime(currentqustionno);
                                        if (quetotaltime - time > 0) {
                                            testtimeresume = testtimeresume + (1000);
                                            updateQuestion(currentqustionno);
                                        }
                                    } else {
                                        isFirsttime = true;
                                        updateQuestion(currentqustionno);
                                    }
                                } else {
                                    currentqustionno = Integer.parseInt(Questionsortids[position]) - 1;
                                    if (Global.currenttest.showquestiontime.equals("1")) {
                                        long time = countQueTime(currentqustionno);
                                        if (quetotaltime - time > 0) {
                                            updateQuestion(currentqustionno);
                                        }
                                    } else {
                                        isFirsttime = true;
                                        updateQuestion(currentqustionno);
                                    }
                                }
                            } else {
                                Toast.makeText(getActivity()
                                                .getApplicationContext(),
                                        "Attempt question is compulsory!",
                                        Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(mainActivity, "Kindly select any language to continue test", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        // Review grid: jumps to a question marked for review, and does nothing when that question
        // is already on screen.
        gridQuestionReview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> a, View v,
                                            int position, long id) {
                        // Review grid positions index storelist when all subjects are shown, and
                        // storesortlist in section view and in section-wise palette mode ("1").
                        if (changeanswer) {
                            setColor();
                        }
                        // Switches back to the question view before the compulsory-answer check.
                        displayView(0);
                        boolean b = true;
                        if (Global.currenttest.ResponseAllQuestions.equals("1")) {
                            b = QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).answer;
                        }
                        if (b) {
                            if (Global.currenttest.enablesectionwisepallet.equalsIgnoreCase("0")) {
                                if (testsubjectall) {
                                    if (currentqustionno != (storelist
                                            .get(position) - 1)) {
                                        currentqustionno = storelist
                                                .get(position) - 1;
                                        if (Global.currenttest.showquestiontime.equals("1")) {
                                            long time = countQueTime(currentqustionno);
                                            if (quetotaltime - time > 0) {
                                                testtimeresume = testtimeresume + (1000);
                                                updateQuestion(currentqustionno);
                                            }
                                        } else {
                                            isFirsttime = true;
                                            updateQuestion(currentqustionno);
                                        }
                                    }
                                } else {
                                    if (currentqustionno != (storesortlist
                                            .get(position) - 1)) {
                                        currentqustionno = storesortlist
                                                .get(position) - 1;
                                        if (Global.currenttest.showquestiontime.equals("1")) {
                                            long time = countQueTime(currentqustionno);
                                            if (quetotaltime - time > 0) {
                                                testtimeresume = testtimeresume + (1000);
                                                updateQuestion(currentqustionno);
                                            }
                                        } else {
                                            isFirsttime = true;
                                            updateQuestion(currentqustionno);
                                        }
                                    }
                                }
                            }
                            // In section-wise mode positions are read from storesortlist.
                            if (Global.currenttest.enablesectionwisepallet.equalsIgnoreCase("1")) {
                                if (currentqustionno != (storesortlist
                                        .get(position) - 1)) {
                                    currentqustionno = storesortlist
                                            .get(position) - 1;
                                    if (Global
                                            .currenttest.showquestiontime.equals
                                            ("1")) {
                                        long time = countQueTime
                                                (
                                                        currentqustionno);
                                        if (quetotaltime - time > 0) {
                                            testtimeresume = testtimeresume + (1000);
                                            isFirsttime = true;
                                            updateQuestion(currentqustionno);
                                        }
                                    } else {
                                        isFirsttime = true;
                                        updateQuestion
                                                (
                                                        currentqustionno);
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(getActivity()
                                            .getApplicationContext(),
                                    "Attempt question is compulsory!",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
        // Opens the question-list grid after marking the current question visited and refreshing
        // the colors, so the grid shows its state.
        QuestionlistMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visiting = true;
                QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).visit = true;
                setColor();
                displayView(1);
            }
        });
        // Back to the question view: the current question is redrawn in the chosen languages; if
        // its own time is used up, Next is pressed instead.
        QuestionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSelectedLanguages();
                if (Global.currenttest.showquestiontime.equals("1")) {
                    long time = countQueTime(currentqustionno);
                    if (quetotaltime - time > 0) {
                        updateQuestion(currentqustionno);
                    } else {
                        nextQuestionMenu.performClick();
                    }
                } else {
                    isFirsttime = true;
                    updateQuestion(currentqustionno);
                }
                setColor();
                displayView(0);
                // For fill-in questions the last text field takes focus.
                if (Questiontype == 4) {
                    et.requestFocus();
                }
            }
        });
        // Opens the review grid, counting a changed answer first.
        QuestionReviewMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeanswer) {
                    setColor();
                }
                displayView(2);
            }
        });
        // Marks the current question for review and moves on. Its number, position + 1, goes into
        // storelist, and into storesortlist while a section is shown; its color becomes 4 when it
        // holds an answer and 1 when it does not.
        QuestionAddMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!questionlistopenflag) {
                    String[] storelistarray = new String[storelist.size()];
                    for (int k = 0; k < storelist.size(); k++) {
                        storelistarray[k] = randomQuestionId.get(k);
                        Log.e("add review list", storelistarray[k]);
                        Log.e("store list", "" + String.valueOf(storelist.get(k)));
                    }
                    if (!Arrays.asList(storelistarray).contains(Integer
                            .parseInt(randomQuestionId.get(currentqustionno)))) {
                        Toast.makeText(getActivity(),
                                "Question add to review", Toast.LENGTH_SHORT)
                                .show();
                        if (!storelist.contains(currentqustionno + 1)) {
                            // storelist is refilled from the set, so each number appears once; its
                            // order becomes the set's iteration order.
                            storelist.add(currentqustionno + 1);
                            hashStorelist.addAll(storelist);
                            storelist.clear();
                            storelist.addAll(hashStorelist);
                        }
                        if (!testsubjectall) {
                            if (!storesortlist.contains(currentqustionno + 1)) {
                                storesortlist.add(currentqustionno + 1);
                            }
                        }
                        if (Questiontype == 4) {
                            et.clearFocus();
                        }
                        if (!QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked.equals("")) {
                            // An answered question marked for review counts as answered.
                            QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).answer = true;
                            colorquestion[Integer.parseInt(randomQuestionId.get(currentqustionno))] = 4;
                            if (!testsubjectall) {
                                // In section view the section colors are recomputed from
                                // colorquestion.
                                initcolorcode();
                            }
                        } else {
                            colorquestion[Integer.parseInt(randomQuestionId.get(currentqustionno))] = 1;
                            if (!testsubjectall) {
                                initcolorcode();
                            }
                        }
                        questionadapter.notifyDataSetChanged();
                        questionreviewadapter.notifyDataSetChanged();
                        // Tells Next that the move follows a review mark, which changes how Next
                        // trims storelist.
                        reviewanswer = true;
                        // Moves on through Next's handler, with its checks and saving.
                        nextQuestionMenu.performClick();
                    } else {
                        Toast.makeText(getActivity(),
                                "Question already added", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        });
        // Previous: counts a changed answer, marks the current question visited, saves, then steps
        // back. In section view it searches QUESTIONANSWERLIST downward for an earlier visible
        // question of the section; with all questions shown it steps one position back.
        previousQuestionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!questionlistopenflag) {
                    if (changeanswer) {
                        setColor();
                    }
                    // Tells updateQuestion that the move goes backward.
                    prevaudio = false;
                    nextaudio = true;
                    boolean b = true;
                    if (Global.currenttest.ResponseAllQuestions.equals("1")) {
                        b = QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).answer;
                    }
                    QUESTIONANSWERLIST
                            .get(Integer.parseInt(randomQuestionId.get(currentqustionno))).visit = true;
                    pauseTest();
                    if (b) {
                        if (currentqustionno != 0) {
                            boolean movedtobacklist = false;
                            if (!testsubjectall) {
                                // Scans entries from currentqustionno × languages down to 0.
                                // Example with one language, section numbers 4 to 8 at entries 3
                                // to 7 and currentqustionno 6: entries 6 and 5 hold 7 and 6, not
                                // below 6; entry 4 holds 5, so currentqustionno becomes 5,
                                // question 6.
                                for (int i = currentqustionno
                                        * arrayLang.length; i > -1; i--) {

                                    // Reaching entry 0 while on the section's first number moves
                                    // to that number - 1.
                                    if (currentqustionno == Integer
                                            .parseInt(Questionsortids[0]) && i == 0) {
                                        currentqustionno = Integer
                                                .parseInt(Questionsortids[0]) - 1;
                                        if (Global.currenttest.showquestiontime.equals("1")) {
                                            long time = countQueTime(currentqustionno);
                                            if (quetotaltime - time > 0) {
                                                testtimeresume = testtimeresume + (1000);
                                                updateQuestion(currentqustionno);
                                            } else {
                                                // If that question's time is used up, Previous is
                                                // pressed again to go further back.
                                                previousQuestionMenu.performClick();
                                            }
                                        } else {
                                            test = true;
                                            updateQuestion(currentqustionno);
                                        }
                                        break;
                                    } else {
                                        if (QUESTIONANSWERLIST.get(i).visible) {
                                            if (currentqustionno > Integer
                                                    .parseInt(QUESTIONANSWERLIST
                                                            .get(i).sequenceno)) {
                                                Integer previousquestion = Integer
                                                        .parseInt(QUESTIONANSWERLIST
                                                                .get(i).sequenceno);
                                                Integer lastQUESTIONid = Integer
                                                        .parseInt(Questionsortids[0]);
                                                // The move is taken only while the current position
                                                // is above the section's first sequence number.
                                                if (currentqustionno > lastQUESTIONid) {

                                                    currentqustionno = previousquestion;
                                                    movedtobacklist = true;

                                                    break;
                                                }
                                            }
                                        }

                                        //remove review if review question given//
                                        if (storesortlist.contains(currentqustionno + 1)) {
                                            for (int j = 0; j < storesortlist.size(); j++) {
                                                if (storesortlist.get(j) == currentqustionno + 1) {
                                                    storesortlist.remove(j);
                                                    Log.e("remove g", "" + (currentqustionno + 1));
                                                    setColor();
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // With all questions shown the step back is one position.
                                currentqustionno = currentqustionno - 1;
                                //remove review if review question given//
                                if (storelist.contains(currentqustionno + 1)) {
                                    for (int i = 0; i < storelist.size(); i++) {
                                        if (storelist.get(i) == currentqustionno + 1) {
                                            storelist.remove(i);
                                            hashStorelist.remove(currentqustionno + 1);
                                            Log.e("remove g", "" + (currentqustionno + 1));
                                            setColor();
                                        }
                                    }


                                }

                                movedtobacklist = true;
                            }
                            // A move was found: the target is drawn if its time allows, otherwise
                            // Previous repeats from it.
                            if (movedtobacklist) {
                                if (Global.currenttest.showquestiontime.equals("1")) {
                                    long time = countQueTime(currentqustionno);
                                    long previoustime = quetotaltime - time;
                                    if (previoustime > 0) {
                                        testtimeresume = testtimeresume + (1000);
                                        isFirsttime = true;
                                        updateQuestion(currentqustionno);
                                    } else {
                                        Toast.makeText(getActivity()
                                                        .getApplicationContext(),
                                                "Time of previous question is completed",
                                                Toast.LENGTH_LONG).show();
                                        // Steps back again past a question whose time is used up.
                                        previousQuestionMenu.performClick();
                                    }
                                } else {
                                    test = true;
                                    isFirsttime = true;
                                    updateQuestion(currentqustionno);
                                }
                            } else {
                                // No earlier visible question was found in the section.
                                Toast.makeText(getActivity()
                                                .getApplicationContext(),
                                        "This is first question",
                                        Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // Already at position 0.
                            Toast.makeText(getActivity()
                                            .getApplicationContext(),
                                    "This is first question",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity()
                                        .getApplicationContext(),
                                "Attempt question is compulsory!",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // Next: marks the current question visited, flags it answered when it holds a choice,
        // saves progress, then advances. In section view it looks for the next visible question of
        // the section; at the end of a section or of the test it applies the section-skip rules or
        // offers to finish.
        nextQuestionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!questionlistopenflag) {
                    // As for Previous, a changed answer is first counted, so the check below sees it.
                    if (changeanswer) {
                        setColor();
                    }
                    QUESTIONANSWERLIST
                            .get(Integer.parseInt(randomQuestionId.get(currentqustionno))).visit = true;

                    // answerval records that the question was left through Next while holding a
                    // choice; setColor then shows it as answered (2).
                    if ( QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked != ""){
                        QUESTIONANSWERLIST
                                .get(Integer.parseInt(randomQuestionId.get(currentqustionno))).answerval = true;
                    }
                    countingans = true;
                    // Tells updateQuestion that the move goes forward.
                    nextaudio = false;
                    prevaudio = true;
                    getSelectedLanguages();
                    boolean b = true;
                    if (Global.currenttest.ResponseAllQuestions.equals("1")) {
                        b = QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).answer;
                    }
                    pauseTest();

                    if (b) {
                        // Questionids.length - 1 is the last position; from there the end-of-test
                        // handling below runs.
                        if (Questionids.length - 1 != currentqustionno) {

                            boolean movedtobacklist = false;
                            if (!testsubjectall) {
                                // Scans entries upward from currentqustionno × languages for the
                                // first visible one whose sequence number is above
                                // currentqustionno; that number becomes the new 0-based position.
                                // Example with one language: at position 4 (question 5), entry 4
                                // holds 5, so the position becomes 5, question 6.
                                for (int i = (currentqustionno * arrayLang.length); i < QUESTIONANSWERLIST
                                        .size(); i++) {
                                    if (QUESTIONANSWERLIST.get(i).visible) {
                                        if (currentqustionno < Integer
                                                .parseInt(QUESTIONANSWERLIST
                                                        .get(i).sequenceno)) {
                                            Integer nextquestion = Integer
                                                    .parseInt(QUESTIONANSWERLIST
                                                            .get(i).sequenceno);
                                            Integer lastQUESTIONid = Integer
                                                    .parseInt(Questionsortids[Questionsortids.length - 1]);
                                            // The move counts only if the question being left is
                                            // not the section's last: with last number 8 and
                                            // currentqustionno 5 before the move, 8 > 6 holds.
                                            if (lastQUESTIONid > currentqustionno + 1) {
                                                movedtobacklist = true;
                                            }
                                            currentqustionno = nextquestion;
                                            break;
                                        }
                                    }
                                }
                                // After a review mark, the number of the question now shown is
                                // taken off storelist.
                                if (reviewanswer) {
                                    if (storelist.contains(currentqustionno + 1)) {
                                        for (int i = 0; i < storelist.size(); i++) {
                                            if (storelist.get(i) == currentqustionno + 1) {
                                                storelist.remove(i);
                                                hashStorelist.remove(currentqustionno + 1);
                                                Log.e("remove g", "" + (currentqustionno + 1));
                                                setColor();
                                            }
                                        }
                                    }
                                    reviewanswer = false;
                                } else {
                                    //remove review if review question given//
                                    if (storelist.contains(currentqustionno)) {
                                        for (int i = 0; i < storelist.size(); i++) {
                                            if (storelist.get(i) == currentqustionno) {
                                                storelist.remove(i);
                                                hashStorelist.remove(currentqustionno);
                                                Log.e("remove g", "" + (currentqustionno));
                                                setColor();
                                            }
                                        }
                                    }


                                }

                            } else {
                                // All questions shown, after a review mark: step forward, then
                                // take the new question's number off storelist.
                                if (reviewanswer) {
                                    currentqustionno = currentqustionno + 1;
                                    if (storelist.contains(currentqustionno + 1)) {
                                        for (int i = 0; i < storelist.size(); i++) {
                                            if (storelist.get(i) == currentqustionno + 1) {
                                                storelist.remove(i);
                                                hashStorelist.remove(currentqustionno + 1);
                                                Log.e("remove g", "" + (currentqustionno + 1));
                                                setColor();
                                            }
                                        }
                                    }
                                    reviewanswer = false;
                                } else {
                                    // Without a review mark, the question being left loses its
                                    // review mark before the step.
                                    if (storelist.contains(currentqustionno + 1)) {
                                        for (int i = 0; i < storelist.size(); i++) {
                                            if (storelist.get(i) == currentqustionno + 1) {
                                                storelist.remove(i);
                                                hashStorelist.remove(currentqustionno + 1);
                                                Log.e("remove g", "" + (currentqustionno + 1));
                                                setColor();
                                            }
                                        }
                                    }
                                    currentqustionno = currentqustionno + 1;
                                }
                                movedtobacklist = true;
                            }
                            if (movedtobacklist) {
                                // In the review case the new question's number is taken off once
                                // more; otherwise the entries are only logged.
                                if (reviewanswer) {
                                    if (storelist.contains(currentqustionno + 1)) {
                                        for (int j = 0; j < storelist.size(); j++) {
                                            if (storelist.get(j) == currentqustionno + 1) {
                                                Log.e("remove", "" + String.valueOf(storelist.get(j)));
                                                storelist.remove(j);
                                                hashStorelist.remove(currentqustionno + 1);
                                            }
                                        }
                                    }
                                } else {
                                    if (storelist.contains(currentqustionno + 1)) {
                                        for (int j = 0; j < storelist.size(); j++) {
                                            if (storelist.get(j) == currentqustionno + 1) {
                                                Log.e("remove", "" + String.valueOf(storelist.get(j)));
                                            }
                                        }
                                    }
                                }

                                // With question-wise time, a question whose time is used up is
                                // passed over by pressing Next again.
                                if (Global.currenttest.showquestiontime.equals("1")) {
                                    long time = countQueTime(currentqustionno);
                                    long next = quetotaltime - time;
                                    if (next > 0) {
                                        testtimeresume = testtimeresume + (1000);
                                        test = true;
                                        isFirsttime = true;
                                        updateQuestion(currentqustionno);
                                    } else {
                                        Toast.makeText(getActivity()
                                                        .getApplicationContext(),
                                                "Time of next question is completed",
                                                Toast.LENGTH_LONG).show();
                                        nextQuestionMenu.performClick();
                                    }
                                } else {
                                    test = true;
                                    isFirsttime = true;
                                    updateQuestion(currentqustionno);
                                }
                            } else {
                                // No next question in this section: the position goes back to the
                                // current one and the end-of-section rules apply.
                                currentqustionno = currentqustionno - 1;
                                // Timed section with skipping allowed: a confirmation, then the
                                // next section's first question.
                                if (!sectiontime.equals("0.0") && Global.currenttest.allowskipsectionbutton.equals("1")) {

                                    if (Sptestsubjects.getSelectedItemPosition() < Sptestsubjects.getCount() - 1) {
                                        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                                        alert.setMessage(" You will not be able to access this section again if you skip it! Are you sure you want to skip?").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                // currentqustionno is set to the next section's
                                                // first question; the spinner listener keeps that
                                                // value for timed sections.
                                                int position = Sptestsubjects.getSelectedItemPosition();
                                                if (position < Sptestsubjects.getCount()) {
                                                    Sptestsubjects.setSelection(position + 1);
                                                    Sptestsubjects1.setSelection(position + 1);
                                                    // tsc positions match spinner positions in
                                                    // section-wise mode; the sequence number minus 1 is
                                                    // the position.
                                                    currentqustionno = Integer.parseInt(tsc[position + 1].sequenceno);
                                                    currentqustionno = currentqustionno - 1;
                                                    firsttime = true;
                                                    test = true;
                                                } else {
                                                    Toast.makeText(getContext(), "this is last section", Toast.LENGTH_SHORT).show();

                                                }
                                            }
                                        }).setNegativeButton(android.R.string.no, null).show();


                                    } else {
                                        Toast.makeText(getContext(), "this is last section", Toast.LENGTH_SHORT).show();
                                    }


                                } else if (!sectiontime.equals("0.0") && Global.currenttest.allowskipsectionbutton.equals("0")) {
                                    if (Sptestsubjects.getSelectedItemPosition() < Sptestsubjects.getCount() - 1) {

                                        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                                        alert.setMessage("  You can't skip this section until the time allotted for this section gets over!").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        }).setNegativeButton(android.R.string.no, null).show();


                                    } else {
                                        Toast.makeText(getContext(), "this is last section", Toast.LENGTH_SHORT).show();
                                    }


                                } else {
                                    // Untimed section: move to the next spinner item, or offer to
                                    // finish on the last one.
                                    int position = Sptestsubjects.getSelectedItemPosition();


                                    if (position < Sptestsubjects.getCount() - 1) {

                                        Sptestsubjects.setSelection(position + 1);
                                        Sptestsubjects1.setSelection(position + 1);

                                        currentqustionno = currentqustionno + 1;
                                        firsttime = true;
                                        test = true;
                                    } else {
                                        Finishtest();
                                    }
                                }
                            }
                        } else {
                            // The same rules apply when the current question is the test's last.
                            if (!sectiontime.equals("0.0") && Global.currenttest.allowskipsectionbutton.equals("1")) {

                                if (Sptestsubjects.getSelectedItemPosition() < Sptestsubjects.getCount() - 1) {

                                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                                    alert.setMessage("you will not able to access this section again if you skip it!e you sure you want to skip").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            int position = Sptestsubjects.getSelectedItemPosition();

                                            if (position < Sptestsubjects.getCount()) {
                                                Sptestsubjects.setSelection(position + 1);
                                                Sptestsubjects1.setSelection(position + 1);
                                                currentqustionno = Integer.parseInt(tsc[position + 1].sequenceno);
                                                currentqustionno = currentqustionno - 1;
                                                firsttime = true;
                                                test = true;
                                            } else {
                                                Toast.makeText(getContext(), "this is last section", Toast.LENGTH_SHORT).show();

                                            }
                                        }
                                    }).setNegativeButton(android.R.string.no, null).show();


                                } else {
                                    Toast.makeText(getContext(), "this is last section", Toast.LENGTH_SHORT).show();
                                }


                            } else if (!sectiontime.equals("0.0") && Global.currenttest.allowskipsectionbutton.equals("0")) {
                                if (Sptestsubjects.getSelectedItemPosition() < Sptestsubjects.getCount() - 1) {

                                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                                    alert.setMessage("You can't skip this section until the time allotted for this section gets over!").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).setNegativeButton(android.R.string.no, null).show();


                                } else {
                                    Toast.makeText(getContext(), "this is last section", Toast.LENGTH_SHORT).show();
                                }


                            } else {
                                int position = Sptestsubjects.getSelectedItemPosition();
                                if (position < Sptestsubjects.getCount() - 1) {

                                    Sptestsubjects.setSelection(position + 1);
                                    Sptestsubjects1.setSelection(position + 1);
                                    currentqustionno = currentqustionno + 1;
                                    firsttime = true;
                                    test = true;
                                } else {
                                    Finishtest();
                                }
                            }
                        }
                    } else {
                        Toast.makeText(getActivity()
                                        .getApplicationContext(),
                                "Attempt question is compulsory!",
                                Toast.LENGTH_LONG).show();
                    }

                }
            }
        });
        // Section spinner. Each selection reads the section's cutoff; the first selection only
        // handles the timer. Later selections, when the answer rule allows, filter the entries to
        // the section, rebuild the three grid adapters and draw its first question, or show every
        // question for the "All Question" item.
        Sptestsubjects
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        // The cutoff is read from both adapters; the second read is the one kept.
                        cutofftime = ((TestSubjectCategory) sptestsubjectadapter
                                .getItem(position)).cutofftime;
                        cutofftime = ((TestSubjectCategory) sptestsubjectadapter1
                                .getItem(position)).cutofftime;
                        cutofftimer = Float.parseFloat(cutofftime);
                        // String.valueOf of the float, so "0" becomes "0.0", the untimed marker.
                        sectiontime = String.valueOf(cutofftimer);
                        Global.cutofftime = sectiontime;
                        testsubjectid = ((TestSubjectCategory) sptestsubjectadapter
                                .getItem(position)).id;
                        Log.e("testsubjectid", testsubjectid);
                        Global.testsubjectid = testsubjectid;
                        // The section timer is started only while firsttime is set.
                        if (firsttime) {
                            if (Global.currenttest.enablesectionwisepallet.equals
                                    ("1")) {
                                if (!sectiontime.equals("0.0")) {
                                    linearSectiontime.setVisibility(View.VISIBLE);
                                    Float cutoffMinutes = Float.parseFloat(cutofftime);
                                    sectionduration = "" + cutoffMinutes;
                                    Log.e("sectionduration", sectionduration);
                                    // Minutes to milliseconds: "10" gives 600000.
                                    sectiontotaltime = (long) (cutoffMinutes * 1000 * 60);
                                    Log.e("sectiontotaltime", "" + sectiontotaltime);
                                    startsectionTimer(sectiontotaltime);

                                } else {
                                    Log.e("cutofftime0", cutofftime);
                                    linearSectiontime.setVisibility(View.GONE);
                                }
                            } else {
                                linearSectiontime.setVisibility(View.GONE);
                            }
                        }
                        // Skipped on the first call, which only records the position below.
                        if (!firstload) {
                            // When an answer is compulsory, leaving an unanswered question is
                            // refused and the spinner is set back.
                            if (Global.currenttest.ResponseAllQuestions.equals("1") ? QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).answer : true) {
                                if (Global.currenttest.enablesectionwisepallet.equals("0")) {
                                    // Position 0 is the added "All Question" item: every entry
                                    // becomes visible and the grids list Questionids.
                                    if (position == 0) {
                                        testsubjectall = true;
                                        for (int i = 0; i < QUESTION_LIST.size(); i++) {
                                            QUESTIONANSWERLIST.get(i).visible = true;
                                        }
                                        setColor();
                                        questionadapter = new QuestionlistAdapter(
                                                getActivity().getApplicationContext(),
                                                Arrays.asList(Questionids),
                                                colorquestion, randomQuestionId, TypeOfData.Questionlist);
                                        questionlistAdapter1 = new QuestionlistAdapter1(
                                                getActivity().getApplicationContext(),
                                                Arrays.asList(Questionids),
                                                colorquestion, randomQuestionId, TypeOfData.Questionlist);
                                        questionreviewadapter = new QuestionlistAdapter(
                                                getActivity().getApplicationContext(),
                                                storelist,
                                                colorreviewquestion, randomQuestionId, TypeOfData.QuestionReview);
                                        gridViewQuestionlist.setAdapter(questionadapter);
                                        gridviewPallateQue.setAdapter(questionlistAdapter1);
                                        gridQuestionReview
                                                .setAdapter(questionreviewadapter);
                                        // The list starts over at position 0.
                                        currentqustionno = 0;
                                        if (Global.currenttest.showquestiontime.equals("1")) {
                                            long time = countQueTime(currentqustionno);
                                            long next = quetotaltime - time;
                                            if (next <= 0) {
                                                nextQuestionMenu.performClick();
                                            } else {
                                                testtimeresume = testtimeresume + (1000);
                                                updateQuestion(currentqustionno);
                                            }

                                        } else {
                                            isFirsttime = true;
                                            updateQuestion(currentqustionno);
                                        }
                                    } else {
                                        // Any other position shows one section: entries are
                                        // filtered by subject id, and storesortlist collects the
                                        // marked questions inside it.
                                        storesortlist = new ArrayList<Integer>();
                                        String[] storelistarray = new String[storelist.size()];
                                        String testsequenceid = null;
                                        String randomQuestionIndexes = null;
                                        for (int j = 0; j < storelist.size(); j++) {
                                            storelistarray[j] = "" + String.valueOf(storelist.get(j));
                                        }
                                        for (int j = 0; j < QUESTION_LIST.size(); j++) {
                                            if (QUESTION_LIST.get(j).subjectid.equals(testsubjectid)) {
                                                QUESTIONANSWERLIST.get(j).visible = true;
                                                // Each question appears once per language, so
                                                // sequence numbers are de-duplicated here.
                                                // Questionsortids then lists each question of the
                                                // section once, in list order, and randomQuestionIndexes
                                                // stays aligned with it position by position.
                                                if (testsequenceid == null) {
                                                    testsequenceid = new StringBuffer(QUESTION_LIST.get(j).sequenceno).toString();
                                                    randomQuestionIndexes = "" + Integer.parseInt(randomQuestionId.get(j / arrayLang.length));
                                                } else if (testsequenceid != null
                                                        && !Arrays.asList(
                                                        (testsequenceid
                                                                .toString())
                                                                .split(","))
                                                        .contains(
                                                                QUESTION_LIST
                                                                        .get(j).sequenceno)) {
                                                    testsequenceid += ","
                                                            + QUESTION_LIST.get(j).sequenceno;
                                                    randomQuestionIndexes += "," + Integer.parseInt(randomQuestionId.get(j / arrayLang.length));
                                                }
                                                // storelistarray holds the marked numbers as text so
                                                // they compare with sequenceno.
                                                if (Arrays.asList(storelistarray).contains(QUESTION_LIST.get(j).sequenceno)) {
                                                    if (!storesortlist.contains(Integer.parseInt(QUESTION_LIST.get(j).sequenceno))) {
                                                        storesortlist.add(Integer.parseInt(QUESTION_LIST.get(j).sequenceno));
                                                    }
                                                }

                                            } else {

                                                QUESTIONANSWERLIST.get(j).visible = false;
                                            }

                                        }
                                        // The section needs at least one question here, since
                                        // testsequenceid is only set by a matching entry.
                                        Questionsortids = testsequenceid.toString()
                                                .split(",");
                                        String[] cs = randomQuestionIndexes.toString()
                                                .split(",");
                                        colorsortquestion = new int[cs.length];
                                        // Colors are copied through each question's slot, so both
                                        // grids agree: slots "5,2" give {colorquestion[5],
                                        // colorquestion[2]}.
                                        for (int m = 0; m < cs.length; m++) {
                                            colorsortquestion[m] = colorquestion[Integer.parseInt(cs[m].trim())];
                                        }

                                        questionadapter = new QuestionlistAdapter(
                                                getActivity()
                                                        .getApplicationContext(),
                                                Arrays.asList(Questionsortids),
                                                colorsortquestion, randomQuestionId, TypeOfData.Questionlist);
                                        questionlistAdapter1 = new QuestionlistAdapter1(
                                                getActivity()
                                                        .getApplicationContext(),
                                                Arrays.asList(Questionsortids),
                                                colorsortquestion, randomQuestionId, TypeOfData.Questionlist);
                                        gridViewQuestionlist.setAdapter(questionadapter);
                                        gridviewPallateQue.setAdapter(questionlistAdapter1);
                                        questionreviewadapter = new QuestionlistAdapter(
                                                getActivity().getApplicationContext(),
                                                storesortlist,
                                                colorreviewquestion, randomQuestionId, TypeOfData.QuestionReview);
                                        gridQuestionReview
                                                .setAdapter(questionreviewadapter);
                                        if (Questionsortids != null) {
                                            // The section's first number "4" gives position 3.
                                            currentqustionno = Integer
                                                    .parseInt(Questionsortids[0]) - 1;
                                            if (Global.currenttest.showquestiontime.equals("1")) {
                                                long time = countQueTime(currentqustionno);
                                                long next = quetotaltime - time;
                                                if (next <= 0) {
                                                    nextQuestionMenu.performClick();
                                                } else {
                                                    updateQuestion(currentqustionno);
                                                }

                                            } else {
                                                isFirsttime = true;
                                                updateQuestion(currentqustionno);
                                            }
                                        }
                                        testsubjectall = false;
                                    }
                                } else {
                                    // Section-wise mode. Zeroing remainingtime makes pauseTest
                                    // skip saving until the whole-test timer ticks again.
                                    remainingtime = 0;
                                    storesortlist = new ArrayList<Integer>();
                                    String[] storelistarray = new String[storelist.size()];
                                    String testsequenceid = null;
                                    String randomQuestionIndexes = null;
                                    String questionid = null;
                                    for (int j = 0; j < storelist.size(); j++) {
                                        storelistarray[j] = "" + String.valueOf(storelist.get(j));
                                    }
                                    for (int j = 0; j < QUESTION_LIST.size(); j++) {
                                        if (QUESTION_LIST.get(j).subjectid.equals(testsubjectid)) {
                                            QUESTIONANSWERLIST.get(j).visible = true;
                                            if (testsequenceid == null) {
                                                testsequenceid = new StringBuffer(QUESTION_LIST.get(j).sequenceno).toString();
                                                randomQuestionIndexes = "" + Integer.parseInt(randomQuestionId.get(j / arrayLang.length));
                                            } else if (testsequenceid != null
                                                    && !Arrays.asList(
                                                    (testsequenceid
                                                            .toString())
                                                            .split(","))
                                                    .contains(
                                                            QUESTION_LIST
                                                                    .get(j).sequenceno)) {
                                                testsequenceid += ","
                                                        + QUESTION_LIST.get(j).sequenceno;
                                                randomQuestionIndexes += "," + Integer.parseInt(randomQuestionId.get(j / arrayLang.length));
                                            }
                                            // The section's question ids are gathered as well,
                                            // into Questionpausesortid, for countSecTimer.
                                            if (questionid == null) {
                                                questionid = new StringBuffer(QUESTION_LIST.get(j).questionid).toString();
                                            } else if (questionid != null
                                                    && !Arrays.asList(
                                                    (questionid
                                                            .toString())
                                                            .split(","))
                                                    .contains(
                                                            QUESTION_LIST
                                                                    .get(j).questionid)) {
                                                questionid += ","
                                                        + QUESTION_LIST.get(j).questionid;
                                            }
                                            if (Arrays.asList(storelistarray).contains(QUESTION_LIST.get(j).sequenceno)) {
                                                if (!storesortlist.contains(Integer.parseInt(QUESTION_LIST.get(j).sequenceno))) {
                                                    storesortlist.add(Integer.parseInt(QUESTION_LIST.get(j).sequenceno));
                                                }
                                            }
                                        } else {
                                            QUESTIONANSWERLIST.get(j).visible = false;
                                        }

                                    }
                                    Questionsortids = testsequenceid.toString()
                                            .split(",");
                                    Questionpausesortid = questionid.toString()
                                            .split(",");
                                    String[] cs = null;
                                    cs = randomQuestionIndexes.toString()
                                            .split(",");
                                    colorsortquestion = new int[cs.length];
                                    for (int m = 0; m < cs.length; m++) {
                                        colorsortquestion[m] = colorquestion[Integer.parseInt(cs[m].trim())];
                                    }

                                    questionadapter = new QuestionlistAdapter(
                                            getActivity()
                                                    .getApplicationContext(),
                                            Arrays.asList(Questionsortids),
                                            colorsortquestion, randomQuestionId, TypeOfData.Questionlist);
                                    questionlistAdapter1 = new QuestionlistAdapter1(
                                            getActivity()
                                                    .getApplicationContext(),
                                            Arrays.asList(Questionsortids),
                                            colorsortquestion, randomQuestionId, TypeOfData.Questionlist);
                                    gridViewQuestionlist.setAdapter(questionadapter);
                                    gridviewPallateQue.setAdapter(questionlistAdapter1);
                                    questionreviewadapter = new QuestionlistAdapter(
                                            getActivity().getApplicationContext(),
                                            storesortlist,
                                            colorreviewquestion, randomQuestionId, TypeOfData.QuestionReview);
                                    gridQuestionReview
                                            .setAdapter(questionreviewadapter);
                                    if (Questionsortids != null) {
                                        // Untimed sections start at their first question; a timed
                                        // section keeps currentqustionno as it was set before the
                                        // selection.
                                        if (sectiontime.equalsIgnoreCase("0.0")) {
                                            currentqustionno = Integer
                                                    .parseInt(Questionsortids[0]) - 1;
                                        }
                                        if (Global.currenttest.showquestiontime.equals("1")) {
                                            long time = countQueTime(currentqustionno);
                                            long next = quetotaltime - time;
                                            if (next <= 0) {
                                                nextQuestionMenu.performClick();
                                            } else {
                                                isFirsttime = true;
                                                updateQuestion(currentqustionno);
                                            }

                                        } else {
                                            // test follows firsttime, which is true when this
                                            // selection started the section timer.
                                            if (firsttime) {
                                                test = true;
                                            } else {
                                                test = false;
                                            }
                                            // Two seconds are added to the resume value before the
                                            // question is drawn.
                                            testtimeresume += (2000);
                                            isFirsttime = true;
                                            updateQuestion(currentqustionno);
                                        }
                                    }
                                    testsubjectall = false;
                                }
                            } else {
                                // The compulsory-answer rule refused the change, so both spinners
                                // go back to the last accepted position.
                                Sptestsubjects.setSelection(oldselected);
                                Sptestsubjects1.setSelection(oldselected);
                                Toast.makeText(getActivity()
                                                .getApplicationContext(),
                                        "Attempt question is compulsory!",
                                        Toast.LENGTH_SHORT).show();
                            }

                        }
                        // Both branches record the accepted position and end the first-load phase.
                        if (Global.currenttest.enablesectionwisepallet.equals("0")) {
                            oldselected = Sptestsubjects.getSelectedItemPosition();
                            Log.e("oldselected", oldselected + "");
                            firstload = false;
                        } else {
                            oldselected = Sptestsubjects.getSelectedItemPosition();
                            firstload = false;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        // Clears the current answer: unchecks the widgets of the question's type and empties
        // checked and answer; matrix types are redrawn from the emptied answer. setColor then
        // updates the palette.
        btnClean.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (Questiontype) {
                    case 1:
                        rOption1.setChecked(false);
                        rOption2.setChecked(false);
                        rOption3.setChecked(false);
                        rOption4.setChecked(false);
                        rOption5.setChecked(false);
                        rOption6.setChecked(false);
                        rOption7.setChecked(false);
                        rOption8.setChecked(false);
                        rOption9.setChecked(false);
                        rOption10.setChecked(false);
                        rOption11.setChecked(false);
                        rOption12.setChecked(false);
                        QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked = "";
                        QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).answer = false;
                        break;
                    case 2:
                        // The check boxes checkOption1 to checkOption12 are found by resource
                        // name.
                        for (int i = 0; i < totalOption; i++) {
                            int id = getResources().getIdentifier(
                                    "checkOption" + (i + 1), "id",
                                    mainActivity.getPackageName());


                            ((CheckBox) rootView.findViewById(id))
                                    .setChecked(false);
                        }
                        QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked = "";
                        QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).answer = false;
                        break;
                    case 3:
                        Radiobuttonfalse.setChecked(false);
                        Radiobuttontrue.setChecked(false);
                        QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked = "";
                        QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).answer = false;
                        break;
                    case 4:
                        // The text fields EtOption1 to EtOption12 are emptied; their text watchers
                        // see the change as well.
                        for (int i = 0; i < totalOption; i++) {
                            int id = getResources().getIdentifier(
                                    "EtOption" + (i + 1), "id",
                                    getActivity().getPackageName());
                            ((EditText) getActivity().findViewById(id)).setText("");
                        }
                        QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked = "";
                        QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).answer = false;
                        break;
                    // Matrix answers are cleared by drawing the question again from the emptied
                    // answer.
                    case 5:
                        QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked = "";
                        QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).answer = false;
                        updateQuestion(currentqustionno);
                        break;
                    case 6:
                        QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked = "";
                        QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).answer = false;
                        updateQuestion(currentqustionno);
                    default:
                        break;
                }
                setColor();
            }
        });

        // Opens the calculator screen of this app.
        l_calc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mainActivity, CalculatorDemo.class);
                startActivity(intent);
            }
        });

        // Fetches and shows the current question's solution.
        btnSolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getQueSolution();
            }
        });
        return rootView;
    }


    /**
     * Reads the chosen languages and redraws the current question in them; when its own time is
     * used up, Next is pressed instead.
     */
    public void getSpinnerLanguage() {
        getSelectedLanguages();
        if (Global.currenttest.showquestiontime.equals("1")) {
            long quetime = countQueTime(currentqustionno);
            if (quetotaltime - quetime > 0) {
                updateQuestion(currentqustionno);
            } else {
                nextQuestionMenu.performClick();
            }
        } else {
            isFirsttime = true;
            updateQuestion(currentqustionno);
        }
    }


    /**
     * Turns the spinner's chosen indexes into languageids: indexes [0, 2] with ids "1", "2", "3"
     * give "1,3". With nothing chosen it gives "", which the navigation handlers treat as no
     * language.
     */
    private void getSelectedLanguages() {
        selectedLanguage = spinner.getSelectedIndicies();
        StringBuffer finLanguageIds = new StringBuffer();
        for (int index = 0; index < selectedLanguage.size(); index++) {
            if (index == 0) {
                finLanguageIds.append("" + languageDateils[selectedLanguage.get(index)].id);
            } else {
                finLanguageIds.append("," + languageDateils[selectedLanguage.get(index)].id);
            }
        }
        languageids = finLanguageIds.toString();
        lang = languageids.split(",");
    }


    /**
     * Sets the starting flags and display options from Global.currenttest. The test id is stored
     * in shared preferences, and onDestroy clears it.
     */
    public void initexamdata() {
        // The timers cancel themselves on their next tick once this becomes false.
        Global.onlinetest = true;
        // Section-wise palette "0" starts with all questions shown, "1" with one section.
        if (Global.currenttest.enablesectionwisepallet.equals("0")) {
            testsubjectall = true;
        }
        if (Global.currenttest.enablesectionwisepallet.equals("1")) {
            testsubjectall = false;
        }
        changeanswer = false;
        firstload = true;
        test = true;
        firsttime = true;
        currentforsection = true;
        finishsectiontime = false;
        SharedPreferences.Editor e = Global.sharedPreferences.edit();
        e.putString(Constant.TestID, testid);
        // commit writes the value before it returns.
        e.commit();
        if (Global.currenttest != null && Global.currenttest.Clock != null && !Global.currenttest.Clock.equals("")) {
            // Clock "hh:mm:ss" becomes "%02d:%02d:%02d"; "min" shows minutes only.
            FORMAT = Global.currenttest.Clock.replace("hh", "%02d").replace("mm", "%02d").replace("ss", "%02d");
            if (Global.currenttest.Clock.equals("min")) {
                FORMAT = "%02d";
            }
        }
        // Hidden but still laid out, so its selections keep driving the sections.
        if (Global.currenttest.GroupBySubject.equals("0")) {
            Sptestsubjects.setVisibility(View.INVISIBLE);
        }
        // ShowMark "0" hides the right and wrong marks.
        if (Global.currenttest.ShowMark.equals("0")) {
            textrightmarks.setVisibility(View.GONE);
            textwrongmarks.setVisibility(View.GONE);
        }
        // showcalculator "0" hides the calculator button.
        if (Global.currenttest.showcalculator.equals("0")) {
            l_calc.setVisibility(View.GONE);
        }
    }


    /**
     * Shows one of three panels and highlights its tab: 0 the question, 1 the question list, 2 the
     * review list. Opening a list sets questionlistopenflag, which disables Previous, Next and
     * marking.
     */
    private void displayView(int position) {
        questionlistlayout.setVisibility(View.GONE);
        questionlayout.setVisibility(View.GONE);
        qlistreviewLayout.setVisibility(View.GONE);
        questionlistbg.setBackgroundColor(0);
        questionbg.setBackgroundColor(0);
        reviewlistbg.setBackgroundColor(0);
        switch (position) {
            case 0:
                questionlayout.setVisibility(View.VISIBLE);
                questionbg.setBackgroundColor(getResources().getColor(R.color.buttonclick));
                questionlistopenflag = false;
                break;
            case 1:
                questionlistopenflag = true;
                questionlistlayout.setVisibility(View.VISIBLE);
                questionlistbg.setBackgroundColor(getResources().getColor(R.color.buttonclick));
                questionbg.setBackgroundColor(0);
                break;
            case 2:
                questionlistopenflag = true;
                qlistreviewLayout.setVisibility(View.VISIBLE);
                reviewlistbg.setBackgroundColor(getResources().getColor(R.color.buttonclick));
                break;
        }
    }


    /**
     * Runs the whole-test countdown from timertme milliseconds with one-second ticks. Each tick
     * stores the value in testtimeresume and remainingtime, shows it in FORMAT and keeps the
     * per-question time records; at zero a time-bound test is submitted.
     */
    public void Starttimer(Long timertme) {
        // As with the section timer, a running total timer is cancelled first, so only one ticks.
        if (countdowntimertotal != null) {
            countdowntimertotal.cancel();
        }
        countdowntimertotal = new CountDownTimer(timertme, 1000) {
            @Override
            public void onTick(long millis) {
                // Once the test is left (Global.onlinetest false) the timer cancels itself on its
                // next tick.
                if (Global.onlinetest) {
                    isFirsttime = false;
                    testtimeresume = millis;
                    if (test) {
                        if (testtimeover) {
                            // After a question change a new record opens: the previous record
                            // takes this tick as its end if it has none, then a record starts for
                            // the current question. With lastmillis 598000 the start is 598000;
                            // with lastmillis 0 it is testduration.
                            if (timecounter > 0 && ConsumeQuestiontime.get(timecounter).endtime == 0) {
                                ConsumeQuestiontime.get(timecounter).endtime = millis;
                            }
                            timecounter = timecounter + 1;
                            QuestiontimeCalc questiontimecalc = new QuestiontimeCalc();
                            questiontimecalc.id = QUESTIONANSWERLIST.get(currentqustionno * arrayLang.length).question.questionid;
                            if (lastmillis != 0) {
                                questiontimecalc.starttime = lastmillis;
                            } else {
                                questiontimecalc.starttime = testduration;
                            }
                            testtimeover = false;
                            test = true;
                            firsttime = false;
                            ConsumeQuestiontime.add(questiontimecalc);
                        } else {
                            // Between changes each tick moves the open record's end forward, so
                            // its starttime - endtime grows by about 1000 per tick.
                            lastmillis = millis;
                            ConsumeQuestiontime.get(timecounter).endtime = millis;
                        }
                    }

                    // Example: 3725000 ms shows "01:02:05", or "62" in the minutes-only format.
                    if (FORMAT.equals("%02d")) {
                        countdowntimer.setText(String.format(FORMAT,
                                TimeUnit.MILLISECONDS.toMinutes(millis)));
                    } else {
                        countdowntimer.setText(String.format(FORMAT,
                                TimeUnit.MILLISECONDS.toHours(millis),
                                TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))));
                    }
                    remainingtime = millis;
                } else {
                    countdowntimertotal.cancel();
                }
            }

            @Override
            public void onFinish() {
                // Time-bound tests ("1") are submitted when the countdown ends; others only stop.
                if (Global.onlinetest) {
                    if (Global.currenttest.TimeBound.equals("1")) {
                        remainingtime = 0l;
                        getAllAnswer();
                        countdowntimer.setText("done!");
                    }
                }
            }
        }.start();
    }


    /**
     * Counts the section's time. onFinish hands over to updatecounter, which moves to the next
     * section or submits on the last.
     */
    public void startsectionTimer(Long timertme) {
        if (sectioncountdowntimer != null) {
            sectioncountdowntimer.cancel();
        }
        // Started one second long: a 600000 ms section runs 601000 ms and shows millis - 1000, so
        // the display reads zero before onFinish.
        sectioncountdowntimer = new CountDownTimer(timertme + 1000, 1000) {
            @Override
            public void onTick(long millis) {
                if (Global.onlinetest) {
                    if (FORMAT.equals("%02d")) {
                        sectiontimer.setText(String.format(FORMAT,
                                TimeUnit.MILLISECONDS.toMinutes(millis - 1000)));
                    } else {
                        sectiontimer.setText(String.format(FORMAT,
                                TimeUnit.MILLISECONDS.toHours(millis - 1000),
                                TimeUnit.MILLISECONDS.toMinutes(millis - 1000) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis - 1000)),
                                TimeUnit.MILLISECONDS.toSeconds(millis - 1000) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis - 1000))));
                    }
                    // updatecounter reads this to judge how much padded time is left.
                    sectionremainingtime = millis;
                } else {
                    sectioncountdowntimer.cancel();
                }
            }

            @Override
            public void onFinish() {
                updatecounter();
            }
        }.start();
    }


    /**
     * Called when a section's time ends. It selects the next section and points currentqustionno
     * at its first question, tsc[mypos + 1].sequenceno - 1; the spinner listener then draws it. On
     * the last section the test is submitted under the condition below.
     */
    public void updatecounter() {
        int mypos = Sptestsubjects.getSelectedItemPosition();
        if (mypos < (Sptestsubjects.getCount() - 1)) {
            Sptestsubjects.setSelection(mypos + 1);
            Sptestsubjects1.setSelection(mypos + 1);
            currentqustionno = Integer.parseInt(tsc[mypos + 1].sequenceno);
            currentqustionno = currentqustionno - 1;
            Log.e("currentquesnosss", "" + currentqustionno);
            firsttime = true;
            // One second is added because updateQuestion restarts the whole-test timer 1000 ms
            // lower.
            testtimeresume = testtimeresume + 1000;
            test = true;
        } else {
            // On the last section the test is submitted only when the display reads 00:00:00 (00 in
            // the minutes-only format) and less than 2000 ms of padded time remain.
            if (sectiontimer.getText().toString().equals(FORMAT.equals("%02d") ? "00" : "00:00:00")) {
                Log.e("sectionremainingtime", "" + sectionremainingtime);
                if (sectionremainingtime < 2000) {
                    getAllAnswer();
                    sectiontimer.setText("done!");
                }
            }
        }
    }


    /**
     * Counts the current question's remaining time; updateQuestion starts it with quetotaltime
     * minus the time already spent. Near zero it moves to the next question that still has time,
     * wrapping to the start of the section or test; updateQuestion then cancels this timer and
     * starts one for that question.
     */
    public void startqueTimer(Long timertmes) {
        // As with the section timer, one second is added and the text shows millis - 1000.
        quecountdowntimertotal = new CountDownTimer(timertmes + 1000, 1000) {
            @Override
            public void onTick(long millis) {
                if (Global.onlinetest) {
                    // The question counts as over once fewer than 2005 ms remain on this padded
                    // timer.
                    if (millis < 2005) {
                        // The whole-test timer is cancelled here; updateQuestion starts it again
                        // for the next question.
                        if (countdowntimertotal != null) {
                            countdowntimertotal.cancel();
                        }
                        currentqustionno = currentqustionno + 1;
                        if (!testsubjectall) {
                            List<String> flaglist = new ArrayList<>();
                            // At most Questionids.length candidates are tried. Example, section
                            // numbers 4 to 6 with question 5 expiring: currentqustionno becomes 5,
                            // 6 - 1 > 4 holds, so question 6 is drawn if its time allows; past the
                            // end the search wraps to the section's first question.
                            for (int i = 0; i < Questionids.length; i++) {
                                if (Integer.parseInt(Questionsortids[Questionsortids.length - 1]) - 1 > currentqustionno - 1) {
                                    long quetime = countQueTime(currentqustionno);
                                    Log.e("quetime", "" + (quetotaltime - quetime));
                                    if (quetotaltime - quetime > 0) {
                                        queHashMap.put(currentqustionno, "remianing");
                                        updateQuestion(currentqustionno);
                                        break;
                                    } else {
                                        queHashMap.put(currentqustionno, "over");
                                        currentqustionno = currentqustionno + 1;
                                    }
                                } else {
                                    currentqustionno = Integer.parseInt(Questionsortids[0]) - 1;
                                    long quetime = countQueTime(currentqustionno);
                                    if (quetotaltime - quetime > 0) {
                                        queHashMap.put(currentqustionno, "remianing");
                                        updateQuestion(currentqustionno);
                                        break;
                                    } else {
                                        queHashMap.put(currentqustionno, "over");
                                        currentqustionno = currentqustionno + 1;
                                    }
                                }
                            }
                            // Once every question of the section has an entry, a section with
                            // "over" entries and none "remianing" is marked over and the test
                            // moves on to another section. The map is keyed by 0-based question
                            // numbers, the sort ids are 1-based.
                            if (queHashMap.size() == Questionsortids.length) {
                                for (int q = 0; q < Questionsortids.length; q++) {
                                    String flag = queHashMap.get(Integer.parseInt(Questionsortids[q]) - 1);
                                    if (flag != null) {
                                        flaglist.add(flag);
                                    }
                                }
                            }
                            // When every question of the section is over, the section is marked
                            // and checkInotherSection looks for another one.
                            if (flaglist.size() > 0 && !flaglist.contains("remianing")) {
                                sectionHashMap.put(oldselected, "over");
                                checkInotherSection();
                            }
                        } else {
                            // All questions shown: the same search runs over the whole test and
                            // wraps to position 0.
                            for (int i = 0; i < Questionids.length; i++) {
                                if (Questionids.length - 1 != currentqustionno - 1) {
                                    long quetime = countQueTime(currentqustionno);
                                    if (quetotaltime - quetime > 0) {
                                        updateQuestion(currentqustionno);
                                        break;
                                    } else {
                                        currentqustionno = currentqustionno + 1;
                                    }
                                } else {
                                    currentqustionno = 0;
                                    long quetime = countQueTime(currentqustionno);
                                    if (quetotaltime - quetime > 0) {
                                        updateQuestion(currentqustionno);
                                        break;
                                    } else {
                                        currentqustionno = currentqustionno + 1;
                                    }
                                }
                            }
                        }
                        // Shown once the question's time has run out.
                        quetimer.setText("done!");
                        if (changeanswer) {
                            setColor();
                        }
                    } else {
                        if (FORMAT.equals("%02d")) {
                            quetimer.setText(String.format(FORMAT,
                                    TimeUnit.MILLISECONDS.toMinutes(millis - 1000)));
                        } else {
                            quetimer.setText(String.format(FORMAT,
                                    TimeUnit.MILLISECONDS.toHours(millis - 1000),
                                    TimeUnit.MILLISECONDS.toMinutes(millis - 1000) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis - 1000)),
                                    TimeUnit.MILLISECONDS.toSeconds(millis - 1000) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis - 1000))));
                        }
                    }
                    queremainingtime = millis;
                } else {
                    quecountdowntimertotal.cancel();
                }
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }


    /**
     * Moves to the section after oldselected that is not marked over, wrapping to spinner position
     * 1 past the end. Once sectionHashMap holds as many entries as testsubject.length - 1,
     * remainingtime is zeroed and the answers are submitted.
     */
    private void checkInotherSection() {
        List<String> flagall = new ArrayList<>();
        queHashMap.clear();
        int nextPos = oldselected + 1;
        for (int i = 1; i < testsubject.length - 1; i++) {
            if (nextPos < testsubject.length) {
                if (sectionHashMap.containsKey(nextPos)) {
                    if (!sectionHashMap.get(nextPos).equals("over")) {
                        Sptestsubjects.setSelection(nextPos);
                        Sptestsubjects1.setSelection(nextPos);
                    } else {
                        nextPos = nextPos + 1;
                    }
                } else {
                    Sptestsubjects.setSelection(nextPos);
                    Sptestsubjects1.setSelection(nextPos);
                }

            } else {
                nextPos = 1;
                Sptestsubjects.setSelection(nextPos);
                Sptestsubjects1.setSelection(nextPos);
            }
        }
        for (int f = 0; f < sectionHashMap.size(); f++) {
            if (sectionHashMap.get(oldselected).equals("over")) {
                flagall.add("over");
            }
        }
        if (sectionHashMap.size() == testsubject.length - 1 && !flagall.contains("remaining")) {
            remainingtime = 0l;
            getAllAnswer();
        }
    }


    // Toggles the chosen option of the current question: choosing the already checked one clears the answer.
    private void checkSingleChoice(RadioButton txt1, RadioButton txt2, RadioButton txt3, RadioButton txt4, RadioButton txt5, RadioButton txt6, RadioButton txt7, RadioButton txt8
            , RadioButton txt9, RadioButton txt10, RadioButton txt11, RadioButton txt12, int oldpos, int selectedPosition, int newQuestionId, int oldqueid) {
        // Listeners of an earlier question carry that question's position, so clicks reaching them
        // after a change are ignored.
        if (newQuestionId == currentqustionno) {
            changeanswer = true;
            if (!(QUESTIONANSWERLIST.get((Integer.parseInt(randomQuestionId.get(currentqustionno)))).checked.equals("" + oldpos))) {
                txt1.setChecked(false);
                txt2.setChecked(false);
                txt3.setChecked(false);
                txt4.setChecked(false);
                txt5.setChecked(false);
                txt6.setChecked(false);
                txt7.setChecked(false);
                txt8.setChecked(false);
                txt9.setChecked(false);
                txt10.setChecked(false);
                txt11.setChecked(false);

                switch (selectedPosition) {
                    case 1:
                        txt1.setChecked(true);
                        break;
                    case 2:
                        txt2.setChecked(true);
                        break;
                    case 3:
                        txt3.setChecked(true);
                        break;
                    case 4:
                        txt4.setChecked(true);
                        break;
                    case 5:
                        txt5.setChecked(true);
                        break;
                    case 6:
                        txt6.setChecked(true);
                        break;
                    case 7:
                        txt7.setChecked(true);
                        break;
                    case 8:
                        txt8.setChecked(true);
                        break;
                    case 9:
                        txt9.setChecked(true);
                        break;
                    case 10:
                        txt10.setChecked(true);
                        break;
                    case 11:
                        txt11.setChecked(true);
                        break;
                    case 12:
                        txt12.setChecked(true);
                        break;
                }
                int questionID = Integer.parseInt(randomQuestionId.get(currentqustionno));
                // The stored answer is the original option number, not the shown position.
                QUESTIONANSWERLIST.get(questionID).checked = "" + realPostion;
                Log.e("queid", "" + questionID);
                Log.e("answer", QUESTIONANSWERLIST.get(questionID).checked);
            } else {
                QUESTIONANSWERLIST.get((Integer.parseInt(randomQuestionId.get(currentqustionno)))).checked = "";
            }
        }

        // With showsolution "1" the solution button appears once the question holds an answer.
        if (!QUESTIONANSWERLIST.get((Integer.parseInt(randomQuestionId.get(currentqustionno)))).checked.equals("") && Global.currenttest.showsolution.equals("1")) {
            l_showsolution.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Asks the server for the current question's explanation in the chosen languages. On a reply
     * it opens the explanation dialog or says none is available; progressbar is hidden after
     * either result.
     */
    private void getQueSolution() {
        StringRequest que_solution = new StringRequest(Request.Method.POST, Constant.QUESTION_EXPLANATION_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("que solution ", response);
                        explanation = JSONUtils.getQuestionExplanation(response);
                        if (explanation != null && !explanation.equals("")) {
                            openQuestionExplanation();
                        } else {
                            Toast.makeText(mainActivity, "Explanation not available", Toast.LENGTH_LONG).show();
                        }
                        if (progressbar != null)
                            progressbar.hide();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (progressbar != null)
                            progressbar.hide();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> requestBody = new HashMap<>();
                requestBody.put("questionid", QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).question.questionid);
                requestBody.put("languageid", languageids);
                return requestBody;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(que_solution);
    }


    /**
     * Shows the answer and the solution in a dialog. Commas in the answer become spaces: "1,3,"
     * shows as "1 3 ".
     */
    public void openQuestionExplanation() {
        if (explanation.solution != null) {
            Dialog dialog = new Dialog(mainActivity);
            dialog.setContentView(R.layout.question_explanation);
            dialog.setTitle("Question Explanation");
            // set the custom dialog components
            TextView tv_answer = (TextView) dialog.findViewById(R.id.tvAns);
            TextView tv_solution = (TextView) dialog.findViewById(R.id.tvSolution);
            tv_answer.setVisibility(View.VISIBLE);
            tv_solution.setVisibility(View.VISIBLE);
            TouchyWebView textVieweassy = (TouchyWebView) dialog.findViewById(R.id.textVieweassy);
            textVieweassy.setVisibility(View.VISIBLE);
            String answer = explanation.answer.replaceAll(",", " ");
            mGlobal.loadSolutionWebData(textVieweassy, answer);
            TouchyWebView tvexplanation = (TouchyWebView) dialog.findViewById(R.id.tvexplanation);
            mGlobal.loadSolutionWebData(tvexplanation, explanation.solution);
            dialog.show();
        } else {
            Toast.makeText(mainActivity, "Explanation not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Draws the question at position. It saves progress, resets the timers, builds the question
     * and essay HTML from currentQuestionsData in the chosen languages, lays out the options in
     * shuffled order and shows the input block for the type with any stored answer. Listeners
     * capture the position, so late events from an earlier question are ignored.
     */
    public void updateQuestion(final int position) {


        // Progress is saved and the position reported before the screen changes.
        pauseTest();


        insertProgressTest();
        // testtimeover makes the next tick of the whole-test timer open a time record for this
        // question.
        if(!testtimeover)
            testtimeover=true;
        if(!quetimeover)
            quetimeover=true;
        // The previous question's timer stops; a new one starts below when question-wise time is
        // on.
        if(quecountdowntimertotal!=null)
        quecountdowntimertotal.cancel();

        // Unless isFirsttime is set, the whole-test timer restarts 1000 ms below its last tick,
        // which is why callers add 1000 first.
        if (!isFirsttime) {
            Starttimer(testtimeresume - 1000);

        }
        l_showsolution.setVisibility(View.GONE);
        if (!QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked.equals(""))
            if (Global.currenttest.showsolution.equals("1"))
                l_showsolution.setVisibility(View.VISIBLE);


        if (Global.currenttest.showquestiontime.equalsIgnoreCase("1")) {
            linearQueTime.setVisibility(View.VISIBLE);
            // The time comes from the entry of the current position in All_QUESTION_LIST, in
            // minutes: "2" gives 120000 ms.
            String quetime = All_QUESTION_LIST.get(currentqustionno * arrayLang.length).questiontime;
            // An unset, empty or "0" question time takes the test duration, as the question's
            // display does.
            if (quetime == null || quetime.equals("0") || quetime.equals(""))
                quetime = duration;
            float queminute = Float.parseFloat(quetime);

            queduration = "" + queminute;
            quetotaltime = (long) (queminute * 1000 * 60);
            Log.e("quetotaltime", "" + quetotaltime);
            // Only the time left counts: with 120000 allowed and 50000 spent, the timer starts at
            // 70000.
            startqueTimer(quetotaltime - countQueTime(position));
        } else {
            linearQueTime.setVisibility(View.GONE);
        }


        // The question view is emptied before the new content loads.
        mGlobal.loadWebData(wvQuestionTxt,"");

        scrollquestion.fullScroll(ScrollView.FOCUS_UP);

        // Shows the 1-based position: position 0 shows "1".
        questionnumber.setText(position + 1 + "");

        currentQuestionsData = new ArrayList<Questions>();
        // Entries whose sequence number equals slot + 1 are taken: slot "4" selects sequence
        // number "5" in every language.
        for (int i = 0; i < QUESTION_LIST.size(); i++) {
            int seq = (Integer.parseInt(randomQuestionId.get(position))) + 1;
            if (QUESTION_LIST.get(i).sequenceno.trim().equals(seq + ""))
                currentQuestionsData.add(QUESTION_LIST.get(i));
        }

        StringBuffer question = new StringBuffer();
        StringBuffer urdimatra = new StringBuffer();
        StringBuffer essay = new StringBuffer();

        lang = languageids.split(",");

        for (int j = 0; j < currentQuestionsData.size(); j++) {
            // Only chosen languages are shown; text in language id "3" is collected apart and
            // placed after the others.
            if (Arrays.asList(lang).contains(currentQuestionsData.get(j).languageid)) {

                if (j == 0) {
                    if (currentQuestionsData.get(j).languageid.equals("3"))
                        urdimatra.append(currentQuestionsData.get(j).question.toString().trim());
                    else
                        question.append(currentQuestionsData.get(j).question.toString().trim());

                    if (!currentQuestionsData.get(j).essay.equals(""))
                        essay.append(currentQuestionsData.get(j).essay.toString().trim());
                } else {
                    if (currentQuestionsData.get(j).languageid.equals("3"))
                        urdimatra.append(currentQuestionsData.get(j).question.toString().trim());
                    else
                        question.append("\n" + currentQuestionsData.get(j).question.toString().trim());
                    if (!currentQuestionsData.get(j).essay.equals(""))
                        essay.append("\n" + currentQuestionsData.get(j).essay.toString().trim());
                }
            }
        }
        String quesdata = "";
        // The extra block is appended after a line break only when it holds text.
        if (!(urdimatra.equals("")) && urdimatra.length() > 0) {
            quesdata = question + "\n" + urdimatra;
        } else {
            quesdata = question + "";
        }

        StringBuffer questextWithBr = new StringBuffer();
        questextWithBr.append(essay);
        int start = 0;
        while (start != -1) {
            start = questextWithBr.indexOf("/>", start);
            if (start != -1) {
                if (essay.toString().contains("/>")) {
                    Log.e("index", start + "");
                    questextWithBr.insert(start + 2, "</br>");
                }
                start = start + 3;
            }
        }

        // The essay is reloaded only when it differs, compared case-insensitively, from a
        // neighbour's, so a shared essay stays loaded while moving through its questions. The
        // neighbour depends on direction: a palette or list jump compares with the entry at
        // prevques, Next with the entry before, Previous with the entry after.
        int totallang = languageDateils.length;
        if (essay.toString().trim().length() > 0 &&
                !essay.equals("")) {

            if (prevaudio == true && nextaudio == true) {
                if (menuaudio == true && (All_QUESTION_LIST.get(position * totallang).essay.equalsIgnoreCase(All_QUESTION_LIST.get(prevques).essay))) {
                    // same essay as the previously shown question: keep it loaded
                } else {
                    mGlobal.loadWebData(wvEssayTxt, "");
                    mGlobal.loadWebData(wvEssayTxt, essay.toString());
                }
            } else if (nextaudio == false) {
                nextaudio = true;
                prevaudio = true;
                if (position > 0 && All_QUESTION_LIST.get(position * totallang).essay.equalsIgnoreCase(All_QUESTION_LIST.get((position * totallang) - 1).essay)) {
                    // same essay as the previous question: keep it loaded
                } else {
                    if (position == 0) {
                        // At position 0 the essay is loaded only when it differs from the next
                        // entry's.
                        if (!All_QUESTION_LIST.get(position * totallang).essay.equalsIgnoreCase(All_QUESTION_LIST.get((position * totallang) + 1).essay)) {
                            mGlobal.loadWebData(wvEssayTxt, "");
                            mGlobal.loadWebData(wvEssayTxt, essay.toString());
                            Log.e("essaydata", essay.toString());
                        }
                    } else {
                        mGlobal.loadWebData(wvEssayTxt, "");
                        mGlobal.loadWebData(wvEssayTxt, essay.toString());
                        Log.e("essaydata", essay.toString());
                    }
                }
            } else if (prevaudio == false) {
                nextaudio = true;
                prevaudio = true;

                if (position > 0 && All_QUESTION_LIST.get(position * totallang).essay.equalsIgnoreCase(All_QUESTION_LIST.get((position * totallang) + 1).essay)) {
                    // same essay as the next question: keep it loaded
                } else {
                    if (position == 0) {
                        if (!All_QUESTION_LIST.get(position * totallang).essay.equalsIgnoreCase(All_QUESTION_LIST.get((position * totallang) + 1).essay)) {
                            mGlobal.loadWebData(wvEssayTxt, "");
                            mGlobal.loadWebData(wvEssayTxt, essay.toString());
                            Log.e("essaydata", essay.toString());
                        }
                    } else {
                        mGlobal.loadWebData(wvEssayTxt, "");
                        mGlobal.loadWebData(wvEssayTxt, essay.toString());
                        Log.e("essaydata", essay.toString());
                    }
                }
            }
            wvEssayTxt.setVisibility(View.VISIBLE);
            wvEssayTxt.getSettings().setDisplayZoomControls(true);

        } else {
            // With no essay the view is cleared and stays visible.
            mGlobal.loadWebData(wvEssayTxt, "");
            wvEssayTxt.setVisibility(View.VISIBLE);
            wvEssayTxt.getSettings().setDisplayZoomControls(true);
        }
        StringBuffer quetextWithBr = new StringBuffer();
        quetextWithBr.append(quesdata);
        int quebr = 0;
        while (quebr != -1) {
            quebr = quetextWithBr.indexOf("/>", quebr);
            if (quebr != -1) {
                if (quesdata.contains("/>")) {
                    Log.e("index", quebr + "");
                    quetextWithBr.insert(quebr + 2, "</br></br>");
                }
                quebr = quebr + 3;
            }
        }

        mGlobal.loadWebData(wvQuestionTxt, quesdata);
        wvQuestionTxt.getSettings().setDisplayZoomControls(true);


        // Marks and type come from the first language entry of the question.
        textrightmarks.setText(currentQuestionsData.get(0).rightmarks.trim());
        textwrongmarks.setText(currentQuestionsData.get(0).wrongmarks.trim());
        Questiontype = Integer.parseInt(currentQuestionsData.get(0).typeofquestionid.trim());


        // A missing or zero question time takes the test duration.
        if (currentQuestionsData.get(0).questiontime == null || currentQuestionsData.get(0).questiontime.equals("0") || currentQuestionsData.get(0).questiontime.equals(""))
            currentQuestionsData.get(0).questiontime = duration;

        //filliblanks
        linearFillTheBlanks.setVisibility(View.GONE);
        linearMatrix.setVisibility(View.GONE);
        linearquematrix.setVisibility(View.GONE);
        //singleanswer
        linearSingleChoice.setVisibility(View.GONE);
        // multiple choice
        linearMultipleChoice.setVisibility(View.GONE);
        //truefalse
        linearTrueFalse.setVisibility(View.GONE);

        if (Questiontype != 3 || Questiontype != 4) {

            arrayList = new ArrayList<String>();
            mOriginalAnswers = new ArrayList<>();

            // option[k] joins option k + 1 across the chosen languages with line breaks; later
            // languages add only non-empty texts.
            StringBuffer option[] = new StringBuffer[totalOption];
            option[0] = new StringBuffer();
            option[1] = new StringBuffer();
            option[2] = new StringBuffer();
            option[3] = new StringBuffer();
            option[4] = new StringBuffer();
            option[5] = new StringBuffer();
            option[6] = new StringBuffer();
            option[7] = new StringBuffer();
            option[8] = new StringBuffer();
            option[9] = new StringBuffer();
            option[10] = new StringBuffer();
            option[11] = new StringBuffer();


            for (int i = 0; i < currentQuestionsData.size(); i++) {
                if (Arrays.asList(lang).contains(currentQuestionsData.get(i).languageid)) {

                    if (i == 0) {
                        option[0].append(currentQuestionsData.get(i).option1);
                        option[1].append(currentQuestionsData.get(i).option2);
                        option[2].append(currentQuestionsData.get(i).option3);
                        option[3].append(currentQuestionsData.get(i).option4);
                        option[4].append(currentQuestionsData.get(i).option5);
                        option[5].append(currentQuestionsData.get(i).option6);
                        option[6].append(currentQuestionsData.get(i).option7);
                        option[7].append(currentQuestionsData.get(i).option8);
                        option[8].append(currentQuestionsData.get(i).option9);
                        option[9].append(currentQuestionsData.get(i).option10);
                        option[10].append(currentQuestionsData.get(i).option11);
                        option[11].append(currentQuestionsData.get(i).option12);
                    } else {
                        if (!currentQuestionsData.get(i).option1.equals(""))
                            option[0].append("\n" + currentQuestionsData.get(i).option1);
                        if (!currentQuestionsData.get(i).option2.equals(""))
                            option[1].append("\n" + currentQuestionsData.get(i).option2);
                        if (!currentQuestionsData.get(i).option3.equals(""))
                            option[2].append("\n" + currentQuestionsData.get(i).option3);
                        if (!currentQuestionsData.get(i).option4.equals(""))
                            option[3].append("\n" + currentQuestionsData.get(i).option4);
                        if (!currentQuestionsData.get(i).option5.equals(""))
                            option[4].append("\n" + currentQuestionsData.get(i).option5);
                        if (!currentQuestionsData.get(i).option6.equals(""))
                            option[5].append("\n" + currentQuestionsData.get(i).option6);
                        if (!currentQuestionsData.get(i).option7.equals(""))
                            option[6].append("\n" + currentQuestionsData.get(i).option7);
                        if (!currentQuestionsData.get(i).option8.equals(""))
                            option[7].append("\n" + currentQuestionsData.get(i).option8);
                        if (!currentQuestionsData.get(i).option9.equals(""))
                            option[8].append("\n" + currentQuestionsData.get(i).option9);
                        if (!currentQuestionsData.get(i).option10.equals(""))
                            option[9].append("\n" + currentQuestionsData.get(i).option10);
                        if (!currentQuestionsData.get(i).option11.equals(""))
                            option[10].append("\n" + currentQuestionsData.get(i).option11);
                        if (!currentQuestionsData.get(i).option12.equals(""))
                            option[11].append("\n" + currentQuestionsData.get(i).option12);
                    }
                }
            }

            // arrayList takes the options in randomOptionId order, skipping empty ones: order
            // "3,1,2" puts option 3's text first.
            for (int i = 0; i < randomOptionId.size(); i++) {
                if (randomOptionId.get(i).equals("1"))
                    if (!option[0].toString().equals(""))
                        arrayList.add(option[0].toString().trim());
                if (randomOptionId.get(i).equals("2"))
                    if (!option[1].toString().equals(""))
                        arrayList.add(option[1].toString().trim());
                if (randomOptionId.get(i).equals("3"))
                    if (!option[2].toString().equals(""))
                        arrayList.add(option[2].toString().trim());
                if (randomOptionId.get(i).equals("4"))
                    if (!option[3].toString().equals(""))
                        arrayList.add(option[3].toString().trim());
                if (randomOptionId.get(i).equals("5"))
                    if (!option[4].toString().equals(""))
                        arrayList.add(option[4].toString().trim());
                if (randomOptionId.get(i).equals("6"))
                    if (!option[5].toString().equals(""))
                        arrayList.add(option[5].toString().trim());
                if (randomOptionId.get(i).equals("7"))
                    if (!option[6].toString().equals(""))
                        arrayList.add(option[6].toString().trim());
                if (randomOptionId.get(i).equals("8"))
                    if (!option[7].toString().equals(""))
                        arrayList.add(option[7].toString().trim());
                if (randomOptionId.get(i).equals("9"))
                    if (!option[8].toString().equals(""))
                        arrayList.add(option[8].toString().trim());
                if (randomOptionId.get(i).equals("10"))
                    if (!option[9].toString().equals(""))
                        arrayList.add(option[9].toString().trim());
                if (randomOptionId.get(i).equals("11"))
                    if (!option[10].toString().equals(""))
                        arrayList.add(option[10].toString().trim());
                if (randomOptionId.get(i).equals("12"))
                    if (!option[11].toString().equals(""))
                        arrayList.add(option[11].toString().trim());
            }

            // mOriginalAnswers keeps the options in original order, no more than are shown;
            // indexOf on it turns a shown text back into its original number.
            if (!option[0].toString().equals(""))
                if (arrayList.size() >= 1)
                mOriginalAnswers.add(option[0].toString().trim());
            if (!option[1].toString().equals(""))
                if (arrayList.size() >= 2)
                mOriginalAnswers.add(option[1].toString().trim());
            if (!option[2].toString().equals(""))
                if (arrayList.size() >= 3)
                mOriginalAnswers.add(option[2].toString().trim());
            if (!option[3].toString().equals(""))
                if (arrayList.size() >= 4)
                mOriginalAnswers.add(option[3].toString().trim());
            if (!option[4].toString().equals(""))
                if (arrayList.size() >= 5)
                mOriginalAnswers.add(option[4].toString().trim());
            if (!option[5].toString().equals(""))
                if (arrayList.size() >= 6)
                mOriginalAnswers.add(option[5].toString().trim());
            if (!option[6].toString().equals(""))
                if (arrayList.size() >= 7)
                mOriginalAnswers.add(option[6].toString().trim());
            if (!option[7].toString().equals(""))
                if (arrayList.size() >= 8)
                mOriginalAnswers.add(option[7].toString().trim());
            if (!option[8].toString().equals(""))
                if (arrayList.size() >= 9)
                mOriginalAnswers.add(option[8].toString().trim());
            if (!option[9].toString().equals(""))
                if (arrayList.size() >= 10)
                mOriginalAnswers.add(option[9].toString().trim());
            if (!option[10].toString().equals(""))
                if (arrayList.size() >= 11)
                mOriginalAnswers.add(option[10].toString().trim());
            if (!option[11].toString().equals(""))
                if (arrayList.size() >= 12)
                mOriginalAnswers.add(option[11].toString().trim());

        }

        switch (Questiontype) {
            case 1: {
                // Single choice: all twelve option views are hidden and unchecked, then the shown
                // ones are filled in display order.
                final TouchyWebView optionWeb1 = (TouchyWebView) rootView.findViewById(R.id.radioOptionwV1);
                final TouchyWebView optionWeb2 = (TouchyWebView) rootView.findViewById(R.id.radioOptionwV2);
                final TouchyWebView optionWeb3 = (TouchyWebView) rootView.findViewById(R.id.radioOptionwV3);
                final TouchyWebView optionWeb4 = (TouchyWebView) rootView.findViewById(R.id.radioOptionwV4);
                final TouchyWebView optionWeb5 = (TouchyWebView) rootView.findViewById(R.id.radioOptionwV5);
                final TouchyWebView optionWeb6 = (TouchyWebView) rootView.findViewById(R.id.radioOptionwV6);
                final TouchyWebView optionWeb7 = (TouchyWebView) rootView.findViewById(R.id.radioOptionwV7);
                final TouchyWebView optionWeb8 = (TouchyWebView) rootView.findViewById(R.id.radioOptionwV8);
                final TouchyWebView optionWeb9 = (TouchyWebView) rootView.findViewById(R.id.radioOptionwV9);
                final TouchyWebView optionWeb10 = (TouchyWebView) rootView.findViewById(R.id.radioOptionwV10);
                final TouchyWebView optionWeb11 = (TouchyWebView) rootView.findViewById(R.id.radioOptionwV11);
                final TouchyWebView optionWeb12 = (TouchyWebView) rootView.findViewById(R.id.radioOptionwV12);

                rOption1.setVisibility(View.GONE);
                rOption2.setVisibility(View.GONE);
                rOption3.setVisibility(View.GONE);
                rOption4.setVisibility(View.GONE);
                rOption5.setVisibility(View.GONE);
                rOption6.setVisibility(View.GONE);
                rOption7.setVisibility(View.GONE);
                rOption8.setVisibility(View.GONE);
                rOption9.setVisibility(View.GONE);
                rOption10.setVisibility(View.GONE);
                rOption11.setVisibility(View.GONE);
                rOption12.setVisibility(View.GONE);

                rOption1.setChecked(false);
                rOption2.setChecked(false);
                rOption3.setChecked(false);
                rOption4.setChecked(false);
                rOption5.setChecked(false);
                rOption6.setChecked(false);
                rOption7.setChecked(false);
                rOption8.setChecked(false);
                rOption9.setChecked(false);
                rOption10.setChecked(false);
                rOption11.setChecked(false);
                rOption12.setChecked(false);

                optionWeb1.setVisibility(View.GONE);
                optionWeb2.setVisibility(View.GONE);
                optionWeb3.setVisibility(View.GONE);
                optionWeb4.setVisibility(View.GONE);
                optionWeb5.setVisibility(View.GONE);
                optionWeb6.setVisibility(View.GONE);
                optionWeb7.setVisibility(View.GONE);
                optionWeb8.setVisibility(View.GONE);
                optionWeb9.setVisibility(View.GONE);
                optionWeb10.setVisibility(View.GONE);
                optionWeb11.setVisibility(View.GONE);
                optionWeb12.setVisibility(View.GONE);

                linearSingleChoice.setVisibility(View.VISIBLE);
                for (int i = 0; i < totalOption; i++) {

                    // The position is captured so checkSingleChoice ignores clicks after a change.
                    final int currentquestionposition = currentqustionno;
                    final int count = i + 1;
                    if (i < arrayList.size()) {
                        if (!arrayList.get(i).toString().trim().equals("")) {
                            if (i == 0) {
                                rOption1.setVisibility(View.VISIBLE);
                                optionWeb1.setVisibility(View.VISIBLE);
                                mGlobal.loadWebData(optionWeb1, arrayList.get(i));
                                // The tag holds the original 0-based option number: with order
                                // "3,1,2", the first view's tag is 2, so clicking it stores "3".
                                optionWeb1.setTag(mOriginalAnswers.indexOf(arrayList.get(i)));
                                rOption1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The original number is read from the tag at click time.
                                        String tag=optionWeb1.getTag().toString();
                                         realPostion=Integer.parseInt(tag);
                                        ++realPostion;
                                        checkSingleChoice(rOption1, rOption2, rOption3, rOption4, rOption5, rOption6, rOption7, rOption8, rOption9, rOption10, rOption11, rOption12, count, 1, currentquestionposition,realPostion);

                                    }
                                });
                            } else if (i == 1) {
                                rOption2.setVisibility(View.VISIBLE);
                                optionWeb2.setVisibility(View.VISIBLE);
                                mGlobal.loadWebData(optionWeb2, arrayList.get(i));
                                optionWeb2.setTag(mOriginalAnswers.indexOf(arrayList.get(i)));
                                rOption2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String tag=optionWeb2.getTag().toString();
                                        realPostion=Integer.parseInt(tag);
                                        ++realPostion;
                                        checkSingleChoice(rOption1, rOption2, rOption3, rOption4, rOption5, rOption6, rOption7, rOption8, rOption9, rOption10, rOption11, rOption12, count, 2, currentquestionposition,realPostion);
                                    }
                                });
                            } else if (i == 2) {
                                rOption3.setVisibility(View.VISIBLE);
                                optionWeb3.setVisibility(View.VISIBLE);
                                optionWeb3.setTag(mOriginalAnswers.indexOf(arrayList.get(i)));
                                mGlobal.loadWebData(optionWeb3, arrayList.get(i));
                                rOption3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String tag=optionWeb3.getTag().toString();
                                        realPostion=Integer.parseInt(tag);
                                        ++realPostion;
                                        checkSingleChoice(rOption1, rOption2, rOption3, rOption4, rOption5, rOption6, rOption7, rOption8, rOption9, rOption10, rOption11, rOption12, count, 3, currentquestionposition,realPostion);
                                    }
                                });
                            } else if (i == 3) {
                                rOption4.setVisibility(View.VISIBLE);
                                optionWeb4.setVisibility(View.VISIBLE);
                                optionWeb4.setTag(mOriginalAnswers.indexOf(arrayList.get(i)));
                                mGlobal.loadWebData(optionWeb4, arrayList.get(i));
                                rOption4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String tag=optionWeb4.getTag().toString();
                                        realPostion=Integer.parseInt(tag);
                                        ++realPostion;
                                        checkSingleChoice(rOption1, rOption2, rOption3, rOption4, rOption5, rOption6, rOption7, rOption8, rOption9, rOption10, rOption11, rOption12, count, 4, currentquestionposition,realPostion);
                                    }
                                });
                            } else if (i == 4) {

                                rOption5.setVisibility(View.VISIBLE);
                                optionWeb5.setVisibility(View.VISIBLE);
                                optionWeb5.setTag(mOriginalAnswers.indexOf(arrayList.get(i)));
                                mGlobal.loadWebData(optionWeb5, arrayList.get(i));
                                rOption5.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String tag=optionWeb5.getTag().toString();
                                        realPostion=Integer.parseInt(tag);
                                        ++realPostion;
                                        checkSingleChoice(rOption1, rOption2, rOption3, rOption4, rOption5, rOption6, rOption7, rOption8, rOption9, rOption10, rOption11, rOption12, count, 5, currentquestionposition,realPostion);
                                    }
                                });
                            } else if (i == 5) {

                                rOption6.setVisibility(View.VISIBLE);
                                optionWeb6.setVisibility(View.VISIBLE);
                                optionWeb6.setTag(mOriginalAnswers.indexOf(arrayList.get(i)));
                                mGlobal.loadWebData(optionWeb6, arrayList.get(i));
                                rOption6.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String tag=optionWeb6.getTag().toString();
                                        realPostion=Integer.parseInt(tag);
                                        ++realPostion;
                                        checkSingleChoice(rOption1, rOption2, rOption3, rOption4, rOption5, rOption6, rOption7, rOption8, rOption9, rOption10, rOption11, rOption12, count, 6, currentquestionposition,realPostion);
                                    }
                                });
                            } else if (i == 6) {
                                rOption7.setVisibility(View.VISIBLE);
                                optionWeb7.setVisibility(View.VISIBLE);
                                optionWeb7.setTag(mOriginalAnswers.indexOf(arrayList.get(i)));
                                mGlobal.loadWebData(optionWeb7, arrayList.get(i));
                                rOption7.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String tag=optionWeb7.getTag().toString();
                                        realPostion=Integer.parseInt(tag);
                                        ++realPostion;
                                        checkSingleChoice(rOption1, rOption2, rOption3, rOption4, rOption5, rOption6, rOption7, rOption8, rOption9, rOption10, rOption11, rOption12, count, 7, currentquestionposition,realPostion);
                                    }
                                });
                            } else if (i == 7) {
                                rOption8.setVisibility(View.VISIBLE);
                                optionWeb8.setVisibility(View.VISIBLE);
                                optionWeb8.setTag(mOriginalAnswers.indexOf(arrayList.get(i)));
                                mGlobal.loadWebData(optionWeb8, arrayList.get(i));
                                rOption8.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String tag=optionWeb8.getTag().toString();
                                        realPostion=Integer.parseInt(tag);
                                        ++realPostion;
                                        checkSingleChoice(rOption1, rOption2, rOption3, rOption4, rOption5, rOption6, rOption7, rOption8, rOption9, rOption10, rOption11, rOption12, count, 8, currentquestionposition,realPostion);
                                    }
                                });
                            } else if (i == 8) {
                                rOption9.setVisibility(View.VISIBLE);
                                optionWeb9.setVisibility(View.VISIBLE);
                                optionWeb9.setTag(mOriginalAnswers.indexOf(arrayList.get(i)));
                                mGlobal.loadWebData(optionWeb9, arrayList.get(i));
                                rOption9.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String tag=optionWeb9.getTag().toString();
                                        realPostion=Integer.parseInt(tag);
                                        ++realPostion;
                                        checkSingleChoice(rOption1, rOption2, rOption3, rOption4, rOption5, rOption6, rOption7, rOption8, rOption9, rOption10, rOption11, rOption12, count, 9, currentquestionposition,realPostion);
                                    }
                                });
                            } else if (i == 9) {
                                rOption10.setVisibility(View.VISIBLE);
                                optionWeb10.setVisibility(View.VISIBLE);
                                optionWeb10.setTag(mOriginalAnswers.indexOf(arrayList.get(i)));
                                mGlobal.loadWebData(optionWeb10, arrayList.get(i));
                                rOption10.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String tag=optionWeb10.getTag().toString();
                                        realPostion=Integer.parseInt(tag);
                                        ++realPostion;
                                        checkSingleChoice(rOption1, rOption2, rOption3, rOption4, rOption5, rOption6, rOption7, rOption8, rOption9, rOption10, rOption11, rOption12, count, 10, currentquestionposition,realPostion);
                                    }
                                });
                            } else if (i == 10) {
                                rOption11.setVisibility(View.VISIBLE);
                                optionWeb11.setVisibility(View.VISIBLE);
                                optionWeb11.setTag(mOriginalAnswers.indexOf(arrayList.get(i)));
                                mGlobal.loadWebData(optionWeb11, arrayList.get(i));
                                rOption11.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String tag=optionWeb11.getTag().toString();
                                        realPostion=Integer.parseInt(tag);
                                        ++realPostion;
                                        checkSingleChoice(rOption1, rOption2, rOption3, rOption4, rOption5, rOption6, rOption7, rOption8, rOption9, rOption10, rOption11, rOption12, count, 11, currentquestionposition,realPostion);
                                    }
                                });
                            } else if (i == 11) {
                                rOption12.setVisibility(View.VISIBLE);
                                optionWeb12.setVisibility(View.VISIBLE);
                                optionWeb12.setTag(mOriginalAnswers.indexOf(arrayList.get(i)));
                                mGlobal.loadWebData(optionWeb12, arrayList.get(i));
                                rOption12.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String tag=optionWeb12.getTag().toString();
                                        realPostion=Integer.parseInt(tag);
                                        ++realPostion;
                                        checkSingleChoice(rOption1, rOption2, rOption3, rOption4, rOption5, rOption6, rOption7, rOption8, rOption9, rOption10, rOption11, rOption12, count, 12, currentquestionposition,realPostion);
                                    }
                                });
                            }

                        }
                    }
                }

                // Restores a stored choice: "3" gives id 2, and the radio whose view tag is 2 is
                // checked.
                if (!QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked.equals("")) {
                    int id = (Integer.parseInt(QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked.trim().replace(",", ""))) - 1;
                    for (int i = 1; i < 13; i++) {
                        int resId = mainActivity.getResources().getIdentifier("radioOption" + i, "id", mainActivity.getPackageName());
                        RadioButton radio = (RadioButton) rootView.findViewById(resId);

                        int resId2 = mainActivity.getResources().getIdentifier("radioOptionwV" + i, "id", mainActivity.getPackageName());
                        TouchyWebView optionWeb = (TouchyWebView) rootView.findViewById(resId2);

                        if (optionWeb.getTag() != null && optionWeb.getTag().toString().equals(id + "")) {
                            radio.setChecked(true);
                        }
                    }

                }

                break;
            }
            case 2:
                linearMultipleChoice.setVisibility(View.VISIBLE);
                // Multiple choice: checked holds original numbers, each followed by a comma, such
                // as "1,3,".
                final int id1 = Integer.parseInt(randomQuestionId.get(currentqustionno));
                String multiplechecked[] = null;
                if (!QUESTIONANSWERLIST.get(id1).checked.equals(""))
                    multiplechecked = QUESTIONANSWERLIST.get(id1).checked.split(",");


                for (int i = 0; i < totalOption; i++) {
                    final int j = i + 1;

                    int option = getResources().getIdentifier("checkOption" + (j), "id", mainActivity.getPackageName());
                    int option2 = mainActivity.getResources().getIdentifier("checkOptionvW" + (j), "id", getActivity().getPackageName());
                    final CheckBox checkbox = (CheckBox) rootView.findViewById(option);
                    final TouchyWebView optionWeb1 = (TouchyWebView) rootView.findViewById(option2);
                    if (i < arrayList.size()) {
                        if (!arrayList.get(i).toString().trim().equals("")) {
                            mGlobal.loadWebData(optionWeb1, arrayList.get(i));
                            optionWeb1.setTag(mOriginalAnswers.indexOf(arrayList.get(i)));
                            optionWeb1.setVisibility(View.VISIBLE);
                            checkbox.setVisibility(View.VISIBLE);
                            checkbox.setChecked(false);
                            if (multiplechecked != null && multiplechecked.length > 0) {
                                // A box is checked when its original number, tag + 1, is in the
                                // stored list.
                                if (Arrays.asList(multiplechecked).contains(Integer.parseInt(optionWeb1.getTag().toString())+1 + ""))
                                    checkbox.setChecked(true);
                            }
                            final int currentquestionposition = currentqustionno;
                            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                    // Changes arriving while another question is on screen are
                                    // ignored.
                                    if (currentquestionposition == currentqustionno) {
                                        String tag=optionWeb1.getTag().toString();
                                        realPostion=Integer.parseInt(tag);
                                        ++realPostion;

                                        changeanswer = true;
                                        // Adding: the number is appended, then the list is sorted
                                        // as text and rejoined: "3," plus 1 gives "1,3,"; as text,
                                        // "10" sorts before "2".
                                        if (isChecked) {
                                            if (QUESTIONANSWERLIST.get(id1).checked.equals(""))
                                                QUESTIONANSWERLIST.get(id1).checked = realPostion + ",";
                                            else {
                                                QUESTIONANSWERLIST.get(id1).checked += realPostion + ",";
                                                String[] aStrings = QUESTIONANSWERLIST.get(id1).checked.split(",");
                                                Arrays.sort(aStrings);
                                                Log.d("TAG", "Seperated" + Arrays.toString(aStrings));
                                                QUESTIONANSWERLIST.get(id1).checked=convertToCommaDelimited(aStrings);
                                            }
                                        } else {
                                            String multiplechecked[] = new String[0];
                                            if (QUESTIONANSWERLIST.get(id1).checked.trim().length() > 0) {
                                                multiplechecked = QUESTIONANSWERLIST.get(id1).checked.split(",");
                                            }

                                            QUESTIONANSWERLIST.get(id1).checked = "";
                                            for (int k = 0; k < multiplechecked.length; k++) {
                                                int seperated = Integer.parseInt(multiplechecked[k].trim());
                                                Log.d("TAG", "Seperated ID" + Arrays.toString(multiplechecked));
                                                // stored answers are original option numbers, so compare with realPostion
                                                if (realPostion != seperated) {
                                                    if (QUESTIONANSWERLIST.get(id1).checked.equals(","))
                                                        QUESTIONANSWERLIST.get(id1).checked = seperated + ",";
                                                    else
                                                        QUESTIONANSWERLIST.get(id1).checked += seperated + ",";
                                                }
                                            }
                                        }

                                        if (!QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked.equals("")) {
                                            if (Global.currenttest.showsolution.equals("1"))
                                                l_showsolution.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            });

                        }
                    } else {
                        checkbox.setVisibility(View.GONE);
                        optionWeb1.setVisibility(View.GONE);
                    }
                }

                break;


            case 3:

                // True/false: checked holds "true" or "false".
                linearTrueFalse.setVisibility(View.VISIBLE);
                final int id = Integer.parseInt(randomQuestionId.get(currentqustionno));
                final RadioGroup rg = (RadioGroup) QuestionView.findViewById(R.id.radiogrouptruefalse);
                final RadioButton radioTrue = (RadioButton) QuestionView.findViewById(R.id.Radiobuttontrue);
                final RadioButton radioFalse = (RadioButton) QuestionView.findViewById(R.id.Radiobuttonfalse);
                rg.clearCheck();

                StringBuilder trueSb = new StringBuilder();
                StringBuilder falseSb = new StringBuilder();
                String trueVal = "";
                String falseVal = "";

                // Labels join each chosen language's words for correct and wrong, in
                // languageDateils order.
                for (int i = 0; i < totallang; i++) {
                    for (int j = 0; j < lang.length; j++) {
                        if (lang[j].equals(languageDateils[i].id)) {
                            trueSb.append(languageDateils[i].currect);
                            trueVal = trueSb.toString();
                            falseSb.append(languageDateils[i].wrong);
                            falseVal = falseSb.toString();
                        }
                    }
                }
                radioTrue.setText(trueVal);
                radioFalse.setText(falseVal);

                if (!QUESTIONANSWERLIST.get(id).checked.equals("")) {
                    if (QUESTIONANSWERLIST.get(id).checked.toLowerCase().trim().contains("true"))
                        rg.check(R.id.Radiobuttontrue);
                    if (QUESTIONANSWERLIST.get(id).checked.toLowerCase().trim().contains("false"))
                        rg.check(R.id.Radiobuttonfalse);
                }
                radioTrue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeanswer = true;
                        // Choosing the value already stored clears it.
                        if (QUESTIONANSWERLIST.get(id).checked.equals("true")) {
                            rg.clearCheck();
                            QUESTIONANSWERLIST.get(id).checked = "";
                        } else {
                            rg.check(R.id.Radiobuttontrue);
                            QUESTIONANSWERLIST.get(id).checked = "true";
                        }
                        if (!QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked.equals("")) {
                            if (Global.currenttest.showsolution.equals("1"))
                                l_showsolution.setVisibility(View.VISIBLE);
                        }
                    }
                });
                radioFalse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeanswer = true;
                        if (QUESTIONANSWERLIST.get(id).checked.trim().equals("false")) {
                            QUESTIONANSWERLIST.get(id).checked = "";
                            rg.clearCheck();
                        } else {
                            rg.check(R.id.Radiobuttonfalse);
                            QUESTIONANSWERLIST.get(id).checked = "false";
                        }
                        if (!QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked.equals("")) {
                            if (Global.currenttest.showsolution.equals("1"))
                                l_showsolution.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;

            case 4:
                // Fill in the blanks: one text field per shown option.
                linearFillTheBlanks.setVisibility(View.VISIBLE);
                final StringBuffer ans[] = new StringBuffer[totalOption];


                final int id2 = Integer.parseInt(randomQuestionId.get(currentqustionno));
                String etchecked[] = null;
                // A stored answer is split into fields; split drops trailing empty strings, so
                // "ab,,,," gives one field, and the length check covers the rest.
                if (QUESTIONANSWERLIST.get(id2).answer && !QUESTIONANSWERLIST.get(id2).checked.equals(""))
                    etchecked = QUESTIONANSWERLIST.get(id2).checked.split(",");


                for (int i = 0; i < totalOption; i++) {
                    final int j = i + 1;

                    Resources res = getResources();
                    int editTextId = res.getIdentifier("EtOption" + j, "id", getActivity().getPackageName());
                    int linedit = getResources().getIdentifier("llfillblank" + j, "id", getActivity().getPackageName());
                    final EditText et = (EditText) getActivity().findViewById(editTextId);
                    // The watcher added on an earlier call is removed first, so clearing the text
                    // fires none, and only this call's watcher writes the answer.
                    if (et.getTag() instanceof TextWatcher) {
                        et.removeTextChangedListener((TextWatcher) et.getTag());
                    }
                    et.setText("");
                    et.setVisibility(View.GONE);
                    LinearLayout lledittext = (LinearLayout) getActivity().findViewById(linedit);
                    lledittext.setVisibility(View.GONE);

                    if (i < arrayList.size()) {
                        if (!arrayList.get(i).equals("")) {

                            if (etchecked != null && etchecked.length > i)
                                if (!etchecked[i].equals("")) {
                                    // Restored text also fills ans, so the next edit keeps the
                                    // other fields.
                                    et.setText(etchecked[i] + "");
                                    ans[i] = new StringBuffer(etchecked[i]);
                                }

                            et.setVisibility(View.VISIBLE);
                            lledittext.setVisibility(View.VISIBLE);
                            final int currentquestionposition = currentqustionno;
                            // Kept for setColor, which clears its focus.
                            this.et = et;

                            TextWatcher watcher = new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count,
                                                              int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before,
                                                          int count) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    // Ignores edits while another question is on screen. The
                                    // watcher stays attached to the EditText until the next call.
                                    if (currentquestionposition == currentqustionno) {
                                        changeanswer = true;
                                        switch (et.getId()) {


                                            case R.id.EtOption1:
                                                ans[0] = new StringBuffer(et.getText().toString());
                                                break;
                                            case R.id.EtOption2:
                                                ans[1] = new StringBuffer(et.getText().toString());
                                                break;
                                            case R.id.EtOption3:
                                                ans[2] = new StringBuffer(et.getText().toString());
                                                break;
                                            case R.id.EtOption4:
                                                ans[3] = new StringBuffer(et.getText().toString());
                                                break;
                                            case R.id.EtOption5:
                                                ans[4] = new StringBuffer(et.getText().toString());
                                                break;
                                            case R.id.EtOption6:
                                                ans[5] = new StringBuffer(et.getText().toString());
                                                break;
                                            case R.id.EtOption7:
                                                ans[6] = new StringBuffer(et.getText().toString());
                                                break;
                                            case R.id.EtOption8:
                                                ans[7] = new StringBuffer(et.getText().toString());
                                                break;
                                            case R.id.EtOption9:
                                                ans[8] = new StringBuffer(et.getText().toString());
                                                break;
                                            case R.id.EtOption10:
                                                ans[9] = new StringBuffer(et.getText().toString());
                                                break;
                                            case R.id.EtOption11:
                                                ans[10] = new StringBuffer(et.getText().toString());
                                                break;
                                            case R.id.EtOption12:
                                                ans[11] = new StringBuffer(et.getText().toString());
                                                break;
                                        }
                                        // All twelve fields are joined with trailing commas: "5"
                                        // in the first only gives "5,,,,,,,,,,,,"; twelve empty
                                        // fields give twelve commas, which are stored as no
                                        // answer.
                                        StringBuffer sb = new StringBuffer();
                                        for (int i = 0; i < ans.length; i++) {
                                            if (ans[i] != null) {
                                                sb.append(ans[i] + ",");
                                            } else
                                                sb.append(",");
                                        }
                                        String str = sb.toString();
                                        QUESTIONANSWERLIST.get(id2).checked = str;

                                        if (QUESTIONANSWERLIST.get(id2).checked.equals(",,,,,,,,,,,,")) {
                                            QUESTIONANSWERLIST.get(id2).checked = "";
                                            QUESTIONANSWERLIST.get(id2).answer = false;
                                        }

                                        if (!QUESTIONANSWERLIST.get(id2).checked.trim().equals(""))
                                            QUESTIONANSWERLIST.get(id2).answer = true;
                                        if (!QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked.equals("")) {
                                            if (Global.currenttest.showsolution.equals("1"))
                                                l_showsolution.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            };
                            et.addTextChangedListener(watcher);
                            // The tag keeps the watcher so the next call can remove it.
                            et.setTag(watcher);

                        }
                    }


                }
                break;


            // Matrix types fetch their choices first; GetMatrix draws the table when they arrive.
            case 5:
                linearquematrix.setVisibility(View.VISIBLE);
                linearMatrix.setVisibility(View.VISIBLE);
                matrixanswerid = currentQuestionsData.get(0).matrixanswerid;
                GetMatrix();
                break;

            case 6:
                linearquematrix.setVisibility(View.VISIBLE);
                linearMatrix.setVisibility(View.VISIBLE);
                matrixanswerid = currentQuestionsData.get(0).matrixanswerid;
                GetMatrix();
                break;

        }

    }


    /**
     * Joins with a comma after each item: ["1","3"] gives "1,3,"; a null or empty array gives "".
     */
    public static String convertToCommaDelimited(String[] list) {
        StringBuffer ret = new StringBuffer("");
        for (int i = 0; list != null && i < list.length; i++) {
            ret.append(list[i] + ",");
        }
        return ret.toString();
    }


    /**
     * Keeps the activity, remembers its title and takes over its finish button, which finishes the
     * test after the compulsory-answer check.
     */
    @Override
    public void onAttach(Activity activity) {
        mainActivity = (MainActivity) activity;
        oldTitle = mainActivity.getSetTitle();
        mainActivity.finish.setVisibility(View.GONE);
        mainActivity.finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (changeanswer) {
                    setColor();
                }
                boolean isAnswered = true;
                if (Global.currenttest.ResponseAllQuestions.equals("1")) {
                    isAnswered = QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).answer;
                }
                if (isAnswered) {
                    Finishtest();
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "Attempt question is compulsory!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        super.onAttach(activity);
    }



    @Override
    public void onDetach() {
        // The finish button, online-test flag and title are restored.
        mainActivity.finish.setVisibility(View.GONE);
        Global.onlinetest = false;
        mainActivity.setTitle(oldTitle);
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Each timer may never have been started, hence the null checks. Cancelling stops ticks
        // from reaching a view that is gone, also while this screen waits on the back stack.
        if (countdowntimertotal != null)
            countdowntimertotal.cancel();
        if (quecountdowntimertotal != null)
            quecountdowntimertotal.cancel();

        if (sectioncountdowntimer != null)
            sectioncountdowntimer.cancel();
        super.onDestroyView();
    }


    /**
     * Asks through Finish; confirming there only shows a message.
     */
    public void onBackPressed() {
        Finish();
    }


    /**
     * Clears the stored test id written in initexamdata and leaves fullscreen.
     */
    @Override
    public void onDestroy() {

        SharedPreferences.Editor edit1 = Global.sharedPreferences.edit();
        edit1.putString(Constant.TestID, "");
        edit1.commit();
        mainActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mainActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        super.onDestroy();
    }


    /**
     * Looks for a saved attempt; getPauseTestAnswer restores it or starts afresh.
     */
    private void ResumeTest() {
        getPauseTestAnswer();
    }



    /**
     * A yes shows "Exam Finish" only; nothing is saved or submitted here.
     */
    public void Finish() {

        new AlertDialog.Builder(getActivity())
                .setMessage("Are you sure to want to logout?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getActivity(), "Exam Finish", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }



    /**
     * Draws a matrix question where each row takes one column. A table lists rows A, B, and so on
     * (the shuffled option texts) against columns P, Q, and so on (matrix choices in the chosen
     * languages), then adds one radio row per option. Selections are stored as "row-column,"
     * pairs, such as "1-2,3-1,".
     */
    public void showquestion5() {
        linearMatrix.removeAllViews();
        TableLayout table = new TableLayout(getActivity());
        TableLayout.LayoutParams tableparams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        table.setLayoutParams(tableparams);
        table.setStretchAllColumns(true);
        linearMatrix.addView(table);
        int questionno = Integer.parseInt(randomQuestionId.get(currentqustionno));
        final List<String> answerList = new ArrayList<>();
        final StringBuffer ans[] = new StringBuffer[totalOption];
        ans[0] = new StringBuffer();
        ans[1] = new StringBuffer();
        ans[2] = new StringBuffer();
        ans[3] = new StringBuffer();
        ans[4] = new StringBuffer();
        ans[5] = new StringBuffer();
        ans[6] = new StringBuffer();
        ans[7] = new StringBuffer();
        ans[8] = new StringBuffer();
        ans[9] = new StringBuffer();
        ans[10] = new StringBuffer();
        ans[11] = new StringBuffer();
        // ans[k] joins choice k + 1 across the chosen languages.
        for (int i = 0; i < MATRIXOPTIONS.size(); i++) {
            if (i == 0) {
                ans[0].append(MATRIXOPTIONS.get(i).choice1);
                ans[1].append(MATRIXOPTIONS.get(i).choice2);
                ans[2].append(MATRIXOPTIONS.get(i).choice3);
                ans[3].append(MATRIXOPTIONS.get(i).choice4);
                ans[4].append(MATRIXOPTIONS.get(i).choice5);
                ans[5].append(MATRIXOPTIONS.get(i).choice6);
                ans[6].append(MATRIXOPTIONS.get(i).choice7);
                ans[7].append(MATRIXOPTIONS.get(i).choice8);
                ans[8].append(MATRIXOPTIONS.get(i).choice9);
                ans[9].append(MATRIXOPTIONS.get(i).choice10);
                ans[10].append(MATRIXOPTIONS.get(i).choice11);
                ans[11].append(MATRIXOPTIONS.get(i).choice12);
            } else {
                if (!MATRIXOPTIONS.get(i).choice1.equals("")) {
                    ans[0].append("\n" + MATRIXOPTIONS.get(i).choice1);
                }
                if (!MATRIXOPTIONS.get(i).choice2.equals("")) {
                    ans[1].append("\n" + MATRIXOPTIONS.get(i).choice2);
                }
                if (!MATRIXOPTIONS.get(i).choice3.equals("")) {
                    ans[2].append("\n" + MATRIXOPTIONS.get(i).choice3);
                }
                if (!MATRIXOPTIONS.get(i).choice4.equals("")) {
                    ans[3].append("\n" + MATRIXOPTIONS.get(i).choice4);
                }
                if (!MATRIXOPTIONS.get(i).choice5.equals("")) {
                    ans[4].append("\n" + MATRIXOPTIONS.get(i).choice5);
                }
                if (!MATRIXOPTIONS.get(i).choice6.equals("")) {
                    ans[5].append("\n" + MATRIXOPTIONS.get(i).choice6);
                }
                if (!MATRIXOPTIONS.get(i).choice7.equals("")) {
                    ans[6].append("\n" + MATRIXOPTIONS.get(i).choice7);
                }
                if (!MATRIXOPTIONS.get(i).choice8.equals("")) {
                    ans[7].append("\n" + MATRIXOPTIONS.get(i).choice8);
                }
                if (!MATRIXOPTIONS.get(i).choice9.equals("")) {
                    ans[8].append("\n" + MATRIXOPTIONS.get(i).choice9);
                }
                if (!MATRIXOPTIONS.get(i).choice10.equals("")) {
                    ans[9].append("\n" + MATRIXOPTIONS.get(i).choice10);
                }
                if (!MATRIXOPTIONS.get(i).choice11.equals("")) {
                    ans[10].append("\n" + MATRIXOPTIONS.get(i).choice11);
                }
                if (!MATRIXOPTIONS.get(i).choice12.equals("")) {
                    ans[11].append("\n" + MATRIXOPTIONS.get(i).choice12);
                }
            }
        }

        if (!ans[0].toString().equals("")) {
            answerList.add(ans[0].toString());
        }
        if (!ans[1].toString().equals("")) {
            answerList.add(ans[1].toString());
        }
        if (!ans[2].toString().equals("")) {
            answerList.add(ans[2].toString());
        }
        if (!ans[3].toString().equals("")) {
            answerList.add(ans[3].toString());
        }
        if (!ans[4].toString().equals("")) {
            answerList.add(ans[4].toString());
        }
        if (!ans[5].toString().equals("")) {
            answerList.add(ans[5].toString());
        }
        if (!ans[6].toString().equals("")) {
            answerList.add(ans[6].toString());
        }
        if (!ans[7].toString().equals("")) {
            answerList.add(ans[7].toString());
        }
        if (!ans[8].toString().equals("")) {
            answerList.add(ans[8].toString());
        }
        if (!ans[9].toString().equals("")) {
            answerList.add(ans[9].toString());
        }
        if (!ans[10].toString().equals("")) {
            answerList.add(ans[10].toString());
        }
        if (!ans[11].toString().equals("")) {
            answerList.add(ans[11].toString());
        }

        final int answerListSize = answerList.size();
        // matrixans[row][column] mirrors the stored pairs; rows are the shown options, columns the
        // non-empty choices.
        final boolean[][] matrixans = new boolean[arrayList.size()][answerList.size()];

        // Restore saved selections stored as "row-col," pairs
        if (QUESTIONANSWERLIST.get(questionno).answer) {
            if (!QUESTIONANSWERLIST.get(questionno).checked.equals("")) {
                String[] checked = QUESTIONANSWERLIST.get(questionno).checked.split(",");
                for (int c = 0; c < checked.length; c++) {
                    String[] check = checked[c].split("-");
                    // Pairs are 1-based: "3-1" sets matrixans[2][0].
                    int qstno = Integer.parseInt(check[0]) - 1;
                    int opno = Integer.parseInt(check[1]) - 1;
                    matrixans[qstno][opno] = true;
                }
            }
        }

        final TableRow tr1 = new TableRow(getActivity());
        TableLayout.LayoutParams trparam = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        tr1.setLayoutParams(trparam);
        table.addView(tr1);


        TableRow.LayoutParams lp1 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
        TextView c1 = new TextView(getActivity());
        c1.setLayoutParams(lp1);
        c1.setText("Options");
        c1.setGravity(Gravity.CENTER);
        c1.setBackgroundColor(getActivity().getResources().getColor(R.color.buttonclick));
        int padding = getActivity().getResources().getDimensionPixelSize(R.dimen.five);
        c1.setPadding(padding, padding, padding, padding);

        TableRow.LayoutParams lp1s = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
        TextView c2 = new TextView(getActivity());
        lp1s.setMargins(getActivity().getResources().getDimensionPixelSize(R.dimen.five), 0, 0, 0);
        c2.setLayoutParams(lp1s);
        c2.setText("Choice");
        c2.setGravity(Gravity.CENTER);
        c2.setBackgroundColor(getActivity().getResources().getColor(R.color.buttonclick));
        c2.setPadding(padding, padding, padding, padding);

        c2.setTextColor(mainActivity.getResources().getColor(R.color.white));
        c1.setTextColor(mainActivity.getResources().getColor(R.color.white));
        tr1.addView(c1);
        tr1.addView(c2);
        // The layout's fixed textquestion views are hidden; the table gets new web views instead.
        for (int col = 0; col < totalOption; col++) {
            int id = getResources().getIdentifier("textquestion" + (col + 1), "id", getActivity().getPackageName());
            TableRow tr = new TableRow(getActivity());
            TableLayout.LayoutParams trparams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
            tr.setLayoutParams(trparams);
            table.addView(tr);


            TouchyWebView choice = (TouchyWebView) getActivity().findViewById(id);
            choice.setVisibility(View.GONE);

            TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
            TouchyWebView c01 = new TouchyWebView(getActivity());
            c01.setLayoutParams(lp);
            int paddings = getActivity().getResources().getDimensionPixelSize(R.dimen.five);
            c01.setPadding(paddings, paddings, paddings, paddings);

            TableRow.LayoutParams lps = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
            TouchyWebView c02 = new TouchyWebView(getActivity());
            lps.setMargins(getActivity().getResources().getDimensionPixelSize(R.dimen.five), 0, 0, 0);
            c02.setLayoutParams(lps);
            c02.setPadding(paddings, paddings, paddings, paddings);

            tr.addView(c01);
            tr.addView(c02);

            // Left column is labelled A, B, C ...
            if (col < arrayList.size()) {
                if (!arrayList.get(col).equals("")) {
                    char alphabet = (char) (65 + col);
                    if (col == 0) {
                        if (arrayList.get(col).contains("<img"))
                            loadWebData(c01, (Character.toString(alphabet) + " : " + arrayList.get(col)));
                        else
                            loadWebData(c01, (Character.toString(alphabet) + " : " + arrayList.get(col).toString().trim()));
                        c01.setBackgroundColor(getActivity().getResources().getColor(R.color.tableBg));
                    } else {
                        if (arrayList.get(col).contains("<img"))
                            loadWebData(c01, (Character.toString(alphabet) + " : " + arrayList.get(col)));
                        else
                            loadWebData(c01, (Character.toString(alphabet) + " : " + arrayList.get(col).toString().trim()));
                        c01.setBackgroundColor(getActivity().getResources().getColor(R.color.tableBg));
                    }

                    c01.setVisibility(View.VISIBLE);
                }
            } else {
                c01.setVisibility(View.GONE);
            }

            // Right column is labelled P, Q, R ... with "AA" after Z
            if (col < answerList.size()) {
                if (!answerList.get(col).equals("")) {
                    char alphabet = (char) (80 + col);
                    if (col == 0) {
                        if (answerList.get(col).contains("<img"))
                            loadWebData(c02, ("" + (alphabet == 91 ? "AA" : Character.toString(alphabet)) + " : " + answerList.get(col)));
                        else
                            loadWebData(c02, (" " + (alphabet == 91 ? "AA" : Character.toString(alphabet)) + " : " + answerList.get(col).toString().trim()));
                        c02.setBackgroundColor(getActivity().getResources().getColor(R.color.tableBg));
                    } else {
                        if (answerList.get(col).contains("<img"))
                            loadWebData(c02, ("" + (alphabet == 91 ? "AA" : Character.toString(alphabet)) + " : " + answerList.get(col)));
                        else
                            loadWebData(c02, ("" + (alphabet == 91 ? "AA" : Character.toString(alphabet)) + " : " + answerList.get(col).toString().trim()));
                        c02.setBackgroundColor(getActivity().getResources().getColor(R.color.tableBg));
                    }

                    c02.setVisibility(View.VISIBLE);
                } else {
                    c02.setVisibility(View.GONE);
                }
            } else {
                c02.setVisibility(View.GONE);
            }
        }

        for (int row = 0; row < totalOption; row++) {
            int id = getResources().getIdentifier("textans" + (row + 1), "id", getActivity().getPackageName());
            TouchyWebView c = (TouchyWebView) mainActivity.findViewById(id);
            c.setVisibility(View.GONE);


            // Each row inflates a radio row whose buttons are radioOptions1 to radioOptions12.
            LinearLayout l = (LinearLayout) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.test_multiple_radio_item, null);
            final RadioGroup radio = (RadioGroup) l.findViewById(R.id.radiogroupsinglechoice);


            for (int j = 0; j < totalOption; j++) {
                int id1 = getResources().getIdentifier("radioOptions" + (j + 1), "id", getActivity().getPackageName());
                final RadioButton radioButton = (RadioButton) l.findViewById(id1);


                final int finalRow = row;
                final int finalJ = j;
                final RadioGroup finalRadio = radio;
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeanswer = true;
                        // Clicking the set cell clears it; otherwise the row's other cells are
                        // cleared and this one set, so a row keeps at most one choice.
                        if (matrixans[finalRow][finalJ]) {
                            // IF already checked clear it.
                            finalRadio.clearCheck();
                            radioButton.setChecked(false);
                            matrixans[finalRow][finalJ] = false;
                        } else {
                            for (int c = 0; c < answerListSize; c++) {
                                matrixans[finalRow][c] = false;
                            }

                            matrixans[finalRow][finalJ] = true;
                            radioButton.setChecked(true);
                        }


                        // The answer is rebuilt from the whole grid in row order: cells (1,2) and
                        // (3,1) give "1-2,3-1,".
                        QUESTIONANSWERLIST.get(questionno).checked = "";
                        for (int r = 0; r < arrayList.size(); r++) {
                            for (int c = 0; c < answerListSize; c++) {
                                if (matrixans[r][c]) {
                                    if (QUESTIONANSWERLIST.get(questionno).checked.equals(""))
                                        QUESTIONANSWERLIST.get(questionno).checked = ((r + 1) + "-" + (c + 1) + ",");
                                    else
                                        QUESTIONANSWERLIST.get(questionno).checked += ((r + 1) + "-" + (c + 1) + ",");
                                }
                            }
                        }

                        if (!QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked.equals("")) {
                            if (Global.currenttest.showsolution.equals("1"))
                                l_showsolution.setVisibility(View.VISIBLE);
                        }
                    }
                });

                // Cells beyond the choice count are hidden; stored cells are checked.
                if (row < arrayList.size()) {
                    if (j < answerList.size()) {
                        if (matrixans[row][j]) {
                            radio.check(id1);
                        }
                    } else {
                        radioButton.setVisibility(View.GONE);
                    }
                }
            }
            // Rows beyond the shown options are not added.
            if (row < arrayList.size()) {
                char alphabet = (char) (65 + row);
                TextView queid = (TextView) l.findViewById(R.id.queid);
                queid.setText(" " + Character.toString(alphabet) + ". ");
                queid.setTextColor(mainActivity.getResources().getColor(R.color.PackageBg));

                if (row != 0) {
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    param.setMargins(0, 10, 0, 0);
                    l.setLayoutParams(param);
                }
                linearMatrix.addView(l);
            }
        }
    }

    /**
     * Draws a matrix question where each row may take several columns, using check boxes; answers
     * are stored as "row-column," pairs, as in showquestion5.
     */
    public void showquestion6()
    {
        linearMatrix.removeAllViews();
        TableLayout tl = new TableLayout(getActivity());
        tl.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        tl.setStretchAllColumns(true);
        linearMatrix.addView(tl);
        int questionno = Integer.parseInt(randomQuestionId.get(currentqustionno));
        List<String> options = new ArrayList<>();
        final StringBuffer[] Matrixoption = new StringBuffer[totalOption];
        Matrixoption[0] = new StringBuffer();
        Matrixoption[1] = new StringBuffer();
        Matrixoption[2] = new StringBuffer();
        Matrixoption[3] = new StringBuffer();
        Matrixoption[4] = new StringBuffer();
        Matrixoption[5] = new StringBuffer();
        Matrixoption[6] = new StringBuffer();
        Matrixoption[7] = new StringBuffer();
        Matrixoption[8] = new StringBuffer();
        Matrixoption[9] = new StringBuffer();
        Matrixoption[10] = new StringBuffer();
        Matrixoption[11] = new StringBuffer();
        for (int i = 0; i < MATRIXOPTIONS.size(); i++) {

            if (i == 0) {
                // Unlike showquestion5, the first language's choices replace the buffers instead
                // of being appended.
                Matrixoption[0] = new StringBuffer(MATRIXOPTIONS.get(i).choice1);
                Matrixoption[1] = new StringBuffer(MATRIXOPTIONS.get(i).choice2);
                Matrixoption[2] = new StringBuffer(MATRIXOPTIONS.get(i).choice3);
                Matrixoption[3] = new StringBuffer(MATRIXOPTIONS.get(i).choice4);
                Matrixoption[4] = new StringBuffer(MATRIXOPTIONS.get(i).choice5);
                Matrixoption[5] = new StringBuffer(MATRIXOPTIONS.get(i).choice6);
                Matrixoption[6] = new StringBuffer(MATRIXOPTIONS.get(i).choice7);
                Matrixoption[7] = new StringBuffer(MATRIXOPTIONS.get(i).choice8);
                Matrixoption[8] = new StringBuffer(MATRIXOPTIONS.get(i).choice9);
                Matrixoption[9] = new StringBuffer(MATRIXOPTIONS.get(i).choice10);
                Matrixoption[10] = new StringBuffer(MATRIXOPTIONS.get(i).choice11);
                Matrixoption[11] = new StringBuffer(MATRIXOPTIONS.get(i).choice12);
            } else {
                if (!MATRIXOPTIONS.get(i).choice1.equals(""))
                    Matrixoption[0].append("\n" + MATRIXOPTIONS.get(i).choice1);
                if (!MATRIXOPTIONS.get(i).choice2.equals(""))
                    Matrixoption[1].append("\n" + MATRIXOPTIONS.get(i).choice2);
                if (!MATRIXOPTIONS.get(i).choice3.equals(""))
                    Matrixoption[2].append("\n" + MATRIXOPTIONS.get(i).choice3);
                if (!MATRIXOPTIONS.get(i).choice4.equals(""))
                    Matrixoption[3].append("\n" + MATRIXOPTIONS.get(i).choice4);
                if (!MATRIXOPTIONS.get(i).choice5.equals(""))
                    Matrixoption[4].append("\n" + MATRIXOPTIONS.get(i).choice5);
                if (!MATRIXOPTIONS.get(i).choice6.equals(""))
                    Matrixoption[5].append("\n" + MATRIXOPTIONS.get(i).choice6);
                if (!MATRIXOPTIONS.get(i).choice7.equals(""))
                    Matrixoption[6].append("\n" + MATRIXOPTIONS.get(i).choice7);
                if (!MATRIXOPTIONS.get(i).choice8.equals(""))
                    Matrixoption[7].append("\n" + MATRIXOPTIONS.get(i).choice8);
                if (!MATRIXOPTIONS.get(i).choice9.equals(""))
                    Matrixoption[8].append("\n" + MATRIXOPTIONS.get(i).choice9);
                if (!MATRIXOPTIONS.get(i).choice10.equals(""))
                    Matrixoption[9].append("\n" + MATRIXOPTIONS.get(i).choice10);
                if (!MATRIXOPTIONS.get(i).choice11.equals(""))
                    Matrixoption[10].append("\n" + MATRIXOPTIONS.get(i).choice11);
                if (!MATRIXOPTIONS.get(i).choice12.equals(""))
                    Matrixoption[11].append("\n" + MATRIXOPTIONS.get(i).choice12);
            }
        }
        if (!Matrixoption[0].toString().equals(""))
            options.add(Matrixoption[0].toString());
        if (!Matrixoption[1].toString().equals(""))
            options.add(Matrixoption[1].toString());
        if (!Matrixoption[2].toString().equals(""))
            options.add(Matrixoption[2].toString());
        if (!Matrixoption[3].toString().equals(""))
            options.add(Matrixoption[3].toString());
        if (!Matrixoption[4].toString().equals(""))
            options.add(Matrixoption[4].toString());
        if (!Matrixoption[5].toString().equals(""))
            options.add(Matrixoption[5].toString());
        if (!Matrixoption[6].toString().equals(""))
            options.add(Matrixoption[6].toString());
        if (!Matrixoption[7].toString().equals(""))
            options.add(Matrixoption[7].toString());
        if (!Matrixoption[8].toString().equals(""))
            options.add(Matrixoption[8].toString());
        if (!Matrixoption[9].toString().equals(""))
            options.add(Matrixoption[9].toString());
        if (!Matrixoption[10].toString().equals(""))
            options.add(Matrixoption[10].toString());
        if (!Matrixoption[11].toString().equals(""))
            options.add(Matrixoption[11].toString());
        final int list2lenth = options.size();
        final boolean[][] matrixans = new boolean[arrayList.size()][list2lenth];

        // Saved pairs are restored whether or not the question counts as answered.
        if (!QUESTIONANSWERLIST.get(questionno).checked.equals("")) {
            String[] answerqus = QUESTIONANSWERLIST.get(questionno).checked.split(",");
            for (int k = 0; k < answerqus.length; k++) {
                String[] rowAndColumn = answerqus[k].split("-");
                matrixans[Integer.parseInt(rowAndColumn[0]) - 1][Integer.parseInt(rowAndColumn[1]) - 1] = true;

            }
        }

        for (int i = 0; i < totalOption; i++) {
            int textanswerid = getResources().getIdentifier("textans" + (i + 1), "id", getActivity().getPackageName());
            TouchyWebView txtrowques = (TouchyWebView) getActivity().findViewById(textanswerid);

            txtrowques.setVisibility(View.GONE);

            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout mLinearView = (LinearLayout) inflater.inflate(R.layout.test_multiple_check_item, null);
            for (int j = 0; j < totalOption; j++) {
                int checkid = getResources().getIdentifier("checkOptions" + (j + 1), "id", getActivity().getPackageName());
                CheckBox cbcol = (CheckBox) mLinearView.findViewById(checkid);
                if (i < arrayList.size()) {

                    if (j < options.size()) {
                        if (matrixans[i][j]) {
                            cbcol.setChecked(true);
                        }
                        final int iposition = i;
                        final int jposition = j;
                        cbcol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                changeanswer = true;

                                 // Both branches rebuild the answer from the whole grid, so it
                                 // lists the set cells in row order.
                                 if (isChecked) {

                                    matrixans[iposition][jposition] = true;
                                    QUESTIONANSWERLIST.get(questionno).checked = "";

                                    for (int k = 0; k < arrayList.size(); k++) {
                                        for (int j = 0; j < list2lenth; j++) {

                                            if (matrixans[k][j]) {
                                                if (QUESTIONANSWERLIST.get(questionno).checked.equals("")) {
                                                    QUESTIONANSWERLIST.get(questionno).checked = (k + 1) + "-" + (j + 1) + ",";

                                                } else {
                                                    QUESTIONANSWERLIST.get(questionno).checked += (k + 1) + "-" + (j + 1) + ",";

                                                }

                                            }
                                        }
                                    }

                                }
                                else {
                                    matrixans[iposition][jposition] = false;
                                    QUESTIONANSWERLIST.get(questionno).checked = "";

                                    for (int k = 0; k < arrayList.size(); k++) {
                                        for (int j = 0; j < list2lenth; j++) {

                                            if (matrixans[k][j]) {
                                                if (QUESTIONANSWERLIST.get(questionno).checked.equals("")) {
                                                    QUESTIONANSWERLIST.get(questionno).checked = (k + 1) + "-" + (j + 1) + ",";

                                                } else {
                                                    QUESTIONANSWERLIST.get(questionno).checked += (k + 1) + "-" + (j + 1) + ",";

                                                }

                                            }
                                        }
                                    }


                                }
                                if (!QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked.equals(""))
                                    if (Global.currenttest.showsolution.equals("1"))
                                        l_showsolution.setVisibility(View.VISIBLE);
                            }
                        });


                    } else {
                        cbcol.setVisibility(View.GONE);
                    }
                }
            }

            if (i < arrayList.size()) {
                TextView textView = (TextView) mLinearView.findViewById(R.id.queidcheck);
                textView.setText(" " + Character.toString((char) (i + 65)) + ". ");
                textView.setTextColor(mainActivity.getResources().getColor(R.color.PackageBg));
                if (i != 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 10, 0, 0);
                    mLinearView.setLayoutParams(params);
                }
                linearMatrix.addView(mLinearView);


            }
        }

        // The header row and the option and choice table follow the check-box rows.
        TableRow tr = new TableRow(getActivity());
        tr.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        tl.addView(tr);

        final TextView colradio = new TextView(getActivity());
        TableRow.LayoutParams text = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
        colradio.setLayoutParams(text);
        colradio.setBackgroundColor(getActivity().getResources().getColor(R.color.buttonclick));
        colradio.setGravity(Gravity.CENTER);
        colradio.setText("Options");
        colradio.setPadding(getActivity().getResources().getDimensionPixelSize(R.dimen.five), getActivity().getResources().getDimensionPixelSize(R.dimen.five), getActivity().getResources().getDimensionPixelSize(R.dimen.five), getActivity().getResources().getDimensionPixelSize(R.dimen.five));

        final TextView colques = new TextView(getActivity());
        TableRow.LayoutParams textc = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
        textc.setMargins(getActivity().getResources().getDimensionPixelSize(R.dimen.five), 0, 0, 0);

        colques.setLayoutParams(textc);
        colques.setText("Choice");
        colques.setGravity(Gravity.CENTER);
        colques.setBackgroundColor(getActivity().getResources().getColor(R.color.buttonclick));
        colques.setPadding(getActivity().getResources().getDimensionPixelSize(R.dimen.five), getActivity().getResources().getDimensionPixelSize(R.dimen.five), getActivity().getResources().getDimensionPixelSize(R.dimen.five), getActivity().getResources().getDimensionPixelSize(R.dimen.five));

        colradio.setTextColor(mainActivity.getResources().getColor(R.color.white));
        colques.setTextColor(mainActivity.getResources().getColor(R.color.white));

        tr.addView(colradio);
        tr.addView(colques);

        for (int i = 0; i < totalOption; i++) {
            int textquesid = getResources().getIdentifier("textquestion" + (i + 1), "id", getActivity().getPackageName());
            TouchyWebView txtquestion = (TouchyWebView) mainActivity.findViewById(textquesid);
            txtquestion.setVisibility(View.GONE);
            TableRow row = new TableRow(getActivity());
            row.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            tl.addView(row);
            row.setWeightSum(2f);
            txtquestion.setVisibility(View.GONE);
            if (i < arrayList.size()) {
                if (!arrayList.get(i).equals("")) {
                    final TouchyWebView text2 = new TouchyWebView(getActivity());
                    text2.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f));
                    text2.setPadding(getActivity().getResources().getDimensionPixelSize(R.dimen.five), getActivity().getResources().getDimensionPixelSize(R.dimen.five), getActivity().getResources().getDimensionPixelSize(R.dimen.five), getActivity().getResources().getDimensionPixelSize(R.dimen.five));

                    if (i == 0) {
                        if (arrayList.get(i).contains("<img")) {
                            loadWebData(text2, Character.toString((char) (i + 65)) + " : " + arrayList.get(i));
                        } else {
                            loadWebData(text2, ("" + (Character.toString((char) (i + 65)) + " : " + arrayList.get(i)).trim()));
                        }
                    } else {
                        if (arrayList.get(i).contains("<img"))
                            loadWebData(text2, Character.toString((char) (i + 65)) + " : " + arrayList.get(i));
                        else
                            loadWebData(text2, (Character.toString((char) (i + 65)) + " : " + arrayList.get(i)).trim());
                    }
                    text2.setVisibility(View.VISIBLE);
                    row.addView(text2);
                }
            }
            if (i < options.size()) {
                if (!options.get(i).equals("")) {
                    final TouchyWebView text2 = new TouchyWebView(getActivity());
                    TableRow.LayoutParams textc2 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
                    textc2.setMargins(getActivity().getResources().getDimensionPixelSize(R.dimen.five), 0, 0, 0);
                    text2.setLayoutParams(textc2);
                    text2.setPadding(getActivity().getResources().getDimensionPixelSize(R.dimen.five), getActivity().getResources().getDimensionPixelSize(R.dimen.five), getActivity().getResources().getDimensionPixelSize(R.dimen.five), getActivity().getResources().getDimensionPixelSize(R.dimen.five));

                    // choice labels start at 'P'; the one after 'Z' is shown as "AA"
                    if (i == 0) {
                        if (options.get(i).contains("<img"))
                            loadWebData(text2, ("" + ((i + 80) == 91 ? "AA" : Character.toString((char) (i + 80))) + " : " + options.get(i)).toString());
                        else
                            loadWebData(text2, ("" + ((i + 80) == 91 ? "AA" : Character.toString((char) (i + 80))) + " : " + options.get(i).trim()).toString());
                    } else {
                        if (options.get(i).contains("<img"))
                            loadWebData(text2, (((i + 80) == 91 ? "AA" : Character.toString((char) (i + 80))) + " : " + options.get(i)).toString());
                        else
                            loadWebData(text2, (((i + 80) == 91 ? "AA" : Character.toString((char) (i + 80))) + " : " + options.get(i).trim()).toString());
                    }
                    text2.setVisibility(View.VISIBLE);
                    row.addView(text2);
                }
            }
        }
    }


    /**
     * Confirms, then submits through getAllAnswer and releases the two question web views.
     */
    private void Finishtest() {
        new AlertDialog.Builder(getActivity())
                .setMessage("Are you sure to want to Finish?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        getAllAnswer();


                        wvEssayTxt.removeAllViews();
                        wvQuestionTxt.removeAllViews();



                        wvQuestionTxt.destroy();
                        wvEssayTxt.destroy();


                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }


    /**
     * Builds the final answer JSON and submits it when the internet is available. With no
     * questions or no student id it closes the screen instead.
     */
    public void getAllAnswer() {
        try {

            if(changeanswer)
                  setColor();

            boolean allanswer = false;
            JSONArray answerarray = new JSONArray();
            StringBuffer skipquestion = null;
            Float leftquestionmarks = 0f;
            Long takentime = 0L;
            // QUESTIONANSWERLIST holds one entry per question for each language, so the count is
            // the size divided by the number of languages. 20 entries in 2 languages give 10
            // questions. arrayLang must not be empty, or the division throws. Question i is the
            // entry at i * arrayLang.length; its answer is kept in slot i, where randomQuestionId
            // points the test screen.
            for (int i = 0; i < QUESTIONANSWERLIST.size() / arrayLang.length; i++) {
                takentime = 0L;
                Questions question = QUESTIONANSWERLIST.get(i * arrayLang.length).question;
                for (int j = 0; j < ConsumeQuestiontime.size(); j++) {

                    if (ConsumeQuestiontime.get(j).id.equals(question.questionid)) {
                        // Time spent is the sum over the question's records: records from 600000
                        // to 570000 and from 500000 to 480000 give 50000 ms, sent as "00:00:50".
                        takentime += ConsumeQuestiontime.get(j).starttime - ConsumeQuestiontime.get(j).endtime;
                    }
                }

                JSONObject answerobject = new JSONObject();
                answerobject.put("takentime", getTimestring(takentime));
                answerobject.put("id", question.questionid);
                Log.d("TAG", "Question id for submit = " + question.questionid);

                if (QUESTIONANSWERLIST.get(i).checked.trim().equals("")) {
                    answerobject.put("answer", QUESTIONANSWERLIST.get(i).checked);
                } else {
                    // A non-empty answer gets a trailing comma unless it has one already or the
                    // question is true/false: "2" becomes "2,".
                    if (!QUESTIONANSWERLIST.get(i).checked.trim().endsWith(",") && !question.typeofquestionid.equals("3"))
                        answerobject.put("answer", QUESTIONANSWERLIST.get(i).checked + ",");
                    else
                        answerobject.put("answer", QUESTIONANSWERLIST.get(i).checked);

                }
                Log.d("TAG", "Answer Submit = " + QUESTIONANSWERLIST.get(i).checked);

                answerobject.put("rightmarks", question.rightmarks);
                answerobject.put("wrongmarks", question.wrongmarks);
                answerarray.put(answerobject);
                allanswer = true;

                // Unanswered questions are listed as left, and their right marks added to
                // leftquestionmarks.
                if (!QUESTIONANSWERLIST.get(i).answer) {
                    if (skipquestion == null)
                        skipquestion = new StringBuffer(question.questionid);
                    else
                        skipquestion.append("," + question.questionid);


                    leftquestionmarks += Float.parseFloat(question.rightmarks);
                }


            }
            if (allanswer && testid != null && Global.StudentID != null && !Global.StudentID.equals("")) {
                answerall = new JSONObject();
                answerall.put("allanswer", answerarray);
                answerall.put("testid", testid);
                answerall.put("totalquestion", totalquestions);
                answerall.put("totalmarks", totalmarks);
                answerall.put("studentid", Global.StudentID);
                if (skipquestion == null)
                    answerall.put("leftquestions", "");
                else
                    answerall.put("leftquestions", skipquestion.toString().trim());

                answerall.put("leftquestionsmarks", leftquestionmarks + "");
                answerall.put("platformtype", "2");
                // Time taken is totaltime minus remainingtime: 1800000 - 1200000 gives "00:10:00".
                answerall.put("timetaken", getTimestring(totaltime - remainingtime));
                JSONObject obj = new JSONObject();
                obj.put("finished", "true");
                Log.d("isSaved", obj.toString());
                // Without internet nothing is sent and the test stays open.
                if (Global.ConnectionDetector.isInternetAvailble()) {
                    Global.onlinetest = false;
                    SubmitAnswer();
                }
            } else {
                Global.onlinetest = false;
                mainActivity.removeCurrentFragment();
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }

    }



    /**
     * Saves the attempt to the server: answers, review marks, per-question status, time records,
     * language choice, position and time left. It does nothing while remainingtime is 0. Online
     * with no entries or no student id, it leaves to the test list; offline it leaves only when
     * Global.isbackfromtest is set, otherwise it shows the network error.
     */
    public void pauseTest() {
        try {

            if (remainingtime != 0) {
                if (changeanswer) {
                    setColor();
                }
                test = true;
                JSONArray allHashMap = new JSONArray();
                JSONArray questiontimearr = new JSONArray();
                Float totalmarks = 0f;

                StringBuffer reviewids = null;
                StringBuffer reviewanswer = null;
                StringBuffer skipids = null;
                String[] storedreviewids = null;
                // reviewids joins storelist: [3, 7] gives "3,7"; an empty list gives " ".
                if (storelist != null && storelist.size() > 0) {
                    storedreviewids = new String[storelist.size()];
                    reviewids = null;
                    reviewanswer = null;
                    for (int i = 0; i < storelist.size(); i++) {
                        storedreviewids[i] = "" + String.valueOf(storelist.get(i));
                        if (i == 0) {
                            reviewids = new StringBuffer("" + String.valueOf(storelist.get(i)));
                        } else {
                            reviewids.append("," + String.valueOf(storelist.get(i)));
                        }
                    }
                } else {
                    reviewids = new StringBuffer("");
                    reviewids.append(" ");
                }
                // Set once at least one question has been processed
                int skip = 0;
                for (int m = 0; m < QUESTIONANSWERLIST.size(); m++) {
                    if (storedreviewids != null && storedreviewids.length > 0) {
                        // QUESTIONANSWERLIST holds one entry per question per language, so m /
                        // arrayLang.length maps each entry back to its question's slot in
                        // randomQuestionId. With 2 languages, m = 0 and 1 both read slot 0. Every
                        // question is therefore written arrayLang.length times into allanswer and
                        // skipids. The slot's question is the entry at slot * arrayLang.length.
                        if (Arrays.asList(storedreviewids).contains(QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(m / arrayLang.length)) * arrayLang.length).question.sequenceno)) {
                            if (reviewanswer == null) {
                                reviewanswer = new StringBuffer(QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(m / arrayLang.length)) * arrayLang.length).question.sequenceno);
                            } else {
                                reviewanswer.append("," + QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(m / arrayLang.length)) * arrayLang.length).question.sequenceno);
                            }
                        }
                    } else {
                        reviewanswer = new StringBuffer("");
                        reviewanswer.append(" ");
                    }

                    JSONObject questionData = new JSONObject();
                    if (QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(m / arrayLang.length))).takentime != null)
                        questionData.put("takentime", "" + QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(m / arrayLang.length))).takentime);

                    else
                        questionData.put("takentime", "");
                    questionData.put("id", QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(m / arrayLang.length))).question.questionid);

                    questionData.put("answer", QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(m / arrayLang.length))).checked);
                    questionData.put("rightmarks", QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(m / arrayLang.length))).question.rightmarks);
                    questionData.put("wrongmarks", QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(m / arrayLang.length))).question.wrongmarks);
                    JSONUtils.saveJsonData(mainActivity,"ABC",questionData.toString());
                    allHashMap.put(questionData);

                    // skipids takes one status per entry: nothing for unvisited, "0" answered, "1"
                    // visited without answer. Unvisited, answered and visited give " ,0,1", sent
                    // trimmed as ",0,1", which InitpauseforQuestion splits keeping the empty first
                    // item.
                    if (!QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(m / arrayLang.length))).answer && !QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(m / arrayLang.length))).visit) {
                        if (skipids == null) {
                            skipids = new StringBuffer(" ");
                        } else {
                            skipids.append(",");
                        }
                    } else if (QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(m / arrayLang.length))).answer) {
                        if (skipids == null) {
                            skipids = new StringBuffer("0");
                        } else {
                            skipids.append(",0");
                        }
                    } else {
                        if (skipids == null) {
                            skipids = new StringBuffer("1");
                        } else {
                            skipids.append(",1");
                        }

                        totalmarks = totalmarks + Float.parseFloat(QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(m / arrayLang.length))).question.rightmarks);
                    }
                    skip = 1;
                }
                if (Global.currenttest.enablesectionwisepallet.equalsIgnoreCase("1")) {
                    QuestiontimeCalc qt = new QuestiontimeCalc();
                    qt.id = QUESTIONANSWERLIST.get(currentqustionno * arrayLang.length).question.questionid;
                }
                // Each record ends at its endtime or, while still open (0), at the current
                // remainingtime.
                for (int k = 0; k < ConsumeQuestiontime.size(); k++) {
                    JSONObject questiontimedata = new JSONObject();

                    String endtime = "";
                    if (ConsumeQuestiontime.get(k).endtime == 0) {
                        endtime = "" + getTimestring(remainingtime);
                        Log.e("remainingtime",""+remainingtime);
                    } else {
                        endtime = "" + getTimestring(ConsumeQuestiontime.get(k).endtime);
                    }

                    String starttime = "";
                    // A record sharing its predecessor's start takes that predecessor's end as its
                    // start instead.
                    if (k >= 1) {
                        if (ConsumeQuestiontime.get(k).starttime == ConsumeQuestiontime.get(k - 1).starttime) {
                            starttime = "" + getTimestring(ConsumeQuestiontime.get(k - 1).endtime);
                        } else {
                            starttime = "" + getTimestring(ConsumeQuestiontime.get(k).starttime);
                        }
                    } else {
                        starttime = "" + getTimestring(ConsumeQuestiontime.get(k).starttime);
                    }

                    questiontimedata.put("t_endtime", endtime);
                    questiontimedata.put("t_starttime", starttime);
                    questiontimedata.put("id", ConsumeQuestiontime.get(k).id);
                    questiontimearr.put(questiontimedata);
                }
                if (Global.ConnectionDetector.isInternetAvailble()) {
                    if (skip == 1 && testid != null && Global.StudentID != null && !Global.StudentID.equals("")) {
                        if (skipids == null) {
                            skipids = new StringBuffer(" ");
                        }
                        answerall = new JSONObject();
                        answerall.put("testid", testid);
                        answerall.put("studentid", Global.StudentID);
                        answerall.put("reviewids", reviewids.toString().trim());
                        answerall.put("reviewanswer", reviewanswer.toString().trim());
                        answerall.put("skipids", skipids.toString().trim());
                        answerall.put("languages", languageids);
                        answerall.put("sequenceid", Questionids[currentqustionno]);
                        answerall.put("questiontimes", questiontimearr);

                        answerall.put("allanswer", allHashMap);
                        answerall.put("platformtype", "2");

                        // Elapsed time is read through a Calendar: the elapsed milliseconds are
                        // set as a date and the zone's raw offset is subtracted, so the fields
                        // read as a duration. With 600000 ms elapsed it sends "0:10:0", as the
                        // fields are not zero-padded.
                        Long totaltime = TimeUnit.SECONDS.toMillis((long) (Float.parseFloat(duration) * 60));
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(totaltime - remainingtime);
                        TimeZone tz = calendar.getTimeZone();
                        int hours = tz.getRawOffset()/1000/60/60;
                        int min = tz.getRawOffset()/1000/60%60;
                        calendar.add(Calendar.HOUR_OF_DAY,-hours);
                        calendar.add(Calendar.MINUTE,-min);
                        answerall.put("timetaken",calendar.get(Calendar.HOUR)
                                + ":" + calendar.get(Calendar.MINUTE)
                                + ":" + calendar.get(Calendar.SECOND));
                        answerall.put("remainingtime", "" + remainingtime);

                        pausetestvolley(answerall.toString());
                    } else {
                        Global.onlinetest = false;
                        mainActivity.displayView(2);
                    }
                } else {
                    // Offline on the exit path: leaves to the test list without saving.
                    if (Global.isbackfromtest) {
                        Global.isbackfromtest = false;
                        Global.onlinetest = false;
                        mainActivity.displayView(2);
                    } else {
                        Toast.makeText(getActivity(), Constant.Neterror, Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Restores a saved attempt of this test: time records, whole-test timer, position, section,
     * answers, review marks and colors, then the section timer and the question. It does nothing
     * when there is no saved attempt or it belongs to another test.
     */
    public void InitpauseforQuestion(){

        if (pauseTest == null || !pauseTest.testid.equals(testid)) {

        } else {

            // Saved time records are added to ConsumeQuestiontime, so countQueTime and
            // countSecTimer include earlier sessions.
            for(int k = 0;k<pauseTest.qtime.length;k++){
                QuestiontimeCalc qt = new QuestiontimeCalc();
                qt.id = pauseTest.qtime[k].id;
                // The saved times are hours:minutes:seconds strings, as getTimestring writes them,
                // so they are turned back into milliseconds before Long.parseLong.
                if(pauseTest.qtime[k].starttime.contains(":")){
                    pauseTest.qtime[k].starttime = "" + getTimeMillis(pauseTest.qtime[k].starttime);
                }
                if(pauseTest.qtime[k].endtime.contains(":")){
                    pauseTest.qtime[k].endtime = "" + getTimeMillis(pauseTest.qtime[k].endtime);
                }
                qt.starttime = Long.parseLong(pauseTest.qtime[k].starttime);
                qt.endtime = Long.parseLong(pauseTest.qtime[k].endtime);
                ConsumeQuestiontime.add(qt);
            }

            // The whole-test timer resumes at the saved milliseconds, and the last restored record
            // becomes the open one.
            if (pauseTest.remainingtime != null) {

                long time = Long.parseLong(pauseTest.remainingtime);
                if(pauseTest.qtime.length != 0) {
                    timecounter = pauseTest.qtime.length-1;
                    lastmillis = time;
                }
                isFirsttime = true;
                Log.e("time.....", "" + time);
                Starttimer(time);
            }



            lang = languageids.split(",");
            String reviewids = pauseTest.reviewids;
            String reviewanswers = pauseTest.reviewanswer;
            String skipids = pauseTest.skipids;
            String[] reviewIdList = reviewids.split(",");
            String[] Answeredquestions = reviewanswers.split(",");
            String[] Skippedquestions = skipids.split(",", -1);
            PauseTestQuestion[] pausedAnswers = pauseTest.allanswer;

            // The saved sequence id gives the position: "7" at Questionids index 6 gives
            // currentqustionno 6.
            for (int k = 0; k < Questionids.length; k++) {
                if (Questionids[k].equals(pauseTest.sequenceid)) {
                    currentqustionno = k;
                }
            }
            Log.e("currentqueNo",""+currentqustionno);

            // In section-wise mode the spinner is set to the section holding that question.
            if (Global.currenttest.enablesectionwisepallet.equalsIgnoreCase("1")) {
                int sectionid = Integer.parseInt(QUESTIONANSWERLIST.get(currentqustionno * arrayLang.length).question.subjectid);
                for (int n = 0; n < Sptestsubjects.getCount(); n++) {
                    if (sectionid == Integer.parseInt(tsc[n].id)) {
                        Sptestsubjects.setSelection(n);
                        Sptestsubjects1.setSelection(n);
                        cutofftime = ((TestSubjectCategory)sptestsubjectadapter.getItem(n)).cutofftime;
                        Log.e("pausecutoff",cutofftime);
                        testsubjectid = tsc[n].id;
                    }
                }
            }

            StringBuffer sectionsortid = new StringBuffer();

            // Question ids of that section, each listed once, for countSecTimer.
            for (int l = 0; l < All_QUESTION_LIST.size(); l++) {
                if (All_QUESTION_LIST.get(l).subjectid.equals(testsubjectid)) {
                    if (!Arrays.asList(sectionsortid.toString().split(",")).contains((All_QUESTION_LIST.get(l).questionid))) {
                        if (sectionsortid.toString().equals("")) {
                            sectionsortid.append(All_QUESTION_LIST.get(l).questionid);
                        } else {
                            sectionsortid.append("," + All_QUESTION_LIST.get(l).questionid);
                        }
                    }
                }
            }
            if (Global.currenttest.enablesectionwisepallet.equals("1")) {

                Questionpausesortid = new String[sectionsortid.toString().split(",").length];
                Questionpausesortid = sectionsortid.toString().split(",");

            }

            // Saved answers are matched entry by entry: pausedAnswers[k] is used only when its id
            // matches the question of slot randomQuestionId[k / languages].
            for (int k = 0; k < QUESTIONANSWERLIST.size(); k++) {
                if (k < pausedAnswers.length) {
                    if (pausedAnswers[k].id.equals(QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(k / arrayLang.length))).question.questionid)) {
                        // A saved answer marks the slot answered and visited; its color is 4 when
                        // listed among the review answers, otherwise 2 with answerval set.
                        if (!pausedAnswers[k].answer.equals("")) {
                            QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(k / arrayLang.length))).answer = true;
                            QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(k / arrayLang.length))).visit = true;
                            QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(k / arrayLang.length))).checked = pausedAnswers[k].answer;
                            if (Arrays.asList(Answeredquestions).contains(randomQuestionId.get(k / arrayLang.length))) {
                                colorquestion[Integer.parseInt(randomQuestionId.get(k / arrayLang.length))] = 4;
                            } else {

                                QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(k / arrayLang.length))).answerval = true;
                                colorquestion[Integer.parseInt(randomQuestionId.get(k / arrayLang.length))] = 2;
                            }
                            for (int g = 0; g < Answeredquestions.length; g++) {
                                try {

                                    if (!Arrays.asList(new List[]{storelist}).contains(Integer.parseInt(Answeredquestions[g]))) {
                                        storelist.add(Integer.parseInt(Answeredquestions[g]));
                                        hashStorelist.addAll(storelist);
                                        storelist.clear();
                                        storelist.addAll(hashStorelist);
                                    }
                                } catch (NumberFormatException nfe) {
                                    System.out.println("Could not parse " + nfe);
                                }

                            }


                        } else {
                            // Without an answer, status "1" means visited (color 6); otherwise a
                            // slot on the review list gets color 1.
                            if (k < Skippedquestions.length) {
                                if (Skippedquestions[k].equals("1")) {
                                    colorquestion[Integer.parseInt(randomQuestionId.get(k / arrayLang.length))] = 6;
                                    QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(k / arrayLang.length))).visit = true;

                                } else {
                                    if (Arrays.asList(reviewIdList).contains(randomQuestionId.get(k / arrayLang.length))) {
                                        for (int i = 0; i < reviewIdList.length; i++) {
                                            try {
                                                Log.d("TAG", "" + Integer.parseInt(reviewIdList[i]));
                                                if (!Arrays.asList(new List[]{storelist}).contains(Integer.parseInt(reviewIdList[i]))) {
                                                    storelist.add(Integer.parseInt(reviewIdList[i]));
                                                }
                                                hashStorelist.addAll(storelist);
                                                storelist.clear();
                                                storelist.addAll(hashStorelist);
                                            } catch (NumberFormatException nfe) {
                                                System.out.println("Could not parse " + nfe);
                                            }

                                        }

                                        colorquestion[Integer.parseInt(randomQuestionId.get(k / arrayLang.length))] = 1;
                                    }
                                }
                            } else {
                                if (Arrays.asList(reviewIdList).contains(randomQuestionId.get(k / arrayLang.length))) {
                                    for (int i = 0; i < reviewIdList.length; i++) {
                                        try {
                                            Log.d("TAG", "" + Integer.parseInt(reviewIdList[i]));
                                            if (!Arrays.asList(new List[]{storelist}).contains(Integer.parseInt(reviewIdList[i]))) {
                                                storelist.add(Integer.parseInt(reviewIdList[i]));
                                            }
                                            hashStorelist.addAll(storelist);
                                            storelist.clear();
                                            storelist.addAll(hashStorelist);
                                        } catch (NumberFormatException nfe) {
                                            System.out.println("Could not parse " + nfe);
                                        }

                                    }

                                    colorquestion[Integer.parseInt(randomQuestionId.get(k / arrayLang.length))] = 1;
                                }
                            }
                        }
                    }
                }
            }
            // The review grid is rebuilt over storelist and the list grids refreshed.
            questionreviewadapter = new QuestionlistAdapter(getActivity().getApplicationContext(), storelist, colorreviewquestion, randomQuestionId, TypeOfData.QuestionReview);
            gridQuestionReview.setAdapter(questionreviewadapter);
            questionadapter.notifyDataSetChanged();
            questionlistAdapter1.notifyDataSetChanged();
            if (Global.currenttest.enablesectionwisepallet.equalsIgnoreCase("1")) {
                if (!sectiontime.equals("0.0")) {
                    linearSectiontime.setVisibility(View.VISIBLE);
                    Float timetofinished = Float.parseFloat(cutofftime);
                    sectionduration = "" + timetofinished;
                    Log.e("sectionduration",sectionduration);
                    sectiontotaltime = (long) (timetofinished * 1000 * 60);
                    Log.e("sectiontotaltime",""+sectiontotaltime);
                    firsttime = false;
                    test = true;

                    // The section timer resumes with its limit less what the section's records
                    // already used: 600000 allowed and 150000 used start it at 450000.
                    long time = countSecTimer();
                    // remainingtime 0 holds off saving until the whole-test timer ticks.
                    remainingtime = 0;
                    isFirsttime = true;
                    Log.e("sectionremainingpause",""+time);
                    startsectionTimer(sectiontotaltime-time);

                    finishsectiontime = true;
                } else {
                    linearSectiontime.setVisibility(View.GONE);
                }
            } else {
                if(cutofftime != null){
                    linearSectiontime.setVisibility(View.GONE);
                }else{
                    linearSectiontime.setVisibility(View.GONE);
                }
            }
            // Draws the restored question.
            updateQuestion(currentqustionno);
        }
    }


    /**
     * Formats milliseconds as hours, minutes and seconds, with hours not capped at 24: 3725000
     * gives "01:02:05".
     */
    public String getTimestring(Long millis) {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(
                        TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(millis))
        );
    }

    /** The milliseconds of an hours:minutes:seconds string, as getTimestring writes it. */
    private long getTimeMillis(String time) {
        String[] t = time.split(":");
        // Example: "01:02:05" gives ((1 × 60 + 2) × 60 + 5) × 1000 = 3725000.
        return ((Long.parseLong(t[0]) * 60 + Long.parseLong(t[1])) * 60 + Long.parseLong(t[2])) * 1000;
    }


    /**
     * Recomputes the answer flags and colorquestion for every slot from the answers, review list
     * and visit flags, then refreshes the list grid and clears changeanswer. Each slot is visited
     * once per language entry. Codes: answered and marked 4, answered through Next 2, visited 6,
     * marked without answer 1, otherwise 0.
     */
    public void setColor() {
        if (Questiontype == 4) {
            et.clearFocus();
        }

        Log.e("que menu 1111", QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked);
        for (int i = 0; i < QUESTIONANSWERLIST.size(); i++) {
            // A slot holding a choice counts as answered.
            if (!QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i/arrayLang.length))).checked.equals("")) {
                QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i/arrayLang.length))).answer = true;
                String[] storeIds = new String[storelist.size()];
                for (int j = 0; j < storelist.size(); j++) {
                    storeIds[j] = "" + String.valueOf(storelist.get(j));
                    Log.e("Store ids", storeIds[j]);
                }

                if (Arrays.asList(storeIds).contains(Questionids[i/arrayLang.length])) {
                    colorquestion[Integer.parseInt(randomQuestionId.get(i/arrayLang.length))] = 4;
                    // In section view the section's colors are rebuilt after each change.
                    if (!testsubjectall)
                        initcolorcode();
                } else if (QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i/arrayLang.length))).answerval) {
                    colorquestion[Integer.parseInt(randomQuestionId.get(i/arrayLang.length))] = 2;

                    if (!testsubjectall)
                        initcolorcode();
                } else if (QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i/arrayLang.length))).visit) {
                    colorquestion[Integer.parseInt(randomQuestionId.get(i/arrayLang.length))] = 6;

                    // to set current position of questionlist
                    if (i / arrayLang.length == currentqustionno) {
                        Log.e("current", "current");
                    } else
                        QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i/arrayLang.length))).checked = "";

                    if (!testsubjectall)
                        initcolorcode();
                }
            } else {
                QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i/arrayLang.length))).answer = false;
                // Without a choice: marked 1, visited 6, otherwise 0.
                if (storelist.contains(Integer.parseInt(Questionids[i/arrayLang.length]))) {
                    colorquestion[Integer.parseInt(randomQuestionId.get(i/arrayLang.length))] = 1;
                    if (!testsubjectall)
                        initcolorcode();
                } else if (QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i/arrayLang.length))).visit) {
                    colorquestion[Integer.parseInt(randomQuestionId.get(i/arrayLang.length))] = 6;

                    if (!testsubjectall)
                        initcolorcode();
                } else {
                    colorquestion[Integer.parseInt(randomQuestionId.get(i/arrayLang.length))] = 0;
                    if (!testsubjectall)
                        initcolorcode();
                }
            }

        }

        questionadapter.notifyDataSetChanged();
        changeanswer = false;
    }


    /**
     * Counts the current section's questions for the legend: answered and marked (m), answered
     * through Next (n), marked without answer (o), not visited (q), and the rest (p). Entries are
     * counted per language, so with several languages the counts are divided: 2 languages and 6
     * entries show 3.
     */
    public void textCounting() {
        int m = 0, n = 0, o = 0, p = 0, q = 0;
        for (int i = 0; i < QUESTION_LIST.size(); i++) {
            if (QUESTION_LIST.get(i).subjectid.equals(testsubjectid)) {
                boolean flagreview = false;
                if (!QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i/arrayLang.length))).checked.equals("")) {
                    QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i/arrayLang.length))).answer = true;
                    String[] storeIds = new String[storelist.size()];
                    for (int j = 0; j < storelist.size(); j++) {
                        storeIds[j] = "" + String.valueOf(storelist.get(j));
                        Log.e("Store ids", storeIds[j]);
                    }
                    if (Arrays.asList(storeIds).contains(Questionids[i/arrayLang.length])) {
                        m++;
                        flagreview = true;
                    }

                    if (flagreview) {
                    } else if (QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i/arrayLang.length))).answerval) {
                        n++;
                        flagreview = true;
                    }
                } else {
                    QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i/arrayLang.length))).answer = false;
                    if (storelist.contains(Integer.parseInt(Questionids[i/arrayLang.length]))) {
                        o++;
                        flagreview = true;
                    }
                    if (flagreview) {
                    } else if (!QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i/arrayLang.length))).visit) {
                        q++;
                        flagreview = true;
                    }
                }
                if (flagreview) {
                } else
                    p++;


            }
        }
        // with several languages every question is listed once per language
        if (languageDateils.length>1){
            int j=languageDateils.length;
            visitans.setText(""+ m/j);
            review.setText("" + o/j);
            visit.setText(""+ p/j);
            answerd.setText(""+ n/j);
            notvisit.setText(""+ q/j);
        }else {
            visitans.setText(""+ m);
            review.setText("" + o);
            visit.setText(""+ p);
            answerd.setText(""+ n);
            notvisit.setText(""+ q);
        }
    }


    /**
     * Builds colorsortquestion for the current section from colorquestion, in the section's
     * question order, and rebuilds the list and palette adapters with it.
     */
    public void initcolorcode() {
        String[] storeIds = new String[storelist.size()];
        for (int j = 0; j < storelist.size(); j++)
            storeIds[j] = "" + String.valueOf(storelist.get(j));
        StringBuffer sb = null, sb1 = null;
        for (int i = 0; i < QUESTION_LIST.size(); i++) {
            if (QUESTION_LIST.get(i).subjectid.equals(testsubjectid)) {
                if (sb1 == null) {
                    sb1 = new StringBuffer(QUESTION_LIST.get(i).sequenceno);
                    // sb collects each question's answer slot in the same order as sb1's sequence
                    // numbers.
                    sb = new StringBuffer("" + Integer.parseInt(randomQuestionId.get(i/arrayLang.length)));
                } else if (!(Arrays.asList(sb1.toString().split(",")).contains(QUESTION_LIST.get(i).sequenceno))) {
                    sb1.append("," + QUESTION_LIST.get(i).sequenceno);
                    sb.append("," + Integer.parseInt(randomQuestionId.get(i/arrayLang.length)));
                }
            }
        }

        // If no question belongs to testsubjectid, sb is still null and the palette is left as
        // it is.
        if (sb == null) {
            return;
        }
        String[] sortid = (sb.toString().split(","));
        colorsortquestion = new int[sortid.length];

        for (int i = 0; i < sortid.length; i++) {
            colorsortquestion[i] = colorquestion[Integer.parseInt((sortid[i].trim()))];
        }
        questionadapter = new QuestionlistAdapter(getActivity().getApplicationContext(), Arrays.asList(Questionsortids), colorsortquestion, randomQuestionId, TypeOfData.Questionlist);
        questionlistAdapter1 = new QuestionlistAdapter1(getActivity().getApplicationContext(), Arrays.asList(Questionsortids), colorsortquestion, randomQuestionId, TypeOfData.Questionlist);
        gridViewQuestionlist.setAdapter(questionadapter);
        gridviewPallateQue.setAdapter(questionlistAdapter1);
    }


    /**
     * Finds the views, creates the answer and time collections and wires the drawer, instruction
     * and finish controls. The collections are created anew, so a rebuilt view starts without
     * answers until the load chain fills them.
     */
    public void initView() {
        visit = (TextView) rootView.findViewById(R.id.notanswer);
        answerd = (TextView) rootView.findViewById(R.id.answer);
        visitans = (TextView) rootView.findViewById(R.id.reans);
        review = (TextView) rootView.findViewById(R.id.review);
        notvisit = (TextView) rootView.findViewById(R.id.notvisit);
        l_filter = (LinearLayout) rootView.findViewById(R.id.l_filter);
        l_onlineTestMain = (DrawerLayout) rootView.findViewById(R.id.l_onlinetestmain);
        // The drawer is locked closed; it opens only from the drawer button.
        l_onlineTestMain.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        QuestionView = (View) rootView.findViewById(R.id.layout_one);
        QuestionListView = (View) rootView.findViewById(R.id.layout_two);
        QuestionReviewListView = (View) rootView.findViewById(R.id.questonlistreview);
        QuestionAddMenu = (TextView) rootView.findViewById(R.id.storequestionimage);
        QuestionlistMenu = (ImageView) rootView.findViewById(R.id.questionlist);
        QuestionMenu = (ImageView) rootView.findViewById(R.id.question);
        QuestionReviewMenu = (ImageView) rootView.findViewById(R.id.questionreview);
        previousQuestionMenu = (ImageView) rootView.findViewById(R.id.previousQuestion);
        nextQuestionMenu = (TextView) rootView.findViewById(R.id.nextQuestion);
        btnfinish = (Button) rootView.findViewById(R.id.btnsubmit);
        questionbg = (LinearLayout) rootView.findViewById(R.id.questionbg);
        questionlistbg = (LinearLayout) rootView.findViewById(R.id.questionlistbg);
        questionlistlayout = (LinearLayout) rootView.findViewById(R.id.questionlistlayout);
        qlistreviewLayout = (LinearLayout) rootView.findViewById(R.id.qlistreviewLayout);
        questionbg.setBackgroundColor(getResources().getColor(R.color.buttonclick));
        reviewlistbg = (LinearLayout) rootView.findViewById(R.id.reviewlistbg);
        previousQuestionbg = (LinearLayout) rootView.findViewById(R.id.previousQuestionbg);
        questionlayout = (LinearLayout) rootView.findViewById(R.id.questionlayout);
        countdowntimer = (TextView) QuestionView.findViewById(R.id.countdowntimer);
        scrollquestion=(ScrollView) QuestionView.findViewById(R.id.scrollquestion);
        questionnumber = (TextView) QuestionView.findViewById(R.id.quetionnumber);
        textrightmarks = (TextView) QuestionView.findViewById(R.id.textrightmarks);
        textwrongmarks = (TextView) QuestionView.findViewById(R.id.textwrongmarks);
        quetimer = (TextView) QuestionView.findViewById(R.id.quewisetimer);
        sectiontimer = (TextView) QuestionView.findViewById(R.id.sectionwisetimer);

        textuser = (TextView) QuestionView.findViewById(R.id.user);
        l_instruction = (LinearLayout) QuestionView.findViewById(R.id.ll_instruction);
        image = (ImageView) QuestionView.findViewById(R.id.image);
        drawerleft = (ImageView) QuestionView.findViewById(R.id.drawerleft);
        drawerRight = (ImageView) rootView.findViewById(R.id.drawerright);
        wvEssayTxt = (TouchyWebView) QuestionView.findViewById(R.id.online_test_questionEssayWv);
        wvQuestionTxt = (TouchyWebView) QuestionView.findViewById(R.id.online_test_questionTxtnWv);
        Sptestsubjects = (Spinner) QuestionView.findViewById(R.id.Sptestsubjects);  // spinner of question view
        Sptestsubjects1 = (Spinner) rootView.findViewById(R.id.spinnersubject); // spinner of questionlist view,reivew spinner
        linearFillTheBlanks = (LinearLayout) QuestionView.findViewById(R.id.linearFillTheBlanks);
        linearSingleChoice = (LinearLayout) QuestionView.findViewById(R.id.linearSingleChoice);
        linearQueTime = (LinearLayout) QuestionView.findViewById(R.id.ll_quetimer);
        linearSectiontime = (LinearLayout) QuestionView.findViewById(R.id.ll_sectiontimer);
        linearMultipleChoice = (LinearLayout) QuestionView.findViewById(R.id.linearMultipleChoice);
        linearTrueFalse = (LinearLayout) QuestionView.findViewById(R.id.linearTrueFalse);
        linearMatrix = (LinearLayout) QuestionView.findViewById(R.id.linearMatrix);
        linearquematrix =(LinearLayout)QuestionView.findViewById(R.id.linearquematrix);
        l_showsolution = (LinearLayout) QuestionView.findViewById(R.id.l_showsolution);
        btnSolution = (Button) QuestionView.findViewById(R.id.btn_solution);
        Radiobuttontrue = (RadioButton) QuestionView.findViewById(R.id.Radiobuttontrue);
        Radiobuttonfalse = (RadioButton) QuestionView.findViewById(R.id.Radiobuttonfalse);
        btnClean = (TextView) rootView.findViewById(R.id.ic_clearresponse);
        btnCalc = (ImageView) QuestionView.findViewById(R.id.ic_calc);
        l_calc = (LinearLayout) QuestionView.findViewById(R.id.l_calc);
        gridviewPallateQue = (GridView) rootView.findViewById(R.id.gridque);
        gridViewQuestionlist = (GridView) QuestionListView.findViewById(R.id.gridView1);
        spinner = (MultiSelectionSpinner) QuestionView.findViewById(R.id.frg_onlineTest_spisortby);
        textheader = (TextView) QuestionListView.findViewById(R.id.textheader);
        gridQuestionReview = (GridView) QuestionReviewListView.findViewById(R.id.gridreview);

        rOption1 = (RadioButton) rootView.findViewById(R.id.radioOption1);
        rOption2 = (RadioButton) rootView.findViewById(R.id.radioOption2);
        rOption3 = (RadioButton) rootView.findViewById(R.id.radioOption3);
        rOption4 = (RadioButton) rootView.findViewById(R.id.radioOption4);
        rOption5 = (RadioButton) rootView.findViewById(R.id.radioOption5);
        rOption6 = (RadioButton) rootView.findViewById(R.id.radioOption6);
        rOption7 = (RadioButton) rootView.findViewById(R.id.radioOption7);
        rOption8 = (RadioButton) rootView.findViewById(R.id.radioOption8);
        rOption9 = (RadioButton) rootView.findViewById(R.id.radioOption9);
        rOption10 = (RadioButton) rootView.findViewById(R.id.radioOption10);
        rOption11 = (RadioButton) rootView.findViewById(R.id.radioOption11);
        rOption12 = (RadioButton) rootView.findViewById(R.id.radioOption12);

        storelist = new ArrayList<>();
        hashStorelist = new HashSet<>();
        QUESTION_LIST = new ArrayList<>();
        All_QUESTION_LIST =new ArrayList<>();
        QUESTIONANSWERLIST = new ArrayList<>();
        ConsumeQuestiontime = new ArrayList<>();
        // A view built again (back from the feedback screen) counts its times anew.
        timecounter = -1;
        lastmillis = 0;

        textuser.setText(Global.profileDetail.name);
        // Opens or closes the palette drawer, marks the current question visited, syncs the second
        // spinner and refreshes colors and counts.
        drawerleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerdque=false;
                if (!l_onlineTestMain.isDrawerOpen(GravityCompat.END))
                    l_onlineTestMain.openDrawer(GravityCompat.END);
                else
                    l_onlineTestMain.closeDrawer(GravityCompat.END);

                visiting = true;
                QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).visit = true;

                if (Sptestsubjects != null) {
                    int position = Sptestsubjects.getSelectedItemPosition();
                    if (position < Sptestsubjects.getCount()) {
                        Sptestsubjects1.setSelection(position);
                    }
                }
                setColor();
                textCounting();
            }
        });
        drawerRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l_onlineTestMain.isDrawerOpen(GravityCompat.END))
                    l_onlineTestMain.closeDrawer(GravityCompat.END);
            }
        });
        l_instruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (instruction != null) {
                    final android.support.v7.app.AlertDialog.Builder alertdialog = new android.support.v7.app.AlertDialog.Builder(getActivity());
                    alertdialog.setTitle("General Instruction");
                    final WebView webView = new WebView(getActivity());
                    webView.loadData(instruction, "text/html", null);
                    // Links in the instructions open inside the same view.
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return true; // then it is not handled by default action
                        }
                    });
                    alertdialog.setView(webView);

                    alertdialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertdialog.show();
                }
            }
        });

        // Finish button: applies the compulsory-answer rule, then asks to finish.
        btnfinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeanswer) {
                    setColor();
                }
                boolean answer = false;
                if (Global.currenttest.ResponseAllQuestions.equals("1")) {
                    answer = QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).answer;
                } else
                    answer = true;
                if (answer) {
                    Finishtest();
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "Attempt question is compulsory!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



    /**
     * Shows the result after a submit. With custom messages it uses the remark whose range holds
     * the percentage, both ends included and the first match winning, plus the score when results
     * are shown; otherwise a fixed message. Without analytics it goes straight to the test list.
     */
    public void OpenCompletedTestDialog() {
        String msg = null;
        if (testanalytics != null) {
            float percentage = Float.parseFloat(testanalytics.percentage);


            if (Global.currenttest.ShowCustomMessage.equals("1")) {

                for (int i = 0; i < custommsg.length; i++) {

                    // Example: ranges 0–40 and 40–100 with 40 pick the first.
                    if (Float.parseFloat(custommsg[i].rangefrom) <= percentage && Float.parseFloat(custommsg[i].rangeto) >= percentage) {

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
            // The dialog is not cancelable; back leads to the test list.
            final AlertDialog alertDialog = new AlertDialog.Builder(mainActivity).create();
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

                    // The analytics id is passed through Global to the analytics screen.
                    Global.viewAnalytics = testanalytics.id;
                    mainActivity.displayView(3);
                }
            });
            alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode,
                                     KeyEvent event) {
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

            mainActivity.displayView(2);


        }
    }


    /**
     * Replaces the screen with the feedback fragment, passing the test name, id, type and
     * analytics id, and adds it to the back stack so back returns here.
     */
    public void opentestfeedback() {
        TestFeedbackFragment fragment1 = new TestFeedbackFragment();
        FragmentTransaction transaction1 = getActivity().getSupportFragmentManager().beginTransaction();
        Bundle b = new Bundle();
        b.putString("testname", testname);
        b.putString("testid", testid);
        b.putString("testtype", testtype);
        if (testanalytics != null) {

            b.putString("testanalyticsid", testanalytics.id);
        }
        fragment1.setArguments(b);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.frame_container, fragment1);
        transaction.addToBackStack(null);
        transaction.commit();
    }


    /**
     * Posts the saved-attempt JSON. Replies are acted on only after the user chose to exit:
     * success then deletes the progress record; errors are ignored.
     */
    public void pausetestvolley(final String alldata) {
        StringRequest sr = new StringRequest(Request.Method.POST, Constant.SUBMIT_PAUSE_TEST, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                registerResponse = new Gson().fromJson(response.toString(), RegisterResponse.class);
                if (isexit) {
                    if (registerResponse != null) {
                        if (registerResponse.result.toLowerCase().equals("success")) {

                            if (questiontimer != null) {
                                questiontimer.cancel();
                            }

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
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("allanswer", alldata);
                params.put("testid", testid);
                params.put("studentid", Global.profileDetail.id);

                return params;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

        };

        AppController.getInstance().addToRequestQueue(sr);

    }



    /**
     * Fetches all questions of the test, parses them both as the list and as the response with the
     * random orders, then asks for the languages. The request is tagged, and pending requests with
     * that tag are cancelled first, so only the latest load runs; the timeout is 30 s.
     */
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
                            All_QUESTION_LIST = Arrays.asList(JSONUtils.getQuestions(new String(response.data)));
                            mQuestionResponses = JSONUtils.getQuestions1(new String(response.data));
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
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("studentid", Global.profileDetail.id);
                params.put("testid", testid);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().getRequestQueue().cancelAll("MyAvailableOnOff");
        AppController.getInstance().addToRequestQueue(stringRequest, "MyAvailableOnOff");


    }



    /**
     * String-request form of GetQuestion with an internet check; on a reply it continues with
     * getLanguage.
     */
    public void GetQuestion1() {//GETTING ALL QUESTIONS
        questionProgressbar = new ProgressDialog(mainActivity);
        questionProgressbar.setMessage("Getting Data...");
        questionProgressbar.setIndeterminate(false);
        questionProgressbar.setCancelable(false);
        questionProgressbar.show();
        if (Global.ConnectionDetector.isInternetAvailble()) {


            StringRequest sr = new StringRequest(Request.Method.POST, Constant.TEST_ALL_QUESTION, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.d("testallquestion", response);
                    if (questionProgressbar != null) {
                        questionProgressbar.dismiss();
                    }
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
                    HashMap<String, String> params = new HashMap<String, String>();

                    params.put("studentid", Global.profileDetail.id);
                    params.put("testid", testid);

                    return params;
                }


                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }

            };

            AppController.getInstance().addToRequestQueue(sr);
        } else {
            questionProgressbar.dismiss();
            Toast.makeText(mainActivity, Constant.Neterror, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Fetches the test's languages, then builds the question data in setLanguageData.
     */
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
                    HashMap<String, String> params = new HashMap<String, String>();

                    params.put("testid", testid);
                    params.put("studentid", Global.profileDetail.id);

                    Log.d("TAG", "Test Id:" + testid);
                    return params;
                }


                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }

            };

            AppController.getInstance().addToRequestQueue(sr);
        } else {
            languageProgressbar.dismiss();
            Toast.makeText(mainActivity, Constant.Neterror, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Fetches the matrix choices of matrixanswerid in all languages, keeps those in lang, then
     * draws the matrix for the current type.
     */
    public void GetMatrix() {//GETTING MATRIX OPTIONS
        StringRequest sr = new StringRequest(Request.Method.POST, Constant.TEST_GET_MATRIX_OPTION, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AlllangMATRIXOPTIONS = Arrays.asList(JSONUtils.getMatrixOption(response));
                Matrixlistitem = new String[totalOption];
                MATRIXOPTIONS = new ArrayList<>();
                for (int i = 0; i < AlllangMATRIXOPTIONS.size(); i++) {

                    Log.d("data", "" + AlllangMATRIXOPTIONS.get(i).languageid);
                    if (Arrays.asList(lang).contains(AlllangMATRIXOPTIONS.get(i).languageid)) {
                        MATRIXOPTIONS.add(AlllangMATRIXOPTIONS.get(i));
                    }
                }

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
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("testid", testid);
                params.put("studentid", Global.profileDetail.id);
                params.put("matrixanswerid", matrixanswerid);

                return params;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

        };

        AppController.getInstance().addToRequestQueue(sr);
    }


    /**
     * Posts answerall. On "success" the test is marked complete and the progress record deleted,
     * which leads on to results or feedback; other results are shown as messages.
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
                if (registerResponse != null && registerResponse.result != null) {
                    if (registerResponse.result.equals("success")) {


                        if (questiontimer != null) {
                            questiontimer.cancel();
                        }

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
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("allanswer", answerall.toString());
                params.put("testid", testid);
                params.put("studentid", Global.profileDetail.id);
                Log.d("TAG", "Fianl Answer: \n" + answerall.toString());
                return params;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

        };

        AppController.getInstance().addToRequestQueueSpecial(sr);
    }


    /**
     * Asks for a saved attempt. If there is one it is restored; otherwise the whole-test timer
     * starts from testduration at the first question, position 0 with all questions shown, or the
     * first section's first question.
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
                    pauseTest = JSONUtils.getPauseTestAnswer(response);
                    if (pauseTest != null && pauseTest.testid != null) {
                        InitpauseforQuestion();
                    } else {
                        if (Global.currenttest.enablesectionwisepallet.equals("0")) {
                            testtimeover = true;
                            isFirsttime = true;
                            Log.e("testduration.....", "" + testduration);
                            Starttimer(testduration);
                            currentqustionno = 0;
                            updateQuestion(currentqustionno);

                        } else {

                            testtimeover = true;
                            isFirsttime = true;
                            int seq = Integer.parseInt(tsc[0].sequenceno);
                            currentqustionno = seq - 1;
                            Starttimer(testduration);
                            updateQuestion(currentqustionno);
                            int qualificationid = Integer.parseInt(QUESTIONANSWERLIST.get(currentqustionno).question.subjectid);

                        }


                    }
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
                    HashMap<String, String> params = new HashMap<String, String>();

                    params.put("testid", testid);
                    Log.e("testid", testid);
                    params.put("studentid", Global.profileDetail.id);
                    Log.e("studentid", Global.StudentID);


                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }
            };

            AppController.getInstance().addToRequestQueue(sr);
        } else {
            pauseTestAnswerProgressbar.dismiss();
            Toast.makeText(mainActivity, Constant.Neterror, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Deletes the server's progress record, then leaves the test: after a submit, to analytics
     * (test type "1" showing results) or to feedback; after a pause, to the test list.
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
                Global.onlinetest = false;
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


    /**
     * Reports the current sequence number as the attempt's position; the reply is only logged.
     */
    public void insertProgressTest() {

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
     * Fetches the submitted test's analytics, then the custom messages when they are used, and
     * shows the result dialog.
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


    /**
     * Fetches the custom result messages, then shows the result dialog.
     */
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
     * connectivity check, and the request goes out only when the internet is available; without
     * it the dialog closes and the no-network message shows.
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

                    // In all-questions mode the spinner gets an extra first item, "All Question"
                    // with id "0" and no cutoff, so spinner position i shows tsc[i - 1].
                    tsc = JSONUtils.getTestSubjectCategory(response);
                    TestSubjectCategory testsubjectdefult = new TestSubjectCategory();
                    if (Global.currenttest.enablesectionwisepallet.equals("0")) {
                        testsubjectdefult.id = "0";
                        testsubjectdefult.name = "All Question";
                        testsubjectdefult.cutofftime = "0";
                        testsubject = new TestSubjectCategory[tsc.length + 1];
                        testsubject[0] = testsubjectdefult;
                        for (int i = 1; i < tsc.length + 1; i++) {
                            testsubject[i] = tsc[i - 1];
                        }
                        sptestsubjectadapter = new SpinAdapter(mainActivity.getApplicationContext(),
                                android.R.layout.simple_spinner_item, testsubject, TypeOfData.TestSubject);

                        sptestsubjectadapter1 = new SpinAdapter1(mainActivity.getApplicationContext(),
                                android.R.layout.simple_spinner_item, testsubject, TypeOfData.TestSubject);
                        Sptestsubjects.setAdapter(sptestsubjectadapter);
                        Sptestsubjects1.setAdapter(sptestsubjectadapter1);
                        Sptestsubjects.setSelection(0);
                        Sptestsubjects1.setSelection(0);
                    } else {

                        // In section-wise mode item 0 is a copy of tsc[0] and the others are tsc's
                        // own, so positions equal tsc indexes.
                        testsubjectdefult.id = tsc[0].id;
                        testsubjectdefult.name = tsc[0].name;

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
                            // Untimed sections may be changed from the question view's spinner
                            // only.
                            Sptestsubjects.setEnabled(true);
                            Sptestsubjects1.setEnabled(false);
                        }

                        // Selecting position 0 reaches onItemSelected while firstload is set,
                        // which starts a timed first section's timer.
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
        } else {
            categoryProgressbar.dismiss();
            Toast.makeText(mainActivity, Constant.Neterror, Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * set the language
     */
    public void setLanguageData() {
        if (All_QUESTION_LIST.size() > 0) {
            // arrayLang and lang cover every language of the test here, so QUESTIONANSWERLIST gets
            // one entry per question per language.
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

            // The random orders arrive as comma lists, such as "4,0,2" for positions and "3,1,2,4"
            // for options.
            randomQuestionId = new ArrayList<String>(Arrays.asList(qId.split(",")));
            randomOptionId = new ArrayList<String>(Arrays.asList(optionId.split(",")));

            StringBuilder sb = new StringBuilder();
            int selected = 0;

            for (int m = 0; m < languageDateils.length; m++) {

                arrayLang[m] = languageDateils[m].name;

                for (int k = 0; k < language.length; k++) {

                    if (language[k].equals(languageDateils[m].id)) {

                        // Preselected languages are joined as quoted names, then unquoted:
                        // "'Eng','Hin'," becomes "Eng,Hin" once the last comma is removed. At
                        // least one preselected id must match a test language.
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
            // Entries in the test's languages go into QUESTION_LIST and QUESTIONANSWERLIST
            // together, and each sequence number goes once into sb1.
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
                // Questionids is the distinct sequence numbers in list order; the color arrays get
                // one slot per question.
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


            // The first section's questions are made visible and their numbers collected for
            // Questionsortids. Index j serves both All_QUESTION_LIST and QUESTIONANSWERLIST, which
            // line up while every entry's language is one of the test's.
            for (int j = 0; j < All_QUESTION_LIST.size(); j++) {

                if (Global.currenttest.enablesectionwisepallet.compareToIgnoreCase("1") == 0) {
                    if (testsbid != null && !testsbid.equals("")) {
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
                // The list starts at the section's first question: number "4" gives position 3.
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

            // Continues with the saved-attempt lookup.
            ResumeTest();


        } else {
            // Without questions the test is left for the test list.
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

            // Records are matched by the question id of the entry at pos × languages: records from
            // 600000 to 570000 and from 500000 to 480000 sum to 50000.
            if (ConsumeQuestiontime.get(j).id.equals(QUESTIONANSWERLIST.get(pos * arrayLang.length).question.questionid)) {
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
            // Records whose question id is in Questionpausesortid belong to the section.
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
        // Images are checked, and re-signed where needed, before the HTML loads.
        loadAWSImages(WebView, webdata);
    }



    /**
     * this method use to load the question view in webview
     *
     * @param WebView webView
     * @param webdata Question string
     */
    public void loadAWSImages(TouchyWebView WebView, String webdata) {
        // Splits the HTML at each "<img"; a piece's src is read between src=" and the next quote,
        // so src="a/uploaded/q1.png?v=2" gives that address.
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
                    // The image is requested; any status other than 200 replaces its src with a
                    // presigned address for the path from the last "uploaded" up to "?": the
                    // example gives "uploaded/q1.png".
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
                            stringarray[i] = stringarray[i].replace(src, "" + signedUrl);

                        } else if (start3 < 0) {
                            // Without a query string the path runs up to the closing quote.
                            start3 = stringarray[i].indexOf("\"", start1);
                            String src1 = (stringarray[i].substring(start1, start3));
                            Log.e("src1", "" + src1);
                            generates3ShareUrl(src1);
                            stringarray[i] = stringarray[i].replace(src, "" + signedUrl);

                        }

                    }
                } catch (Exception e) {

                    // Any failure leaves the src as it was and is logged.
                    Log.e("malformed", "" + e.getMessage());
                }
            }
            // Pieces are joined back with the "<img" prefix restored.
            finalhtml += "<img " + stringarray[i];
        }

        WebView.getSettings().setJavaScriptEnabled(true);
        WebView.getSettings().setBuiltInZoomControls(true);
        WebView.setInitialScale(100);
        WebView.getSettings().setDisplayZoomControls(false);
        WebView.setBackgroundColor(mainActivity.getResources().getColor(R.color.white));
        // The body is wrapped in a page with black text and loaded against a fixed base URL.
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
        // The access keys come from the profile.
        BasicAWSCredentials credentials = new BasicAWSCredentials(iamkey, iamsecret);
        AmazonS3Client s3Client = new AmazonS3Client(credentials);
        s3Client.setRegion(Region.getRegion(Regions.AP_SOUTH_1));
        System.setProperty("com.amazonaws.services.s3.enableV4", "true");

        Date expiration = new Date();
        long msec = expiration.getTime();
        msec += 1000 * 60 * 60 * 12; // 12 hour.
        expiration.setTime(msec);
        // bucketname holds "bucket/folder"; the key becomes folder + "/" + path, such as
        // "folder/uploaded/q1.png".
        String[] arr = Global.profileDetail.bucketname.split("/");
        String BucketName = arr[0];
        String FolderName = arr[1];
        GeneratePresignedUrlRequest generatePresignedUrlRequest = new GeneratePresignedUrlRequest(BucketName, FolderName + "/" + src1);
        generatePresignedUrlRequest.setMethod(HttpMethod.GET);
        generatePresignedUrlRequest.setExpiration(expiration);

        signedUrl = s3Client.generatePresignedUrl(generatePresignedUrlRequest);
        // only the path is logged, the query holds the signature
        Log.e("utl", "" + (signedUrl != null ? signedUrl.getPath() : null));
    }



    /**
     * The Current Free app Calculator that use to show the Calculator of Mobile
     */
    public void showCalculator() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        // Opens the device's calculator app through its category, in a new task.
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
                        // The parsed profile replaces Global.profileDetail, from which later
                        // requests read ids and storage settings.
                        Global.profileDetail = JSONUtils.getProfile(response);
                        if (Global.ConnectionDetector.isInternetAvailble()) {
                            if (!Global.profileDetail.profileimg.equals("")) {
                                // Width and height 0 ask for the image at its full size.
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
                                                // A failed image load falls back to the default user
                                                // picture.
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


    /**
     * Called when the language choice changes; it redraws the current question, or moves on when
     * its own time is used up.
     */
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


    /**
     * Language spinner callback, wired in onCreateView.
     */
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
        // The listener is a static field, so the last screen that set it receives the events.
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }



    /**
     * Registers this screen for network changes each time it resumes.
     */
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
        // Only a running test reacts to network changes.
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

        // Back online: the restored message shows once after a loss, and the finish button
        // returns.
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
            // Offline: the finish button hides and a dialog offers to go on ("Ok") or stop
            // ("Cancel").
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
                    // Tests that can be saved are paused and left: lastindex drops a choice
                    // without answerval, then pauseTest finds no network and, with isbackfromtest
                    // set, goes to the test list.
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
                        // Other tests go to the finish confirmation.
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
