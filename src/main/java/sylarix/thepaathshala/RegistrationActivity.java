/*
 * Collects a new student's name, email, password, mobile number, gender and course, checks them in
 * two passes, and posts them as a form to the registration URL through the app-wide Volley
 * controller. onCreate sets up the form and pre-fills the email from device accounts. It then
 * queues two requests: one stores the single-or-multiple course setting in Global.configure, and
 * the other loads the course list into the static courselist and only then makes the course label
 * clickable. The course dialog reads both values, and its OK button copies the public static
 * courseid and courseName into this screen's own courceId and label. A reply containing "success"
 * shows a toast and returns to the login screen.
 */
package sylarix.thepaathshala;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import sylarix.thepaathshala.adapter.MultiSelectRegisterListAdapter;
import sylarix.thepaathshala.adapter.SingleSelectRegisterListAdapter;
import sylarix.thepaathshala.json.ConfigurationResponse;
import sylarix.thepaathshala.json.Course;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.json.RegisterResponse;
import sylarix.thepaathshala.utils.AppController;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * User Registration API
 */
public class RegistrationActivity extends AppCompatActivity {

    private EditText name, email, password, mobileno, confirmPassword;
    private TextView tvcourse, textgender;
    /**
     * Course list with a "Select Course" placeholder at index 0 and the fetched courses after it.
     * It is static and public, and listDialog drops index 0 before showing the list.
     */
    public static Course[] courselist;
    private Button signup;
    /**
     * Public static selection buffers that the dialog's OK button reads. It copies courseid into
     * courceId and courseName into the label, then resets both to empty.
     */
    public static String courseName = "";
    public static String courseid = "";
    /**
     * Chosen course id sent as the "course" parameter. While it is empty, the second validation
     * pass refuses to submit.
     */
    private String courceId = "";
    private SingleSelectRegisterListAdapter adapter1;
    private MultiSelectRegisterListAdapter adapter;
    /**
     * Parsed configuration reply. Only its allowsinglecourse value is used, copied into
     * Global.configure.
     */
    private ConfigurationResponse configureresponse;
    RadioButton Radiobuttonmale, Radiobuttonfemale;
    RadioGroup rggender;
    TextView actionBarTitle;
    /**
     * Parsed registration reply, read by showMessage. It stays null until the first successful
     * response.
     */
    private RegisterResponse registerResponse;
    /**
     * Shared by getcourse and registration. Each call replaces it with a new dialog, and the
     * matching callbacks dismiss whichever one it holds then.
     */
    ProgressDialog progressbar;
    Dialog dlgCourse;
    ActionBar mActionBar;
    /**
     * Starts as "1", the value the listener assigns for the male button, so an untouched group
     * still sends a gender.
     */
    String gender = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        // Status-bar colouring runs only on versions above KitKat; older devices keep their
        // default bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.PackageBg));
        }
        // The custom title view is inflated with no parent, given the app font and text, and then
        // installed as the action bar's custom view alongside the logo.
        LayoutInflater inflater  = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.loginactionbar, null);
        ActionBar actionBar = getSupportActionBar();
        // Enabling Home Button //
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        getSupportActionBar().setLogo(getResources().getDrawable(R.mipmap.action_bar));
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.action));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        actionBarTitle = (TextView) v.findViewById(R.id.title);
        actionBarTitle.setTypeface(Global.AppsFont);
        actionBarTitle.setText("Registration");
        actionBar.setCustomView(v);
        actionBar.setDisplayShowCustomEnabled(true);

        name = (EditText) findViewById(R.id.name);
        password = (EditText) findViewById(R.id.password);
        confirmPassword = (EditText) findViewById(R.id.cinpassword);
        email = (EditText) findViewById(R.id.email);
        mobileno = (EditText) findViewById(R.id.mobileno);
        tvcourse = (TextView) findViewById(R.id.textView1);
        rggender = (RadioGroup) findViewById(R.id.radiogroupSex);
        textgender = (TextView) findViewById(R.id.textgender);
        Radiobuttonmale = (RadioButton) findViewById(R.id.Radiobuttonmale);
        Radiobuttonfemale = (RadioButton) findViewById(R.id.Radiobuttonfemale);
        textgender.setTypeface(Global.AppsFont);
        Radiobuttonmale.setTypeface(Global.AppsFont);
        Radiobuttonfemale.setTypeface(Global.AppsFont);
        signup = (Button) findViewById(R.id.signup);
        name.setTypeface(Global.AppsFont);
        password.setTypeface(Global.AppsFont);
        confirmPassword.setTypeface(Global.AppsFont);
        email.setTypeface(Global.AppsFont);
        mobileno.setTypeface(Global.AppsFont);
        signup.setTypeface(Global.AppsFont);

        // For Email Pre-fill when app loading //
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        // Every account on the device is checked against the platform email pattern. Each match
        // overwrites the field and the saved preference, so with several matches the last one in
        // the returned order wins.
        AccountManager accountManager = AccountManager.get(RegistrationActivity.this);
        Account account[] = accountManager.getAccounts();
        for (Account account1 : account) {
            if (emailPattern.matcher(account1.name).matches()) {
                email.setText(account1.name);
                Global.mPrefs.setEmail(account1.name);
            }
        }

        // Both requests are queued without waiting on each other. The course dialog becomes
        // reachable only after getcourse succeeds, and Global.configure may or may not be set by
        // then.
        getConfiguration();
        getcourse();

        // Maps the checked button to the gender code: male gives "1" and female gives "0". Any
        // other id leaves the previous value in place.
        rggender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
                                            {
                                                @Override
                                                public void onCheckedChanged(RadioGroup group, int checkedId)
                                                {
                                                    // find which radio button is selected
                                                    switch (checkedId)
                                                    {
                                                        case R.id.Radiobuttonmale:
                                                            //select the gender as male
                                                            gender="1";
                                                            break;
                                                        case R.id.Radiobuttonfemale:
                                                            //select female as a gender
                                                            gender="0";
                                                            break;
                                                        default:

                                                            break;
                                                    }
                                                    Log.e("gender",gender);
                                                }

                                            }
        );

        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first pass flags empty or too-short fields with setError but keeps checking,
                // so every problem in the pass is shown at once. The second pass runs only if all
                // first-pass checks held.
                boolean isvalidate = true;
                if (name.getText().length() > 0 && !name.getText().toString().equalsIgnoreCase("")) {
                } else {
                    isvalidate = false;
                    name.setError("Enter user name");
                }
                if (password.getText().length() > 0 || !password.getText().toString().trim().equalsIgnoreCase("")) {
                } else {
                    isvalidate = false;
                    password.setError("Enter password");
                }

                // An empty confirmation gets its own message; otherwise it must equal the password
                // exactly, with case and spaces counted.
                if (confirmPassword.getText().length() == 0)
                    {
                    isvalidate = false;
                    confirmPassword.setError("Enter confirm password");
                }
                else if (!confirmPassword.getText().toString().equals(password.getText().toString())) {
                    isvalidate = false;
                    confirmPassword.setError("confirm password not match");
                }

                if (email.getText().length() > 0 && !email.getText().toString().equalsIgnoreCase("")) {

                } else {
                    isvalidate = false;
                    email.setError("Enter email");
                }

                // Only the character count is tested: ten or more characters pass and "98765"
                // fails, whatever the characters are.
                if (mobileno.getText().length() > 9 && !mobileno.getText().toString().equalsIgnoreCase("")) {
                } else {
                    isvalidate = false;
                    mobileno.setError("Please enter your 10 digit mobile number.");
                }

                // The second pass checks email format, password lengths, the match and the course,
                // again marking every failure rather than stopping at the first.
                if (isvalidate)
                {
                    if (!isValidEmail(email.getText().toString()))
                    {
                        isvalidate = false;
                        email.setError("Enter valid email id");
                    }

                    if (password.getText().toString().contentEquals("")) {
                        isvalidate = false;
                        password.setError("Password required.");
                    }
                    else if(password.getText().toString().trim().length() < 6 || password.getText().toString().trim().length() > 12){
                        isvalidate = false;
                        password.setError("Password character should be beetween 6 to 12 character!");
                    }

                    if (confirmPassword.getText().toString().contentEquals("")) {
                        isvalidate = false;
                        confirmPassword.setError("Confirm Password does not match the password.");
                    }
                    else if(confirmPassword.getText().toString().trim().length() < 6 || confirmPassword.getText().toString().trim().length() > 12){
                        isvalidate = false;
                        confirmPassword.setError("Verify Password character should be beetween 6 to 12 character!");
                    }

                    // The untrimmed texts are compared, so a trailing space in only one field
                    // fails here even though both passed the trimmed length checks.
                    if (!password.getText().toString().equals(confirmPassword.getText().toString()))
                    {
                        Toast.makeText(getApplicationContext(), "Confirm Password does not match the password.", Toast.LENGTH_SHORT).show();
                        isvalidate = false;
                    }
                    // courceId is set only by the course dialog's OK button, so submission needs a
                    // course to have been confirmed there.
                    if(courceId.equals("")){
                        Toast.makeText(getApplicationContext(), "Select course", Toast.LENGTH_SHORT).show();
                        isvalidate = false;
                    }
                }

                // A valid form is sent only when a connection is reported. Otherwise a toast shows
                // and nothing is queued.
                if (isvalidate) {
                    if (Global.ConnectionDetector.isInternetAvailble()) {
                        registration();
                    } else {
                        Toast.makeText(getApplicationContext(), Constant.Neterror, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


    }

    protected boolean isValidEmail(String email) {
        String regex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Any result containing "success" anywhere counts as created; any other result text is shown
     * as the toast. A null parse shows nothing.
     */
    protected void showMessage() {
        if (registerResponse != null) {
            if (registerResponse.result.contains("success")) {
                Toast.makeText(getApplicationContext(), "Profile Created Successfully", Toast.LENGTH_SHORT).show();
                // Goes through the overridden onBackPressed, which opens the login screen and
                // closes this one.
                this.onBackPressed();
            } else {
                Toast.makeText(getApplicationContext(), registerResponse.result, Toast.LENGTH_SHORT).show();
            }
        }

    }
    @Override
    public void onBackPressed() {
        Intent i=new Intent(getApplicationContext(),LoginActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Shows a non-cancelable progress dialog, which both callbacks dismiss. A failed request
     * closes the dialog without any message to the user.
     */
    public void registration() {
        progressbar = new ProgressDialog(RegistrationActivity.this);
        progressbar.setMessage("User Registration...");
        progressbar.setIndeterminate(false);
        progressbar.setCancelable(false);
        progressbar.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, Constant.REGISTRATION_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply is parsed into registerResponse first, because showMessage
                        // reads that field rather than taking a parameter.
                        registerResponse = JSONUtils.InsertAppUser(response);
                        showMessage();
                        if (progressbar != null)
                            progressbar.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progressbar != null)
                            progressbar.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("studentname", name.getText().toString());
                params.put("email", email.getText().toString());
                params.put("password",password.getText().toString());
                params.put("mobileno", mobileno.getText().toString());
                params.put("course", courceId);
                params.put("status","1");
                params.put("gender",gender);
                params.put("gcmid","");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

        };
        AppController.getInstance().addToRequestQueueSpecial(postRequest);

    }

    /**
     * Builds the course dialog from courselist minus its placeholder at index 0. A "1" in
     * Global.configure gets the single-select adapter, and any other non-null value gets the
     * multi-select one.
     */
    public void listDialog() {
        dlgCourse = new Dialog(RegistrationActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        dlgCourse.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dlgCourse.setContentView(R.layout.dlg_cource_lst);
        ListView singlelist = (ListView) dlgCourse.findViewById(R.id.dlg_spcourse);
        Button bt_ok = (Button) dlgCourse.findViewById(R.id.dlg_cource_lst_ok);
        Button bt_cancel = (Button) dlgCourse.findViewById(R.id.dlg_cource_lst_cancel);
        Log.e("configuration",String.valueOf(Global.configure));
        // While the configuration has not arrived, Global.configure may still be null; then no
        // adapter is set and the list shows empty.
        if(Global.configure!= null){
            if(Global.configure.equals("1")){
                // copyOfRange from 1 drops the placeholder. For example, a three-entry courselist
                // yields the two fetched courses, and a one-entry list yields an empty array.
                Course courses[]=Arrays.copyOfRange(courselist,1,courselist.length);
                adapter1 = new SingleSelectRegisterListAdapter(RegistrationActivity.this, courses);
                singlelist.setAdapter(adapter1);
            }else{
                Course courses[]=Arrays.copyOfRange(courselist,1,courselist.length);
                adapter = new MultiSelectRegisterListAdapter(RegistrationActivity.this, courses);
                singlelist.setAdapter(adapter);
            }
        }



        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the static courseid, clears it, and strips all whitespace from the copy,
                // so " 12 " becomes "12". An empty value resets the label and leaves courceId
                // empty.
                courceId = courseid;
                courseid = "";
                if (!courceId.equals("")) {
                    courceId = courceId.replaceAll("\\s+", "");
                    tvcourse.setText(courseName);
                } else {
                    tvcourse.setText("Select course");
                }
                // Clearing courseName after use means a later OK with no new pick shows nothing
                // stale.
                courseName = "";
                dlgCourse.dismiss();
            }
        });

        // Cancel closes the dialog but does not clear courseid or courseName, so a later OK still
        // picks up whatever they hold.
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgCourse.dismiss();
            }
        });

        dlgCourse.show();
    }

    /**
     * Stores allowsinglecourse in Global.configure. A failed request is ignored, and so is a reply
     * that parses to null; both leave the previous value in place.
     */
    public void getConfiguration() {
        StringRequest postRequest = new StringRequest(Request.Method.POST, Constant.CONFIGURATION,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        configureresponse = JSONUtils.getConfiguration(response);
                        if (configureresponse != null) {
                            Global.configure=configureresponse.allowsinglecourse;
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            ;

        };
        // Removes any cached entry under the configuration URL before queueing, so a cached copy
        // under that key is not reused.
        AppController.getInstance().getRequestQueue().getCache().remove(Constant.CONFIGURATION);
        AppController.getInstance().addToRequestQueue(postRequest);

    }

    /**
     * Shows a blocking progress dialog and fetches the course list. Only a successful reply stores
     * courselist and makes the course label clickable.
     */
    public void getcourse() {

        progressbar = new ProgressDialog(RegistrationActivity.this);
        progressbar.setMessage("Getting Data...");
        progressbar.setIndeterminate(false);
        progressbar.setCancelable(false);
        progressbar.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, Constant.COURSE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Course[] fetchedCourses = JSONUtils.getCourse(response);
                        Course placeholder = new Course();
                        placeholder.id = "0";
                        placeholder.name = "Select Course";
                        // Placeholder entry at index 0, followed by the fetched courses
                        Course courses[] = new Course[fetchedCourses.length+1];
                        courses[0]= placeholder;
                        // Shifts each fetched course up by one: fetchedCourses[0] goes to slot 1, and
                        // so on.
                        for (int i = 1; i < fetchedCourses.length+1; i++) {
                            courses[i]=fetchedCourses[i-1];
                        }
                        courselist = courses;
                        // This is the only place the label's click listener is set, so after a
                        // failed course request the dialog cannot be opened.
                        tvcourse.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listDialog();
                            }
                        });
                        if (progressbar != null)
                            progressbar.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // An error just closes the progress dialog, with no retry and no message.
                        if (progressbar != null)
                            progressbar.dismiss();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
            ;

        };
        AppController.getInstance().addToRequestQueue(postRequest);
    }
}
