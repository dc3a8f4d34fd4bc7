package sylarix.thepaathshala.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import sylarix.thepaathshala.ClickListener;
import sylarix.thepaathshala.InternetCheckerClass.ConnectivityReceiver;
import sylarix.thepaathshala.MainActivity;
import sylarix.thepaathshala.R;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.json.QuestionExplanationData;
import sylarix.thepaathshala.json.QuestionsAnswerList;
import sylarix.thepaathshala.utils.AppController;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;
import sylarix.thepaathshala.utils.TouchyWebView;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineTestFragment extends Fragment implements ClickListener, ConnectivityReceiver.ConnectivityReceiverListener {

    private MainActivity mainActivity;
    List<String> randomQuestionId;
    ProgressDialog progressbar;
    int currentqustionno = 0;
    private Global mGlobal;
    List<QuestionsAnswerList> QUESTIONANSWERLIST;
    private QuestionExplanationData explanation;
    String languageids;

    /**
     * Posts the current question's id and languageids. On a parsed explanation it shows the
     * dialog, otherwise a toast. The progress dialog is hidden on both success and network error.
     */
    private void getQueSolution() {
        StringRequest que_solution = new StringRequest(Request.Method.POST, Constant.QUESTION_EXPLANATION_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("que solution ", response);
                        explanation = JSONUtils.getQuestionExplanation(response);
                        if (explanation != null && !explanation.equals("")) {
                            openQuestionExplanation();
                        } else {
                            Toast.makeText(mainActivity, "Explanation not available", Toast.LENGTH_LONG).show();
                        }
                        // Hidden only after the dialog or toast is shown. The null check lets this
                        // run when no progress dialog was created.
                        if (progressbar != null)
                            progressbar.hide();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (progressbar != null)
                            progressbar.hide();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> requestBody = new HashMap<>();
                // Each entry of randomQuestionId is a numeric string indexing QUESTIONANSWERLIST,
                // and currentqustionno is the position in that order. For example, ["4","1"] with
                // position 1 sends the id of QUESTIONANSWERLIST.get(1). Volley calls this when it
                // sends the request, so the current position at that moment is used.
                requestBody.put("questionid", QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).question.questionid);
                requestBody.put("languageid", languageids);
                return requestBody;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Form-encoded, matching the key/value pairs built in getParams.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(que_solution);
    }

    /**
     * Relies on explanation having been set by a response. A null solution gets the same toast as
     * an unparsed response.
     */
    public void openQuestionExplanation() {
        if (explanation.solution != null) {
            Dialog dialog = new Dialog(mainActivity);
            dialog.setContentView(R.layout.question_explanation);
            dialog.setTitle("Question Explanation");
            // set the custom dialog components
            TextView tv_answer = (TextView) dialog.findViewById(R.id.tvAns);
            TextView tv_solution = (TextView) dialog.findViewById(R.id.tvSolution);
            tv_answer.setVisibility(View.VISIBLE);
            tv_solution.setVisibility(View.VISIBLE);
            TouchyWebView textVieweassy = (TouchyWebView) dialog.findViewById(R.id.textVieweassy);
            textVieweassy.setVisibility(View.VISIBLE);
            // Commas become spaces before rendering, e.g. "A,C" shows as "A C".
            String answer = explanation.answer.replaceAll(",", " ");
            mGlobal.loadSolutionWebData(textVieweassy, answer);
            TouchyWebView tvexplanation = (TouchyWebView) dialog.findViewById(R.id.tvexplanation);
            mGlobal.loadSolutionWebData(tvexplanation, explanation.solution);
            dialog.show();
        } else {
            Toast.makeText(mainActivity, "Explanation not available", Toast.LENGTH_LONG).show();
        }
    }

}
