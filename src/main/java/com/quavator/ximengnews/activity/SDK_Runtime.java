/*
 * Entry activity built on the web runtime's PandoraEntry that adds a camera capture on the menu
 * key. A menu press first registers a listener for activity results and then launches the camera
 * with request code 110, writing into an app file through a FileProvider. The key event always
 * goes to the superclass first, and its result is returned unchanged.
 */
package com.quavator.ximengnews.activity;

import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;

import androidx.core.content.FileProvider;

import io.dcloud.PandoraEntry;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.feature.internal.sdk.SDK;

import java.io.File;

public class SDK_Runtime extends PandoraEntry {
    public SDK_Runtime() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass handles every key first, and its return value is passed back whether or
        // not the menu branch runs.
        boolean handled=super.onKeyDown(keyCode, event);
        if(keyCode==KeyEvent.KEYCODE_MENU){
            // Each menu press registers a listener, which removes itself when its capture's result
            // (request 110) comes back.
            SDK.obtainCurrentApp().registerSysEventListener(new ISysEventListener() {
                public boolean onExecute(ISysEventListener.SysEventType sysEventType, Object args) {

                    // args is cast to an array whose first two items are the request and result
                    // codes. A result with any other request code leaves this listener registered,
                    // and it always returns false.
                    Object[] objs = (Object[]) args;
                    int requestCode = (Integer)objs[0];
                    int resultCode = (Integer)objs[1];
                    if (requestCode == 110)
                        SDK.obtainCurrentApp().unregisterSysEventListener(this, sysEventType);
                    switch(sysEventType) {
                        case onActivityResult:

                    }

                    return false;
                }
            }, ISysEventListener.SysEventType.onActivityResult);
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Every capture uses the same file name in the app-specific DCIM folder, so a new
            // photo replaces the last one. The authority must match a FileProvider declared for
            // the package, or getUriForFile throws.
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_DCIM), "1.png");
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
            // The write grant lets the camera app write to the content URI handed over in
            // EXTRA_OUTPUT.
            captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // This request code must stay 110 to match the listener's check above.
            startActivityForResult(captureIntent, 110);

        }
        return handled;
    }
}
