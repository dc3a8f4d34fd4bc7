/*
 * Base for the report screens of one test. onCreateView inflates the shared text-and-list layout
 * and then calls the subclass's load. load in turn calls post, which always adds the test id,
 * student id and test language from Global. onResume makes the root view catch Back, which hides
 * the navigation and removes the fragment through MainActivity. Global.testid,
 * Global.profileDetail and Global.testlang must be set before a report is shown.
 */
package sylarix.thepaathshala.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;

import sylarix.thepaathshala.MainActivity;
import sylarix.thepaathshala.R;
import sylarix.thepaathshala.utils.AppController;
import sylarix.thepaathshala.utils.Global;

import java.util.HashMap;
import java.util.Map;

/**
 * A report of the test in Global.testid for the logged-in student, shown from MainActivity's
 * report menu: a text and a list. Back takes it and the menu away, as the other reports do.
 */
public abstract class ReportScreen extends Fragment {
    TextView text;
    ListView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_list, container, false);
        text = (TextView) view.findViewById(R.id.reporttext);
        list = (ListView) view.findViewById(R.id.list);
        // load runs only after text and list are assigned, so subclasses can use both in their
        // listeners.
        load();
        return view;
    }

    abstract void load();

    /** Posts the test and the student (and the pairs given) to a report call. */
    void post(String url, Response.Listener<String> listener, String... pairs) {
        Map<String, String> params = new HashMap<String, String>();
        // Every report call carries these three fields; extra pairs are added after them and could
        // overwrite one of the same name.
        params.put("testid", Global.testid);
        params.put("studentid", Global.profileDetail.id);
        params.put("languageid", String.valueOf(Global.testlang));
        // pairs is read as name, value, name, value: ("questionid", "42") adds questionid=42, so
        // an odd count would index past the end.
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        AppController.getInstance().post(url, params, listener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events; this is redone on
        // each resume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting on ACTION_UP only keeps one press from firing twice, once for down and
                // once for up.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.hideNavigation();
                    mainActivity.removeCurrentFragment();
                    mainActivity.shownavication = false;
                    // Returning true consumes Back, so the activity's own back handling does not
                    // also run.
                    return true;
                }
                return false;
            }
        });
    }
}
