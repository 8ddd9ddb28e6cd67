/*
 * A horizontal icon-plus-count control whose count color follows the selected state: highlighted
 * when selected, the normal title color otherwise.
 */
package net.dravator.handshoot.mvp.ui.widgets;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import net.dravator.handshoot.R;

/**
 * 标题栏里的关注 / 点赞按钮：图标加关注数，选中时数字变红
 */
public class AddLoveCustomeView extends LinearLayout {

    private final ImageView ivDing;
    private final TextView tvCount;

    public AddLoveCustomeView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        ivDing = new ImageView(context);
        tvCount = new TextView(context);
        tvCount.setPadding(8, 0, 0, 0);
        tvCount.setTextSize(13);
        addView(ivDing);
        addView(tvCount);
        // Called once so the count starts in the unselected color.
        setSelected(false);
    }

    public void setLoveCount(String count) {
        tvCount.setText(count);
    }

    public void setDingImage(int drawableRes) {
        ivDing.setImageResource(drawableRes);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Calls super first so the view's selected state and the text color change together.
        tvCount.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.hand_shoot_home_bottom_tab : R.color.hand_shoot_title_text));
    }
}
