package com.github.chrisbanes.photoview;

import android.view.View;

/**
 * Replacement for PhotoView's tap callback (PhotoView is not served): a single tap on the view, at
 * x and y in the view.
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
