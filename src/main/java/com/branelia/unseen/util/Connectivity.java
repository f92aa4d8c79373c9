/*
 * Tells whether the Wi-Fi network is connected, using the Wi-Fi entry from ConnectivityManager;
 * Wi-Fi that is on but not connected gives false.
 */
package com.branelia.unseen.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Connectivity {

    public static boolean isWifiOn(Context context) {

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiInfo.isConnected();
    }
}
