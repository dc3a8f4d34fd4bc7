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

// Fields hold the state of the test screen (questions, answers, timers, dialogs and views).
public class OnlineTestFragment extends Fragment implements ClickListener, ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Static, so one value is shared by every instance of this fragment and outlives a recreated
     * fragment for as long as the process lives.
     */
    public static boolean testsubjectall = false;
    public boolean isexit = false;
    public TextView questionnumber;
    public TextView textrightmarks;
    public TextView textwrongmarks;
    CountDownTimer countdowntimertotal;
    public TextView countdowntimer;
    public TouchyWebView wvQuestionTxt, wvEssayTxt;
    /**
     * Only matrixanswerid gets the initial "0"; testid starts as null.
     */
    String testid, matrixanswerid = "0";
    String totalquestions;
    LinearLayout l_calc, l_showsolution;
    LinearLayout l_filter, l_instruction;
    QuestionlistAdapter questionadapter, questionreviewadapter;
    QuestionlistAdapter1 questionlistAdapter1;
    TestSubjectCategory[] tsc;
    HashMap<Integer, String> queHashMap;
    HashMap<Integer, String> sectionHashMap;
    String cutofftime;
    float cutofftimer;
    long remainingtime;
    long sectionremainingtime;
    long queremainingtime;
    /**
     * The boxed Long fields here and below start as null, so unboxing one into a long before it is
     * assigned throws NullPointerException; totaltime alone starts at 0L.
     */
    Long sectiontotaltine;
    Long quetotaltime;
    CountDownTimer questiontimer;
    CountDownTimer sectioncountdowntimer;
    CountDownTimer quecountdowntimertotal;
    LinearLayout previousQuestionbg;
    Long questiontimecalc;
    Long sectiontimecalc;
    Long testduration;
    GridView gridQuestionReview;
    GridView gridViewQuestionlist;
    TextView textuser;
    Button btnfinish;
    boolean changeanswer;
    boolean firstload;
    boolean firsttime;
    boolean test;
    boolean testcomplete;
    JSONObject answerall;
    /**
     * oldTitle starts empty rather than null, so calling equals or length on it works before the
     * first title is stored.
     */
    String oldTitle = "";
    boolean isFirsttime = false;
    int selecteditem = 1000;
    int oldselected;
    private MainActivity mainActivity;
    private Global mGlobal;
    private RegisterResponse registerResponse;
    boolean questiontimeover = true;
    int timecounter = -1;
    boolean time = true;
    boolean skiptest = false;
    boolean testtimeover = true;
    boolean quetimeover = true;
    ImageView btnCalc;
    TextView btnClean;
    String[] Matrixlistitem;
    Set<Integer> hashStorelist;
    boolean currentforsection;
    TestSubjectCategory[] testsubject;
    DrawerLayout l_onlineTestMain;
    TextView QuestionAddMenu;
    String testname;
    Long totaltime = 0L;
    long questiontime;
    ImageView QuestionlistMenu;
    List<Questions> currentQuestionsData;
    boolean questionlistopenflag = false;
    View rootView, QuestionView, QuestionListView, QuestionReviewListView;
    TextView answerd;
    /**
     * totalOption equals the twelve option radio buttons rOption1 to rOption12 declared below.
     */
    int currentqustionno = 0, startid = 0, totalOption = 12;
    int Questiontype;
    List<MatrixOption> MATRIXOPTIONS;
    TextView skipsection;
    Spinner Sptestsubjects, Sptestsubjects1;
    /**
     * testsubjectid starts as null, while testsbid below starts as an empty string, so calling a
     * method on testsbid works before assignment but on testsubjectid throws NullPointerException.
     */
    String testsubjectid = null, testtype;
    String testsbid = "";
    String queduration;
    String qId;
    String optionId;
    ProgressDialog progressbar, submitAnswerProgressbar, pauseTestAnswerProgressbar, languageProgressbar, analitycsDetailProgressbar, percentaeProgressbar, categoryProgressbar, deleteTestProgressbar, questionProgressbar;
    List<QuestionsAnswerList> QUESTIONANSWERLIST;
    List<MatrixOption> AlllangMATRIXOPTIONS;
    TestAnalitycisDetail testanalytics;
    List<QuestiontimeCalc> ConsumeQuestiontime;
    boolean Skip = true;
    LinearLayout linearMultipleChoice;
    LinearLayout linearSingleChoice;
    RadioButton Radiobuttontrue, Radiobuttonfalse;
    LinearLayout linearTrueFalse;
    LinearLayout linearFillTheBlanks;
    ImageView previousQuestionMenu;
    int realPostion;
    long testtimeresume;
    TextView sectiontimer, quetimer;
    /**
     * Each field is zero-padded to two digits and joined by colons, e.g. String.format(FORMAT, 1,
     * 5, 9) gives "01:05:09"; a value of 100 or more prints in full, so 125 stays "125".
     */
    String FORMAT = "%02d:%02d:%02d";
    boolean visiting = false;
    boolean reviewanswer = false;
    boolean answerdque = true;
    TextView visitans;
    TextView visit;
    TextView notvisit;
    TextView nextQuestionMenu;
    boolean prevaudio = true;
    boolean nextaudio = true;
    boolean menuaudio = false;
    boolean finishsectiontime;
    Button btnSolution;
    LinearLayout linearquematrix;
    long lastlong;
    int prevques = 0;
    boolean countingans = true;
    boolean pallate = false;
    GridView gridviewPallateQue;
    List<Questions> QUESTION_LIST;
    List<Questions> All_QUESTION_LIST;
    String duration;
    String Questionids[];
    String Questionsortids[];
    /**
     * This array is null until set, like Questionids and Questionsortids above.
     */
    String Questionpausesortid[];// for pause test
    TextView textheader;
    TextView textheaderreview;
    /**
     * These color arrays stay null until assigned, so indexing or taking the length of one first
     * throws NullPointerException.
     */
    int colorquestion[];
    int colorsortquestion[];
    int colorreviewquestion[];
    int colorsortreviewquestion[];
    String totalmarks, languageids;
    LinearLayout qlistreviewLayout, questionlistlayout, reviewlistbg, questionbg, questionlayout, questionlistbg;
    List<String> randomQuestionId;
    List<String> randomOptionId;
    ArrayList<String> arrayList;
    private String[] arrayLang;
    QuestionsResponse mQuestionResponses;
    private String[] language;
    private LanguagesDetail[] languageDateils;
    private String instruction;
    private MultiSelectionSpinner spinner;
    /**
     * Both lists start as null and must be created before items are added.
     */
    List<Integer> storelist, storesortlist;
    String storeall;
    private SpinAdapter sptestsubjectadapter;
    private SpinAdapter1 sptestsubjectadapter1;
    PauseTest pt;
    private List<String> mOriginalAnswers;
    List<Integer> selectedLanguage;
    TextView review;
    private QuestionExplanationData explanation;
    EditText et;
    ImageView image;
    ImageView drawerleft, drawerRight, QuestionMenu, QuestionReviewMenu;
    LinearLayout linearSectiontime, linearQueTime;
    URL s1;
    ScrollView scrollquestion;
    String sectionduration;
    String sectiontime;
    LinearLayout linearMatrix;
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
    CustomMassages[] custommsg;
    String lang[];
}
