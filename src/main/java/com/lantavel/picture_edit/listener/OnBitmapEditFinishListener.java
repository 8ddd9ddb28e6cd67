package com.lantavel.picture_edit.listener;

import android.graphics.Bitmap;

/**
 * How a tool fragment hands its result back to PictureEditActivity.
 */
public interface OnBitmapEditFinishListener {

    /**
     * The tool was left without a result.
     */
    void bitmapEditCancel();

    /**
     * dstBitmap is the tool's edited picture.
     */
    void bitmapEditFinish(Bitmap dstBitmap);
}
