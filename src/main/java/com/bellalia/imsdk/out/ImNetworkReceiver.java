/*
 * Listens for connectivity changes and starts an immediate poll through ImPolling whenever the
 * active network is connected.
 */
package com.bellalia.imsdk.out;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bellalia.imsdk.net.ImPolling;

/**
 * Polls at once when the network comes back, so messages missed while offline arrive.
 */
public class ImNetworkReceiver extends BroadcastReceiver {

    /**
     * Returns the receiver so the caller can unregister it later with the same context.
     */
    public static ImNetworkReceiver registerReceiver(Context context) {
        ImNetworkReceiver receiver = new ImNetworkReceiver();
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        return receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Broadcasts for a lost network are skipped; a null manager or no active network counts as
        // offline.
        if (info != null && info.isConnected()) {
            ImPolling.getInstance().pollNow();
        }
    }
}
