/*
 * A full-width dialog pinned to the top of the window that shows a permission tip. The
 * three-argument constructor stores text from PermissionUtil.getTips and enables dismissal on an
 * outside touch. onCreate later inflates top_dialog, sizes the window and puts that text into the
 * tips view.
 */
package com.quavator.ximengnews.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quavator.ximengnews.R;
import com.quavator.ximengnews.util.PermissionUtil;

public class TopCirTraDialog extends Dialog {

    private Activity mActivity;

    private TextView tipsTv;
    private String text;

    /**
     * Leaves text null, so the tips view starts empty.
     */
    public TopCirTraDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.top_dialog, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.TOP);//使dialog在顶部显示

        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;//设置宽度全屏
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度自适应内容
        // Applies the edited width and height to the window.
        onWindowAttributesChanged(attributes);
        tipsTv = findViewById(R.id.permission_tips_tv);
        tipsTv.setText(text);
    }

    public TopCirTraDialog(Activity activity, int themeResId, String tips) {
        super(activity, themeResId);
        this.mActivity = activity;
        this.text = PermissionUtil.getTips(activity, tips);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Writes straight to the view, so it needs onCreate to have assigned tipsTv first, that is,
     * the dialog must already have been shown.
     */
    public TopCirTraDialog setTips(String tips) {
        tipsTv.setText(tips);
        return this;
    }

}
