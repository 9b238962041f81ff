/*
 * Reports whether the device has a usable network. It reaches the ConnectivityManager through the
 * application instance, so it needs no Context argument.
 */
package com.renrilio.kisanbandi.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityReceiver {

    public static boolean isConnected() {
        // Depends on KisanBandiApplication.onCreate having already stored the instance.
        ConnectivityManager cm = (ConnectivityManager) KisanBandiApplication.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network gives false; a network still connecting counts as connected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
