package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng analytics: it records nothing.
 */
public class UMConfigure {
    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
