/*
 * Reports whether the device has a connected active network, using the context given at
 * construction.
 */
package sylarix.thepaathshala.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {
    private Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isInternetAvailble() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // With no active network the result is null, which counts as offline; a network that
        // exists but is still connecting also counts as offline.
        return info != null && info.isConnected();
    }
}
