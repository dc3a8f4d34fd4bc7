/*
 * Collects a course choice and a mobile number before a social login, using the name, email and
 * gender passed in. When its view is created it fetches the course list into LoginActivity's
 * static array, with a placeholder at index 0. Tapping the course label opens a second dialog that
 * lists the courses after the placeholder. That dialog's OK button moves the static selection into
 * the LoginActivity instance, and the login button checks the selection and the number before
 * calling socialLogin. State passes through LoginActivity's static and instance fields, not
 * through return values.
 */
package sylarix.thepaathshala;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import sylarix.thepaathshala.adapter.MultiSelectLoginListAdapter;
import sylarix.thepaathshala.adapter.SingleSelectLoginlistAdapter;
import sylarix.thepaathshala.json.Course;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.utils.AppController;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Lint's ValidFragment check flags fragments that have a non-default constructor, like the one
 * below, because the system re-creates fragments through a no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class CourceDialog extends DialogFragment
{
    private EditText edtMobNo;
    private View mView;
    private Button btnLogin;
    private Dialog mDialog;
    private String name, email, gender;
    private TextView mCourseTv;
    /**
     * Host activity that holds the adapters, the chosen course id and the progress dialog that
     * this class creates.
     */
    LoginActivity loginActivity;
    Dialog dlgCourse;
    public CourceDialog(String name, String email, String gender,LoginActivity loginActivity)
    {
        this.name = name;
        this.email = email;
        this.gender = gender;
        this.loginActivity=loginActivity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The translucent, title-less theme leaves all visible content to the onCreateView layout,
        // and the dialog is shown here as well as returned.
        mDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mDialog.show();
        return mDialog;
    }

    /**
     * Builds and shows a new list dialog on every call. A Global.configure value of "1" gives
     * single selection and any other non-null value gives multiple selection. A null value leaves
     * the list with no adapter.
     */
    public void listDialog()
    {
        dlgCourse = new Dialog(loginActivity, android.R.style.Theme_Translucent_NoTitleBar);
        dlgCourse.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlgCourse.setContentView(R.layout.dlg_cource_lst);
        ListView listView = (ListView) dlgCourse.findViewById(R.id.dlg_spcourse);
        final Button ok = (Button) dlgCourse.findViewById(R.id.dlg_cource_lst_ok);
        final Button cancel = (Button) dlgCourse.findViewById(R.id.dlg_cource_lst_cancel);
        if (Global.configure!=null)
        {
            if (Global.configure.equals("1"))
            {
                // copyOfRange from index 1 drops the placeholder, so a placeholder followed by
                // three courses gives the adapter just those three courses.
                loginActivity.adapter1 = new SingleSelectLoginlistAdapter(loginActivity, Arrays.copyOfRange(LoginActivity.courselist, 1, LoginActivity.courselist.length));
                listView.setAdapter(loginActivity.adapter1);

            }
            else
            {
                loginActivity.adapter = new MultiSelectLoginListAdapter(loginActivity, Arrays.copyOfRange(LoginActivity.courselist, 1, LoginActivity.courselist.length));
                listView.setAdapter(loginActivity.adapter);
            }
        }
        ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The static selection is copied into the activity instance and then cleared, so
                // the next time the list opens the static id starts empty.
                loginActivity.courceId=LoginActivity.courseid;
                LoginActivity.courseid="";

                if(!loginActivity.courceId.equals(""))
                {

                    // Every whitespace run is removed, so " 12 " becomes "12".
                    loginActivity.courceId = loginActivity.courceId.replaceAll("\\s+","");
                    mCourseTv.setText(LoginActivity.courseName);
                }
                else
                {
                    // An empty selection resets the label, and the login check below then rejects
                    // the form.
                    mCourseTv.setText("Select course");
                }
                LoginActivity.courseName="";
                dlgCourse.dismiss();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dlgCourse.dismiss();
            }
        });
        dlgCourse.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // getcourse() starts the fetch as soon as the view exists. Its non-cancelable progress
        // dialog blocks input until a response or an error arrives.
        mView = inflater.inflate(R.layout.dlg_cource, container, false);

        edtMobNo = (EditText) mView.findViewById(R.id.dlg_mobileno);
        btnLogin = (Button) mView.findViewById(R.id.dlg_btlogin);
        mCourseTv = (TextView) mView.findViewById(R.id.textView1);

        getcourse();
        mCourseTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                listDialog();
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Both checks run before the flag is read, so a missing course and a bad number
                // are reported together.
                boolean valid = true;

                if(loginActivity.courceId.equals(""))
                {
                    Toast.makeText(loginActivity,"Select course",Toast.LENGTH_SHORT).show();
                    valid=false;

                }
                // Only the length is tested: "98765" fails with 5 characters, and any entry of 10
                // or more characters passes.
                if (edtMobNo.getText().length() <= 9 || edtMobNo.getText().toString().equalsIgnoreCase(""))
                {
                    edtMobNo.setError("Number Is Invalid Or Duplicate");
                    valid = false;
                }
                if (valid)
                {
                    // The connectivity check comes after local validation and gates only the
                    // socialLogin call.
                    if (Global.ConnectionDetector.isInternetAvailble())
                    {
                        loginActivity.socialLogin(name, email, gender, edtMobNo.getText().toString());
                        Log.d("TAG",name+email+gender+edtMobNo.getText().toString());

                    }
                    else
                        Toast.makeText(loginActivity, Constant.Neterror, Toast.LENGTH_SHORT).show();
                }
            }
        });
        return mView;
    }
    /**
     * Posts to Constant.COURSE_URL through the shared Volley queue. On success it rebuilds
     * LoginActivity.courselist, and it dismisses the activity's progress dialog on both success
     * and error.
     */
    public void getcourse()
    {

        loginActivity.progressbar = new ProgressDialog(loginActivity);
        loginActivity.progressbar.setMessage("Getting Data...");
        loginActivity.progressbar.setIndeterminate(false);
        loginActivity.progressbar.setCancelable(false);
        loginActivity.progressbar.show();

        StringRequest courseRequest = new StringRequest(Request.Method.POST,Constant.COURSE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // For example, three parsed courses give an array of four: index 0 holds the
                // placeholder with id "0", and indices 1 to 3 hold the courses in the order the
                // server sent them.
                Course[] fetchedCourses = JSONUtils.getCourse(s);
                Course placeholder = new Course();
                placeholder.id = "0";
                placeholder.name = "Select Course";

                LoginActivity.courselist = new Course[fetchedCourses.length + 1];
                LoginActivity.courselist[0] = placeholder;

                for (int i = 1; i < fetchedCourses.length + 1; i++)
                {
                    LoginActivity.courselist[i] = fetchedCourses[i - 1];
                }
                if(loginActivity.progressbar!=null)
                {
                    loginActivity.progressbar.dismiss();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure courselist keeps whatever it held before.
                if(loginActivity.progressbar!=null)
                {
                    loginActivity.progressbar.dismiss();
                }
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers=new HashMap<String,String>();
                headers.put("Content-Type","application/x-www-form-urlencoded");
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(courseRequest);


    }
}
