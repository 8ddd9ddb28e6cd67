package com.lantavel.picture_edit.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Mosaic: blocks where the finger drags. The brush paints from a copy of the picture made of
 * blocks, so the strokes uncover the blocks at the same place.
 */
public class PictureMosaicFragment extends PictureDoodleFragment {

    /**
     * About 30 blocks fit along the longer side of the picture.
     */
    private static final int BLOCKS = 30;

    @Override
    protected Paint createPaint(Bitmap bitmap) {
        // Block edge in pixels, at least 1; e.g. 1200x900 gives 40, and the small copy is 30x22.
        int block = Math.max(1, Math.max(bitmap.getWidth(), bitmap.getHeight()) / BLOCKS);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / block),
                Math.max(1, bitmap.getHeight() / block), false);
        // Scaling back up without filtering keeps each block one flat colour, lined up with the
        // picture below.
        Bitmap blocks = Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), false);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(blocks, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The brush is three blocks wide.
        paint.setStrokeWidth(block * 3);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        return paint;
    }
}
