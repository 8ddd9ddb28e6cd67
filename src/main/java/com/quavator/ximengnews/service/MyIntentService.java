/*
 * Handles callbacks from the igexin push SDK and routes them into the app. A transparent payload
 * is parsed as JSON: a numeric "type" of 10 is shown as a notification, and anything else is
 * forwarded as a Message to the handler reached through MyPandoraEntryActivity.context. That
 * includes payloads that are not valid JSON. The client id the SDK reports is stored in a static
 * field on MyPandoraEntryActivity and in the private "info" preferences under "clientid". Alias
 * bind and unbind results are only logged.
 */
package com.quavator.ximengnews.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.quavator.ximengnews.activity.MyPandoraEntryActivity;
import com.quavator.ximengnews.util.LogUtils;
import com.quavator.ximengnews.util.NotificationUtil;

import org.json.JSONObject;

public class MyIntentService extends GTIntentService {
    public void onReceiveServicePid(Context context, int pid) {
    }

    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
        String text = "透传消息：" + new String(message.getPayload());
        try {
            String payload =new String(message.getPayload());
            JSONObject json = new JSONObject(payload);
            // A missing or JSON-null "type" skips the notification branch, so such payloads fall
            // through to the handler like any other.
            if (!json.isNull("type")) {
                if (json.optInt("type") == 10) {
                    NotificationUtil.show(context, payload);
                    return;
                }
            }
        } catch (Exception e) {
            // A payload that is not valid JSON lands here and is still forwarded below, because
            // the method only returns early for type 10.
            e.printStackTrace();
        }
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = new String(message.getPayload());
        msg.arg1 = 2;
        // This requires MyPandoraEntryActivity.context and its handler to be set before a payload
        // arrives, since both are dereferenced without a check.
        MyPandoraEntryActivity.context.handler.sendMessage(msg);
    }

    public void onReceiveClientId(Context context, String cid) {
        String text = "cid:" + cid;
        MyPandoraEntryActivity.cid=cid;
        SharedPreferences.Editor edit = getSharedPreferences("info",Context.MODE_PRIVATE).edit();
        // commit() writes synchronously, so the id is on disk before this callback returns.
        edit.putString("clientid", cid).commit();
    }

    public void onReceiveOnlineState(Context context, boolean online) {
    }

    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        LogUtils.d("onReceiveCommandResult -> " + cmdMessage);
        int action = cmdMessage.getAction();
        // 10011: 解绑别名结果, 10010: 绑定别名结果
        if (action == 10011) {
            // The cast depends on the action code matching the SDK's message subclass, which is
            // why the code is checked first.
            UnBindAliasCmdMessage unbindCmd = (UnBindAliasCmdMessage) cmdMessage;
            LogUtils.d("unbindAlias result sn = " + unbindCmd.getSn() + ", code = " + unbindCmd.getCode());
        } else if (action == 10010) {
            BindAliasCmdMessage bindCmd = (BindAliasCmdMessage) cmdMessage;
            String sn = bindCmd.getSn();
            LogUtils.i("code:" +  bindCmd.getCode());
            LogUtils.i("sn:" + sn);
        }
    }

    public void onNotificationMessageArrived(Context context, GTNotificationMessage message) {
        String text = "通知消息：" + message.getTitle() + message.getContent();
    }

    public void onNotificationMessageClicked(Context context, GTNotificationMessage message) {
    }
}
