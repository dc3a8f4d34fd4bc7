package sylarix.thepaathshala.fragments;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import sylarix.thepaathshala.ClickListener;
import sylarix.thepaathshala.InternetCheckerClass.ConnectivityReceiver;
import sylarix.thepaathshala.MainActivity;
import sylarix.thepaathshala.R;
import sylarix.thepaathshala.json.MatrixOption;
import sylarix.thepaathshala.json.QuestionsAnswerList;
import sylarix.thepaathshala.json.QuestiontimeCalc;
import sylarix.thepaathshala.utils.Global;
import sylarix.thepaathshala.utils.TouchyWebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one question of a test and collects every answer into a single JSON submission. For a
 * matrix question, rows come from arrayList and columns from MATRIXOPTIONS.
 */
public class OnlineTestFragment extends android.support.v4.app.Fragment implements ClickListener, ConnectivityReceiver.ConnectivityReceiverListener {

    boolean changeanswer;
    LinearLayout linearMatrix;
    ArrayList<String> arrayList;
    String testid, totalquestions, totalmarks;
    List<QuestionsAnswerList> QUESTIONANSWERLIST;

    List<MatrixOption> MATRIXOPTIONS;
    JSONObject answerall;

    Long totaltime = 0L;
     List<QuestiontimeCalc> ConsumeQuestiontime;
    private String[] arrayLang;
    public TouchyWebView wvQuestionTxt, wvEssayTxt;
    List<String> randomQuestionId;
     LinearLayout l_showsolution;
    long remainingtime;

    private MainActivity mainActivity;
    /**
     * Index into randomQuestionId. Each entry there is a numeric string that is itself an index
     * into QUESTIONANSWERLIST.
     */
    int currentqustionno=0;
    /**
     * Upper bound shared by the twelve choice fields of MatrixOption and the numbered views
     * textans1..12, checkOptions1..12 and textquestion1..12. Raising it without adding those views
     * and fields breaks the lookups below.
     */
    int totalOption=12;
    /**
     * Builds a matrix-match question. Left items are labelled A, B, C… and right options P, Q, R….
     * A checkbox grid per left item records which options it is matched to.
     */
    public void showquestion6()
    {
        linearMatrix.removeAllViews();
        TableLayout tl = new TableLayout(getActivity());
        tl.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        tl.setStretchAllColumns(true);
        linearMatrix.addView(tl);
        // The entry must parse as an integer. A non-numeric id throws NumberFormatException before
        // anything is drawn.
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
        // The first MatrixOption sets each column's text. Later entries add non-empty lines
        // beneath it, so one column can hold several lines.
        for (int i = 0; i < MATRIXOPTIONS.size(); i++) {

            if (i == 0) {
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
        // Empty columns are dropped, so later columns shift left. If columns 2 and 3 are empty,
        // column 4 becomes option index 1 and is labelled Q.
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
        // One cell per left item and option. It is captured by every checkbox listener below, so
        // all of them edit the same grid.
        final boolean[][] matrixans = new boolean[arrayList.size()][list2lenth];

        // The saved answer is one-based "row-col" pairs joined by commas, e.g. "1-2,3-1,". split
        // drops the trailing empty piece. Every pair must fall within the current row and option
        // counts.
        if (!QUESTIONANSWERLIST.get(questionno).checked.equals("")) {
            String[] answerqus = QUESTIONANSWERLIST.get(questionno).checked.split(",");
            for (int k = 0; k < answerqus.length; k++) {
                String[] rowand = answerqus[k].split("-");
                matrixans[Integer.parseInt(rowand[0]) - 1][Integer.parseInt(rowand[1]) - 1] = true;

            }
        }

        // Always runs twelve times, and the view ids are resolved by name. Each textans view must
        // exist in the activity or the call on it fails.
        for (int i = 0; i < totalOption; i++) {
            int textanswerid = getResources().getIdentifier("textans" + (i + 1), "id", getActivity().getPackageName());
            TouchyWebView txtrowques = (TouchyWebView) getActivity().findViewById(textanswerid);

            txtrowques.setVisibility(View.GONE);

            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the root's XML layout params are not applied. The top
            // margin is set in code further down.
            LinearLayout mLinearView = (LinearLayout) inflater.inflate(R.layout.test_multiple_check_item, null);
            for (int j = 0; j < totalOption; j++) {
                int checkid = getResources().getIdentifier("checkOptions" + (j + 1), "id", getActivity().getPackageName());
                CheckBox cbcol = (CheckBox) mLinearView.findViewById(checkid);
                // Rows past the last left item are inflated but never configured or added.
                if (i < arrayList.size()) {

                    if (j < options.size()) {
                        // The checkbox is checked before its listener is attached. Restoring a
                        // saved answer therefore does not set changeanswer.
                        if (matrixans[i][j]) {
                            cbcol.setChecked(true);
                        }
                        final int iposition = i;
                        final int jposition = j;
                        cbcol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                // Any toggle marks the test as changed, which getAllAnswer checks
                                // before submitting.
                                changeanswer = true;

                                 if (isChecked) {

                                    matrixans[iposition][jposition] = true;
                                    // The answer string is rebuilt from the whole grid in
                                    // row-major order, not patched. Checking A–Q and then C–P
                                    // gives "1-2,3-1,".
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
                                    // Unchecking rebuilds the same way. Clearing the last box
                                    // leaves the answer as "".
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
                                // The solution panel is only ever shown here, never hidden, even
                                // when the answer becomes empty again.
                                if (!QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked.equals(""))
                                    if (Global.currenttest.showsolution.equals("1"))
                                        l_showsolution.setVisibility(View.VISIBLE);
                            }
                        });


                    } else {
                        // Boxes beyond the option count are hidden so each row shows exactly one
                        // box per option.
                        cbcol.setVisibility(View.GONE);
                    }
                }
            }

            if (i < arrayList.size()) {
                TextView textView = (TextView) mLinearView.findViewById(R.id.queidcheck);
                // 65 is 'A', so row i is labelled A, B, C….
                textView.setText(" " + Character.toString((char) (i + 65)) + ". ");
                textView.setTextColor(mainActivity.getResources().getColor(R.color.PackageBg));
                if (i != 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Ten pixels, not density-independent units. It applies to every row except
                    // the first.
                    params.setMargins(0, 10, 0, 0);
                    mLinearView.setLayoutParams(params);
                }
                linearMatrix.addView(mLinearView);


            }
        }

        // A header row above the table, naming the two columns.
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

        // Adds twelve table rows regardless of content. Rows past both lists stay empty.
        for (int i = 0; i < totalOption; i++) {
            int textquesid = getResources().getIdentifier("textquestion" + (i + 1), "id", getActivity().getPackageName());
            TouchyWebView txtquestion = (TouchyWebView) mainActivity.findViewById(textquesid);
            txtquestion.setVisibility(View.GONE);
            TableRow row = new TableRow(getActivity());
            row.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            tl.addView(row);
            row.setWeightSum(2f);
            txtquestion.setVisibility(View.GONE);
            // The left cell is only added when the item text is non-empty. That row then starts
            // with the option cell.
            if (i < arrayList.size()) {
                if (!arrayList.get(i).equals("")) {
                    final TouchyWebView text2 = new TouchyWebView(getActivity());
                    text2.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f));
                    text2.setPadding(getActivity().getResources().getDimensionPixelSize(R.dimen.five), getActivity().getResources().getDimensionPixelSize(R.dimen.five), getActivity().getResources().getDimensionPixelSize(R.dimen.five), getActivity().getResources().getDimensionPixelSize(R.dimen.five));

                    if (i == 0) {
                        // Text holding an image tag is passed untrimmed. Other text is trimmed
                        // after the label is prefixed.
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
     * Asks for confirmation. On "yes" the answers are gathered first, because the web views are
     * destroyed straight after and cannot be used again.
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
     * Builds the submission JSON into answerall and submits it when a connection is available.
     * Only JSONException is caught. A rightmarks value that is not a number throws out of this
     * method.
     */
    public void getAllAnswer() {
        try {

            // Runs only if a checkbox was toggled since the flag was last set.
            if(changeanswer)
                  setColor();

            boolean allanswer = false;
            JSONArray answerarray = new JSONArray();
            StringBuffer skipquestion = null;
            Float leftquestionmarks = 0f;
            Long takentime = 0L;
            // QUESTIONANSWERLIST holds one entry per question for each language, so the count is
            // the size divided by the number of languages. 20 entries in 2 languages give 10
            // questions. arrayLang must not be empty, or the division throws.
            for (int i = 0; i < QUESTIONANSWERLIST.size() / arrayLang.length; i++) {
                takentime = 0L;
                for (int j = 0; j < ConsumeQuestiontime.size(); j++) {

                    if (ConsumeQuestiontime.get(j).id.equals(QUESTIONANSWERLIST.get(i).question.questionid)) {
                        // Adds the time of every recorded visit to this question.
                        takentime += ConsumeQuestiontime.get(j).starttime - ConsumeQuestiontime.get(j).endtime;
                    }
                }

                JSONObject answerobject = new JSONObject();
                answerobject.put("takentime", getTimestring(takentime));
                answerobject.put("id", QUESTIONANSWERLIST.get(i * arrayLang.length).question.questionid);
                Log.d("TAG", "Question id for submit = " + QUESTIONANSWERLIST.get(i).question.questionid);

                if (QUESTIONANSWERLIST.get(i).checked.trim().equals("")) {
                    answerobject.put("answer", QUESTIONANSWERLIST.get(i).checked);
                } else {
                    // A non-empty answer gets a trailing comma unless it already ends in one or
                    // the question type is "3". "2" is sent as "2,", and a type "3" answer is sent
                    // unchanged.
                    if (!QUESTIONANSWERLIST.get(i).checked.trim().endsWith(",") && !QUESTIONANSWERLIST.get(i).question.typeofquestionid.equals("3"))
                        answerobject.put("answer", QUESTIONANSWERLIST.get(i).checked + ",");
                    else
                        answerobject.put("answer", QUESTIONANSWERLIST.get(i).checked);

                }
                Log.d("TAG", "Answer Submit = " + QUESTIONANSWERLIST.get(i).checked);

                answerobject.put("rightmarks", QUESTIONANSWERLIST.get(i).question.rightmarks);
                answerobject.put("wrongmarks", QUESTIONANSWERLIST.get(i).question.wrongmarks);
                answerarray.put(answerobject);
                // Becomes true as soon as one question is processed. With no questions the else
                // branch below runs.
                allanswer = true;

                // An unanswered question adds its id to the comma-separated skip list and its full
                // right marks to leftquestionmarks. Skipping questions worth 2 and 2.5 gives
                // "4.5".
                if (!QUESTIONANSWERLIST.get(i).answer) {
                    if (skipquestion == null)
                        skipquestion = new StringBuffer(QUESTIONANSWERLIST.get(i).question.questionid);
                    else
                        skipquestion.append("," + QUESTIONANSWERLIST.get(i).question.questionid);


                    leftquestionmarks += Float.parseFloat(QUESTIONANSWERLIST.get(i).question.rightmarks);
                }


            }
            // Submission needs at least one question, a test id and a non-empty student id.
            // Otherwise the test is closed without sending anything.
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

                // Float concatenation, so whole numbers are sent with a fraction, e.g. "4.0".
                answerall.put("leftquestionsmarks", leftquestionmarks + "");
                answerall.put("platformtype", "2");
                // Elapsed test time is the full duration minus the time still left.
                answerall.put("timetaken", getTimestring(totaltime - remainingtime));
                JSONObject obj = new JSONObject();
                obj.put("finished", "true");
                Log.d("isSaved", obj.toString());
                // Without a connection nothing is sent, onlinetest stays set and the fragment
                // stays open.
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

}
