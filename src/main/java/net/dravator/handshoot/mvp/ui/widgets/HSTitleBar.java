/*
 * Inflates a shared title-bar layout into itself and offers setters for its left button, title and
 * background. The inflated root becomes child 0, and that is the view the background setters
 * change.
 */
package net.dravator.handshoot.mvp.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.dravator.handshoot.R;

/**
 * 标题栏：左按钮、标题、右按钮（title_right_btn），都在第一个子 View（RelativeLayout）里
 */
public class HSTitleBar extends FrameLayout {

    private final TextView leftBtn;
    private final TextView title;

    public HSTitleBar(Context context) {
        this(context, null);
    }

    public HSTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.hand_shoot_title_bar, this, true);
        leftBtn = findViewById(R.id.title_left_btn);
        title = findViewById(R.id.title_text);
    }

    public void setLeftBtn(int textResId, int imageResId, View.OnClickListener listener) {
        // A text id of 0 shows no text and an image id of 0 sets no left drawable; either way the
        // button is made visible.
        leftBtn.setText(textResId == 0 ? "" : getContext().getString(textResId));
        leftBtn.setCompoundDrawablesWithIntrinsicBounds(imageResId, 0, 0, 0);
        leftBtn.setOnClickListener(listener);
        leftBtn.setVisibility(VISIBLE);
    }

    public void setLeftBtnOnlyImage(int imageResId) {
        // Passes a null listener, so any earlier click handler on the left button is removed.
        setLeftBtn(0, imageResId, null);
    }

    public void setLeftBtnOnClickListen(View.OnClickListener listener) {
        leftBtn.setOnClickListener(listener);
    }

    public void setTitle(int stringResId) {
        title.setText(stringResId);
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitleBarBackgroundRes(int resId) {
        // Changes the inflated layout's root, not this FrameLayout.
        getChildAt(0).setBackgroundResource(resId);
    }

    public void setTitleBarBackgroundColor(int color) {
        getChildAt(0).setBackgroundColor(color);
    }
}
