package sylarix.thepaathshala.fragments;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import sylarix.thepaathshala.ClickListener;
import sylarix.thepaathshala.InternetCheckerClass.ConnectivityReceiver;
import sylarix.thepaathshala.MainActivity;
import sylarix.thepaathshala.R;
import sylarix.thepaathshala.json.LanguagesDetail;
import sylarix.thepaathshala.json.Questions;
import sylarix.thepaathshala.json.QuestionsAnswerList;
import sylarix.thepaathshala.utils.Global;
import sylarix.thepaathshala.utils.TouchyWebView;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//OnlineTest Class
public class OnlineTestFragment extends Fragment implements ClickListener, ConnectivityReceiver.ConnectivityReceiverListener {
    View rootView;

    private MainActivity mainActivity;
    private Global mGlobal;
    View QuestionView;
    int Questiontype;
    List<QuestionsAnswerList> QUESTIONANSWERLIST;
    List<Questions> All_QUESTION_LIST, QUESTION_LIST;
    List<String> randomOptionId, randomQuestionId;
    LinearLayout linearSingleChoice, linearMultipleChoice, linearTrueFalse, linearFillTheBlanks, linearquematrix, linearMatrix, linearQueTime;
    LinearLayout l_showsolution;
    ScrollView scrollquestion;
    RadioButton rOption1, rOption2, rOption3, rOption4, rOption5, rOption6, rOption7, rOption8, rOption9, rOption10, rOption11, rOption12;
    public TextView textrightmarks, textwrongmarks, questionnumber;
    RadioButton Radiobuttontrue, Radiobuttonfalse;
    EditText et;
    boolean changeanswer;
    String duration, queduration, languageids;
    String[] lang;
    private LanguagesDetail[] languageDateils;
    CountDownTimer quecountdowntimertotal;
    long questiontime;
    Long quetotaltime;
    long testtimeresume;
    int realPostion;
    URL s1;
    boolean isFirsttime = false;

    boolean testtimeover = true, quetimeover = true;
    List<Questions> currentQuestionsData;
    public TouchyWebView wvEssayTxt;
    public TouchyWebView wvQuestionTxt;
    String matrixanswerid = "0";
    int currentqustionno = 0;
    ArrayList<String> arrayList;
    int totalOption = 12;
    boolean prevaudio = true, nextaudio = true, menuaudio = false;
    private List<String> mOriginalAnswers;
    int prevques =0;
    /**
     * Rebuilds the whole question screen for the display slot at position: timers, question and
     * essay text, marks, and the answer widgets for the question type. Answers are read from and
     * written to QUESTIONANSWERLIST at the index held in randomQuestionId, so display order and
     * storage index differ.
     */
    public void updateQuestion(final int position) {


        // Pausing and saving progress happen before any field or view is changed for the new
        // position.
        pauseTest();


        insertProgressTest();
        if(!testtimeover)
            testtimeover=true;
        if(!quetimeover)
            quetimeover=true;
        // A CountDownTimer keeps ticking until cancelled, so the previous question's timer is
        // stopped before a new one may start.
        if(quecountdowntimertotal!=null)
        quecountdowntimertotal.cancel();

        // Restarts the overall test timer from the saved remaining time less one second, e.g.
        // 60000 ms resumes as 59000 ms. It is skipped while isFirsttime is true.
        if (!isFirsttime) {
            Starttimer(testtimeresume - 1000);

        }
        l_showsolution.setVisibility(View.GONE);
        // A non-empty checked string means the question has an answer. Only then, and only when
        // the test allows it, is the solution panel shown.
        if (!QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked.equals(""))
            if (Global.currenttest.showsolution.equals("1"))
                l_showsolution.setVisibility(View.VISIBLE);


        if (Global.currenttest.showquestiontime.equalsIgnoreCase("1")) {
            linearQueTime.setVisibility(View.VISIBLE);
            // questiontime holds minutes as a decimal string. An empty or non-numeric value makes
            // parseFloat throw.
            String quetime = All_QUESTION_LIST.get(currentqustionno).questiontime;
            float queminute = Float.parseFloat(quetime);

            queduration = "" + queminute;
            // Minutes to milliseconds: "1.5" gives 1.5 * 1000 * 60 = 90000 ms. The timer then
            // starts from this total less what countQueTime returns for this position.
            quetotaltime = (long) (queminute * 1000 * 60);
            Log.e("quetotaltime", "" + quetotaltime);
            startqueTimer(quetotaltime - countQueTime(position));
        } else {
            linearQueTime.setVisibility(View.GONE);
        }


        // Clears the question view before its new text is built and loaded further down.
        mGlobal.loadWebData(wvQuestionTxt,"");

        scrollquestion.fullScroll(ScrollView.FOCUS_UP);

        // position + 1 is added as numbers before the string is appended, so slot 0 shows "1".
        questionnumber.setText(position + 1 + "");

        // Gathers every language row of this question. randomQuestionId holds 0-based indexes
        // while sequenceno is 1-based, so id "4" matches sequenceno "5".
        currentQuestionsData = new ArrayList<Questions>();
        for (int i = 0; i < QUESTION_LIST.size(); i++) {
            int seq = (Integer.parseInt(randomQuestionId.get(position))) + 1;
            if (QUESTION_LIST.get(i).sequenceno.trim().equals(seq + ""))
                currentQuestionsData.add(QUESTION_LIST.get(i));
        }

        StringBuffer question = new StringBuffer();
        StringBuffer urdimatra = new StringBuffer();
        StringBuffer essay = new StringBuffer();

        // languageids is a comma-separated list of the selected language ids, e.g. "1,3". Rows in
        // any other language are ignored below.
        lang = languageids.split(",");

        // j == 0 tests the row index, not the first selected row. A selected row that comes after
        // an unselected first row therefore starts with a newline.
        for (int j = 0; j < currentQuestionsData.size(); j++) {
            if (Arrays.asList(lang).contains(currentQuestionsData.get(j).languageid)) {

                if (j == 0) {
                    // Text in language "3" is collected apart from the others and placed after
                    // them at the end.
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
        // When any language-3 text was collected, it follows the other languages on its own line.
        // Otherwise only the joined text of the other languages is shown.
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

        // All_QUESTION_LIST is indexed as position * totallang. This expects one row per language
        // per question, laid out question by question. With 3 languages, slot 2 starts at index 6.
        int totallang = languageDateils.length;
        if (essay.toString().trim().length() > 0 &&
                !essay.equals("")) {

            // The essay view is reloaded only when its text would change. The prevaudio and
            // nextaudio flags choose which neighbouring row is compared.
            if (prevaudio == true && nextaudio == true) {
                // prevques is an index into All_QUESTION_LIST. With menuaudio set, the essay is
                // kept when it equals that row's essay.
                if (menuaudio == true && (All_QUESTION_LIST.get(position * totallang).essay.equalsIgnoreCase(All_QUESTION_LIST.get(prevques).essay))) {
                    // same essay as the previously shown question: keep it loaded
                } else {
                    // Loading an empty page first clears the old essay before the new one is
                    // loaded.
                    mGlobal.loadWebData(wvEssayTxt, "");
                    mGlobal.loadWebData(wvEssayTxt, essay.toString());
                }
            } else if (nextaudio == false) {
                // Both flags go back to true, so the next call takes the first branch unless they
                // are changed again in between.
                nextaudio = true;
                prevaudio = true;
                if (position > 0 && All_QUESTION_LIST.get(position * totallang).essay.equalsIgnoreCase(All_QUESTION_LIST.get((position * totallang) - 1).essay)) {
                    // same essay as the previous question: keep it loaded
                } else {
                    if (position == 0) {
                        // At slot 0 there is no earlier row, so the row at index + 1 is compared
                        // instead. The list must hold that index.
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

                // Reads index position * totallang + 1, so All_QUESTION_LIST must extend one row
                // past this question's first row.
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
            // Without essay text the view is cleared but stays visible.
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


        // Marks and question type come from the first matching row, whatever its language. If no
        // row matched the sequence number, get(0) throws.
        textrightmarks.setText(currentQuestionsData.get(0).rightmarks.trim());
        textwrongmarks.setText(currentQuestionsData.get(0).wrongmarks.trim());
        // typeofquestionid must be an integer string. It selects the branch of the switch below.
        Questiontype = Integer.parseInt(currentQuestionsData.get(0).typeofquestionid.trim());


        // An unset, empty or "0" question time is replaced by the test duration. This writes into
        // the shared Questions object, so the change remains after this call.
        if (currentQuestionsData.get(0).questiontime == null || currentQuestionsData.get(0).questiontime.equals("0") || currentQuestionsData.get(0).questiontime.equals(""))
            currentQuestionsData.get(0).questiontime = duration;

        //filliblanks
        linearFillTheBlanks.setVisibility(View.GONE);
        // All answer layouts are hidden first, so only the one chosen by the switch is visible.
        linearMatrix.setVisibility(View.GONE);
        linearquematrix.setVisibility(View.GONE);
        //singleanswer
        linearSingleChoice.setVisibility(View.GONE);
        // multiple choice
        linearMultipleChoice.setVisibility(View.GONE);
        //truefalse
        linearTrueFalse.setVisibility(View.GONE);

        if (Questiontype != 3 || Questiontype != 4) {

            // arrayList holds option texts in display order. mOriginalAnswers holds them in
            // original order. Both are rebuilt on every call.
            arrayList = new ArrayList<String>();
            mOriginalAnswers = new ArrayList<>();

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


            // Merges each option across the selected languages, one language per line. The first
            // row is appended even when empty. Later rows are added only when non-empty.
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

            // Orders the options by randomOptionId, whose entries are the 1-based option numbers
            // "1" to "12", and drops empty options. For ["3","1","2"] the result is [option3,
            // option1, option2].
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

            // Original-order list, limited to as many entries as arrayList holds.
            // indexOf(displayed text) on it gives the option's original 0-based number. In the
            // example above the tags become 2, 0, 1.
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
                // Each option text is shown in a web view beside its radio button. Ids
                // radioOptionwV1 to radioOptionwV12 pair with rOption1 to rOption12.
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

                // Every radio and web view is hidden and unchecked first, so slots left from a
                // question with more options do not stay visible or selected.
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

                    // Records which question these listeners were built for, so checkSingleChoice
                    // can tell it apart from the one on screen.
                    final int currentquestionposition = currentqustionno;
                    final int count = i + 1;
                    if (i < arrayList.size()) {
                        if (!arrayList.get(i).toString().trim().equals("")) {
                            if (i == 0) {
                                rOption1.setVisibility(View.VISIBLE);
                                optionWeb1.setVisibility(View.VISIBLE);
                                mGlobal.loadWebData(optionWeb1, arrayList.get(i));
                                // The tag is the original 0-based option index. If two options
                                // have identical text, indexOf returns the first match for both.
                                // Text not in mOriginalAnswers gives -1.
                                optionWeb1.setTag(mOriginalAnswers.indexOf(arrayList.get(i)));
                                rOption1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The tag is read at click time. Adding one turns it into
                                        // the original 1-based option number, which is what is
                                        // stored as the answer.
                                        String tag=optionWeb1.getTag().toString();
                                         realPostion=Integer.parseInt(tag);
                                        ++realPostion;
                                        // Passes the display slot number (count, and the literal
                                        // slot) as well as the original option number,
                                        // realPostion.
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

                // Restores a saved single choice. The stored value is an original 1-based number
                // with a trailing comma, e.g. "3," becomes 3 - 1 = 2, and that matches the web
                // view tagged 2.
                if (!QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked.equals("")) {
                    int id = (Integer.parseInt(QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked.trim().replace(",", ""))) - 1;
                    for (int i = 1; i < 13; i++) {
                        // Views are found by resource name, so the layout must define
                        // radioOption1..12 and radioOptionwV1..12.
                        int resId = mainActivity.getResources().getIdentifier("radioOption" + i, "id", mainActivity.getPackageName());
                        RadioButton radio = (RadioButton) rootView.findViewById(resId);

                        int resId2 = mainActivity.getResources().getIdentifier("radioOptionwV" + i, "id", mainActivity.getPackageName());
                        TouchyWebView optionWeb = (TouchyWebView) rootView.findViewById(resId2);

                        // Comparing with the tag, not the slot, selects the correct radio even
                        // when options are shuffled.
                        if (optionWeb.getTag() != null && optionWeb.getTag().toString().equals(id + "")) {
                            radio.setChecked(true);
                        }
                    }

                }

                break;
            }
            case 2:
                linearMultipleChoice.setVisibility(View.VISIBLE);
                // checked for multiple choice is a list of original 1-based option numbers, each
                // followed by a comma, e.g. "2,4,".
                final int id1 = Integer.parseInt(randomQuestionId.get(currentqustionno));
                String multiplechecked[] = null;
                if (!QUESTIONANSWERLIST.get(id1).checked.equals(""))
                    multiplechecked = QUESTIONANSWERLIST.get(id1).checked.split(",");


                for (int i = 0; i < totalOption; i++) {
                    final int j = i + 1;

                    // Layout must define checkOption1..12 and checkOptionvW1..12.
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
                            // Unchecking here can fire listeners attached on an earlier call. The
                            // position guard in those listeners keeps them from writing into
                            // another question.
                            checkbox.setChecked(false);
                            if (multiplechecked != null && multiplechecked.length > 0) {
                                // Tag + 1 gives the original option number, which is compared with
                                // the stored numbers as strings.
                                if (Arrays.asList(multiplechecked).contains(Integer.parseInt(optionWeb1.getTag().toString())+1 + ""))
                                    checkbox.setChecked(true);
                            }
                            final int currentquestionposition = currentqustionno;
                            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                    // Only the listener built for the question now on screen may
                                    // change stored answers. Listeners attached for earlier
                                    // questions stay on the same CheckBox.
                                    if (currentquestionposition == currentqustionno) {
                                        String tag=optionWeb1.getTag().toString();
                                        realPostion=Integer.parseInt(tag);
                                        ++realPostion;

                                        changeanswer = true;
                                        if (isChecked) {
                                            if (QUESTIONANSWERLIST.get(id1).checked.equals(""))
                                                QUESTIONANSWERLIST.get(id1).checked = realPostion + ",";
                                            else {
                                                QUESTIONANSWERLIST.get(id1).checked += realPostion + ",";
                                                String[] aStrings = QUESTIONANSWERLIST.get(id1).checked.split(",");
                                                // The sort compares strings, so "10" comes before
                                                // "2". For "2,10," the order becomes ["10", "2"].
                                                Arrays.sort(aStrings);
                                                Log.d("TAG", "Seperated" + Arrays.toString(aStrings));
                                                QUESTIONANSWERLIST.get(id1).checked=convertToCommaDelimited(aStrings);
                                            }
                                        } else {
                                            // Unchecking rebuilds the stored list from scratch and
                                            // leaves out this option's original number.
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
                        // Slots beyond the number of options are hidden.
                        checkbox.setVisibility(View.GONE);
                        optionWeb1.setVisibility(View.GONE);
                    }
                }

                break;


            case 3:

                linearTrueFalse.setVisibility(View.VISIBLE);
                final int id = Integer.parseInt(randomQuestionId.get(currentqustionno));
                // The true/false views are looked up under QuestionView, not rootView.
                final RadioGroup rg = (RadioGroup) QuestionView.findViewById(R.id.radiogrouptruefalse);
                final RadioButton radioTrue = (RadioButton) QuestionView.findViewById(R.id.Radiobuttontrue);
                final RadioButton radioFalse = (RadioButton) QuestionView.findViewById(R.id.Radiobuttonfalse);
                rg.clearCheck();

                StringBuilder trueSb = new StringBuilder();
                StringBuilder falseSb = new StringBuilder();
                String trueVal = "";
                String falseVal = "";

                // Button labels join the true and false words of every selected language, in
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

                // Restores the stored answer. The value is "true", "false" or empty.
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
                        // Tapping the option that is already selected clears the answer. Tapping
                        // the other one replaces it.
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
                linearFillTheBlanks.setVisibility(View.VISIBLE);
                // One slot per blank, shared by all twelve text watchers built in this call. All
                // slots start as null on each call.
                final StringBuffer ans[] = new StringBuffer[totalOption];


                final int id2 = Integer.parseInt(randomQuestionId.get(currentqustionno));
                String etchecked[] = null;
                // A saved answer is restored only when the answer flag is set and the text is
                // non-empty.
                if (QUESTIONANSWERLIST.get(id2).answer && !QUESTIONANSWERLIST.get(id2).checked.equals(""))
                    etchecked = QUESTIONANSWERLIST.get(id2).checked.split(",");


                for (int i = 0; i < totalOption; i++) {
                    final int j = i + 1;

                    Resources res = getResources();
                    // Views are found by name through the activity: EtOption1..12 and
                    // llfillblank1..12.
                    int editTextId = res.getIdentifier("EtOption" + j, "id", getActivity().getPackageName());
                    int linedit = getResources().getIdentifier("llfillblank" + j, "id", getActivity().getPackageName());
                    final EditText et = (EditText) getActivity().findViewById(editTextId);
                    // Clearing the text can fire watchers added on earlier calls. Their position
                    // guard keeps the stored answer of the question now shown unchanged.
                    et.setText("");
                    et.setVisibility(View.GONE);
                    LinearLayout lledittext = (LinearLayout) getActivity().findViewById(linedit);
                    lledittext.setVisibility(View.GONE);

                    if (i < arrayList.size()) {
                        if (!arrayList.get(i).equals("")) {

                            // String.split drops trailing empty strings, so the array can be
                            // shorter than 12. For ",x,,,,,,,,,,," it is ["", "x"]. The length
                            // check covers this.
                            if (etchecked != null && etchecked.length > i)
                                if (!etchecked[i].equals("")) {
                                    et.setText(etchecked[i] + "");
                                }

                            et.setVisibility(View.VISIBLE);
                            lledittext.setVisibility(View.VISIBLE);
                            final int currentquestionposition = currentqustionno;
                            this.et = et;

                            et.addTextChangedListener(new TextWatcher() {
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
                                    // Ignores edits while another question is on screen. Watchers
                                    // stay attached to the EditText after this call returns.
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
                                        // Every slot is written followed by a comma, empty slots
                                        // as a lone comma. Blank 2 holding "x" gives
                                        // ",x,,,,,,,,,,,". A comma typed into a blank counts as a
                                        // separator when the string is split again.
                                        StringBuffer sb = new StringBuffer();
                                        for (int i = 0; i < ans.length; i++) {
                                            if (ans[i] != null) {
                                                sb.append(ans[i] + ",");
                                            } else
                                                sb.append(",");
                                        }
                                        String str = sb.toString();
                                        QUESTIONANSWERLIST.get(id2).checked = str;

                                        // Twelve commas means every blank is empty. The answer is
                                        // cleared and the answer flag reset.
                                        if (QUESTIONANSWERLIST.get(id2).checked.equals(",,,,,,,,,,,,")) {
                                            QUESTIONANSWERLIST.get(id2).checked = "";
                                            QUESTIONANSWERLIST.get(id2).answer = false;
                                        }

                                        // Any text at all marks the question as answered.
                                        if (!QUESTIONANSWERLIST.get(id2).checked.trim().equals(""))
                                            QUESTIONANSWERLIST.get(id2).answer = true;
                                        if (!QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked.equals("")) {
                                            if (Global.currenttest.showsolution.equals("1"))
                                                l_showsolution.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            });

                        }
                    }


                }
                break;


            case 5:
                linearquematrix.setVisibility(View.VISIBLE);
                linearMatrix.setVisibility(View.VISIBLE);
                // Matrix types take matrixanswerid from the first language row. GetMatrix is
                // called after the field is set.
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
}
