package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

/**
 * Stand-in for QQ's open SDK: as when QQ is not installed. A share has no QQ app to go to, so it
 * opens as a web page in the browser with its fields in the query, and the listener is warned.
 */
public class Tencent {
    /** The warning a share gets: QQ is not installed. */
    public static final int QQ_NOT_INSTALLED = -1;
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static void setIsPermissionGranted(boolean granted) {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "qq", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "qzone", params, listener);
    }

    private void share(Activity activity, String to, Bundle params, IUiListener listener) {
        Uri.Builder page = Uri.parse("https://share.qq.example/" + to).buildUpon().appendQueryParameter("appId", appId);
        for (String key : params.keySet()) {
            Object value = params.get(key);
            page.appendQueryParameter(key, value instanceof List ? TextUtils.join(",", (List<?>) value) : String.valueOf(value));
        }
        // This always opens the browser, even when QQ is installed, while the SDK opens the QQ app
        // when it is there.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, page.build()));
        listener.onWarning(QQ_NOT_INSTALLED);
    }
}
