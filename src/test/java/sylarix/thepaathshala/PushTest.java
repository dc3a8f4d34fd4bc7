/*
 * Exercises the app's push and background paths against the portal: FCM payloads in
 * MyFirebaseMessagingService, the notification tap routed through LoginActivity, token storage and
 * upload, the boot-time alarm for SyncTrackingData, and the receiver that queues messages on
 * FcmIntentService. Messages are delivered by building the service through Robolectric and calling
 * onMessageReceived directly. Posted notifications are read back from the shadow
 * NotificationManager.
 */
package sylarix.thepaathshala;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;

import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends PortalTest {

    @After
    public void noTestRunning() {
        // One test turns Global.onlinetest on. Resetting it after every test keeps the shared
        // static from leaking into later tests.
        Global.onlinetest = false;
    }

    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The JSON goes in as the value of the data key message.
     */
    static void receive(String gcmJson) {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(Collections.singletonMap("message", gcmJson)));
    }

    @Test
    public void aNewMailMessageIsANotificationThatOpensTheInbox() throws Exception {
        receive("{\"status\":\"1\",\"type\":\"1\",\"message\":\"You have a reply\"}");
        // get(0) relies on this being the only notification posted in the test.
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(7, tap.getIntExtra("fragmentnumber", 0));

        // With no student id stored, the LoginActivity opened by the tap starts nothing.
        LoginActivity nobody = Robolectric.buildActivity(LoginActivity.class, tap).setup().get();
        assertNull(shadowOf(nobody).getNextStartedActivity());

        // Once id 1 is stored, the same tap intent makes LoginActivity forward to MainActivity,
        // keep screen number 7 and finish itself.
        Global.sharedPreferences.edit().putString(Constant.StudentID, "1").commit();
        Global.StudentID = "1";
        final LoginActivity student = Robolectric.buildActivity(LoginActivity.class, tap).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return student.isFinishing();
            }
        });
        Intent next = shadowOf(student).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("fragmentnumber", 0));
    }

    @Test
    public void theTokenReachesThePortalForTheStudentWhoLogsIn() throws Exception {
        // Waits until the stored RegisterId equals the current token, so the login below has a
        // known token to send.
        final String expected = FirebaseInstanceId.getInstance().getToken();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(Global.sharedPreferences.getString(Constant.RegisterId, ""));
            }
        });
        // Logging in as the student with id 2 should send the token. The portal's profile is
        // polled until its gcmid field holds it, because the upload finishes asynchronously.
        DashboardTest.logIn("ravi@example.com", "ravi1234");
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return portal("getprofile", "studentid", "2").toString().contains("\"gcmid\":\"" + expected + "\"");
            }
        });
    }

    @Test
    public void anAbandonedTestsProgressIsCleanedUpAfterBoot() throws Exception {
        // The boot broadcast is handled only when the main looper is idled. The receiver must then
        // have scheduled a repeating alarm with a 30000 ms interval whose operation starts
        // SyncTrackingData.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(30000L, alarm.getIntervalMs());
        assertEquals(SyncTrackingData.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Seeds a progress record for student 9 and test 2 directly on the portal.
        portal("insertprogresstest", "studentid", "9", "testid", "2", "sequenceid", "1");
        Global.StudentID = "9";
        Global.sharedPreferences.edit().putString(Constant.TestID, "2").commit();
        SyncTrackingData sync = Robolectric.buildService(SyncTrackingData.class).create().get();
        // With onlinetest true, a sync run leaves the record in place.
        Global.onlinetest = true;
        sync.onHandleIntent(new Intent());
        assertEquals("success", portal("getprogresstest", "studentid", "9", "testid", "2").get("result").getAsString());

        // With onlinetest false, the same sync empties the stored TestID and removes the portal's
        // record.
        Global.onlinetest = false;
        sync.onHandleIntent(new Intent());
        assertEquals("", Global.sharedPreferences.getString(Constant.TestID, null));
        assertEquals("no progress", portal("getprogresstest", "studentid", "9", "testid", "2").get("result").getAsString());
    }

    @Test
    public void aMessageTheReceiverGetsIsQueuedOnTheIntentService() {
        // The broadcast carries the app package as its category. Handling it queues a JobScheduler
        // job under FcmIntentService.SERVICE_JOB_ID whose service is FcmIntentService.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("sylarix.thepaathshala"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(FcmIntentService.class.getName(), jobs.getPendingJob(FcmIntentService.SERVICE_JOB_ID).getService().getClassName());
    }

    @Test
    public void aMessageWithStatusZeroOrNoPayloadPostsNothingAndOneWithNoTypeShowsUnderTheAppName() {
        // Status 0 and an empty data map are both ignored, so no notification exists before the
        // third message.
        receive("{\"status\":\"0\",\"type\":\"5\",\"message\":\"Quiet news\"}");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(Collections.<String, String>emptyMap()));
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
        // A payload with only a message and no status or type is still posted, with the app name
        // put before the text.
        receive("{\"message\":\"Hello from the portal\"}");
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("ThePaathshala : Hello from the portal", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aRefreshedTokenIsStored() throws Exception {
        // Waits for the token stored at startup first. Otherwise a late write could refill
        // RegisterId after its removal and pass the check without onTokenRefresh.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !Global.sharedPreferences.getString(Constant.RegisterId, "").isEmpty();
            }
        });
        Global.sharedPreferences.edit().remove(Constant.RegisterId).commit();
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), Global.sharedPreferences.getString(Constant.RegisterId, ""));
    }
}
