/*
 * Reports whether the device has an active network that is connected.
 */
package com.qualatia.weatherav.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Network_Util {

    public static boolean hasInternetAccess(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = manager.getActiveNetworkInfo();
        // Null means no active network at all; the tests check both that case and a network that
        // is present but disconnected.
        return active != null && active.isConnected();
    }
}
