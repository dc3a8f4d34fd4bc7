/*
 * After a test, shows how many students liked or disliked it and lets this student send a like or
 * dislike. The test id, name and analytics id come from the fragment's arguments. Counts are
 * fetched when the view is created and fetched again after each feedback post, so the shown totals
 * follow the student's vote.
 */
package sylarix.thepaathshala.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;

import sylarix.thepaathshala.R;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.json.RegisterResponse;
import sylarix.thepaathshala.json.TestFeedbackLikes;
import sylarix.thepaathshala.utils.AppController;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;

import java.util.HashMap;
import java.util.Map;

/**
 * After a test: how many liked it, and the student's own like or dislike.
 */
public class TestFeedbackFragment extends Fragment {
    /**
     * Read from the arguments in onCreateView and used by both network calls.
     */
    String testid, testanalyticsid;
    TextView tvlikes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test_feedback, container, false);
        Bundle bundle = getArguments();
        testid = bundle.getString("testid");
        // A missing analytics id becomes an empty string, so the parameter is still sent.
        testanalyticsid = bundle.getString("testanalyticsid", "");
        ((TextView) view.findViewById(R.id.tvtestname)).setText(bundle.getString("testname"));
        tvlikes = (TextView) view.findViewById(R.id.tvlikes);
        view.findViewById(R.id.btnlike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feedback is sent as "1" for like and "0" for dislike.
                sendFeedback("1");
            }
        });
        view.findViewById(R.id.btndislike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback("0");
            }
        });
        // The counts are first requested right after the buttons are wired.
        getLikes();
        return view;
    }

    private void getLikes() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("testid", testid);
        AppController.getInstance().post(Constant.TEST_FEEDBACK, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                TestFeedbackLikes likes = JSONUtils.getLikes(response);
                // The text is updated only when a like count was parsed; otherwise it is left as
                // it was.
                if (likes != null && likes.likes != null) {
                    tvlikes.setText(likes.likes + " liked, " + likes.dislikes + " disliked");
                }
            }
        });
    }

    private void sendFeedback(String feedback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentid", Global.profileDetail.id);
        params.put("testid", testid);
        params.put("testanalyticsid", testanalyticsid);
        params.put("feedback", feedback);
        AppController.getInstance().post(Constant.INSERT_TEST_FEEDBACK, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                RegisterResponse result = JSONUtils.InsertTestFeedback(response);
                // A result containing "success" shows the thank-you; any other result, null
                // included, is shown as it came.
                Toast.makeText(getActivity(), result.result != null && result.result.contains("success")
                        ? "Thank you for your feedback" : result.result, Toast.LENGTH_SHORT).show();
                // The counts are fetched again after every reply, success or not.
                getLikes();
            }
        });
    }
}
