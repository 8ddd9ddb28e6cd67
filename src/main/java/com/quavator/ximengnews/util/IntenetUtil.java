/*
 * Describes the active connection as one string using ConnectivityManager's NetworkInfo.
 */
package com.quavator.ximengnews.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class IntenetUtil {

    /**
     * 当前网络类型：NONE、WIFI，移动网络为其制式名（如 LTE），未知时为 MOBILE
     */
    public static String getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing service, no active network, or one not yet connected all give NONE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Any other connected type reports its subtype name, falling back to MOBILE when that name
        // is empty.
        return TextUtils.isEmpty(info.getSubtypeName()) ? "MOBILE" : info.getSubtypeName();
    }
}
