/*
 * Shows and edits the logged-in student's profile from Global.profileDetail. The view is filled at
 * once, and a course-list call later fills the spinner with the student's current course chosen.
 * Three buttons save separately. Details go through a blocking JSONUtils call in an AsyncTask.
 * Password and course go through AppController posts. After details or course change, the profile
 * is requested again through AppController. All helpers read widgets from the view field, so they
 * work only after onCreateView has set it.
 */
package sylarix.thepaathshala.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;

import sylarix.thepaathshala.R;
import sylarix.thepaathshala.json.Course;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.json.ProfileDetail;
import sylarix.thepaathshala.json.RegisterResponse;
import sylarix.thepaathshala.json.UpdateCourse;
import sylarix.thepaathshala.utils.AppController;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;

import java.util.HashMap;
import java.util.Map;

/**
 * The student's profile: the details, the password and the course, each changed on the portal.
 */
public class ProfileFragment extends Fragment {
    /**
     * Set in onCreateView and read by every helper and listener.
     */
    View view;
    /**
     * Empty until the course call answers; saveCourse checks the length, so a click before then
     * does nothing.
     */
    Course[] courses = new Course[0];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_profile, container, false);
        getActivity().setTitle("Profile");
        // Fills the fields from the profile already held in Global; it must run after view is set.
        show(Global.profileDetail);
        view.findViewById(R.id.btnsavedetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDetails();
            }
        });
        view.findViewById(R.id.btnsavepassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePassword();
            }
        });
        view.findViewById(R.id.btnsavecourse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCourse();
            }
        });
        // The course list is fetched each time the view is created, with no parameters.
        AppController.getInstance().post(Constant.COURSE_URL, new HashMap<String, String>(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() == null) {
                    return;
                }
                courses = JSONUtils.getCourse(response);
                String[] names = new String[courses.length];
                int selected = 0;
                for (int i = 0; i < courses.length; i++) {
                    names[i] = courses[i].name;
                    // Keeps the index of the last course whose id equals the student's course, and
                    // 0 if none match: ids "3", "7", "9" with course "7" give 1.
                    selected = courses[i].id.equals(Global.profileDetail.course) ? i : selected;
                }
                Spinner spcourse = (Spinner) view.findViewById(R.id.spcourse);
                spcourse.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, names));
                spcourse.setSelection(selected);
            }
        });
        return view;
    }

    /**
     * Gender "0" checks the female button; any other value, null included, checks male.
     */
    void show(ProfileDetail profile) {
        ((TextView) view.findViewById(R.id.tvemail)).setText(profile.email);
        ((EditText) view.findViewById(R.id.etname)).setText(profile.name);
        ((EditText) view.findViewById(R.id.etmobile)).setText(profile.mobileno);
        ((RadioButton) view.findViewById("0".equals(profile.gender) ? R.id.rbfemale : R.id.rbmale)).setChecked(true);
    }

    /**
     * Reads the current text of a TextView or EditText in the view by id.
     */
    String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    void toast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    void saveDetails() {
        final String name = text(R.id.etname), mobile = text(R.id.etmobile);
        // Gender is sent as "0" for female and "1" otherwise, the same coding show reads.
        final String gender = ((RadioButton) view.findViewById(R.id.rbfemale)).isChecked() ? "0" : "1";
        new AsyncTask<Void, Void, RegisterResponse>() {
            @Override
            protected RegisterResponse doInBackground(Void... params) {
                // Runs on the background thread; the third argument is always the empty string
                // here.
                return JSONUtils.updatestudentprofile(name, mobile, "", gender);
            }

            @Override
            protected void onPostExecute(RegisterResponse result) {
                toast("success".equals(result.result) ? "Profile updated" : result.result);
                // The profile is requested again whatever the result, after the toast.
                AppController.getInstance().getProfile();
            }
        }.execute();
    }

    void savePassword() {
        final String password = text(R.id.etnewpassword);
        // The trimmed length must be 6 to 12 inclusive: "abc" is refused and "abcdef" passes, yet
        // the untrimmed text is what is sent.
        if (password.trim().length() < 6 || password.trim().length() > 12) {
            ((EditText) view.findViewById(R.id.etnewpassword)).setError("Password character should be beetween 6 to 12 character!");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentid", Global.profileDetail.id);
        params.put("oldpassword", text(R.id.etoldpassword));
        params.put("newpassword", password);
        AppController.getInstance().post(Constant.UPDATE_PASSWORD, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                RegisterResponse result = JSONUtils.Updatepassword(response);
                if ("success".equals(result.result)) {
                    // On success the new password is written to the "mypref" preferences and to
                    // Global.pass, so the stored password matches the new one.
                    getActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putString("password", password).commit();
                    Global.pass = password;
                    toast("Password changed");
                } else {
                    toast(result.result);
                }
            }
        });
    }

    void saveCourse() {
        // No courses loaded means no id to send, so the click is ignored.
        if (courses.length == 0) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentid", Global.profileDetail.id);
        // The spinner position indexes courses directly, since the names were built in the same
        // order.
        params.put("course", courses[((Spinner) view.findViewById(R.id.spcourse)).getSelectedItemPosition()].id);
        AppController.getInstance().post(Constant.UPDATE_COURSE, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                UpdateCourse result = JSONUtils.UpdateCourseResponse(response);
                toast("success".equals(result.result) ? "Course changed" : result.result);
                // As with the details, the profile is requested again after either outcome.
                AppController.getInstance().getProfile();
            }
        });
    }
}
