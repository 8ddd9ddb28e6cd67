/*
 * Fallback sharing that always reports itself as available and sends the title plus the link as
 * plain text through the system chooser.
 */
package net.dravator.handshoot.app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import net.dravator.handshoot.HandShootShareData;

/**
 * 宿主没有注册分享：用系统分享面板分享标题和链接
 */
public class Share {

    public static boolean canShare() {
        return true;
    }

    public static void share(Context context, HandShootShareData data) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, data.getShareTitle());
        send.putExtra(Intent.EXTRA_TEXT, data.getShareTitle() + "\n" + data.getShareUrl());
        Intent chooser = Intent.createChooser(send, data.getShareTitle());
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // the platform rejects the start.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
