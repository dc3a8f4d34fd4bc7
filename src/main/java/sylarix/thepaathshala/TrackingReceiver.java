/*
 * Schedules a repeating alarm that starts SyncTrackingData every 30 seconds of elapsed real time.
 * Each broadcast this receiver gets restores the global state if needed, re-arms that alarm and,
 * below Android O, also starts the service at once. The first firing is offset from today's
 * midnight.
 */
package sylarix.thepaathshala;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import sylarix.thepaathshala.utils.Global;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TrackingReceiver extends BroadcastReceiver {
    /**
     * Repeat period in milliseconds: 30 × 1000 = 30,000.
     */
    private static final long ScheduleTime = 30*1000L;
    /**
     * Shared static formatter used to parse today's midnight. Its pattern has a single space
     * between date and time.
     */
    private static DateFormat frm = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

    static void scheduleAlarms(Context context) {
        // The first alarm's delay is measured from today's midnight
        Date midnight = null;
        try {
            // The midnight text is built from today's month (zero-based, hence the +1), day and
            // year. A second attempt with one space runs if the two-space form fails to parse.
            String midnightText = Calendar.getInstance().get(Calendar.MONTH) + 1 + "/" + Calendar.getInstance().get(Calendar.DATE) + "/" + Calendar.getInstance().get(Calendar.YEAR) + "  00:00:00";
            midnight = frm.parse(midnightText);
        } catch (ParseException e) {
            e.printStackTrace();
            try {
                String midnightText = Calendar.getInstance().get(Calendar.MONTH) + 1 + "/" + Calendar.getInstance().get(Calendar.DATE) + "/" + Calendar.getInstance().get(Calendar.YEAR) + " 00:00:00";
                midnight = frm.parse(midnightText);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }

        }
        // If midnight were ahead of now, the wait would run until then. Otherwise the delay is one
        // period minus the time since midnight. For example, 10 seconds after midnight gives
        // 30,000 − 10,000 = 20,000 ms.
        long firstDelay = 0;
        if (midnight.getTime() > Calendar.getInstance().getTimeInMillis()) {
            firstDelay = midnight.getTime() - Calendar.getInstance().getTimeInMillis();
        } else {
            firstDelay = (ScheduleTime - (Calendar.getInstance().getTimeInMillis() - midnight.getTime()));
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, SyncTrackingData.class);
        // The same intent and request code are used each time, so rescheduling replaces the alarm
        // already set for this service rather than adding another.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
        // ELAPSED_REALTIME counts from boot and does not wake a sleeping device, so missed firings
        // wait until it is awake.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + firstDelay, ScheduleTime, pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Global.sharedPreferences == null) {
            Global.AssignGlobalVariables(context);
        }
        scheduleAlarms(context);
        // On Android O and newer, the service is left to the alarm and is not started directly
        // from the receiver.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.startService(new Intent(context, SyncTrackingData.class));
        }
    }
}
