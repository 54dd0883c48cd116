/*
 * Reports whether Wi-Fi or the mobile network is connected.
 */
package com.bravalia.army.gallery.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionUtils {
    public static boolean isConnected(Context mContext) {
        ConnectivityManager connectivity = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo gives null for a type the device lacks, hence the null checks. Only these
        // two types are tested, so a device online through another type gets false.
        NetworkInfo mWifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mMobileNetwork = connectivity
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        return (mWifi != null && mWifi.isConnected()) || (mMobileNetwork != null
                && mMobileNetwork.isConnected());
    }
}
