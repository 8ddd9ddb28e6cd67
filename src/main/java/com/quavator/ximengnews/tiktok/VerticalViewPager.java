/*
 * Makes ViewPager page vertically. Each page's placement is transformed, and touch coordinates are
 * swapped so a vertical drag reaches the horizontal paging logic as a horizontal one.
 */
package com.quavator.ximengnews.tiktok;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 竖向翻页的 ViewPager：触摸事件交换 X、Y，页面按竖直方向摆放
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // ViewPager offsets a page horizontally by position times width; -position * width
                // cancels that, and position * height moves it vertically instead. For example,
                // position 1 lands one full height down.
                page.setTranslationX(-position * page.getWidth());
                page.setTranslationY(position * page.getHeight());
            }
        });
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Skipped before layout, when a zero size would divide by zero.
        if (width > 0 && height > 0) {
            // Each axis is rescaled to the other's length. On a 1080 x 1920 view, touch (0, 480)
            // becomes (270, 0).
            ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // setLocation changed the event in place, and the same object goes on to the children if
        // not intercepted, so swapping again restores it.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
