/*
 * Loads the current student's documents and builds a matching list of file URLs, one per document
 * at the same index, then hands both to ListAdapter, which shows the rows. The swipe layout's
 * refresh indicator is switched on before the first load and off once a response has been applied;
 * a pull to refresh runs the same request again.
 */
package sylarix.thepaathshala.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;

import sylarix.thepaathshala.R;
import sylarix.thepaathshala.adapter.ListAdapter;
import sylarix.thepaathshala.json.DocumentDetail;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.model.TypeOfData;
import sylarix.thepaathshala.utils.AppController;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The student's study documents; a row opens the document by its kind.
 */
public class DocumentFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mSwipeLayout;
    private ListView listView;
    TextView tvdatanotavailable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the video screen's layout, which must provide the list, datanotavailable and
        // swipe_container ids.
        View rootView = inflater.inflate(R.layout.fragment_video, container, false);
        listView = (ListView) rootView.findViewById(R.id.list);
        tvdatanotavailable = (TextView) rootView.findViewById(R.id.datanotavailable);
        mSwipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        // Switched on here so the first load shows the indicator; later pulls come through
        // onRefresh, where the layout's own gesture has already shown it.
        mSwipeLayout.setRefreshing(true);
        getDocumentList();
        return rootView;
    }

    public void getDocumentList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentid", Global.profileDetail.id);
        AppController.getInstance().post(Constant.GET_DOCUMENT_LIST, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response can arrive after the fragment has been detached; without an
                // activity neither the adapter nor the fragment manager can be reached.
                if (getActivity() == null) {
                    return;
                }
                DocumentDetail[] documents = JSONUtils.getDocumentDashboard(response);
                List<String> fileUrl = new ArrayList<String>();
                // One instance serves the whole loop, and each URL is read from global.shareUrl
                // right after its call, before the next document replaces it.
                Global global = new Global();
                for (DocumentDetail document : documents) {
                    // As VideoFragment does: a presigned S3 URL when the portal keeps its files on S3.
                    if (Global.ALLOW_S3 != null && Global.ALLOW_S3.equals("1")) {
                        // The two branches encode the path in opposite ways: "my%20notes.pdf"
                        // becomes the key "my notes.pdf" here, while the direct URL below turns
                        // "my notes.pdf" into "my%20notes.pdf".
                        global.generates3ShareUrl(Global.documentpath + document.filelocation.replace("%20", " "));
                        fileUrl.add(String.valueOf(global.shareUrl));
                    } else {
                        fileUrl.add(JSONUtils.DOCUMENT_LOCATION + document.filelocation.replace(" ", "%20"));
                    }
                }
                // The empty message and the list swap visibility, so an empty response hides the
                // list instead of showing an empty one.
                tvdatanotavailable.setVisibility(documents.length == 0 ? View.VISIBLE : View.GONE);
                listView.setVisibility(documents.length == 0 ? View.GONE : View.VISIBLE);
                listView.setAdapter(new ListAdapter(getActivity(), Arrays.asList(documents), TypeOfData.DocumentDetail,
                        getActivity().getSupportFragmentManager(), fileUrl));
                // Runs only when the response reaches this point; after an early return the
                // indicator is left as it was.
                mSwipeLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Runs the same request; the old adapter stays in place until the new response replaces
        // it.
        getDocumentList();
    }
}
