/*
 * Queues intents under a fixed job id, and when each one runs it only passes it to
 * completeWakefulIntent, with no other handling.
 */
package sylarix.thepaathshala;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

public class FcmIntentService extends JobIntentService
{
    /**
     * JobIntentService needs the same id on every enqueueWork call for this service class.
     */
    static final int SERVICE_JOB_ID = 50;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, FcmIntentService.class, SERVICE_JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        onHandleIntent(intent);
    }
    private void onHandleIntent(Intent intent)
    {
        FcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
