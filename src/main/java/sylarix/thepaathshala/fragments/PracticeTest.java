/*
 * Loads a list of tests for the logged-in student off the main thread and shows it through
 * ListAdapter with the fragment manager. load and type are the hooks subclasses override
 * (ExaminationTest and ReportExaminationTest) to change the fetch and the row type. Data is
 * fetched anew each time the view is created.
 */
package sylarix.thepaathshala.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import sylarix.thepaathshala.R;
import sylarix.thepaathshala.adapter.ListAdapter;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.model.TypeOfData;
import sylarix.thepaathshala.utils.Global;

import java.util.Arrays;

/**
 * The student's practice tests, loaded each time the view is created.
 */
public class PracticeTest extends Fragment {
    private ListView list;
    private Object[] items;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_practicetest, container, false);
        list = (ListView) rootView.findViewById(R.id.list);
        // JSONUtils is called in doInBackground, so a blocking fetch does not run on the main
        // thread; items is written there and read only in onPostExecute.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                items = load(Global.profileDetail.id);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // The task can finish after the fragment has left its activity; the adapter is
                // then not set.
                if (getActivity() != null) {
                    list.setAdapter(new ListAdapter(getActivity(), Arrays.asList(items), type(), getActivity().getSupportFragmentManager()));
                }
            }
        }.execute();
        return rootView;
    }

    /**
     * Runs on the background thread; overrides must not touch views.
     */
    Object[] load(String studentId) {
        return JSONUtils.getPracticeTest(studentId);
    }

    /**
     * Chooses how ListAdapter draws each row; subclasses return their own type.
     */
    TypeOfData type() {
        return TypeOfData.PracticeTest;
    }
}
