/*
 * Entry activity layered over DCloud's PandoraEntry. It marks its window secure and locks
 * portrait. It forwards a push payload or a link's query string to an already running
 * MyPandoraEntryActivity through that activity's static handler. It then passes the same intent on
 * to WebAppActivity or MyPandoraEntryActivity and finishes itself. Its startActivity override
 * sends launches aimed at io.dcloud.PandoraEntryActivity to MyPandoraEntryActivity instead.
 */
package com.quavator.ximengnews;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;

import com.quavator.ximengnews.activity.MyPandoraEntryActivity;
import com.quavator.ximengnews.util.LogUtils;

import io.dcloud.PandoraEntry;
import io.dcloud.WebAppActivity;

public class MyPandoraEntry extends PandoraEntry {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        //防止录屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        Intent intent=getIntent();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        String pushData=intent.getStringExtra("pushData");
        LogUtils.e("pushData:"+pushData);
        Uri uri=intent.getData();
        // Forwards only when MyPandoraEntryActivity already has its static context and handler. In
        // either case the same intent, still carrying the push extra and link, is passed on below.
        if(null!=MyPandoraEntryActivity.context&&null!=MyPandoraEntryActivity.context.handler){
            if(!TextUtils.isEmpty(pushData)){
                Message message=Message.obtain();
                message.what=2;
                message.obj=pushData;
                message.arg1=1;
                MyPandoraEntryActivity.context.handler.sendMessage(message);
            }
            if (null != uri) {
                // Only the query part after '?' is forwarded, not the scheme, host or path.
                String data= uri.getQuery();
                if(!TextUtils.isEmpty(data)){
                    Message message=Message.obtain();
                    message.what=3000;
                    message.obj=data;
                    MyPandoraEntryActivity.context.handler.sendMessage(message);
                }

            }
        }
        boolean isStreamApp = false;
        // Reading extras can throw when the bundle cannot be unparcelled; the activity then closes
        // without launching anything.
        try {
            isStreamApp = intent.getBooleanExtra("is_stream_app", false);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        if (isStreamApp) {
            intent.setClass(this, WebAppActivity.class);
            intent.putExtra("is_stream_app", true);
        } else {
           intent.putExtra("short_cut_class_name", PandoraEntry.class.getName());
            intent.setClass(this, MyPandoraEntryActivity.class);
        }
        // Goes through the startActivity override below.
        startActivity(intent);
        // finish() runs 20 ms later on this thread's looper rather than immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 20);
    }
//修改sdk内部为进入MyPandoraEntryActivity
    @SuppressLint("WrongConstant")
    @Override
    public void startActivity(Intent intent) {
        ComponentName componentName = intent.getComponent();
        String packageName = componentName.getPackageName();
        if (componentName.getClassName().equals("io.dcloud.PandoraEntryActivity")) {
            // The class name is built from the runtime package name. It resolves only while the
            // application ID equals the Java package com.quavator.ximengnews.
            ComponentName activity = new ComponentName(packageName, getPackageName() + ".activity.MyPandoraEntryActivity");
            intent.setComponent(activity);
            // Clears every flag already on the intent, so the redirected launch uses default
            // flags; other intents pass through unchanged.
            intent.setFlags(0);
        }
        super.startActivity(intent);
    }
}
