/*
 * Lists the student's attempts, marks and time per topic for the current report test, from one
 * report call shown through ListAdapter in TimeTakenInTopic mode.
 */
package sylarix.thepaathshala.fragments;

import com.android.volley.Response;

import sylarix.thepaathshala.adapter.ListAdapter;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.model.TypeOfData;
import sylarix.thepaathshala.utils.Constant;

import java.util.Arrays;

/**
 * Time Taken In Topic: the student's attempts, marks and time for each topic.
 */
public class FragmentTimeTakenInTopic extends ReportScreen {

    @Override
    void load() {
        post(Constant.TIME_TAKEN_IN_TOPIC_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The parsed array is wrapped as a list and a fresh adapter is set on each
                // response.
                list.setAdapter(new ListAdapter(getActivity(), Arrays.asList(JSONUtils.getTimeTakenInTopic(response)),
                        TypeOfData.TimeTakenInTopic));
            }
        });
    }
}
