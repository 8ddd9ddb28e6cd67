/*
 * Returns ANDROID_ID when the system gives a non-empty one; otherwise it reads a UUID kept in the
 * statistics2 preferences, creating and storing one on the first call, so later calls return the
 * same id.
 */
package com.example.sdk2.statisticssdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备编号：ANDROID_ID，没有时用保存下来的 UUID
 */
public class DeviceIdProvider {

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("statistics2", Context.MODE_PRIVATE);
        id = sp.getString("deviceId", null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            // apply writes in the background; the id is returned without waiting for the write.
            sp.edit().putString("deviceId", id).apply();
        }
        return id;
    }
}
