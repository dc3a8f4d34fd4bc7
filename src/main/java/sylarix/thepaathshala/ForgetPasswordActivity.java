/*
 * Lets a user ask for a password reset by email. The submit listener checks the address and the
 * connection, then SendPassword posts the address as a form field through the shared Volley queue.
 * The success listener parses the reply into forgotPasswordResult before calling showMessage,
 * which reads that field, so the order matters. A reply containing "success" returns to
 * LoginActivity; any other reply text is toasted as it is. The progress dialog from SendPassword
 * is dismissed on both the response path and the error path.
 */
package sylarix.thepaathshala;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import sylarix.thepaathshala.json.ForgotPasswordRequest;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.utils.AppController;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPasswordActivity extends AppCompatActivity {

    Button submitemail;
    EditText etemail;
    TextView actionBarTitle, textdescription;
    ActionBar mActionBar;
    ProgressDialog progressbar;
    /**
     * Parsed reply of the last request. It stays null until a response arrives, and showMessage
     * does nothing while it is null.
     */
    ForgotPasswordRequest forgotPasswordResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        submitemail = (Button) findViewById(R.id.submitemail);
        etemail = (EditText) findViewById(R.id.etemail);
        submitemail.setTypeface(Global.AppsFont);
        etemail.setTypeface(Global.AppsFont);
        textdescription = (TextView) findViewById(R.id.textdescription);
        textdescription.setTypeface(Global.AppsFont);
        // The built-in title is hidden so that the inflated custom view shows the title instead.
        // setDisplayShowCustomEnabled must be on for setCustomView to appear.
        android.support.v7.app.ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        View customView = inflater.inflate(R.layout.loginactionbar, null);
        actionBarTitle = (TextView) customView.findViewById(R.id.title);
        actionBarTitle.setTypeface(Global.AppsFont);
        actionBarTitle.setText("Forgot Password");
        ab.setCustomView(customView);
        ab.setDisplayShowCustomEnabled(true);
        getSupportActionBar().setLogo(getResources().getDrawable(R.mipmap.action_bar));
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.action));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        // The status bar color only takes effect when system bar backgrounds are drawn and the
        // translucent status flag is cleared, so both flags are set before the color.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // Opaque, colored status bar
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.PackageBg));
        }
        submitemail.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               // Clears an earlier error so that a now-valid entry
                                               // no longer shows it.
                                               etemail.setError(null);
                                               // Blank or whitespace-only text fails here. The
                                               // format check below runs on the untrimmed text, so
                                               // leading or trailing spaces make an otherwise good
                                               // address fail.
                                               if (etemail.getText().toString().trim().equals("")) {
                                                   etemail.setError("Enter email id");
                                               } else if (!isValidEmail(etemail.getText().toString())) {
                                                   etemail.setError("Enter valid email id");
                                               } else {
                                                   // The request is sent only with a connection;
                                                   // otherwise the shared network error text is toasted
                                                   // and nothing is posted.
                                                   if (Global.ConnectionDetector.isInternetAvailble()) {
                                                       SendPassword();
                                                   } else {
                                                       Toast.makeText(getApplicationContext(), Constant.Neterror, Toast.LENGTH_SHORT).show();
                                                   }
                                               }
                                           }
                                       }
        );
    }

    protected boolean isValidEmail(String email) {
        String EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_REGEX);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Success is decided by a case-insensitive substring test, so any server text containing
     * "success" counts.
     */
    protected void showMessage() {
        if (forgotPasswordResult != null) {
            if (forgotPasswordResult.forgotpasswordrequest.toLowerCase().contains("success")) {
                Toast.makeText(getApplicationContext(), "Password is sent to your email id!", Toast.LENGTH_SHORT).show();
                // Goes through the overridden onBackPressed, which opens LoginActivity and
                // finishes this screen.
                onBackPressed();
            } else {
                Toast.makeText(getApplicationContext(), forgotPasswordResult.forgotpasswordrequest, Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Back always starts a new LoginActivity and finishes this one, rather than returning to
     * whatever screen came before.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(i);
        finish();
    }

    public void SendPassword() {
        // Each call creates a new non-cancelable dialog, so the user cannot dismiss it while the
        // request is running.
        progressbar = new ProgressDialog(this);
        progressbar.setMessage("Sending mail...");
        progressbar.setIndeterminate(false);
        progressbar.setCancelable(false);
        progressbar.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, Constant.FORGOT_PASSWORD_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Stored in the field before showMessage runs, because showMessage reads
                        // the field and takes no parameter.
                        forgotPasswordResult = JSONUtils.getForgetPassword(response);
                        if (progressbar != null) {
                            progressbar.dismiss();
                        }
                        showMessage();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        // On a network or server error the dialog closes and no message is shown.
                        if (progressbar != null) {
                            progressbar.dismiss();
                        }

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", etemail.getText().toString());

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }

        };
        AppController.getInstance().addToRequestQueue(postRequest);

    }

}
