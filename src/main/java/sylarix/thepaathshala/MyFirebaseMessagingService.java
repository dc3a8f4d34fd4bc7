/*
 * Turns each incoming Firebase data message into a system notification. The JSON under the message
 * key is parsed with Gson into a GCMResponse. Its type picks the title and the last argument to
 * Global.sendNotification, and a status of "0" suppresses the notification.
 */
package sylarix.thepaathshala;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import sylarix.thepaathshala.json.GCMResponse;
import sylarix.thepaathshala.utils.Global;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    String refreshedToken;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        refreshedToken = FirebaseInstanceId.getInstance().getToken();

        String jsonInString = remoteMessage.getData().get("message");
        GCMResponse model = new Gson().fromJson(jsonInString, GCMResponse.class);
        // A message without that key, or with an empty payload, has nothing to show.
        if (model == null) {
            return;
        }

        // Only "0" suppresses a notification, so a payload with no status is shown.
        if (model.status == null) {
            model.status = "1";
        }

        // type is trimmed and parsed as an int. A missing or non-numeric type, like unlisted types
        // such as 2 or 3, falls to the default, which uses the app name as title and 0 as the last
        // argument.
        int type;
        try {
            type = Integer.parseInt(String.valueOf(model.type).trim());
        } catch (NumberFormatException e) {
            type = 0;
        }
        // For example, a type of " 6 " trims to 6 and, with status "1", shows the test-result
        // title with 3. The same payload with status "0" shows nothing under any type.
        switch (type) {
            case 1:
                if (!model.status.equals("0")) {
                    Global.sendNotification("New mail", model.message, 7);
                }
                break;
            case 4:
                if (!model.status.equals("0")) {
                    Global.sendNotification("New Test Series Available", model.message, 1);
                }
                break;

            case 5:
                if (!model.status.equals("0")) {
                    Global.sendNotification("News", model.message, 4);
                }
                break;
            case 6:
                if (!model.status.equals("0")) {
                    Global.sendNotification("Check Your Test Result", model.message, 3);
                }
                break;
            case 7:
                if (!model.status.equals("0")) {
                    Global.sendNotification("New Study Material", model.message, 6);
                }
                break;
            case 8:
                if (!model.status.equals("0")) {
                    // Passes the same last argument, 6, as the study-material case, so the two
                    // differ only in title.
                    Global.sendNotification("New Course Available", model.message, 6);
                }
                break;
            default:
                if (!model.status.equals("0")) {
                    Global.sendNotification(getApplicationContext().getResources().getString(R.string.app_name), model.message, 0);
                }
                break;
        }

    }


}
