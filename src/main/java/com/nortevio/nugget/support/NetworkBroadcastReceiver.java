package com.nortevio.nugget.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nortevio.ngt.quotation.socket.QuotationSocketClient;

/**
 * Registered by NuggetApplication for connectivity changes. When the network is back, the
 * quotation socket connects again; connect() does nothing while the socket is still up.
 */
public class NetworkBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            QuotationSocketClient.getInstance().connect();
        }
    }
}
