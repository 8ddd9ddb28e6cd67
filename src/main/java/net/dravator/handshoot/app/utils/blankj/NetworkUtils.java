/*
 * Reports connectivity from the active NetworkInfo of the manager's context. isAvailable checks
 * isConnected, while getNetworkType checks NetworkInfo's isAvailable and then classifies the
 * connection. Both methods treat a missing context, a missing connectivity service or a missing
 * active network as no network.
 */
package net.dravator.handshoot.app.utils.blankj;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import net.dravator.handshoot.HandShootManager;

/**
 * 只读系统的连接状态，不做网络请求（可在主线程调用）
 */
public class NetworkUtils {

    public enum NetworkType {
        NETWORK_ETHERNET, NETWORK_WIFI, NETWORK_5G, NETWORK_4G, NETWORK_3G, NETWORK_2G, NETWORK_UNKNOWN, NETWORK_NO
    }

    /**
     * Returns null when the manager has no context yet, when the service lookup yields null, or
     * when the system has no active network.
     */
    private static NetworkInfo getActiveNetworkInfo() {
        Context context = HandShootManager.getInstance().getContext();
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static NetworkType getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        // This isAvailable is NetworkInfo's own flag, not this class's isAvailable, which asks for
        // isConnected instead.
        if (info == null || !info.isAvailable()) {
            return NetworkType.NETWORK_NO;
        }
        // The checks run in order: ethernet, then Wi-Fi, then any other non-mobile type, which
        // maps to NETWORK_UNKNOWN. Only mobile connections reach the subtype switch.
        if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NetworkType.NETWORK_ETHERNET;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.NETWORK_UNKNOWN;
        }
        // Maps the radio subtype to a generation: a mobile LTE connection gives NETWORK_4G and NR
        // gives NETWORK_5G. Any subtype not listed gives NETWORK_UNKNOWN.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.NETWORK_5G;
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }
}
