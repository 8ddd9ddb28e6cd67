/*
 * Base for one state page: subclasses supply a string resource through getMessage, and the default
 * onCreateView shows it as centred text. OnReloadListener receives the state view that was
 * clicked.
 */
package net.dravator.handshoot.app.base.empty.callback;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * EmptyLoad 的一种状态页：居中的一行提示
 */
public abstract class Callback {

    public interface OnReloadListener {
        void onReload(View v);
    }

    /** 提示文字 */
    protected abstract int getMessage();

    public View onCreateView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(getMessage());
        return view;
    }
}
