/*
 * Receives the broadcast and makes sure the app-wide Global state exists. It then readdresses the
 * intent to MyFirebaseInstanceIDService and queues it as work for FcmIntentService.
 */
package sylarix.thepaathshala;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import sylarix.thepaathshala.utils.Global;

public class FcmBroadcastReceiver extends WakefulBroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A null service reference is taken to mean that the globals are not set yet.
        if(Global.myFirebaseInstanceIDService==null)
        {
            Global.AssignGlobalVariables(context);

        }
            ComponentName comp = new ComponentName(context.getPackageName(),
                    MyFirebaseInstanceIDService.class.getName());
            FcmIntentService.enqueueWork(context, (intent.setComponent(comp)));

    }
}
