/*
 * Fetches the tests in one package and lists them, reading the package id from the fragment
 * arguments under "packageID". onCreateView starts the request at once: a modal progress dialog is
 * shown, and a form-encoded POST carrying packageid goes on the shared Volley queue. The reply is
 * parsed into PackageDetail items and shown through a ListAdapter in TestDetail mode. onAttach and
 * onDetach swap the activity title while this screen is shown. The dialog closes on success, on
 * error, or when the view is torn down.
 */
package sylarix.thepaathshala.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import sylarix.thepaathshala.MainActivity;
import sylarix.thepaathshala.R;
import sylarix.thepaathshala.adapter.ListAdapter;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.json.PackageDetail;
import sylarix.thepaathshala.model.TypeOfData;
import sylarix.thepaathshala.utils.AppController;
import sylarix.thepaathshala.utils.Constant;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TestDetailPackageFragment extends android.support.v4.app.Fragment {
    private ListView list;
    private MainActivity mainActivity;
    private ListAdapter listAdapter;

    String oldTitle = "";

    public String PACKAGEID;

    public View appsview;

    PackageDetail[] packagedetails;

    ProgressDialog progressbar;

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        appsview = inflater.inflate(R.layout.fragment_package_testdetail, container, false);
        // The arguments must hold a "packageID" string before the fragment is shown; with no
        // Bundle set, this line throws.
        PACKAGEID = getArguments().getString("packageID");
        list = (ListView) appsview.findViewById(R.id.list);
        GetPkgDetial();
        return appsview;
    }

    @Override
    public void onAttach(Activity activity) {
        mainActivity = ((MainActivity) activity);
        if(mainActivity != null) {
            // The previous title is saved before this screen's title is applied.
            this.oldTitle = mainActivity.getSetTitle();
            this.mainActivity.setTitle("Test Series Detail");
        }
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        // A request still pending finds its dialog already dismissed when its reply comes.
        if (progressbar != null) {
            progressbar.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // On detach the title is set to fixed text, whatever onAttach saved.
        this.mainActivity.setTitle("Buy Test Series");
        super.onDetach();
    }

    public void GetPkgDetial()
    {
        progressbar= new ProgressDialog(mainActivity);
        progressbar.setMessage("Getting Data...");
        progressbar.setIndeterminate(false);
        // Not cancelable, so the user cannot close it with Back; only the response, the error or
        // onDestroyView dismisses it.
        progressbar.setCancelable(false);
        progressbar.show();


        StringRequest request = new StringRequest(Request.Method.POST,
                Constant.PKG_DETAILS_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Volley delivers this on the main thread, so the list can be updated here
                        // directly.
                        packagedetails = JSONUtils.getPackageDetails(response);
                        listAdapter = new ListAdapter(mainActivity, Arrays
                                .asList(packagedetails),TypeOfData.TestDetail);
                        list.setAdapter(listAdapter);
                        if(progressbar != null)
                        {
                            progressbar.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the dialog closes and the list keeps whatever adapter it had, which is
                // none on the first load.
                if(progressbar != null)
                {
                    progressbar.dismiss();
                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                // Map to store our key value pair parameter to make request to
                // server with
                Map<String, String> map = new HashMap<String, String>();
                // Sent as the form field packageid, encoded to match the Content-Type set in
                // getHeaders.
                map.put("packageid", PACKAGEID);

                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

        };
        // The singleton queue runs the request asynchronously, so GetPkgDetial returns before any
        // reply arrives.
        AppController.getInstance().addToRequestQueue(request);
    }

}
