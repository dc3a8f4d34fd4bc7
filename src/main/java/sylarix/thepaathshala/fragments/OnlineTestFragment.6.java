package sylarix.thepaathshala.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import sylarix.thepaathshala.ClickListener;
import sylarix.thepaathshala.InternetCheckerClass.ConnectivityReceiver;
import sylarix.thepaathshala.MainActivity;
import sylarix.thepaathshala.R;
import sylarix.thepaathshala.json.MatrixOption;
import sylarix.thepaathshala.json.QuestionsAnswerList;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;
import sylarix.thepaathshala.utils.TouchyWebView;

import java.util.ArrayList;
import java.util.List;

public class OnlineTestFragment extends Fragment implements ClickListener, ConnectivityReceiver.ConnectivityReceiverListener {
    String oldTitle = "";
    List<MatrixOption> MATRIXOPTIONS;
    List<QuestionsAnswerList> QUESTIONANSWERLIST;
    List<String> randomQuestionId;
    private MainActivity mainActivity;
    int currentqustionno = 0;
    LinearLayout l_showsolution;
    LinearLayout linearMatrix;
    CountDownTimer countdowntimertotal, sectioncountdowntimer, quecountdowntimertotal;
    ArrayList<String> arrayList;
    boolean changeanswer = false;
    int totalOption=12;

    /**
     * Every element is followed by a comma, including the last one: {"a","b"} gives "a,b,". A null
     * or empty array gives "".
     */
    public static String convertToCommaDelimited(String[] list) {
        StringBuffer ret = new StringBuffer("");
        for (int i = 0; list != null && i < list.length; i++) {
            ret.append(list[i] + ",");
        }
        return ret.toString();
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be MainActivity or this cast throws ClassCastException. The shared finish
        // button is hidden and its listener replaced on every attach.
        mainActivity = (MainActivity) activity;
        oldTitle = mainActivity.getSetTitle();
        mainActivity.finish.setVisibility(View.GONE);
        mainActivity.finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A pending answer change is passed to setColor before the finish check, so the
                // current question's state is up to date.
                if (changeanswer) {
                    setColor();
                }
                boolean isAnswered = true;
                // When ResponseAllQuestions is "1", finishing needs the current question to be
                // answered. Otherwise finishing is always allowed.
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
        // The finish button, online-test flag and title are restored before the timers stop.
        mainActivity.finish.setVisibility(View.GONE);
        Global.onlinetest = false;
        mainActivity.setTitle(oldTitle);

        // Each timer may never have been started, hence the null checks. Cancelling stops ticks
        // from reaching a detached fragment.
        if (countdowntimertotal != null)
            countdowntimertotal.cancel();
        if (quecountdowntimertotal != null)
            quecountdowntimertotal.cancel();

        if (sectioncountdowntimer != null)
            sectioncountdowntimer.cancel();
        super.onDetach();
    }

    public void onBackPressed() {
        Finish();
    }

    @Override
    public void onDestroy() {

        // The stored TestID is cleared with commit, which writes synchronously, before the window
        // leaves fullscreen.
        SharedPreferences.Editor edit1 = Global.sharedPreferences.edit();
        edit1.putString(Constant.TestID, "");
        edit1.commit();
        mainActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mainActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        super.onDestroy();
    }

    private void ResumeTest() {
        getPauseTestAnswer();
    }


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


    public void showquestion5() {
        linearMatrix.removeAllViews();
        TableLayout table = new TableLayout(getActivity());
        TableLayout.LayoutParams tableparams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        table.setLayoutParams(tableparams);
        table.setStretchAllColumns(true);
        linearMatrix.addView(table);
        // randomQuestionId holds question indexes as strings in display order. The parsed value
        // indexes QUESTIONANSWERLIST.
        int questionno = Integer.parseInt(randomQuestionId.get(currentqustionno));
        final List<String> answerList = new ArrayList<>();
        // Both this array and the twelve explicit initialisations depend on totalOption being 12
        // and on the fields choice1 to choice12. All three must change together.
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
        // Each ans[k] collects the k-th choice of every option row, joined by newlines. The first
        // row is appended even when empty, while later rows are appended only when non-empty.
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

        // Empty columns are dropped, so answerList can be shorter than totalOption. Later
        // non-empty columns then move up and take earlier labels and radio positions.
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
        // Rows are the left-hand items and columns the non-empty right-hand choices, so a saved
        // "row-col" pair must lie within these bounds or the restore below throws
        // ArrayIndexOutOfBoundsException.
        final boolean[][] matrixans = new boolean[arrayList.size()][answerList.size()];

        // Restore saved selections stored as "row-col," pairs
        if (QUESTIONANSWERLIST.get(questionno).answer) {
            if (!QUESTIONANSWERLIST.get(questionno).checked.equals("")) {
                String[] checked = QUESTIONANSWERLIST.get(questionno).checked.split(",");
                for (int c = 0; c < checked.length; c++) {
                    String[] check = checked[c].split("-");
                    // Saved pairs are 1-based and are converted here: "2-3" marks row 1, column 2.
                    // The trailing comma of the saved string yields no extra entry, because
                    // String.split drops trailing empty strings.
                    int qstno = Integer.parseInt(check[0]) - 1;
                    int opno = Integer.parseInt(check[1]) - 1;
                    matrixans[qstno][opno] = true;
                }
            }
        }

        // The header row labels the two columns, and the rows added below line up under it.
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
        // The layout must contain ids textquestion1 to textquestionN for N = totalOption.
        // getIdentifier returns 0 for a missing name, findViewById then returns null, and the
        // setVisibility call throws.
        for (int col = 0; col < totalOption; col++) {
            int id = getResources().getIdentifier("textquestion" + (col + 1), "id", getActivity().getPackageName());
            TableRow tr = new TableRow(getActivity());
            TableLayout.LayoutParams trparams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
            tr.setLayoutParams(trparams);
            table.addView(tr);


            TouchyWebView choice = (TouchyWebView) getActivity().findViewById(id);
            // The static choice views are hidden so that only the table cells built here show the
            // choices.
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
                    // 65 is 'A', so rows 0 to 11 are labelled A to L.
                    char alphabet = (char) (65 + col);
                    if (col == 0) {
                        // Text containing "<img" is passed untrimmed, while plain text is trimmed
                        // before loading.
                        if (arrayList.get(col).contains("<img"))
                            loadWebData((TouchyWebView) c01, (Character.toString(alphabet) + " : " + arrayList.get(col)));
                        else
                            loadWebData((TouchyWebView) c01, (Character.toString(alphabet) + " : " + arrayList.get(col).toString().trim()));
                        c01.setBackgroundColor(getActivity().getResources().getColor(R.color.tableBg));
                    } else {
                        if (arrayList.get(col).contains("<img"))
                            loadWebData((TouchyWebView) c01, (Character.toString(alphabet) + " : " + arrayList.get(col)));
                        else
                            loadWebData((TouchyWebView) c01, (Character.toString(alphabet) + " : " + arrayList.get(col).toString().trim()));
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
                    // 80 is 'P', so columns 0 to 10 run P to Z. Column 11 gives 91, which is '[',
                    // so it is shown as "AA". With 12 columns, 91 is the highest value reached.
                    char alphabet = (char) (80 + col);
                    // The first choice and the later ones differ only in the leading space before
                    // the label of a non-image choice.
                    if (col == 0) {
                        if (answerList.get(col).contains("<img"))
                            loadWebData((TouchyWebView) c02, ("" + (alphabet == 91 ? "AA" : Character.toString(alphabet)) + " : " + answerList.get(col)));
                        else
                            loadWebData((TouchyWebView) c02, (" " + (alphabet == 91 ? "AA" : Character.toString(alphabet)) + " : " + answerList.get(col).toString().trim()));
                        c02.setBackgroundColor(getActivity().getResources().getColor(R.color.tableBg));
                    } else {
                        if (answerList.get(col).contains("<img"))
                            loadWebData((TouchyWebView) c02, ("" + (alphabet == 91 ? "AA" : Character.toString(alphabet)) + " : " + answerList.get(col)));
                        else
                            loadWebData((TouchyWebView) c02, ("" + (alphabet == 91 ? "AA" : Character.toString(alphabet)) + " : " + answerList.get(col).toString().trim()));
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
            // Like the question ids, textans1 to textansN and radioOptions1 to radioOptionsN must
            // exist for every index below totalOption.
            int id = getResources().getIdentifier("textans" + (row + 1), "id", getActivity().getPackageName());
            TouchyWebView c = (TouchyWebView) mainActivity.findViewById(id);
            c.setVisibility(View.GONE);


            LinearLayout l = (LinearLayout) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.test_multiple_radio_item, null);
            final RadioGroup radio = (RadioGroup) l.findViewById(R.id.radiogroupsinglechoice);


            for (int j = 0; j < totalOption; j++) {
                int id1 = getResources().getIdentifier("radioOptions" + (j + 1), "id", getActivity().getPackageName());
                final RadioButton radioButton = (RadioButton) l.findViewById(id1);


                // Final copies let each listener keep its own row, column and group.
                final int finalRow = row;
                final int finalJ = j;
                final RadioGroup finalRadio = radio;
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeanswer = true;
                        // Tapping a selected button again clears it. RadioGroup cannot uncheck on
                        // its own, so clearCheck is used and the grid is updated to match.
                        if (matrixans[finalRow][finalJ]) {
                            // IF already checked clear it.
                            finalRadio.clearCheck();
                            radioButton.setChecked(false);
                            matrixans[finalRow][finalJ] = false;
                        } else {
                            // Choosing a cell first clears every other cell in its row, so each
                            // left item holds at most one choice. A column can still be chosen by
                            // several rows.
                            for (int c = 0; c < answerListSize; c++) {
                                matrixans[finalRow][c] = false;
                            }

                            matrixans[finalRow][finalJ] = true;
                            radioButton.setChecked(true);
                        }


                        // The answer string is rebuilt from the whole grid on every click, row by
                        // row, 1-based, with a comma after each pair. For example, A to Q and C to
                        // P gives "1-2,3-1,", which is the format the restore above parses.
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

                        // The solution panel appears only once at least one cell is chosen and the
                        // test enables solutions with "1". Clearing every choice does not hide it
                        // again.
                        if (!QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked.equals("")) {
                            if (Global.currenttest.showsolution.equals("1"))
                                l_showsolution.setVisibility(View.VISIBLE);
                        }
                    }
                });

                // Radio rows are inflated for all totalOption rows, but only rows backed by a left
                // item are filled and added. Buttons beyond the non-empty choices are hidden.
                if (row < arrayList.size()) {
                    if (j < answerList.size()) {
                        if (matrixans[row][j]) {
                            // Restoring uses check(), not a click, so the OnClickListener does not
                            // fire and changeanswer stays false.
                            radio.check(id1);
                        }
                    } else {
                        radioButton.setVisibility(View.GONE);
                    }
                }
            }
            if (row < arrayList.size()) {
                char alphabet = (char) (65 + row);
                TextView queid = (TextView) l.findViewById(R.id.queid);
                queid.setText(" " + Character.toString(alphabet) + ". ");
                queid.setTextColor(mainActivity.getResources().getColor(R.color.PackageBg));

                // Every radio row except the first gets a top margin, spacing it from the row
                // above.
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


}
