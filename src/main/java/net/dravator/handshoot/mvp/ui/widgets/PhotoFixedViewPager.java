/*
 * ViewPager for browsing photos that catches any IllegalArgumentException thrown by ViewPager's
 * own touch handling. When that happens, the intercept handler and the touch handler both report
 * the event as not handled, so that single event is dropped and the app does not crash. Events
 * that raise no exception pass through unchanged.
 */
package net.dravator.handshoot.mvp.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 图片浏览的 ViewPager：缩放手势中的 pointerIndex out of range 异常不再抛出
 */
public class PhotoFixedViewPager extends ViewPager {

    public PhotoFixedViewPager(Context context) {
        super(context);
    }

    public PhotoFixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
