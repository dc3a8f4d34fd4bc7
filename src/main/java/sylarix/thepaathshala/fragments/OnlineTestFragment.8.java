package sylarix.thepaathshala.fragments;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;
import sylarix.thepaathshala.ClickListener;
import sylarix.thepaathshala.InternetCheckerClass.ConnectivityReceiver;
import sylarix.thepaathshala.MainActivity;
import sylarix.thepaathshala.adapter.QuestionlistAdapter;
import sylarix.thepaathshala.adapter.QuestionlistAdapter1;
import sylarix.thepaathshala.adapter.SpinAdapter;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.json.PauseTest;
import sylarix.thepaathshala.json.PauseTestQuestion;
import sylarix.thepaathshala.json.Questions;
import sylarix.thepaathshala.json.QuestionsAnswerList;
import sylarix.thepaathshala.json.QuestiontimeCalc;
import sylarix.thepaathshala.json.TestSubjectCategory;
import sylarix.thepaathshala.model.TypeOfData;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Online test screen. Among other things it pauses a running online test,
 * saving the candidate's progress, and restores a paused test with its
 * question timers, review and skip state.
 */
public class OnlineTestFragment extends Fragment implements ClickListener, ConnectivityReceiver.ConnectivityReceiverListener {

    Spinner Sptestsubjects,Sptestsubjects1;
    private SpinAdapter sptestsubjectadapter;
    LinearLayout linearSectiontime;
    URL s1;
    private MainActivity mainActivity;
    boolean test;
    List<Questions> All_QUESTION_LIST;
    TestSubjectCategory[] tsc;
    boolean firsttime, changeanswer;
    List<Integer> storelist;
    boolean finishsectiontime;
    Set<Integer> hashStorelist;
    int[] colorquestion,colorreviewquestion;
    String sectionduration;
    String testsubjectid = null;
    String cutofftime,languageids;
    Long sectiontotaltine;
    String[] lang,Questionids, Questionpausesortid;
    GridView gridQuestionReview;
    QuestionlistAdapter questionadapter,questionreviewadapter;
    QuestionlistAdapter1 questionlistAdapter1;
    String testid, duration,sectiontime;
    private String[] arrayLang;
    boolean isFirsttime = false;
    List<String> randomQuestionId;
    int timecounter = -1;

    JSONObject answerall;
    PauseTest pt;
    long remainingtime;
    long lastlong;

    List<QuestionsAnswerList> QUESTIONANSWERLIST;
    int currentqustionno = 0;
    List<QuestiontimeCalc> ConsumeQuestiontime;


    public void pauseTest() {
        try {

            // A remainingtime of 0 means there is no running time to save, so the whole pause is
            // skipped.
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
                        // skipids.
                        if (Arrays.asList(storedreviewids).contains(QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(m / arrayLang.length))).question.sequenceno)) {
                            if (reviewanswer == null) {
                                reviewanswer = new StringBuffer(QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(m / arrayLang.length))).question.sequenceno);
                            } else {
                                reviewanswer.append("," + QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(m / arrayLang.length))).question.sequenceno);
                            }
                        }
                    } else {
                        reviewanswer = new StringBuffer("");
                        reviewanswer.append(" ");
                    }

                    JSONObject chestDaata = new JSONObject();
                    if (QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(m / arrayLang.length))).takentime != null)
                        chestDaata.put("takentime", "" + QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(m / arrayLang.length))).takentime);

                    else
                        chestDaata.put("takentime", "");
                    chestDaata.put("id", QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(m / arrayLang.length))).question.questionid);

                    chestDaata.put("answer", QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(m / arrayLang.length))).checked);
                    chestDaata.put("rightmarks", QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(m / arrayLang.length))).question.rightmarks);
                    chestDaata.put("wrongmarks", QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(m / arrayLang.length))).question.wrongmarks);
                    JSONUtils.saveJsonData(mainActivity,"ABC",chestDaata.toString());
                    allHashMap.put(chestDaata);

                    // Each entry adds one code to skipids. A blank means neither answered nor
                    // visited, "0" means answered, and "1" means visited but unanswered. The
                    // restore splits on "," with a limit of -1, so blank positions still line up
                    // with entry indexes.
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
                // An endtime of 0 marks the question still open when the pause happened, so the
                // test's remainingtime is used as its end.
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
                    // When a record shares its starttime with the one before it, the previous
                    // record's endtime is used as the start instead. This keeps consecutive visits
                    // from overlapping.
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
                    // The save request is only sent once at least one entry was processed and both
                    // the test and the student are known. Otherwise the test is left without
                    // saving.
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

                        // The duration is in minutes and may be fractional. For example, "30"
                        // gives 1,800,000 ms. Subtracting a remainingtime of 1,500,000 leaves
                        // 300,000 ms elapsed, which is sent as "0:5:0".
                        Long totaltime = TimeUnit.SECONDS.toMillis((long) (Float.parseFloat(duration) * 60));
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(totaltime - remainingtime);
                        // The elapsed milliseconds are treated as an instant in the local zone,
                        // then shifted back by the zone's raw offset so the clock fields read the
                        // plain elapsed time. The raw offset excludes daylight saving.
                        TimeZone tz = calendar.getTimeZone();
                        int hours = tz.getRawOffset()/1000/60/60;
                        int min = tz.getRawOffset()/1000/60%60;
                        calendar.add(Calendar.HOUR_OF_DAY,-hours);
                        calendar.add(Calendar.MINUTE,-min);
                        // Calendar.HOUR is the 12-hour field, so it only reads 0 to 11. The fields
                        // are not zero-padded.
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
                    // When offline, leaving through back abandons the test without saving. Any
                    // other pause only shows the network error and stays on the test.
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

    public void InitpauseforQuestion(){

        PauseTest pt = this.pt;
        // Restoring only happens when a saved pause exists and belongs to the test now open.
        // Otherwise the method does nothing.
        if (pt == null || !pt.testid.equals(testid)) {

        } else {
            SimpleDateFormat fo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            fo.setTimeZone(TimeZone.getTimeZone("GMT"));

            for(int k = 0;k<pt.qtime.length;k++){
                QuestiontimeCalc qt = new QuestiontimeCalc();
                qt.id = pt.qtime[k].id;
                // The saved times are colon-separated strings, so the colons are removed before
                // Long.parseLong. Without this the parse throws.
                if(pt.qtime[k].starttime.contains(":")){
                    pt.qtime[k].starttime = pt.qtime[k].starttime.replace(":","");
                }
                if(pt.qtime[k].endtime.contains(":")){
                    pt.qtime[k].endtime = pt.qtime[k].endtime.replace(":","");
                }
                qt.starttime = Long.parseLong(pt.qtime[k].starttime);
                qt.endtime = Long.parseLong(pt.qtime[k].endtime);
                ConsumeQuestiontime.add(qt);
            }

            if (pt.remainingtime != null) {

                long time = Long.parseLong(pt.remainingtime);
                // The timer counter points at the last restored question-time record, so the next
                // record continues after it.
                if(pt.qtime.length != 0) {
                    timecounter = pt.qtime.length-1;
                    lastlong = time;
                }
                isFirsttime = true;
                Log.e("time.....", "" + time);
                Starttimer(time);
            }



            lang = languageids.split(",");
            String reviewids = pt.reviewids;
            String reviewanswers = pt.reviewanswer;
            String skipids = pt.skipids;
            String[] saintreview = reviewids.split(",");
            String[] Answeredquestions = reviewanswers.split(",");
            String[] Skippedquestions = skipids.split(",", -1);
            PauseTestQuestion[] alphabetquestion = pt.allanswer;

            // If several ids match, the last match wins. With no match, currentqustionno keeps its
            // current value.
            for (int k = 0; k < Questionids.length; k++) {
                if (Questionids[k].equals(pt.sequenceid)) {
                    currentqustionno = k;
                }
            }
            Log.e("currentqueNo",""+currentqustionno);

            if (Global.currenttest.enablesectionwisepallet.equalsIgnoreCase("1")) {
                // Multiplying by arrayLang.length selects the first-language entry of the current
                // question.
                int sectionid = Integer.parseInt(QUESTIONANSWERLIST.get(currentqustionno * arrayLang.length).question.subjectid);
                // The loop is bounded by the spinner's item count but indexes tsc, so tsc must
                // have at least that many entries.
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

            // This builds a comma list of distinct question ids in the selected section. On the
            // first pass "".split(",") yields [""], so the contains check still works.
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

            for (int k = 0; k < QUESTIONANSWERLIST.size(); k++) {
                // Saved answers are matched by position. A saved entry is only restored when its
                // id equals the question at the same index, so the saved order must follow the
                // current randomQuestionId order.
                if (k < alphabetquestion.length) {
                    if (alphabetquestion[k].id.equals(QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(k / arrayLang.length))).question.questionid)) {
                        // A non-empty saved answer marks the question answered and visited. It
                        // gets colour 4 if it is also in the review-answer list, otherwise colour
                        // 2.
                        if (!alphabetquestion[k].answer.equals("")) {
                            QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(k / arrayLang.length))).answer = true;
                            QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(k / arrayLang.length))).visit = true;
                            QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(k / arrayLang.length))).checked = alphabetquestion[k].answer;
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
                                        // Passing storelist through hashStorelist and back removes
                                        // duplicate review ids.
                                        hashStorelist.addAll(storelist);
                                        storelist.clear();
                                        storelist.addAll(hashStorelist);
                                    }
                                } catch (NumberFormatException nfe) {
                                    System.out.println("Could not parse " + nfe);
                                }

                            }


                        } else {
                            if (k < Skippedquestions.length) {
                                // "1" in the saved skip codes restores a visited-but-unanswered
                                // question with colour 6.
                                if (Skippedquestions[k].equals("1")) {
                                    colorquestion[Integer.parseInt(randomQuestionId.get(k / arrayLang.length))] = 6;
                                    QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(k / arrayLang.length))).visit = true;

                                } else {
                                    // An unanswered question that appears in the saved review ids
                                    // gets colour 1, and all saved review ids are merged into
                                    // storelist.
                                    if (Arrays.asList(saintreview).contains(randomQuestionId.get(k / arrayLang.length))) {
                                        for (int i = 0; i < saintreview.length; i++) {
                                            try {
                                                Log.d("TAG", "" + Integer.parseInt(saintreview[i]));
                                                if (!Arrays.asList(new List[]{storelist}).contains(Integer.parseInt(saintreview[i]))) {
                                                    storelist.add(Integer.parseInt(saintreview[i]));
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
                                if (Arrays.asList(saintreview).contains(randomQuestionId.get(k / arrayLang.length))) {
                                    for (int i = 0; i < saintreview.length; i++) {
                                        try {
                                            Log.d("TAG", "" + Integer.parseInt(saintreview[i]));
                                            if (!Arrays.asList(new List[]{storelist}).contains(Integer.parseInt(saintreview[i]))) {
                                                storelist.add(Integer.parseInt(saintreview[i]));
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
            // The review grid is rebuilt after restoring because storelist has changed. Both
            // question palettes are then refreshed.
            questionreviewadapter = new QuestionlistAdapter(getActivity().getApplicationContext(), storelist, colorreviewquestion, randomQuestionId, TypeOfData.QuestionReview);
            gridQuestionReview.setAdapter(questionreviewadapter);
            questionadapter.notifyDataSetChanged();
            questionlistAdapter1.notifyDataSetChanged();
            if (Global.currenttest.enablesectionwisepallet.equalsIgnoreCase("1")) {
                // The check is an exact string match, so only "0.0" turns the section timer off.
                if (!sectiontime.equals("0.0")) {
                    linearSectiontime.setVisibility(View.VISIBLE);
                    Float timetofinished = Float.parseFloat(cutofftime);
                    sectionduration = "" + timetofinished;
                    Log.e("sectionduration",sectionduration);
                    // The cutoff is in minutes. For example, 1.5 gives 90,000 ms.
                    sectiontotaltine = (long) (timetofinished * 1000 * 60);
                    Log.e("sectiontotaltime",""+sectiontotaltine);
                    firsttime = false;
                    test = true;

                    // The section timer resumes with the section total minus the time
                    // countSecTimer reports as already used. remainingtime is cleared while the
                    // section timer runs.
                    long time = countSecTimer();
                    remainingtime = 0;
                    isFirsttime = true;
                    Log.e("sectionremainingpause",""+time);
                    startsectionTimer(sectiontotaltine-time);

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
            // This runs last so the shown question reflects all the restored answers, colours and
            // section.
            updateQuestion(currentqustionno);
        }
    }

    /**
     * This formats milliseconds as HH:mm:ss without wrapping the hours. For example, 3,725,000
     * gives "01:02:05", and 100 hours or more widens the first field.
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
}
