package sylarix.thepaathshala.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import sylarix.thepaathshala.LoginActivity;
import sylarix.thepaathshala.json.JSONUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: holds the Volley queue and the session helpers the screens share.
 */
public class AppController extends Application {
    public static final String TAG = AppController.class.getSimpleName();
    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Global.AssignGlobalVariables(this);
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        addToRequestQueue(req, TAG);
    }

    /**
     * For calls that must not be sent twice or served from the cache (sign-up, payments, images):
     * a longer timeout, no retry.
     */
    public <T> void addToRequestQueueSpecial(Request<T> req) {
        req.setShouldCache(false);
        req.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        addToRequestQueue(req);
    }

    public void getProfile() {
        getProfile(null);
    }

    /**
     * Loads the logged-in student's profile into Global.profileDetail, then hands the reply on.
     */
    public void getProfile(final Response.Listener<String> then) {
        StringRequest strReq = new StringRequest(Request.Method.POST, Constant.PROFILE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Global.profileDetail = JSONUtils.getProfile(response);
                if (then != null) {
                    then.onResponse(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> Parameters = new HashMap<String, String>();
                Parameters.put("studentid", Global.StudentID);
                return Parameters;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        addToRequestQueue(strReq);
    }

    /**
     * Ends the session: forgets the student and the stored password, and opens the login screen.
     */
    public void Logout() {
        Global.sharedPreferences.edit().remove(Constant.StudentID).commit();
        getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().remove("password").commit();
        Global.StudentID = "";
        Global.pass = null;
        Global.profileDetail = null;
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
