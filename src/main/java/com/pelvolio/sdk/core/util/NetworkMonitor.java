package com.pelvolio.sdk.core.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态监听：网络类型改变时通知监听器当前与上一次的状态
 */
public class NetworkMonitor {

    public static final int STATUS_NONE = 0;
    public static final int STATUS_WIFI = 1;
    public static final int STATUS_MOBILE = 2;

    private static NetworkMonitor sNetworkMonitor;

    public static NetworkMonitor getInstance(Context context) {
        if (sNetworkMonitor == null) {
            synchronized (NetworkMonitor.class) {
                if (sNetworkMonitor == null) {
                    sNetworkMonitor = new NetworkMonitor(context.getApplicationContext());
                }
            }
        }
        return sNetworkMonitor;
    }

    public interface OnNetworkStatusChangedListener {
        void onStatusChanged(int currentStatus, int lastStatus);
    }

    private Context mContext;
    private int mStatus;
    private List<OnNetworkStatusChangedListener> mListeners = new ArrayList<>();

    private NetworkMonitor(Context context) {
        mContext = context;
        mStatus = getStatus();
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onConnectivityChanged();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void registerNetworkStatusChangeListener(OnNetworkStatusChangedListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Listeners hear only a change of status, not a repeated broadcast of the same one.
     */
    private void onConnectivityChanged() {
        int lastStatus = mStatus;
        mStatus = getStatus();
        if (mStatus == lastStatus) {
            return;
        }
        for (OnNetworkStatusChangedListener listener : new ArrayList<>(mListeners)) {
            listener.onStatusChanged(mStatus, lastStatus);
        }
    }

    private int getStatus() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return STATUS_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? STATUS_WIFI : STATUS_MOBILE;
    }
}
