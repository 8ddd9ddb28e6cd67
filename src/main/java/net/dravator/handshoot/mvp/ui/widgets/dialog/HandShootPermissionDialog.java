/*
 * Plain dialog that explains why a permission is being asked for. Its whole content is one
 * TextView showing the given message, padded 20dp left and right and 16dp top and bottom, in the
 * app's title text colour.
 */
package net.dravator.handshoot.mvp.ui.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import net.dravator.handshoot.R;
import net.dravator.handshoot.app.utils.blankj.SizeUtils;

/**
 * 申请权限时说明用途的提示框
 */
public class HandShootPermissionDialog extends Dialog {

    public HandShootPermissionDialog(Context context, String message) {
        super(context);
        TextView tips = new TextView(context);
        tips.setPadding(SizeUtils.dp2px(20), SizeUtils.dp2px(16), SizeUtils.dp2px(20), SizeUtils.dp2px(16));
        tips.setTextColor(context.getResources().getColor(R.color.hand_shoot_title_text));
        tips.setText(message);
        setContentView(tips);
    }
}
