package com.pelvolio.sdk.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.pelvolio.sdk.vehicle.KlSdkVehicle;

import java.net.InetAddress;

public class DeviceUtil {

    /**
     * 设备标识：ANDROID_ID 的 MD5
     */
    public static String getUdid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return MD5.getMD5Str(String.valueOf(androidId));
    }

    /**
     * 运营商名称，取不到时为空串
     */
    public static String getProvidersName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getSimOperatorName() == null ? "" : tm.getSimOperatorName();
    }

    /**
     * IMSI，无权限或取不到时为空串
     */
    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * 当前网络的 DNS 服务器，用逗号分隔；没有时为空串
     */
    public static String getDeviceDns() {
        ConnectivityManager cm = (ConnectivityManager) KlSdkVehicle.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
        if (active == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // getActiveNetwork needs API 23: the active network is the one of the active type.
        for (Network network : cm.getAllNetworks()) {
            NetworkInfo info = cm.getNetworkInfo(network);
            LinkProperties lp = cm.getLinkProperties(network);
            if (info != null && info.getType() == active.getType() && lp != null) {
                for (InetAddress dns : lp.getDnsServers()) {
                    sb.append(sb.length() > 0 ? "," : "").append(dns.getHostAddress());
                }
            }
        }
        return sb.toString();
    }
}
