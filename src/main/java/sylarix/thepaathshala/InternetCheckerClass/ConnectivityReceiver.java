/*
 * Receives connectivity broadcasts and works out from the active network whether the device is
 * online. It passes that answer to whatever listener is set in the static field. A null active
 * network counts as offline.
 */
package sylarix.thepaathshala.InternetCheckerClass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener when the network goes or comes back.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    /**
     * Shared by all instances, so only one listener at a time; with none set, each broadcast is
     * dropped.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected);
        }
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
