/*
 * Tracks network connectivity in a static flag and tells the app's local listeners when it
 * changes. The flag is first computed when the class loads, using the application instance, so
 * that instance must exist by then. onReceive computes the state again and, only when it has
 * changed, stores it and sends a local NETWORK_CONNECTIVITY_UPDATE broadcast that carries the new
 * value under NETWORK_IS_CONNECTED.
 */
package com.pelrenia.singletracker.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelrenia.singletracker.SingleTrackerApplication;

import timber.log.Timber;

public class ConnectivityReceiver extends BroadcastReceiver {

    public static final String NETWORK_CONNECTIVITY_UPDATE = "NETWORK_CONNECTIVITY_UPDATE";
    public static final String NETWORK_IS_CONNECTED = "NETWORK_CONNECTIVITY_STATUS";

    private static boolean mIsConnected = checkConnectionStatus(SingleTrackerApplication.getInstance());

    private static boolean checkConnectionStatus(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        // Connected means an active network exists that reports itself both connected and
        // available; having no active network counts as disconnected.
        return networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
    }

    public static Boolean isCurrentlyConnected() {
        // Returns the cached flag rather than checking again, so the value only changes when
        // onReceive runs.
        return mIsConnected;
    }

    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service this returns null, which checkConnectionStatus treats as
        // disconnected.
        if (connectivityManager == null) {
            return null;
        }
        return connectivityManager.getActiveNetworkInfo();
    }

    public static String getNetworkOperatorName(Context context) {
        TelephonyManager m_telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        // The operator name is read only when the SIM is ready; otherwise a fixed placeholder text
        // is returned.
        if (m_telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            return m_telephonyManager.getNetworkOperatorName();
        } else {
            return "Unknown - SIM Not ready";
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {
            boolean isConnected = checkConnectionStatus(context);
            // Comparing with the cached value stops a broadcast from being sent when the system
            // reports a state that has not changed.
            if (isConnected != mIsConnected) {
                mIsConnected = isConnected;
                Intent i = new Intent(NETWORK_CONNECTIVITY_UPDATE);
                i.putExtra(NETWORK_IS_CONNECTED, mIsConnected);
                LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                Timber.d("Connectivity update sent. Connected: " + mIsConnected);
            }
        } catch (Exception e) {
        }
    }
}
