package com.bellalia.patientcircle.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.bellalia.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches connectivity and tells the registered observers when the network comes or goes.
 */
public class NetWorkObservable {

    public interface NetWorkObserver {
        void onNetworkChanged(boolean active);
    }

    private final Context mContext;
    private final List<NetWorkObserver> mObservers = new ArrayList<>();
    private boolean mNetworkActive;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean active = CommonUtils.checkNetworkEnable(context);
            if (active == mNetworkActive) {
                return;
            }
            mNetworkActive = active;
            for (NetWorkObserver observer : new ArrayList<>(mObservers)) {
                observer.onNetworkChanged(active);
            }
        }
    };

    public NetWorkObservable(Context context) {
        mContext = context.getApplicationContext();
        mNetworkActive = CommonUtils.checkNetworkEnable(mContext);
        mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public boolean isNetworkActive() {
        return mNetworkActive;
    }

    public void registerObserver(NetWorkObserver observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void unregisterObserver(NetWorkObserver observer) {
        mObservers.remove(observer);
    }

    public void release() {
        mObservers.clear();
        mContext.unregisterReceiver(mReceiver);
    }
}
