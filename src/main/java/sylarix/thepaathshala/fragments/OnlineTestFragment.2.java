package sylarix.thepaathshala.fragments;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import sylarix.thepaathshala.CalculatorDemo;
import sylarix.thepaathshala.ClickListener;
import sylarix.thepaathshala.InternetCheckerClass.ConnectivityReceiver;
import sylarix.thepaathshala.MainActivity;
import sylarix.thepaathshala.R;
import sylarix.thepaathshala.adapter.MultiSelectionSpinner;
import sylarix.thepaathshala.adapter.QuestionlistAdapter;
import sylarix.thepaathshala.adapter.QuestionlistAdapter1;
import sylarix.thepaathshala.adapter.SpinAdapter;
import sylarix.thepaathshala.adapter.SpinAdapter1;
import sylarix.thepaathshala.json.Questions;
import sylarix.thepaathshala.json.QuestionsAnswerList;
import sylarix.thepaathshala.json.TestSubjectCategory;
import sylarix.thepaathshala.model.TypeOfData;
import sylarix.thepaathshala.utils.Global;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Runs an online test: question display, navigation, the question palettes, the review list, the
 * subject or section spinner, and section and question timers. It also receives connectivity
 * changes.
 */
public class OnlineTestFragment extends Fragment implements ClickListener, ConnectivityReceiver.ConnectivityReceiverListener {
    public boolean isexit = false;
    /**
     * Question numbers marked for review, stored 1-based. storesortlist is the subset for the
     * section currently shown.
     */
    List<Integer> storelist;
    List<Integer> storesortlist;
    ImageView QuestionlistMenu, QuestionMenu, QuestionReviewMenu;
    ImageView previousQuestionMenu;
    LinearLayout previousQuestionbg;
    TextView btnClean;
    EditText et;
    Button btnSolution;
    long remainingtime;
    TextView QuestionAddMenu;
    TextView nextQuestionMenu;
    TextView visit;
    GridView gridViewQuestionlist, gridviewPallateQue;
    private Global mGlobal;
    DrawerLayout l_onlineTestMain;
    GridView gridQuestionReview;
    boolean isFirsttime = false;
    View rootView;
    LinearLayout linearSectiontime, l_calc;
    /**
     * One entry per question per language, in the order questions are stored; the language count
     * comes from arrayLang.
     */
    List<QuestionsAnswerList> QUESTIONANSWERLIST;
    List<Questions> QUESTION_LIST;
    /**
     * 1-based sequence numbers, as strings, for every question; Questionsortids holds the same for
     * the selected section.
     */
    String[] Questionids;
    int[] colorquestion;
    int[] colorsortquestion;
    int[] colorreviewquestion;
    QuestionlistAdapter questionadapter, questionreviewadapter;
    QuestionlistAdapter1 questionlistAdapter1;
    String[] Questionsortids;
    String[] Questionpausesortid;
    /**
     * Maps a 0-based display position to a QUESTIONANSWERLIST index, held as a string.
     */
    List<String> randomQuestionId;
    TestSubjectCategory[] tsc;
    private SpinAdapter sptestsubjectadapter;
    private SpinAdapter1 sptestsubjectadapter1;
    Spinner Sptestsubjects, Sptestsubjects1;
    String cutofftime;
    float cutofftimer;
    String sectiontime;
    String sectionduration;
    HashMap<Integer, String> sectionHashMap;
    Long sectiontotaltine;
    Long totaltime = 0L;
    Long quetotaltime;
    /**
     * This flag is static, so the all-subjects flag is shared by every instance of this fragment.
     */
    public static boolean testsubjectall;
    private MainActivity mainActivity;
    boolean firstload;
    boolean firsttime;
    boolean questionlistopenflag = false;
    HashMap<Integer, String> queHashMap;
    String duration;
    Long testduration;
    String testid;
    String testname;
    /**
     * 0-based index of the question on screen; palette and review entries are 1-based.
     */
    int currentqustionno = 0;
    RadioButton rOption1, rOption2, rOption3, rOption4, rOption5, rOption6, rOption7, rOption8, rOption9, rOption10, rOption11, rOption12;
    RadioButton Radiobuttontrue, Radiobuttonfalse;
    private String[] language;
    private String instruction;
    String testtype;
    int Questiontype;
    String totalmarks;
    boolean test;
    Set<Integer> hashStorelist;
    String languageids;
    private String[] arrayLang;
    int oldselected;
    boolean changeanswer;
    int startid = 0;
    /**
     * Matches the twelve option controls of each type that the clear button resets.
     */
    int totalOption = 12;
    long testtimeresume;
    private MultiSelectionSpinner spinner;
    String testsubjectid = null;
    boolean visiting = false;
    boolean reviewanswer = false;
    boolean prevaudio = true;
    boolean nextaudio = true;
    boolean menuaudio = false;
    int prevques = 0;
    boolean countingans = true;
    boolean pallate = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.onlinetest_fragment, container, false);
        mGlobal = new Global();
        // Must run before any view field is used below.
        initView();
        spinner.setClickListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Connectivity broadcasts are received through the host activity.
        mainActivity.registerReceiver(new ConnectivityReceiver(), filter);
        getProfile();
        isexit = false;
        queHashMap = new HashMap<>();
        sectionHashMap = new HashMap<>();
        final Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("start") && bundle.getString("start") != null) {
                // "start" must be an integer string; any other text makes parseInt throw
                // NumberFormatException.
                startid = Integer.parseInt(bundle.getString("start"));
            }

            // The "duration" argument is required and is given in minutes. It is read before any
            // containsKey check, so a missing value makes Float.parseFloat throw. For example,
            // "1.5" gives 1.5 × 1000 × 60 = 90,000 ms.
            totaltime = (long) (Float.parseFloat(bundle.getString("duration")) * 1000 * 60);
            if (bundle.containsKey("remaining_time")) {
                String remaining_time = bundle.getString("remaining_time");
                // A null or "0" remaining time falls back to the full duration in milliseconds. If
                // the "remaining_time" key is absent altogether, neither branch runs and duration
                // and testduration stay unset.
                if (remaining_time != null && !remaining_time.equals("0")) {
                    // An empty remaining time leaves duration and testduration unset.
                    if (remaining_time.length() > 0) {
                        // The colons are removed and the remaining digits are read as one number.
                        // For example, "12:34" becomes testduration 1234.
                        String arrayTime = remaining_time.replace(":", "");
                        duration = "" + arrayTime;
                        testduration = Long.parseLong(arrayTime);
                    }
                } else {
                    if (bundle.containsKey("duration")) {
                        // This stores the float product as text, so "1.5" gives "90000.0", while
                        // testduration gets the truncated long 90000.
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
            if (bundle.containsKey("testid")) {
                testid = bundle.getString("testid");
                GetTestCategory();
                // Categories and questions are only loaded when a testid is passed in. Without
                // one, the lists used by the handlers below are never filled.
                GetQuestion();
            }
        }
        // Global.currenttest must already be populated when this view is built. An AllowBackMove
        // value of "0" hides the previous-question control for the whole test.
        if (Global.currenttest.AllowBackMove.equals("0")) {
            previousQuestionbg.setVisibility(View.GONE);
        }
        initexamdata();
        gridviewPallateQue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer is closed before the question is reloaded, so the question view is
                // what remains on screen.
                l_onlineTestMain.closeDrawer(GravityCompat.END);
                getSelectedLanguages();
                visiting = true;
                pallate = true;
                prevaudio = true;
                nextaudio = true;
                menuaudio = true;
                // languageids must be non-null here. An empty selection blocks every jump and
                // shows the language toast instead.
                if (languageids.toString().length() > 0) {
                    displayView(0);
                    boolean b = true;
                    // When ResponseAllQuestions is "1", the question being left must already have
                    // its answer flag set, or the move is refused. The flag is found through
                    // randomQuestionId, which maps a display position to a QUESTIONANSWERLIST
                    // index.
                    if (Global.currenttest.ResponseAllQuestions.equals("1")) {
                        b = QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).answer;
                    }
                    // visiting is set just above, so pauseTest always runs on a palette click
                    // before the target question loads.
                    if (visiting) {
                        pauseTest();
                    }
                    if (b) {

                        if (testsubjectall) {
                            prevques = currentqustionno;
                            // Palette entries hold 1-based sequence numbers as strings, so 1 is
                            // subtracted to get the 0-based current index. For example, "7"
                            // becomes 6. When all subjects are shown, the position indexes
                            // Questionids; otherwise it indexes Questionsortids.
                            currentqustionno = Integer.parseInt(Questionids[position]) - 1;

                            Log.e("current que:", "" + (currentqustionno + 1));
                            // With per-question timing on, a question only opens if quetotaltime
                            // minus its counted time is still positive. Otherwise the click
                            // changes currentqustionno but loads nothing. A successful jump adds
                            // 1000 ms to testtimeresume.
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
                            if (storelist.contains(currentqustionno + 1)) {
                                for (int j = 0; j < storelist.size(); j++) {
                                    if (storelist.get(j) == currentqustionno + 1) {
                                        storelist.add(j);
                                        hashStorelist.add(currentqustionno + 1);
                                        Log.e("remove g", "" + (currentqustionno + 1));
                                        setColor();
                                        textCounting();
                                    }
                                }
                            }
                        } else {
                            prevques = currentqustionno;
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
                            if (storesortlist.contains(currentqustionno + 1)) {
                                for (int j = 0; j < storesortlist.size(); j++) {
                                    if (storesortlist.get(j) == currentqustionno + 1) {
                                        storesortlist.add(j);
                                        Log.e("remove sg", "" + (currentqustionno + 1));
                                    }
                                }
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
                            visiting = true;
                            if (visiting) {
                                pauseTest();
                            }
                            if (b) {

                                if (testsubjectall) {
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

        gridQuestionReview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> a, View v,
                                            int position, long id) {
                        // Review grid positions index storelist when all subjects are shown, and
                        // storesortlist in section view. In section-wise palette mode ("1"),
                        // storelist is always used.
                        if (changeanswer) {
                            setColor();
                        }
                        displayView(0);
                        boolean b = true;
                        if (Global.currenttest.ResponseAllQuestions.equals("1")) {
                            b = QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).answer;
                        }
                        if (b) {
                            if (Global.currenttest.enablesectionwisepallet.equalsIgnoreCase("0")) {
                                if (testsubjectall) {
                                    // Tapping the review entry of the question already shown does
                                    // nothing; the question reloads only when the index changes.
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
                            // In section-wise palette mode, isFirsttime is set even on the timed
                            // path, unlike the other branches.
                            if (Global.currenttest.enablesectionwisepallet.equalsIgnoreCase("1")) {
                                if (currentqustionno != (storelist
                                        .get(position) - 1)) {
                                    currentqustionno = storelist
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
        // The current question is marked visited before the list opens, so the list shows its
        // updated colour.
        QuestionlistMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visiting = true;
                QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).visit = true;
                setColor();
                displayView(1);
            }
        });
        // If per-question time has run out, returning to the question view moves on to the next
        // question instead.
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
                // Type 4 questions are answered in text fields, so focus goes back to the text
                // entry.
                if (Questiontype == 4) {
                    et.requestFocus();
                }
            }
        });
        QuestionReviewMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeanswer) {
                    setColor();
                }
                displayView(2);
            }
        });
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
                        // storelist stores 1-based numbers, so current index 4 is stored as 5. The
                        // list is rebuilt from hashStorelist to drop duplicates, so its order then
                        // follows the set's iteration order, not the order of marking.
                        if (!storelist.contains(currentqustionno + 1)) {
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
                        // A question that already has a recorded option is flagged answered and
                        // gets colour code 4. One with nothing recorded gets code 1.
                        if (!QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked.equals("")) {
                            QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).answer = true;
                            colorquestion[Integer.parseInt(randomQuestionId.get(currentqustionno))] = 4;
                            // The section palette shows copied colour values (see the spinner
                            // listener), so initcolorcode is called for the change to appear there
                            // as well.
                            if (!testsubjectall) {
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
                        // reviewanswer tells the next-question handler that this move came from
                        // marking for review. That handler resets it after use.
                        reviewanswer = true;
                        nextQuestionMenu.performClick();
                    } else {
                        Toast.makeText(getActivity(),
                                "Question already added", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        });
        previousQuestionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!questionlistopenflag) {
                    if (changeanswer) {
                        setColor();
                    }
                    prevaudio = false;
                    nextaudio = true;
                    boolean b = true;
                    if (Global.currenttest.ResponseAllQuestions.equals("1")) {
                        b = QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).answer;
                    }
                    // The question is marked visited before pausing, so its palette colour
                    // reflects the visit even if the move is then refused.
                    QUESTIONANSWERLIST
                            .get(Integer.parseInt(randomQuestionId.get(currentqustionno))).visit = true;
                    pauseTest();
                    if (b) {
                        // Index 0 is the first question overall, so there is nothing to go back
                        // to.
                        if (currentqustionno != 0) {
                            boolean movedtobacklist = false;
                            if (!testsubjectall) {
                                // QUESTIONANSWERLIST holds one entry per question per language, so
                                // a question's first entry sits at question index times the
                                // language count. For example, with 2 languages, question index 3
                                // starts at entry 6, and the scan walks back from there.
                                for (int i = currentqustionno
                                        * arrayLang.length; i > -1; i--) {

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
                                                previousQuestionMenu.performClick();
                                            }
                                        } else {
                                            test = true;
                                            updateQuestion(currentqustionno);
                                        }
                                        break;
                                    } else {
                                        // Only entries of the selected section are visible.
                                        // sequenceno is 1-based and is compared with the 0-based
                                        // current index.
                                        if (QUESTIONANSWERLIST.get(i).visible) {
                                            if (currentqustionno > Integer
                                                    .parseInt(QUESTIONANSWERLIST
                                                            .get(i).sequenceno)) {
                                                Integer previousquestion = Integer
                                                        .parseInt(QUESTIONANSWERLIST
                                                                .get(i).sequenceno);
                                                Integer lastQUESTIONid = Integer
                                                        .parseInt(Questionsortids[0]);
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
                                // When all subjects are shown, going back is simply one index
                                // down. Any review mark on the question reached is then cleared.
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
                            // movedtobacklist stays false when no earlier visible question exists
                            // in this section, which is reported as the first question.
                            if (movedtobacklist) {
                                if (Global.currenttest.showquestiontime.equals("1")) {
                                    long time = countQueTime(currentqustionno);
                                    long previoustime = quetotaltime - time;
                                    // A previous question whose time has run out is skipped by
                                    // clicking previous again. This repeats until a question with
                                    // time left, or the first question, is reached.
                                    if (previoustime > 0) {
                                        testtimeresume = testtimeresume + (1000);
                                        isFirsttime = true;
                                        updateQuestion(currentqustionno);
                                    } else {
                                        Toast.makeText(getActivity()
                                                        .getApplicationContext(),
                                                "Time of previous question is completed",
                                                Toast.LENGTH_LONG).show();
                                        previousQuestionMenu.performClick();
                                    }
                                } else {
                                    test = true;
                                    isFirsttime = true;
                                    updateQuestion(currentqustionno);
                                }
                            } else {
                                Toast.makeText(getActivity()
                                                .getApplicationContext(),
                                        "This is first question",
                                        Toast.LENGTH_SHORT).show();
                            }

                        } else {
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
        nextQuestionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!questionlistopenflag) {
                    // The question is marked visited and, if an option is recorded, marked
                    // answered before the compulsory-answer check runs.
                    QUESTIONANSWERLIST
                            .get(Integer.parseInt(randomQuestionId.get(currentqustionno))).visit = true;

                    if ( QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked != ""){
                        QUESTIONANSWERLIST
                                .get(Integer.parseInt(randomQuestionId.get(currentqustionno))).answerval = true;
                    }
                    countingans = true;
                    nextaudio = false;
                    prevaudio = true;
                    getSelectedLanguages();
                    boolean b = true;
                    if (Global.currenttest.ResponseAllQuestions.equals("1")) {
                        b = QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).answer;
                    }
                    pauseTest();

                    if (b) {
                        // Questionids.length - 1 is the 0-based index of the last question.
                        // Reaching it moves on to section handling instead of stepping forward.
                        if (Questionids.length - 1 != currentqustionno) {

                            boolean movedtobacklist = false;
                            if (!testsubjectall) {
                                // The forward scan starts at this question's first language entry,
                                // using the same question-times-language-count layout. It stops at
                                // the first visible entry whose sequenceno is greater than the
                                // current 0-based index, which is the next question in the current
                                // section.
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
                                            // Here lastQUESTIONid is the section's final sequence
                                            // number (1-based). The move only counts as done while
                                            // that number is beyond the next 1-based position.
                                            // Otherwise the section-end handling below runs.
                                            if (lastQUESTIONid > currentqustionno + 1) {
                                                movedtobacklist = true;
                                            }
                                            currentqustionno = nextquestion;
                                            break;
                                        }
                                    }
                                }
                                // After a mark-for-review move, the review mark of the question
                                // now reached is removed from storelist.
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
                                // When all subjects are shown, moving forward is always one index
                                // up and always counts as a move.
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

                                // A next question whose time has run out is skipped by clicking
                                // next again. This continues until a question with time left, or
                                // the end of the section, is reached.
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
                                // No later question was found in this section, so the index is
                                // stepped back first. It then changes only through the section
                                // rules below.
                                currentqustionno = currentqustionno - 1;
                                // A sectiontime of "0.0" means the section has no timer. With a
                                // timer, allowskipsectionbutton "1" asks before skipping, and "0"
                                // refuses to move until the section time is over.
                                if (!sectiontime.equals("0.0") && Global.currenttest.allowskipsectionbutton.equals("1")) {

                                    if (Sptestsubjects.getSelectedItemPosition() < Sptestsubjects.getCount() - 1) {
                                        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                                        alert.setMessage(" You will not be able to access this section again if you skip it! Are you sure you want to skip?").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                int position = Sptestsubjects.getSelectedItemPosition();
                                                if (position < Sptestsubjects.getCount()) {
                                                    Sptestsubjects.setSelection(position + 1);
                                                    Sptestsubjects1.setSelection(position + 1);
                                                    // The next section's sequenceno is 1-based, so "11"
                                                    // becomes index 10. firsttime is set so the spinner
                                                    // listener starts that section's timer.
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
                                    // Without a section timer, the next section is selected and
                                    // its listener loads its first question. At the last section
                                    // the test is finished.
                                    int position = Sptestsubjects.getSelectedItemPosition();


                                    if (position < Sptestsubjects.getCount() - 1) {

                                        Sptestsubjects.setSelection(position + 1);
                                        Sptestsubjects1.setSelection(position + 1);

                                        // This undoes the earlier step back, so the index returns
                                        // to its value before this branch.
                                        currentqustionno = currentqustionno + 1;
                                        firsttime = true;
                                        test = true;
                                    } else {
                                        Finishtest();
                                    }
                                }
                            }
                        } else {
                            // At the very last question, the same section rules apply without the
                            // preceding step back.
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
        Sptestsubjects
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        // The cutoff read from sptestsubjectadapter is replaced by the one from
                        // sptestsubjectadapter1 at the same position, so the second adapter's
                        // value is the one used.
                        cutofftime = ((TestSubjectCategory) sptestsubjectadapter
                                .getItem(position)).cutofftime;
                        cutofftime = ((TestSubjectCategory) sptestsubjectadapter1
                                .getItem(position)).cutofftime;
                        // The cutoff is normalised through Float so the comparisons against "0.0"
                        // elsewhere work. For example, "20" becomes "20.0", and "0" or "0.00" both
                        // become "0.0", which means the section has no timer.
                        cutofftimer = Float.parseFloat(cutofftime);
                        sectiontime = String.valueOf(cutofftimer);
                        Global.cutofftime = sectiontime;
                        testsubjectid = ((TestSubjectCategory) sptestsubjectadapter
                                .getItem(position)).id;
                        Log.e("testsubjectid", testsubjectid);
                        Global.testsubjectid = testsubjectid;
                        // The section timer only starts when firsttime was set by the next or skip
                        // handlers, and only in section-wise palette mode with a non-zero cutoff.
                        if (firsttime) {
                            if (Global.currenttest.enablesectionwisepallet.equals
                                    ("1")) {
                                if (!sectiontime.equals("0.0")) {
                                    linearSectiontime.setVisibility(View.VISIBLE);
                                    Float apply = Float.parseFloat(cutofftime);
                                    sectionduration = "" + apply;
                                    Log.e("sectionduration", sectionduration);
                                    // The section cutoff is given in minutes and converted to
                                    // milliseconds. For example, 20 minutes becomes 20 × 1000 × 60
                                    // = 1,200,000 ms.
                                    sectiontotaltine = (long) (apply * 1000 * 60);
                                    Log.e("sectiontotaltime", "" + sectiontotaltine);
                                    startsectionTimer(sectiontotaltine);

                                } else {
                                    Log.e("cutofftime0", cutofftime);
                                    linearSectiontime.setVisibility(View.GONE);
                                }
                            } else {
                                linearSectiontime.setVisibility(View.GONE);
                            }
                        }
                        // The question lists are rebuilt only while firstload is false.
                        if (!firstload) {
                            // Switching subject is refused when ResponseAllQuestions is "1" and
                            // the current question is unanswered. The spinners are then put back
                            // to oldselected.
                            if (Global.currenttest.ResponseAllQuestions.equals("1") ? QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).answer : true) {
                                if (Global.currenttest.enablesectionwisepallet.equals("0")) {
                                    // In the mixed palette mode, spinner position 0 shows every
                                    // subject. All entries are made visible and the full palettes
                                    // are rebuilt.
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
                                        // Showing all subjects always restarts at the first
                                        // question. If its time has run out, the next question is
                                        // tried instead.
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
                                        storesortlist = new ArrayList<Integer>();
                                        String[] storelistarray = new String[storelist.size()];
                                        String testsequenceid = null;
                                        String ranbomquestionid = null;
                                        for (int j = 0; j < storelist.size(); j++) {
                                            storelistarray[j] = "" + String.valueOf(storelist.get(j));
                                        }
                                        for (int j = 0; j < QUESTION_LIST.size(); j++) {
                                            if (QUESTION_LIST.get(j).subjectid.equals(testsubjectid)) {
                                                QUESTIONANSWERLIST.get(j).visible = true;
                                                // Each question appears once per language, so
                                                // sequence numbers are de-duplicated here.
                                                // Questionsortids then lists each question of the
                                                // section once, in list order, and ranbomquestionid
                                                // stays aligned with it position by position.
                                                if (testsequenceid == null) {
                                                    testsequenceid = new StringBuffer(QUESTION_LIST.get(j).sequenceno).toString();
                                                    // Dividing the entry index by the language count
                                                    // maps an entry back to its question. For example,
                                                    // with 2 languages, entries 4 and 5 both give
                                                    // question 2, so both read the same randomQuestionId
                                                    // slot.
                                                    ranbomquestionid = "" + Integer.parseInt(randomQuestionId.get(j / arrayLang.length));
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
                                                    ranbomquestionid += "," + Integer.parseInt(randomQuestionId.get(j / arrayLang.length));
                                                }
                                                // storelistarray holds the review numbers as
                                                // strings, so they are matched against the string
                                                // sequenceno. Only marks belonging to this section
                                                // go into storesortlist.
                                                if (Arrays.asList(storelistarray).contains(QUESTION_LIST.get(j).sequenceno)) {
                                                    if (!storesortlist.contains(QUESTION_LIST.get(j))) {
                                                        storesortlist.add(Integer.parseInt(QUESTION_LIST.get(j).sequenceno));
                                                    }
                                                }

                                            } else {

                                                QUESTIONANSWERLIST.get(j).visible = false;
                                            }

                                        }
                                        // This assumes the selected subject has at least one
                                        // question. If none match, testsequenceid is still null
                                        // and this line throws.
                                        Questionsortids = testsequenceid.toString()
                                                .split(",");
                                        String[] cs = ranbomquestionid.toString()
                                                .split(",");
                                        // The section palette gets copies of the colour codes
                                        // taken from colorquestion at this moment. Later changes
                                        // to colorquestion only show in the section palette after
                                        // this array is rebuilt.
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
                                            // The section view opens on its first question,
                                            // converted from 1-based. For example, "11" becomes
                                            // 10.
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
                                    // Section-wise palette mode also collects the section's
                                    // question ids, de-duplicated across languages, into
                                    // Questionpausesortid.
                                    remainingtime = 0;
                                    storesortlist = new ArrayList<Integer>();
                                    String[] storelistarray = new String[storelist.size()];
                                    String testsequenceid = null;
                                    String ranbomquestionid = null;
                                    String questionid = null;
                                    for (int j = 0; j < storelist.size(); j++) {
                                        storelistarray[j] = "" + String.valueOf(storelist.get(j));
                                    }
                                    for (int j = 0; j < QUESTION_LIST.size(); j++) {
                                        if (QUESTION_LIST.get(j).subjectid.equals(testsubjectid)) {
                                            QUESTIONANSWERLIST.get(j).visible = true;
                                            if (testsequenceid == null) {
                                                testsequenceid = new StringBuffer(QUESTION_LIST.get(j).sequenceno).toString();
                                                ranbomquestionid = "" + Integer.parseInt(randomQuestionId.get(j / arrayLang.length));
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
                                                ranbomquestionid += "," + Integer.parseInt(randomQuestionId.get(j / arrayLang.length));
                                            }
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
                                                if (!storesortlist.contains(QUESTION_LIST.get(j))) {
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
                                    cs = ranbomquestionid.toString()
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
                                        // With a section timer, currentqustionno was already set
                                        // by the skip handler. Only untimed sections jump to their
                                        // first question here.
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
                                            // test follows firsttime, so it is true only when the
                                            // switch came from the next or skip handlers.
                                            if (firsttime) {
                                                test = true;
                                            } else {
                                                test = false;
                                            }
                                            testtimeresume += (2000);
                                            isFirsttime = true;
                                            updateQuestion(currentqustionno);
                                        }
                                    }
                                    testsubjectall = false;
                                }
                            } else {
                                // Selecting oldselected changes the spinner selection, which calls
                                // this listener again for the old position.
                                Sptestsubjects.setSelection(oldselected);
                                Sptestsubjects1.setSelection(oldselected);
                                Toast.makeText(getActivity()
                                                .getApplicationContext(),
                                        "Attempt question is compulsory!",
                                        Toast.LENGTH_SHORT).show();
                            }

                        }
                        if (Global.currenttest.enablesectionwisepallet.equals("0")) {
                            // The accepted position is recorded so a later refused switch can
                            // return to it.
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

        btnClean.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Answers are cleared by question type. Type 1 uses twelve radio options, 2 uses
                // checkboxes, 3 uses true/false, and 4 uses text fields. Types 5 and 6 are cleared
                // by reloading the question.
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
                        for (int i = 0; i < totalOption; i++) {
                            // The layout must define checkOption1 to checkOption12 to match
                            // totalOption. A missing id resolves to 0, and the cast then fails on
                            // a null view.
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
                        for (int i = 0; i < totalOption; i++) {
                            int id = getResources().getIdentifier(
                                    "EtOption" + (i + 1), "id",
                                    getActivity().getPackageName());
                            ((EditText) getActivity().findViewById(id)).setText("");
                        }
                        QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked = "";
                        QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).answer = false;
                        break;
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
                // The palette colours are refreshed so the cleared question shows as unanswered.
                setColor();
            }
        });

        l_calc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mainActivity, CalculatorDemo.class);
                startActivity(intent);
            }
        });

        btnSolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getQueSolution();
            }
        });
        return rootView;
    }
}
