package sylarix.thepaathshala.fragments;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import sylarix.thepaathshala.ClickListener;
import sylarix.thepaathshala.InternetCheckerClass.ConnectivityReceiver;
import sylarix.thepaathshala.R;
import sylarix.thepaathshala.adapter.MultiSelectionSpinner;
import sylarix.thepaathshala.adapter.QuestionlistAdapter;
import sylarix.thepaathshala.adapter.QuestionlistAdapter1;
import sylarix.thepaathshala.json.LanguagesDetail;
import sylarix.thepaathshala.json.Questions;
import sylarix.thepaathshala.json.QuestionsAnswerList;
import sylarix.thepaathshala.json.QuestiontimeCalc;
import sylarix.thepaathshala.model.TypeOfData;
import sylarix.thepaathshala.utils.Global;
import sylarix.thepaathshala.utils.TouchyWebView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OnlineTestFragment extends Fragment
        implements ClickListener, ConnectivityReceiver.ConnectivityReceiverListener {
    public static boolean testsubjectall = false;
    List<Questions> All_QUESTION_LIST;
    List<String> randomQuestionId;
    int currentqustionno = 0, Questiontype;
    String[] Questionids, Questionsortids;
    LinearLayout l_filter, reviewlistbg, previousQuestionbg;
    LinearLayout questionlistbg, qlistreviewLayout, questionlistlayout;
    LinearLayout questionlayout, l_showsolution;
    ImageView btnCalc;
    boolean changeanswer, visiting = false, answerdque = true;
    QuestionlistAdapter1 questionlistAdapter1;
    TextView nextQuestionMenu;
    public TextView questionnumber, textrightmarks, textwrongmarks;
    EditText et;
    TextView visit, notvisit, answerd, visitans, review;
    ImageView previousQuestionMenu;
    ImageView drawerleft, drawerRight;
    DrawerLayout l_onlineTestMain;
    GridView gridviewPallateQue, gridViewQuestionlist, gridQuestionReview;
    TextView textuser, sectiontimer, quetimer;
    LinearLayout questionbg, l_instruction, l_calc;
    ImageView QuestionMenu, QuestionReviewMenu;
    TextView QuestionAddMenu;
    View QuestionView, QuestionListView, QuestionReviewListView;
    LinearLayout linearSectiontime;
    TextView textheader;
    LinearLayout linearTrueFalse, linearSingleChoice, linearMatrix, linearquematrix, linearQueTime;
    LinearLayout linearMultipleChoice;
    RadioButton Radiobuttontrue, Radiobuttonfalse;
    TextView btnClean;
    RadioButton rOption1, rOption2, rOption3, rOption4, rOption5, rOption6, rOption7, rOption8, rOption9, rOption10, rOption11, rOption12;
    public TextView countdowntimer;
    List<Questions> QUESTION_LIST;
    List<QuestionsAnswerList> QUESTIONANSWERLIST; List<QuestiontimeCalc> ConsumeQuestiontime;
    int[] colorquestion, colorsortquestion;
    QuestionlistAdapter questionadapter;
    ScrollView scrollquestion;
    List<Integer> storelist;
    public TouchyWebView wvEssayTxt;
    public TouchyWebView wvQuestionTxt;
    View rootView;
    Spinner Sptestsubjects, Sptestsubjects1;
    String testsubjectid = null;
    Set<Integer> hashStorelist;
    LinearLayout linearFillTheBlanks;
    ImageView image;
    Button btnfinish, btnSolution;
    private String instruction;
    ImageView QuestionlistMenu;
    private MultiSelectionSpinner spinner;
    private LanguagesDetail[] languageDateils;
    private String[] arrayLang;

    public void setColor() {
        if (Questiontype == 4) {
            et.clearFocus();
        }

        // Reads the current question directly by currentqustionno, while the loop below maps its
        // index through i / arrayLang.length. Throws if randomQuestionId is shorter than
        // currentqustionno + 1 or its entry is not an integer.
        Log.e("que menu 1111", QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked);
        // QUESTIONANSWERLIST holds one entry per question per language, so i / arrayLang.length
        // gives the question slot. With 2 languages, i = 0,1 map to slot 0 and i = 2,3 to slot 1.
        // Each question is therefore processed once per language, and an empty arrayLang throws
        // ArithmeticException.
        for (int i = 0; i < QUESTIONANSWERLIST.size(); i++) {
            // A non-empty checked value is what counts as answered. The answer flag is rewritten
            // here on every pass, so the finish button depends on this method having run after the
            // last change.
            if (!QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i/arrayLang.length))).checked.equals("")) {
                QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i/arrayLang.length))).answer = true;
                String[] storeIds = new String[storelist.size()];
                for (int j = 0; j < storelist.size(); j++) {
                    storeIds[j] = "" + String.valueOf(storelist.get(j));
                    Log.e("Store ids", storeIds[j]);
                }

                // Compared as strings, so Questionids entries must match String.valueOf of the
                // stored integers exactly; a leading zero or padding would not match. The
                // unanswered branch below parses to int instead.
                if (Arrays.asList(storeIds).contains(Questionids[i/arrayLang.length])) {
                    colorquestion[Integer.parseInt(randomQuestionId.get(i/arrayLang.length))] = 4;
                    // While testsubjectall is false, every question rebuilds the palette adapters.
                    // The palette therefore reflects colorquestion after the last question is
                    // processed.
                    if (!testsubjectall)
                        initcolorcode();
                } else if (QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i/arrayLang.length))).answerval) {
                    colorquestion[Integer.parseInt(randomQuestionId.get(i/arrayLang.length))] = 2;

                    if (!testsubjectall)
                        initcolorcode();
                } else if (QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i/arrayLang.length))).visit) {
                    colorquestion[Integer.parseInt(randomQuestionId.get(i/arrayLang.length))] = 6;

                    // to set current position of questionlist
                    if (i == currentqustionno) {
                        Log.e("current", "current");
                    } else
                        QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i/arrayLang.length))).checked = "";

                    if (!testsubjectall)
                        initcolorcode();
                }
            } else {
                QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i/arrayLang.length))).answer = false;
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

        // Notifies whichever adapter initcolorcode created last. When testsubjectall is true, no
        // new adapter was built during the loop.
        questionadapter.notifyDataSetChanged();
        changeanswer = false;
    }

    /**
     * Counts, for the subject in testsubjectid only: m = answered and stored, n = answered, not
     * stored and answerval set, o = unanswered and stored, q = unanswered, not stored and never
     * visited, p = everything else. It also rewrites each entry's answer flag, as setColor does. A
     * null testsubjectid matches nothing, so every count is zero.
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
     * Builds the palette for testsubjectid in sequence order, one cell per question. sb1 collects
     * each distinct sequenceno once, because a question listed in several languages repeats it. sb
     * keeps the matching colorquestion index at the same position.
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
                    sb = new StringBuffer("" + Integer.parseInt(randomQuestionId.get(i/arrayLang.length)));
                } else if (!(Arrays.asList(sb1.toString().split(",")).contains(QUESTION_LIST.get(i).sequenceno))) {
                    sb1.append("," + QUESTION_LIST.get(i).sequenceno);
                    sb.append("," + Integer.parseInt(randomQuestionId.get(i/arrayLang.length)));
                }
            }
        }

        // If no question belongs to testsubjectid, sb is still null and this throws
        // NullPointerException.
        String[] sortid = (sb.toString().split(","));
        colorsortquestion = new int[sortid.length];

        for (int i = 0; i < sortid.length; i++) {
            // colorsortquestion is a copy, so later writes to colorquestion only reach the grid
            // when this method runs again.
            colorsortquestion[i] = colorquestion[Integer.parseInt((sortid[i].trim()))];
        }
        // Both grids get their own adapter over the same label list and color array.
        questionadapter = new QuestionlistAdapter(getActivity().getApplicationContext(), Arrays.asList(Questionsortids), colorsortquestion, randomQuestionId, TypeOfData.Questionlist);
        questionlistAdapter1 = new QuestionlistAdapter1(getActivity().getApplicationContext(), Arrays.asList(Questionsortids), colorsortquestion, randomQuestionId, TypeOfData.Questionlist);
        gridViewQuestionlist.setAdapter(questionadapter);
        gridviewPallateQue.setAdapter(questionlistAdapter1);
    }

    /**
     * Must run before setColor, textCounting or initcolorcode, because it creates the lists they
     * read. rootView must already be inflated.
     */
    public void initView() {
        visit = (TextView) rootView.findViewById(R.id.notanswer);
        answerd = (TextView) rootView.findViewById(R.id.answer);
        visitans = (TextView) rootView.findViewById(R.id.reans);
        review = (TextView) rootView.findViewById(R.id.review);
        notvisit = (TextView) rootView.findViewById(R.id.notvisit);
        l_filter = (LinearLayout) rootView.findViewById(R.id.l_filter);
        l_onlineTestMain = (DrawerLayout) rootView.findViewById(R.id.l_onlinetestmain);
        // Locked closed, the drawer does not open by swiping. drawerleft is the way to open it.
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

        textuser.setText(Global.profileDetail.name);
        drawerleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerdque=false;
                if (!l_onlineTestMain.isDrawerOpen(GravityCompat.END))
                    l_onlineTestMain.openDrawer(GravityCompat.END);
                else
                    l_onlineTestMain.closeDrawer(GravityCompat.END);

                visiting = true;
                // Marking the current question visited before setColor lets an unanswered current
                // question take the visited branch there.
                QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).visit = true;

                // Mirrors the question view's subject selection onto the list spinner. The bound
                // is checked against Sptestsubjects, not Sptestsubjects1, so both spinners must
                // hold the same entries.
                if (Sptestsubjects != null) {
                    int position = Sptestsubjects.getSelectedItemPosition();
                    if (position < Sptestsubjects.getCount()) {
                        Sptestsubjects1.setSelection(position);
                    }
                }
                // setColor must run before textCounting, because it clears checked on visited
                // non-current questions and textCounting counts from checked.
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
                    final AlertDialog.Builder alertdialog = new AlertDialog.Builder(getActivity());
                    alertdialog.setTitle("General Instruction");
                    final WebView webView = new WebView(getActivity());
                    // The instruction is HTML held in memory. A null encoding leaves the choice to
                    // WebView.
                    webView.loadData(instruction, "text/html", null);
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Loads links inside the dialog's WebView instead of handing them to
                            // another app.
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

        btnfinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes the answer flags so the check below sees the latest selection.
                if (changeanswer) {
                    setColor();
                }
                boolean answer = false;
                // When ResponseAllQuestions is "1", only the current question's answer flag is
                // checked before finishing. Any other value finishes without checking.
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
}
