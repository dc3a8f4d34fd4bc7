package sylarix.thepaathshala;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;

/**
 * <h1>Track Online Test Data</h1>
 * <p>
 *     Clears the stored in-progress test id and deletes that test's progress on the server
 *     when no online test is running and the internet is available.
 * </p>
 */
public class SyncTrackingData extends IntentService {

    public SyncTrackingData() {
        super("Sync Tracker Online");
    }


    public SyncTrackingData(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Shared globals are initialised on demand, because the service may run before anything
        // else has set them.
        if (Global.sharedPreferences == null) {
            Global.AssignGlobalVariables(getApplicationContext());
        }

        if (Global.sharedPreferences != null) {
            String TestID = Global.sharedPreferences.getString(Constant.TestID, "");
            // Skipped while an online test is running, so the in-progress record is kept.
            if (TestID.length() > 0 && !Global.onlinetest) {
                if (Global.ConnectionDetector.isInternetAvailble()) {
                    SharedPreferences.Editor editor = Global.sharedPreferences.edit();
                    // Cleared before the server delete, so a failed delete is not retried on a
                    // later run.
                    editor.putString(Constant.TestID, "");
                    editor.commit();
                    JSONUtils.DeleteProgressTest(Global.StudentID, TestID);
                }
            }
        }
    }
}
