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
    private int serial;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        deliver(context, GTIntentService.clientId(context, clientId));
    }

    public void setSilentTime(Context context, int beginHour, int duration) {
    }

    /** The stand-in has no push channel to switch on or off. */
    public void turnOnPush(Context context) {
    }

    public void turnOffPush(Context context) {
    }

    /** Answers the app's GTIntentService with the alias command's result (code "0": done), as Getui does. */
    public void bindAlias(Context context, String alias) {
        // The alias is ignored and every call succeeds.
        deliver(context, GTIntentService.command(context, 10010, String.valueOf(++serial), "0"));
    }

    public void unBindAlias(Context context, String alias, boolean isSelf) {
        deliver(context, GTIntentService.command(context, 10011, String.valueOf(++serial), "0"));
    }

    private void deliver(Context context, Intent intent) {
        for (ResolveInfo service : context.getPackageManager().queryIntentServices(intent, 0)) {
            context.startService(intent.setClassName(service.serviceInfo.packageName, service.serviceInfo.name));
        }
    }
}
