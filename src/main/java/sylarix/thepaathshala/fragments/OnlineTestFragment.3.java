package sylarix.thepaathshala.fragments;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import sylarix.thepaathshala.ClickListener;
import sylarix.thepaathshala.InternetCheckerClass.ConnectivityReceiver;
import sylarix.thepaathshala.R;
import sylarix.thepaathshala.adapter.MultiSelectionSpinner;
import sylarix.thepaathshala.json.LanguagesDetail;
import sylarix.thepaathshala.json.QuestionsAnswerList;
import sylarix.thepaathshala.json.QuestiontimeCalc;
import sylarix.thepaathshala.json.TestSubjectCategory;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OnlineTestFragment extends Fragment implements ClickListener, ConnectivityReceiver.ConnectivityReceiverListener {
    CountDownTimer sectioncountdowntimer;
    CountDownTimer quecountdowntimertotal;
    CountDownTimer countdowntimertotal;
    long testtimeresume;
    public TextView countdowntimer;
    TextView sectiontimer, quetimer;
    public TextView textrightmarks, textwrongmarks;
    TextView nextQuestionMenu;
    String[] lang;
    HashMap<Integer, String> queHashMap;
    HashMap<Integer, String> sectionHashMap;
    public static boolean testsubjectall;
    List<String> randomQuestionId;
    String[] Questionids, Questionsortids;
    boolean changeanswer, test, firsttime, finishsectiontime;
    int oldselected, realPostion;
    List<QuestiontimeCalc> ConsumeQuestiontime;
    List<QuestionsAnswerList> QUESTIONANSWERLIST;
    boolean firstload;
    Long testduration, quetotaltime;
    boolean currentforsection;
    long remainingtime, sectionremainingtime, queremainingtime, lastlong;
    LinearLayout questionlistlayout, questionlayout, qlistreviewLayout, questionlistbg, questionbg, reviewlistbg;
    LinearLayout l_calc, l_showsolution;
    private MultiSelectionSpinner spinner;
    TestSubjectCategory[] tsc, testsubject;
    String testid, languageids;
    Spinner Sptestsubjects, Sptestsubjects1;
    private LanguagesDetail[] languageDateils;
    private String[] arrayLang;
    List<Integer> selectedLanguage;
    boolean isFirsttime = false;
    int timecounter = -1;
    boolean testtimeover = true;
    boolean questionlistopenflag = false;
    int currentqustionno = 0;
    String FORMAT = "%02d:%02d:%02d";

    public void getSpinnerLanguage() {
        getSelectedLanguages();
        // With per-question time shown, a question whose time is already spent is not reopened.
        // The next-question control is clicked instead.
        if (Global.currenttest.showquestiontime.equals("1")) {
            long quetime = countQueTime(currentqustionno);
            if (quetotaltime - quetime > 0) {
                updateQuestion(currentqustionno);
            } else {
                nextQuestionMenu.performClick();
            }
        } else {
            // Marks that the question is loaded before the total timer's first tick, which clears
            // the flag.
            isFirsttime = true;
            updateQuestion(currentqustionno);
        }
    }

    private void getSelectedLanguages() {
        selectedLanguage = spinner.getSelectedIndicies();
        StringBuffer finLanguageIds = new StringBuffer();
        // Builds the ids of the selected languages, comma-separated in selection order, e.g.
        // "2,5". lang holds the same ids split apart.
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

    public void initexamdata() {
        Global.onlinetest = true;
        // testsubjectall is static and changes only for "0" or "1". Any other value keeps the
        // setting of the previous test.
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
        // commit writes the test id synchronously before the exam state is used.
        e.commit();
        if (Global.currenttest != null && Global.currenttest.Clock != null && !Global.currenttest.Clock.equals("")) {
            // A clock pattern such as "hh:mm:ss" becomes "%02d:%02d:%02d". The timers pass three
            // values to any format except "%02d", which "min" selects.
            FORMAT = Global.currenttest.Clock.replace("hh", "%02d").replace("mm", "%02d").replace("ss", "%02d");
            if (Global.currenttest.Clock.equals("min")) {
                FORMAT = "%02d";
            }
        }
        if (Global.currenttest.GroupBySubject.equals("0")) {
            Sptestsubjects.setVisibility(View.GONE);
        }
        if (Global.currenttest.ShowMark.equals("0")) {
            textrightmarks.setVisibility(View.GONE);
            textwrongmarks.setVisibility(View.GONE);
        }
        if (Global.currenttest.showcalculator.equals("0")) {
            l_calc.setVisibility(View.GONE);
        }
    }

    /**
     * Hides all three panels and clears their highlights, then shows one: 0 is the question, 1 the
     * question list, 2 the review list. The flag is set whenever a list is open.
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

    public void Starttimer(Long timertme) {
        countdowntimertotal = new CountDownTimer(timertme, 1000) {
            @Override
            public void onTick(long millis) {
                // Once the online test ends, the timer cancels itself on its next tick and leaves
                // the display alone.
                if (Global.onlinetest) {
                    isFirsttime = false;
                    testtimeresume = millis;
                    if (test) {
                        // testtimeover means a new question started. The first tick after that
                        // closes the previous record and appends one for the current question.
                        // Every later tick moves the open record's endtime to the latest millis.
                        if (testtimeover) {
                            if (timecounter > 0 && ConsumeQuestiontime.get(timecounter).endtime == 0) {
                                ConsumeQuestiontime.get(timecounter).endtime = millis;
                            }
                            // timecounter starts at -1, so the first record appended is at index 0
                            // and timecounter always indexes the last record.
                            timecounter = timecounter + 1;
                            QuestiontimeCalc questiontimecalc = new QuestiontimeCalc();
                            // QUESTIONANSWERLIST holds one entry per question per selected
                            // language, so the first-language entry of question n is at n *
                            // languages. With 3 languages, question 2 is at index 6.
                            questiontimecalc.id = QUESTIONANSWERLIST.get(currentqustionno * arrayLang.length).question.questionid;
                            // A new record starts where the previous one was last updated. With no
                            // earlier tick it starts at the full test duration.
                            if (lastlong != 0) {
                                questiontimecalc.starttime = lastlong;
                            } else {
                                questiontimecalc.starttime = testduration;
                            }
                            testtimeover = false;
                            test = true;
                            firsttime = false;
                            ConsumeQuestiontime.add(questiontimecalc);
                        } else {
                            lastlong = millis;
                            ConsumeQuestiontime.get(timecounter).endtime = millis;
                        }
                    }

                    // "%02d" shows whole minutes only. The other format takes hours, then minutes
                    // within the hour, then seconds within the minute: 3725000 ms shows 01:02:05.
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
                if (Global.onlinetest) {
                    // Time-out submits the answers only for tests with TimeBound "1".
                    if (Global.currenttest.TimeBound.equals("1")) {
                        remainingtime = 0l;
                        getAllAnswer();
                        countdowntimer.setText("done!");
                    }
                }
            }
        }.start();
    }

    public void startsectionTimer(Long timertme) {
        // Any running section timer is cancelled first, so only one drives the section display.
        if (sectioncountdowntimer != null) {
            sectioncountdowntimer.cancel();
        }
        // The timer runs one second longer than the section time and every tick shows millis -
        // 1000. So a 60000 ms section shows 00:01:00 on its first tick and reaches 00:00:00 before
        // onFinish, which is the text updatecounter checks for.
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
     * Moves both subject spinners to the next section and jumps to its first question. sequenceno
     * is 1-based, so 1 is subtracted.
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
            testtimeresume = testtimeresume + 1000;
            test = true;
        } else {
            // On the last section the test is submitted only when the display reads 00:00:00 and
            // less than 2000 ms of padded time remain.
            if (sectiontimer.getText().toString().equals("00:00:00")) {
                Log.e("sectionremainingtime", "" + sectionremainingtime);
                if (sectionremainingtime < 2000) {
                    getAllAnswer();
                    sectiontimer.setText("done!");
                }
            }
        }
    }

    public void startqueTimer(Long timertmes) {
        // Padded by one second like the section timer, so 30000 ms runs 31000 ms and the display
        // starts at 00:00:30. onFinish is empty, so all expiry handling is in onTick.
        quecountdowntimertotal = new CountDownTimer(timertmes + 1000, 1000) {
            @Override
            public void onTick(long millis) {
                if (Global.onlinetest) {
                    // The tick at about two seconds left counts as the end of the question. On any
                    // earlier tick the display would show at least 00:00:01.
                    if (millis < 2005) {
                        // The total test timer is cancelled once the current question's time runs
                        // out.
                        if (countdowntimertotal != null) {
                            countdowntimertotal.cancel();
                        }
                        currentqustionno = currentqustionno + 1;
                        // Section-wise mode: the loop walks forward from the next question,
                        // marking each one "remianing" if it has time left or "over" if not. It
                        // stops at the first question with time left. At most Questionids.length
                        // steps are taken.
                        if (!testsubjectall) {
                            List<String> flaglist = new ArrayList<>();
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
                                    // Past the section's last sort id, the walk wraps to the
                                    // section's first question. Sort ids are 1-based, hence the -
                                    // 1.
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
                            // "over" entries is marked over and the test moves on to another
                            // section.
                            if (queHashMap.size() == Questionsortids.length) {
                                for (int q = 0; q < queHashMap.size() - 1; q++) {
                                    if (queHashMap.get(Integer.parseInt(Questionsortids[q])).equals("over")) {
                                        flaglist.add("over");
                                    }
                                }
                            }
                            if (flaglist.size() > 0 && !flaglist.contains("remianing")) {
                                sectionHashMap.put(oldselected, "over");
                                checkInotherSection();
                            }
                        } else {
                            // Whole-test mode: the same walk runs over all questions and wraps to
                            // question 0 after the last.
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
                        quetimer.setText("done!");
                        // The palette colours are redrawn only if an answer changed.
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

    private void checkInotherSection() {
        List<String> flagall = new ArrayList<>();
        // Per-question marks belong to one section, so they are cleared before another section is
        // chosen.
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
                // Selection wraps to position 1, not 0, once past the last section.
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
        // Submission needs an entry for every section except position 0.
        if (sectionHashMap.size() == testsubject.length - 1 && !flagall.contains("remaining")) {
            remainingtime = 0l;
            getAllAnswer();
        }
    }

    // Toggles the chosen option of the current question: choosing the already checked one clears the answer.
    private void checkSingleChoice(RadioButton txt1, RadioButton txt2, RadioButton txt3, RadioButton txt4, RadioButton txt5, RadioButton txt6, RadioButton txt7, RadioButton txt8
            , RadioButton txt9, RadioButton txt10, RadioButton txt11, RadioButton txt12, int oldpos, int selectedPosition, int newQuestionId, int oldqueid) {
        // Taps are ignored unless they belong to the question on screen.
        if (newQuestionId == currentqustionno) {
            changeanswer = true;
            // Choosing an option other than the stored one checks it and saves it. Choosing the
            // stored one clears the answer to "".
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
                // randomQuestionId maps the display position to the index in QUESTIONANSWERLIST.
                int questionID = Integer.parseInt(randomQuestionId.get(currentqustionno));
                QUESTIONANSWERLIST.get(questionID).checked = "" + realPostion;
                Log.e("queid", "" + questionID);
                Log.e("answer", QUESTIONANSWERLIST.get(questionID).checked);
            } else {
                QUESTIONANSWERLIST.get((Integer.parseInt(randomQuestionId.get(currentqustionno)))).checked = "";
            }
        }

        // The solution panel appears once the question has an answer and solutions are enabled.
        // Nothing here hides it again.
        if (!QUESTIONANSWERLIST.get((Integer.parseInt(randomQuestionId.get(currentqustionno)))).checked.equals("") && Global.currenttest.showsolution.equals("1")) {
            l_showsolution.setVisibility(View.VISIBLE);
        }
    }


}
