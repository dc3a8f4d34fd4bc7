/*
 * Loads the student's practice-test reports on a background thread and shows them in a single
 * list. An AsyncTask shows a progress dialog and then fetches the reports for
 * Global.profileDetail.id in doInBackground, storing them in reportDetailsPract. onPostExecute
 * then builds the list adapter on the main thread. The fetch starts again each time the view is
 * created.
 */
package sylarix.thepaathshala.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import sylarix.thepaathshala.R;
import sylarix.thepaathshala.adapter.ListAdapter;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.json.ReportDetail;
import sylarix.thepaathshala.model.TypeOfData;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;

import java.util.Arrays;

public class ReportPractiseTest extends Fragment {

    private ListView listPract;
    private View rootView;
    private ListAdapter listAdapter;
    FragmentManager fm;
    private ReportDetail[] reportDetailsPract;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_practicetest, container, false);
        listPract = (ListView) rootView.findViewById(R.id.list);
        fm = getActivity().getSupportFragmentManager();
        getPractiseReportDetail();
        return rootView;
    }

    /**
     * Each call starts a new task. The result is written to reportDetailsPract in doInBackground
     * and read in onPostExecute, which runs only after doInBackground returns.
     */
    private void getPractiseReportDetail() {
        new AsyncTask<Void, Void, Void>() {

            private ProgressDialog progressbar;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog needs a live activity. Any exception while creating or showing it is
                // only printed, and the fetch still runs.
                try {
                    progressbar = new ProgressDialog(getActivity());
                    progressbar.setMessage("Getting Data...");
                    progressbar.setIndeterminate(false);
                    progressbar.setCancelable(false);
                    progressbar.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected Void doInBackground(Void... params) {

                // Runs off the main thread; the result stays in the field until onPostExecute
                // reads it.
                reportDetailsPract = JSONUtils.getPractiseReportDetail(Global.profileDetail.id);

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                try {
                    // The null check covers the case where creating the dialog failed in
                    // onPreExecute.
                    if (progressbar != null) {
                        progressbar.dismiss();
                    }
                    // A null result makes Arrays.asList throw. The catch below shows the no-network
                    // message and leaves the list without an adapter.
                    listAdapter = new ListAdapter(getActivity(), Arrays.asList(reportDetailsPract), TypeOfData.ReportPractise, fm);
                    listPract.setAdapter(listAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    // This message is shown for any exception in this block, not only for network
                    // failures.
                    Toast.makeText(rootView.getContext(), Constant.Neterror, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

}
