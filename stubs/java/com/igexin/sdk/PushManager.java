package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.UUID;

/**
 * Stand-in for Getui's push client: the push service is not part of this build. On initialize it
 * gives the app a client id, through the GTIntentService that the app declares, as Getui does.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private final String clientId = UUID.randomUUID().toString().replace("-", "");

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        Intent intent = GTIntentService.clientId(context, clientId);
        for (ResolveInfo service : context.getPackageManager().queryIntentServices(intent, 0)) {
            context.startService(intent.setClassName(service.serviceInfo.packageName, service.serviceInfo.name));
        }
    }

    public void setSilentTime(Context context, int beginHour, int duration) {
    }
}
