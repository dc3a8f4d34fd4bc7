/*
 * Lets the student write a mail to a chosen portal admin. On view creation it posts for the admin
 * list and fills the spinner with their names, while the send button runs send. send checks the
 * subject and message, then posts them with the chosen admin's id. It closes the screen on
 * success. The admins array and the spinner's positions must stay in the same order, since the
 * selected position indexes straight into admins.
 */
package sylarix.thepaathshala.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Response;

import sylarix.thepaathshala.R;
import sylarix.thepaathshala.json.Admin;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.json.RegisterResponse;
import sylarix.thepaathshala.utils.AppController;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes a mail to one of the portal's admins.
 */
public class InboxComposeFragment extends Fragment {
    /**
     * Starts as an empty array so send can tell "not loaded yet" apart by length rather than null.
     */
    Admin[] admins = new Admin[0];
    Spinner spadmin;
    EditText etsubject, etmessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inbox_compose, container, false);
        getActivity().setTitle("Compose");
        spadmin = (Spinner) view.findViewById(R.id.spadmin);
        etsubject = (EditText) view.findViewById(R.id.etsubject);
        etmessage = (EditText) view.findViewById(R.id.etmessage);
        AppController.getInstance().post(Constant.COMPOSE_ADMIN, new HashMap<String, String>(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response can arrive after the fragment has left its activity; it is then
                // ignored, since the adapter needs a context.
                if (getActivity() == null) {
                    return;
                }
                admins = JSONUtils.getAdmin(response);
                // Names are built in the same order as admins, so spinner position i is admins[i].
                String[] names = new String[admins.length];
                for (int i = 0; i < admins.length; i++) {
                    names[i] = admins[i].name;
                }
                spadmin.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, names));
            }
        });
        view.findViewById(R.id.btnsend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        return view;
    }

    void send() {
        boolean isvalidate = true;
        // Both fields are checked before returning, so both errors can show at once.
        if (etsubject.getText().toString().trim().equals("")) {
            isvalidate = false;
            etsubject.setError("Enter subject");
        }
        if (etmessage.getText().toString().trim().equals("")) {
            isvalidate = false;
            etmessage.setError("Enter message");
        }
        // With no admins loaded there is nothing to index, so sending is skipped quietly.
        if (!isvalidate || admins.length == 0) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentid", Global.profileDetail.id);
        // The spinner's selected position indexes admins directly; this depends on the order kept
        // when the names were built.
        params.put("adminid", admins[spadmin.getSelectedItemPosition()].id);
        params.put("subject", etsubject.getText().toString());
        params.put("message", etmessage.getText().toString());
        AppController.getInstance().post(Constant.COMPOSE_MAIL, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                RegisterResponse result = JSONUtils.InsertMail(response);
                // Any result containing "success" counts as sent; a null result goes to the
                // failure branch.
                if (result.result != null && result.result.contains("success")) {
                    Toast.makeText(getActivity(), "Mail sent", Toast.LENGTH_SHORT).show();
                    // On success the screen is popped, returning to the previous one in the back
                    // stack.
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    Toast.makeText(getActivity(), result.result, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
