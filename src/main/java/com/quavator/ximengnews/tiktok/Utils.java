/*
 * Holds one static helper that detaches a view from its parent.
 */
package com.quavator.ximengnews.tiktok;

import android.view.View;
import android.view.ViewGroup;

public class Utils {

    /**
     * 将 View 从父控件中移除
     */
    public static void removeViewFormParent(View v) {
        // A null view, no parent, or a parent that is not a ViewGroup makes this do nothing, so
        // callers need not check first.
        if (v != null && v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }
}
