package com.github.chrisbanes.photoview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Small replacement for chrisbanes' PhotoView (not served): an ImageView that fits its picture by
 * its scale type, then zooms by pinch and double tap (minimum, medium, maximum scale), pans when
 * zoomed, and reports single taps to an OnViewTapListener.
 */
public class PhotoView extends AppCompatImageView {
    private final Matrix base = new Matrix();
    private final Matrix zoom = new Matrix();
    private final Matrix draw = new Matrix();
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private float minScale = 1f, maxScale = 3f;
    private long duration = 200;
    private boolean zoomable = true;
    private OnViewTapListener tapListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        fit();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float target = Math.max(minScale, Math.min(maxScale, getScale() * detector.getScaleFactor()));
                zoomTo(target, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                } else {
                    performClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float medium = (minScale + maxScale) / 2;
                // Double tap only toggles between medium, the midpoint of minimum and maximum, and
                // minimum; PhotoView steps minimum, medium, maximum and keeps its own medium
                // scale, 1.75 by default.
                animateZoom(getScale() < medium ? medium : minScale, e.getX(), e.getY());
                return true;
            }

            // There is no fling here: a drag stops where the finger leaves, unlike PhotoView,
            // which lets the picture glide on.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getScale() <= minScale) {
                    return false;
                }
                zoom.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        tapListener = listener;
    }

    /**
     * Nothing checks that minimum stays below maximum, where PhotoView throws
     * IllegalArgumentException for zoom levels out of order.
     */
    public void setMinimumScale(float scale) {
        minScale = scale;
    }

    public void setMaximumScale(float scale) {
        maxScale = scale;
    }

    public void setZoomTransitionDuration(int milliseconds) {
        duration = milliseconds;
    }

    /** The current zoom, 1 when the picture just fits. */
    public float getScale() {
        float[] values = new float[9];
        zoom.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setScaleType(ScaleType type) {
        // The view always draws through its matrix; the type only sets how the picture first fits.
        if (type != null && type != ScaleType.MATRIX) {
            scaleType = type;
            if (base != null) {
                fit();
            }
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor sets the picture before this class's fields exist.
        if (zoom != null) {
            zoom.reset();
            fit();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomable) {
            scaleDetector.onTouchEvent(event);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        // A zoomed picture keeps the drag; at its smallest a pager around it may take the swipe.
        if (getParent() != null) {
            // While zoomed the parent never gets the swipe, even at the picture's edge, where
            // PhotoView lets the parent take it.
            getParent().requestDisallowInterceptTouchEvent(getScale() > minScale || scaleDetector.isInProgress());
        }
        return handled || event.getActionMasked() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
    }

    private void animateZoom(float target, float x, float y) {
        if (!zoomable) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(getScale(), target).setDuration(duration);
        animator.addUpdateListener(a -> zoomTo((Float) a.getAnimatedValue(), x, y));
        animator.start();
    }

    private void zoomTo(float scale, float x, float y) {
        float factor = scale / getScale();
        zoom.postScale(factor, factor, x, y);
        apply();
    }

    private void fit() {
        Drawable d = getDrawable();
        base.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(),
                    getHeight() - getPaddingTop() - getPaddingBottom());
            if (scaleType == ScaleType.CENTER_CROP) {
                float s = Math.max(dst.width() / src.width(), dst.height() / src.height());
                base.setScale(s, s);
                base.postTranslate((dst.width() - src.width() * s) / 2, (dst.height() - src.height() * s) / 2);
            } else {
                base.setRectToRect(src, dst, scaleType == ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL
                        : scaleType == ScaleType.FIT_START ? Matrix.ScaleToFit.START
                        : scaleType == ScaleType.FIT_END ? Matrix.ScaleToFit.END : Matrix.ScaleToFit.CENTER);
            }
        }
        apply();
    }

    private void apply() {
        Drawable d = getDrawable();
        if (d != null && getScale() > 0) {
            // Keeps the zoomed picture over the view: no empty band opens at an edge while it is larger.
            draw.set(base);
            draw.postConcat(zoom);
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            draw.mapRect(r);
            float dx = 0, dy = 0;
            if (r.width() > getWidth()) {
                dx = r.left > 0 ? -r.left : r.right < getWidth() ? getWidth() - r.right : 0;
            }
            if (r.height() > getHeight()) {
                dy = r.top > 0 ? -r.top : r.bottom < getHeight() ? getHeight() - r.bottom : 0;
            }
            zoom.postTranslate(dx, dy);
        }
        draw.set(base);
        draw.postConcat(zoom);
        setImageMatrix(draw);
    }
}
