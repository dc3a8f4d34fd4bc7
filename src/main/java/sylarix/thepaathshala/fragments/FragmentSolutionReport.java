/*
 * Builds the current test's solution list in stages, filling rows as several report calls answer.
 * The first call gives the solution rows, with question text blanked, and the list shows them at
 * once. A second call gives the test's question ids, and each id gets its own call for the
 * question text. Questions of type "5" or "6" then take two more calls, for the choices and for
 * the right pairs, which are appended to that row's solution. Every stage edits the shared rows
 * list in place and tells the single adapter to redraw.
 */
package sylarix.thepaathshala.fragments;

import com.android.volley.Response;

import sylarix.thepaathshala.adapter.ListAdapter;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.json.MatrixAnswerDetail;
import sylarix.thepaathshala.json.Matrixanswers;
import sylarix.thepaathshala.json.QuestionDataDetail;
import sylarix.thepaathshala.json.TestSolutionReportDetail;
import sylarix.thepaathshala.model.TypeOfData;
import sylarix.thepaathshala.utils.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * Solution: each question of the test with the student's answer, the right one and its solution;
 * a matrix question also with its choices and right pairs.
 */
public class FragmentSolutionReport extends ReportScreen {
    /**
     * The one list the adapter shows; later responses change entries in it rather than replacing
     * it.
     */
    List<TestSolutionReportDetail> rows = new ArrayList<>();
    ListAdapter adapter;

    @Override
    void load() {
        // The adapter is attached before any data arrives, so later changes only need
        // notifyDataSetChanged.
        adapter = new ListAdapter(getActivity(), rows, TypeOfData.solutionQuestionList);
        list.setAdapter(adapter);
        post(Constant.REPORT_SOLUTION_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                for (TestSolutionReportDetail row : JSONUtils.getSolutionReport(response)) {
                    // The question text is blanked until its own call fills it in through
                    // loadQuestion.
                    row.question = "";
                    rows.add(row);
                }
                // The question-id call is posted only after the solution rows are stored, so row
                // lookups by id have rows to search.
                post(Constant.REPORT_SOLUTIONQUSETIONID_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        for (QuestionDataDetail question : JSONUtils.getQuestionData(response)) {
                            // One request per question id; the responses can arrive in any order
                            // because each finds its row by id.
                            loadQuestion(question.questionid);
                        }
                    }
                });
            }
        });
    }

    void loadQuestion(String questionId) {
        post(Constant.REPORT_SOLUTION_QUESTION_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                for (final QuestionDataDetail question : JSONUtils.getQuestionData(response)) {
                    // The row is matched by questionid against the solution rows loaded first.
                    final TestSolutionReportDetail row = row(question.questionid);
                    row.question = question.question;
                    adapter.notifyDataSetChanged();
                    // Only question types "5" and "6" get the extra choices and right-pairs text.
                    if (question.typeofquestionid.equals("5") || question.typeofquestionid.equals("6")) {
                        loadMatrix(question, row);
                    }
                }
            }
        }, "questionid", questionId);
    }

    void loadMatrix(final QuestionDataDetail question, final TestSolutionReportDetail row) {
        post(Constant.QUESTION_MATRIX_DATA_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                final MatrixAnswerDetail[] choices = JSONUtils.getMatrixData(response);
                // The pairs call is posted from inside the choices listener, so both are in hand
                // when the text is built.
                post(Constant.TEST__ANSWER_MATRIX_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        StringBuilder matrix = new StringBuilder("<br>Choices:");
                        // Choices are numbered from 1 and comma-separated: choices "A" and "B"
                        // give "<br>Choices: 1 A, 2 B".
                        for (int i = 0; i < choices.length; i++) {
                            matrix.append(i > 0 ? "," : "").append(" ").append(i + 1).append(" ").append(choices[i].choice);
                        }
                        matrix.append("<br>Right pairs:");
                        for (Matrixanswers pair : JSONUtils.getmatrixanswers(response)) {
                            matrix.append(" ").append(pair.row).append("-").append(pair.column);
                        }
                        // The matrix text is appended to the existing solution, with a pair (1,2)
                        // adding "<br>Right pairs: 1-2"; the HTML breaks keep it on new lines.
                        row.solution = row.solution + matrix;
                        adapter.notifyDataSetChanged();
                    }
                }, "questionid", question.questionid);
            }
        }, "matrixanswerid", question.matrixanswerid);
    }

    /**
     * Linear search of rows by question id; the first match is returned, otherwise null.
     */
    TestSolutionReportDetail row(String questionId) {
        for (TestSolutionReportDetail row : rows) {
            if (row.questionid.equals(questionId)) {
                return row;
            }
        }
        return null;
    }
}
