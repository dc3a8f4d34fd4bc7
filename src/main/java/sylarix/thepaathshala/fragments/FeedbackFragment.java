/*
 * Sends the logged-in student's free-text feedback to the portal and reports the outcome in a
 * toast. The view is inflated once; all work happens in the send button's click handler, which
 * checks the text, posts it through AppController and handles the reply in a Volley listener. The
 * student id is read from Global.profileDetail at click time, so a profile must already be loaded.
 */
package sylarix.thepaathshala.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;

import sylarix.thepaathshala.R;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.json.RegisterResponse;
import sylarix.thepaathshala.utils.AppController;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;

import java.util.HashMap;
import java.util.Map;

/**
 * The student's feedback on the app.
 */
public class FeedbackFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        getActivity().setTitle("Feedback");
        final EditText etfeedback = (EditText) view.findViewById(R.id.etfeedback);
        view.findViewById(R.id.btnsend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text of only spaces counts as empty and is refused with an inline error, so
                // nothing is posted; the text that is sent is not trimmed.
                if (etfeedback.getText().toString().trim().equals("")) {
                    etfeedback.setError("Enter feedback");
                    return;
                }
                Map<String, String> params = new HashMap<String, String>();
                // Both values go as form fields named studentid and feedback.
                params.put("studentid", Global.profileDetail.id);
                params.put("feedback", etfeedback.getText().toString());
                AppController.getInstance().post(Constant.INSERT_FEEDBACK, params, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        RegisterResponse result = JSONUtils.InsertFeedback(response);
                        // Only an exact "success" counts as accepted; the field is then cleared so
                        // the same text is not sent twice by accident.
                        if ("success".equals(result.result)) {
                            etfeedback.setText("");
                            Toast.makeText(getActivity(), "Thank you for your feedback", Toast.LENGTH_SHORT).show();
                        } else {
                            // Any other result string from the portal is shown to the student as
                            // it came.
                            Toast.makeText(getActivity(), result.result, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        return view;
    }
}
