/*
 * Crop tool: a finger down stores the start point, and every later event of the drag builds the
 * rectangle between it and the current point, clips it to the picture and previews it as a white
 * outline on a copy. getResultBitmap ignores that preview and cuts mCropRect out of
 * mOriginalBitmap, so done returns only the chosen area.
 */
package com.lantavel.picture_edit.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Crop: the rectangle that the finger drags from one corner to the other.
 */
public class PictureCropFragment extends PictureEditBaseFragment implements View.OnTouchListener {

    private PointF mStartPoint;
    private Rect mCropRect;

    @Override
    protected void initOptions() {
        mPictureIv.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mOriginalBitmap == null) {
            return false;
        }
        PointF point = toBitmapPoint(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mStartPoint = point;
            return true;
        }
        // min and max make the rectangle the same whichever way the drag goes.
        Rect rect = new Rect(Math.round(Math.min(mStartPoint.x, point.x)), Math.round(Math.min(mStartPoint.y, point.y)),
                Math.round(Math.max(mStartPoint.x, point.x)), Math.round(Math.max(mStartPoint.y, point.y)));
        // intersect clips in place; a drag wholly outside the picture, or one that leaves zero
        // width or height, keeps the last valid rectangle and preview.
        if (!rect.intersect(0, 0, mOriginalBitmap.getWidth(), mOriginalBitmap.getHeight()) || rect.isEmpty()) {
            return true;
        }
        mCropRect = rect;
        // The preview marks the rectangle on a copy; done cuts it out of the picture.
        Bitmap preview = mOriginalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // The outline is a hundredth of the picture width but at least 2 pixels, for example 10 on
        // a 1000-pixel-wide picture.
        paint.setStrokeWidth(Math.max(2, mOriginalBitmap.getWidth() / 100));
        new Canvas(preview).drawRect(rect, paint);
        showResult(preview);
        return true;
    }

    @Override
    protected Bitmap getResultBitmap() {
        // mResultBitmap is set only together with mCropRect, so a non-null preview means a
        // rectangle exists.
        if (mResultBitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(mOriginalBitmap, mCropRect.left, mCropRect.top, mCropRect.width(), mCropRect.height());
    }
}
