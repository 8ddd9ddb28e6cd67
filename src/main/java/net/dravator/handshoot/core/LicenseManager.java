/*
 * Reads the lessee id lazily from the application's meta-data and caches it once found.
 */
package net.dravator.handshoot.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import net.dravator.handshoot.HandShootManager;

/**
 * 租户 id：取自清单里的 meta-data "handshoot_lessee_id"
 */
public class LicenseManager {
    private static final LicenseManager instance = new LicenseManager();
    private String lesseeId;

    public static LicenseManager getInstance() {
        return instance;
    }

    public String getLesseeId() {
        Context context = HandShootManager.getInstance().getContext();
        // Only a non-null result is cached. While the key is absent or no context is set, each
        // call tries the lookup again.
        if (lesseeId == null && context != null) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // A purely numeric meta-data value is stored as a number, and getString then
                // yields null.
                lesseeId = info.metaData == null ? null : info.metaData.getString("handshoot_lessee_id");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return lesseeId;
    }
}
