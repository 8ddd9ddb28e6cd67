/*
 * Doodle tool: the first touch copies the picture into mResultBitmap with a Canvas and a brush
 * from createPaint. Every later event draws a line from the previous touch point to the current
 * one straight onto that bitmap, so strokes accumulate until setOriginalBitmap starts afresh.
 */
package com.lantavel.picture_edit.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Doodle: a line where the finger drags.
 */
public class PictureDoodleFragment extends PictureEditBaseFragment implements View.OnTouchListener {

    private Canvas mCanvas;
    private Paint mPaint;
    private PointF mLastPoint;

    @Override
    protected void initOptions() {
        mPictureIv.setOnTouchListener(this);
    }

    /**
     * The brush, sized to the picture.
     */
    protected Paint createPaint(Bitmap bitmap) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        // The width is a sixtieth of the longer side plus one, for example 21 on a 1200-pixel
        // side.
        paint.setStrokeWidth(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 60f + 1);
        paint.setStrokeCap(Paint.Cap.ROUND);
        return paint;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mOriginalBitmap == null) {
            return false;
        }
        PointF point = toBitmapPoint(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The copy is made only once, so later strokes add to earlier ones rather than
            // replacing them.
            if (mResultBitmap == null) {
                showResult(mOriginalBitmap.copy(Bitmap.Config.ARGB_8888, true));
                mCanvas = new Canvas(mResultBitmap);
                mPaint = createPaint(mOriginalBitmap);
            }
        } else {
            mCanvas.drawLine(mLastPoint.x, mLastPoint.y, point.x, point.y, mPaint);
            // The ImageView already shows mResultBitmap, so invalidating it is enough to show the
            // new line.
            mPictureIv.invalidate();
        }
        mLastPoint = point;
        return true;
    }
}
