/*
 * Lists the questions of a missed test with their answers and solutions. It posts Global.testid
 * and the student's id through AppController, then sets a ListAdapter in solutionQuestionList mode
 * over the parsed rows. Unlike the ReportScreen reports it builds its own view and parameters and
 * sends no language id.
 */
package sylarix.thepaathshala.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;

import sylarix.thepaathshala.R;
import sylarix.thepaathshala.adapter.ListAdapter;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.model.TypeOfData;
import sylarix.thepaathshala.utils.AppController;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * A missed test's questions, each with its answer and solution.
 */
public class FragmentSolutionMissedReportDetail extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_practicetest, container, false);
        // The shared practice-test layout is reused, so the background is set to white here.
        view.setBackgroundColor(getResources().getColor(R.color.white));
        final ListView list = (ListView) view.findViewById(R.id.list);
        Map<String, String> params = new HashMap<String, String>();
        // Global.testid must hold the missed test before this view is created; it is read once,
        // here.
        params.put("testid", Global.testid);
        params.put("studentid", Global.profileDetail.id);
        AppController.getInstance().post(Constant.REPORT_SOLUTION_MISS_TEST_URL, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The list view is captured as a final local so the asynchronous listener can set
                // its adapter.
                list.setAdapter(new ListAdapter(getActivity(), Arrays.asList(JSONUtils.getTestMissedSolutionReport(response)),
                        TypeOfData.solutionQuestionList));
            }
        });
        return view;
    }
}
