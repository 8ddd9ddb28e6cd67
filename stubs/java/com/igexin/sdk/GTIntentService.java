package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

/**
 * Stand-in for Getui's callback service: the push service is not part of this build. It hands the
 * app's service what a run or test sends it, in the intents that {@link #transmit},
 * {@link #clientId} and {@link #command} make.
 */
public abstract class GTIntentService extends Service {
    public static final String ACTION = "com.igexin.sdk.action.service.message";

    public static Intent transmit(Context context, byte[] payload) {
        return new Intent(ACTION).setPackage(context.getPackageName()).putExtra("payload", payload);
    }

    public static Intent clientId(Context context, String cid) {
        return new Intent(ACTION).setPackage(context.getPackageName()).putExtra("clientid", cid);
    }

    /** The result of a command, such as PushConsts' 10010 (bind alias) or 10011 (unbind alias). */
    public static Intent command(Context context, int action, String sn, String code) {
        return new Intent(ACTION).setPackage(context.getPackageName()).putExtra("action", action).putExtra("sn", sn).putExtra("code", code);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An intent with none of the payload, clientid or action extras calls no callback.
        if (intent != null && intent.hasExtra("payload")) {
            onReceiveMessageData(this, new GTTransmitMessage(intent.getByteArrayExtra("payload")));
        } else if (intent != null && intent.hasExtra("clientid")) {
            onReceiveClientId(this, intent.getStringExtra("clientid"));
        } else if (intent != null && intent.hasExtra("action")) {
            int action = intent.getIntExtra("action", 0);
            String sn = intent.getStringExtra("sn"), code = intent.getStringExtra("code");
            // Other action codes arrive as a plain GTCmdMessage.
            onReceiveCommandResult(this, action == 10010 ? new BindAliasCmdMessage(sn, code)
                    : action == 10011 ? new UnBindAliasCmdMessage(sn, code) : new GTCmdMessage(action, sn, code));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Getui calls this and the online-state and notification callbacks; this stub never calls any
     * of them.
     */
    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage message);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage message);
}
