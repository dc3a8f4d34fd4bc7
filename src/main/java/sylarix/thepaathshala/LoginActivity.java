/*
 * Signs a student in and then hands over to MainActivity. The password path posts the form to the
 * login endpoint. The social path asks whether the account's e-mail exists; it either signs in at
 * once or opens CourceDialog, which calls socialLogin back with the course in courceId. Both
 * successes go through startSession and then openMain. openMain loads the profile before it starts
 * MainActivity.
 */
package sylarix.thepaathshala;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;

import com.facebook.SocialSignIn;

import sylarix.thepaathshala.adapter.MultiSelectLoginListAdapter;
import sylarix.thepaathshala.adapter.SingleSelectLoginlistAdapter;
import sylarix.thepaathshala.json.ConfigurationResponse;
import sylarix.thepaathshala.json.Course;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.json.LoginResponse;
import sylarix.thepaathshala.utils.AppController;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;

import java.util.HashMap;
import java.util.Map;

/**
 * Login by e-mail and password, or by a social account (a new one picks its course and gives its
 * mobile number in CourceDialog). A student already logged in goes straight on to MainActivity.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText email, password;
    private Button login;
    TextView actionBarTitle;
    /**
     * The course picker of CourceDialog, as in RegistrationActivity: index 0 is the placeholder,
     * the adapters write the pending pick to courseid and courseName, OK confirms it in courceId.
     */
    public static Course[] courselist;
    public static String courseName = "";
    public static String courseid = "";
    public String courceId = "";
    public SingleSelectLoginlistAdapter adapter1;
    public MultiSelectLoginListAdapter adapter;
    public ProgressDialog progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The custom title view is inflated from loginactionbar and shown in place of the default
        // title, in the app font.
        View v = LayoutInflater.from(this).inflate(R.layout.loginactionbar, null);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setLogo(getResources().getDrawable(R.mipmap.action_bar));
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.action)));
        actionBarTitle = (TextView) v.findViewById(R.id.title);
        actionBarTitle.setTypeface(Global.AppsFont);
        actionBarTitle.setText("Login");
        actionBar.setCustomView(v);
        actionBar.setDisplayShowCustomEnabled(true);

        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        login = (Button) findViewById(R.id.login);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are checked before any return, so each empty field shows its own
                // error at once.
                boolean isvalidate = true;
                if (email.getText().toString().trim().equals("")) {
                    isvalidate = false;
                    email.setError("Enter email id");
                }
                // The password is not trimmed, so any spaces in it are sent as typed.
                if (password.getText().toString().equals("")) {
                    isvalidate = false;
                    password.setError("Enter password");
                }
                if (isvalidate) {
                    // Offline, nothing is posted and only the network toast appears.
                    if (Global.ConnectionDetector.isInternetAvailble()) {
                        login();
                    } else {
                        Toast.makeText(getApplicationContext(), Constant.Neterror, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), RegistrationActivity.class));
                finish();
            }
        });
        findViewById(R.id.forgotpassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ForgetPasswordActivity.class));
                finish();
            }
        });
        findViewById(R.id.sociallogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no account available, the tap does nothing.
                final SocialSignIn.Account account = SocialSignIn.getAccount();
                if (account == null) {
                    return;
                }
                if (Global.ConnectionDetector.isInternetAvailble()) {
                    checkEmail(account);
                } else {
                    Toast.makeText(getApplicationContext(), Constant.Neterror, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A stored student id skips the form entirely; the configuration is fetched only when
        // someone has to log in.
        if (!Global.StudentID.equals("")) {
            openMain();
        } else {
            getConfiguration();
        }
    }

    private void login() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("email", email.getText().toString().trim());
        params.put("password", password.getText().toString());
        // The reply arrives later on the listener; any result other than success is shown as a
        // toast.
        AppController.getInstance().post(Constant.LOGIN_URL, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LoginResponse loginResponse = JSONUtils.Login(response);
                // Success is matched case-insensitively anywhere in the result, so "Login Success"
                // also passes.
                if (loginResponse.result != null && loginResponse.result.toLowerCase().contains("success")) {
                    // The password is read again from the field so that startSession can keep it.
                    startSession(loginResponse.id, password.getText().toString());
                } else {
                    Toast.makeText(getApplicationContext(), loginResponse.result, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A known e-mail logs in at once; a new one first picks its course and gives its mobile number.
     */
    private void checkEmail(final SocialSignIn.Account account) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("email", account.email);
        AppController.getInstance().post(Constant.EMAIL_EXIST, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only the exact result "exist" counts as a known account, and such a login sends
                // an empty mobile number.
                if ("exist".equals(JSONUtils.Login(response).result)) {
                    socialLogin(account.name, account.email, account.gender, "");
                } else {
                    // The dialog gets this activity so it can call socialLogin once a course and a
                    // number are chosen.
                    new CourceDialog(account.name, account.email, account.gender, LoginActivity.this)
                            .show(getSupportFragmentManager(), "course");
                }
            }
        });
    }

    public void socialLogin(String name, String email, String gender, String mobileNo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentname", name);
        params.put("email", email);
        params.put("gender", gender);
        params.put("mobileno", mobileNo);
        // Empty for a known account; set by the dialog's OK for a new one.
        params.put("course", courceId);
        AppController.getInstance().post(Constant.SOCIAL_LOGIN, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Parsed by LoginSocial, then tested for success the same way as in login.
                LoginResponse loginResponse = JSONUtils.LoginSocial(response);
                if (loginResponse.result != null && loginResponse.result.toLowerCase().contains("success")) {
                    startSession(loginResponse.id, null);
                } else {
                    Toast.makeText(getApplicationContext(), loginResponse.result, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches the course-selection mode into Global.configure, which CourceDialog's picker reads.
     */
    private void getConfiguration() {
        AppController.getInstance().post(Constant.CONFIGURATION, new HashMap<String, String>(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ConfigurationResponse configureresponse = JSONUtils.getConfiguration(response);
                if (configureresponse != null) {
                    // A null parse leaves Global.configure as it was.
                    Global.configure = configureresponse.allowsinglecourse;
                }
            }
        });
    }

    /**
     * Keeps the student id and password (none for a social account) where the other screens read
     * them, sends the push token for the student, then opens the app.
     */
    void startSession(String studentId, String pass) {
        // commit writes synchronously, so the id is stored before MainActivity starts.
        Global.sharedPreferences.edit().putString(Constant.StudentID, studentId).commit();
        // A social session removes any password kept from an earlier e-mail login instead of
        // leaving it in place.
        SharedPreferences.Editor editor = getSharedPreferences("mypref", Context.MODE_PRIVATE).edit();
        (pass == null ? editor.remove("password") : editor.putString("password", pass)).commit();
        Global.StudentID = studentId;
        Global.pass = pass;
        // Sent only after Global.StudentID has been set.
        Global.myFirebaseInstanceIDService.sendRegistrationToServer(Global.myFirebaseInstanceIDService.getRegistrationId());
        openMain();
    }

    /**
     * Loads the profile first, since the screens read Global.profileDetail, then opens MainActivity
     * at the screen a notification asked for.
     */
    private void openMain() {
        AppController.getInstance().getProfile(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                // Passes on the screen number this activity was started with, 0 (Dashboard) by
                // default.
                intent.putExtra("fragmentnumber", getIntent().getIntExtra("fragmentnumber", 0));
                startActivity(intent);
                // finish drops the login screen, so back from MainActivity does not return here.
                finish();
            }
        });
    }
}
