package com.quavator.ximengnews.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;

import io.dcloud.PandoraEntry;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.feature.internal.sdk.SDK;

import java.io.File;

public class SDK_Runtime extends PandoraEntry {
    public SDK_Runtime() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b=super.onKeyDown(keyCode, event);
        if(keyCode==KeyEvent.KEYCODE_MENU){
            // A new listener is registered on every menu press and never removed, so repeated
            // presses stack them.
            SDK.obtainCurrentApp().registerSysEventListener(new ISysEventListener() {
                public boolean onExecute(ISysEventListener.SysEventType sysEventType, Object o) {

                    Object[] objs = (Object[])((Object[])o);
                    // The payload is read as an array of at least two Integers; another shape
                    // throws a ClassCastException or an index error.
                    int requestCode = (Integer)objs[0];
                    int resultCode = (Integer)objs[1];
                    switch(sysEventType) {
                        case onActivityResult:

                    }

                    return false;
                }
            }, ISysEventListener.SysEventType.onActivityResult);
            // Request code 110 identifies this capture when a result comes back.
            Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File("/sdcard/t/1.png")));
            startActivityForResult(captureIntent, 110);

        }
        return b;
    }
}
