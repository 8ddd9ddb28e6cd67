/*
 * Sizes itself from the given width only, with the height set to four thirds of it.
 */
package net.dravator.handshoot.mvp.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 宽高比固定为 3:4 的图片
 */
public class AspectRatioImageView extends AppCompatImageView {

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored: width 300 gives height 400, and integer division rounds
        // down.
        setMeasuredDimension(width, width * 4 / 3);
    }
}
