/*
 * Application subclass that keeps a static reference to itself. Code without a Context, such as
 * ConnectivityReceiver, reaches the app through it.
 */
package com.renrilio.kisanbandi.Utils;

import android.app.Application;

public class KisanBandiApplication extends Application {
    private static KisanBandiApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized KisanBandiApplication getInstance() {
        return mInstance;
    }
}
