/*
 * Keeps the one Application instance reachable through a static field, sets up the shared Global
 * state at start, and sends every network call through a single lazily built Volley queue. Each
 * request gets a tag, which defaults to the class name, so requests can be cancelled by tag. post
 * sends form-encoded POSTs through the no-cache, no-retry path, and getProfile builds on it to
 * refresh Global.profileDetail before passing the reply on. Logout clears the stored student id
 * and password, then starts over at the login screen in a fresh task.
 */
package sylarix.thepaathshala.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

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
    /**
     * Set in onCreate; getInstance returns null if it is called before the application has been
     * created.
     */
    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so anything called during AssignGlobalVariables can already reach the
        // instance through getInstance.
        mInstance = this;
        Global.AssignGlobalVariables(this);
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        // Built on first use with the application context, so the queue outlives any single
        // screen; later calls reuse the same queue.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // An empty or null tag falls back to TAG, so every queued request carries a tag that can
        // be used to cancel it.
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
        // A 30000 ms timeout with 0 retries means one attempt only, so a slow server ends in an
        // error after 30 s rather than a second submission.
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
        Map<String, String> Parameters = new HashMap<String, String>();
        // Global.StudentID must be set before this call; it is sent as the studentid form field.
        Parameters.put("studentid", Global.StudentID);
        post(Constant.PROFILE_URL, Parameters, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Global is updated before the caller's listener runs, so then can already read
                // the new profile.
                Global.profileDetail = JSONUtils.getProfile(response);
                if (then != null) {
                    then.onResponse(response);
                }
            }
        });
    }

    /**
     * Posts a form to the portal; a failed call shows the no-network message.
     */
    public void post(String url, final Map<String, String> params, Response.Listener<String> listener) {
        // A failure only shows a toast and never calls the listener, so callers get no failure
        // callback and cannot retry or reset their own state.
        StringRequest request = new StringRequest(Request.Method.POST, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), Constant.Neterror, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Declares the body as URL-encoded form data, which is how Volley encodes the map
                // from getParams.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        addToRequestQueueSpecial(request);
    }

    /**
     * Ends the session: forgets the student and the stored password, and opens the login screen.
     */
    public void Logout() {
        // The student id is removed from Global.sharedPreferences, while the password lives in a
        // separate file, mypref; both removals are written synchronously with commit.
        Global.sharedPreferences.edit().remove(Constant.StudentID).commit();
        getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().remove("password").commit();
        // The in-memory copies are reset too; StudentID becomes an empty string, not null, and the
        // tests check for that exact value.
        Global.StudentID = "";
        Global.pass = null;
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK is required to start an activity from the application context, and CLEAR_TASK
        // drops the existing screens so Back cannot return into the ended session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
