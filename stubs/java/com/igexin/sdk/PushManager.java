package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for Getui's push client: the push service is not part of this build.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public void setSilentTime(Context context, int beginHour, int duration) {
    }
}
