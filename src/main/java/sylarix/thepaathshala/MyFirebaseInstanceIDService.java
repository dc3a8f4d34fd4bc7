/*
 * Keeps the device's Firebase messaging token stored and reported to the portal. onTokenRefresh
 * reads the new token, saves it in shared preferences under RegisterId if it is non-empty, and
 * posts it with the logged-in student's id. getRegistrationId reads that stored value back, and
 * registerInBackground stores the current token off the main thread. The RegisterId preference is
 * the state that the storing and reading methods share.
 */
package sylarix.thepaathshala;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

import com.android.volley.Response;

import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.utils.AppController;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";
    public FirebaseMessaging fcm;
    public String registrationId = "";
    /**
     * Last token read by onTokenRefresh. registerInBackground stores this value.
     */
    String refreshedToken;

    private Context context;

    /**
     * Runs when the service instance is created and starts msgId at 0.
     */
    public MyFirebaseInstanceIDService() {
        if (fcm == null) {
            fcm = FirebaseMessaging.getInstance();
        }
        msgId = new AtomicInteger();
        msgId.set(0);

    }

    @Override
    public void onTokenRefresh() {
        // A null or empty token is not stored, but it is still logged and passed to
        // sendRegistrationToServer.
        refreshedToken = FirebaseInstanceId.getInstance().getToken();
        if (refreshedToken != null && !refreshedToken.isEmpty()) {
            storeRegIdInPref(refreshedToken);
        }
        fcm = FirebaseMessaging.getInstance();
        Log.e(TAG, "Refreshed token: " + refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Hands the token to the portal for the logged-in student (on a refresh, and by LoginActivity
     * after a login); with none, there is no one to send it for.
     */
    void sendRegistrationToServer(String token) {
        if (Global.StudentID == null || Global.StudentID.isEmpty()) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentid", Global.StudentID);
        params.put("gcmid", token);
        AppController.getInstance().post(Constant.GCM_UPDATE_URL, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "UpdateGCM: " + JSONUtils.UpdateGCM(response).result);
            }
        });
    }

    private AtomicInteger msgId;

    /**
     * Returns the stored token, or an empty string when none has been stored yet.
     */
    public String getRegistrationId() {
        registrationId = Global.sharedPreferences.getString("RegisterId", "");
        if (registrationId.isEmpty()) {
            return "";
        }
        return registrationId;
    }

    /**
     * Stores refreshedToken on a background thread. If that field is still null, storeRegIdInPref
     * fetches the token from FirebaseInstanceId itself.
     */
    public void registerInBackground() {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object... params) {
                if (fcm == null) {
                    fcm = FirebaseMessaging.getInstance();
                }
                storeRegIdInPref(refreshedToken);


                return "";
            }

            @Override
            protected void onPostExecute(Object msg) {
                if (msg.toString().contains("Error")) {
                    toast("Registration Id Error : " + msg.toString());
                }
            }
        }.execute(null, null, null);
    }

    /**
     * Stores the token argument as registrationId. A null argument takes the token from
     * FirebaseInstanceId. apply() writes asynchronously.
     */
    private void storeRegIdInPref(String token) {
        if (token == null) {
            token = FirebaseInstanceId.getInstance().getToken();
        }
        registrationId = token;
        SharedPreferences.Editor editor = Global.sharedPreferences.edit();
        editor.putString("RegisterId", registrationId);
        editor.apply();
    }


    public void toast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
