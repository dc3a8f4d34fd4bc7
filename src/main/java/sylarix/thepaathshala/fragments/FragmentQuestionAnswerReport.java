/*
 * Lists each question of the current test with the student's answer via one report call, handing
 * the parsed array straight to a ListAdapter in QuestionAnswerReport mode.
 */
package sylarix.thepaathshala.fragments;

import com.android.volley.Response;

import sylarix.thepaathshala.adapter.ListAdapter;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.model.TypeOfData;
import sylarix.thepaathshala.utils.Constant;

import java.util.Arrays;

/**
 * Questions & Answers: each question with the student's answer, the right one and the time.
 */
public class FragmentQuestionAnswerReport extends ReportScreen {

    @Override
    void load() {
        post(Constant.TEST_ANALYSES_QUESTION_ANSWER_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A new adapter replaces any previous one each time the response arrives.
                list.setAdapter(new ListAdapter(getActivity(), Arrays.asList(JSONUtils.getQuestionAnswerReport(response)),
                        TypeOfData.QuestionAnswerReport));
            }
        });
    }
}
