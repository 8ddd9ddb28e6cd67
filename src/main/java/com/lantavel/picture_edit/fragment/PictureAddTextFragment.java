/*
 * Text tool: initOptions adds an EditText, and each finger lift on the picture draws its current
 * text in bold yellow on a fresh copy of mOriginalBitmap at the tap, replacing any earlier
 * placement, then shows the copy as the result.
 */
package com.lantavel.picture_edit.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lantavel.picture_edit.R;

/**
 * Add text: the typed text, written where the finger taps the picture (a new tap moves it).
 */
public class PictureAddTextFragment extends PictureEditBaseFragment implements View.OnTouchListener {

    private EditText mTextEt;

    @Override
    protected void initOptions() {
        mTextEt = new EditText(getContext());
        mTextEt.setHint(R.string.picture_edit_text_hint);
        mTextEt.setTextColor(Color.WHITE);
        mTextEt.setHintTextColor(Color.LTGRAY);
        mOptionsLl.addView(mTextEt);
        mPictureIv.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        String text = mTextEt.getText().toString();
        // Empty text or no picture leaves the touch unconsumed, so nothing is drawn until
        // something is typed.
        if (mOriginalBitmap == null || text.isEmpty()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            PointF point = toBitmapPoint(event);
            Bitmap bitmap = mOriginalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.YELLOW);
            // Text size is a twelfth of the longer side, for example 100 pixels on a 1200 by 800
            // picture.
            paint.setTextSize(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 12f);
            paint.setFakeBoldText(true);
            // The tap point becomes the left end of the text's baseline, so the text sits above
            // and to the right of the finger.
            new Canvas(bitmap).drawText(text, point.x, point.y, paint);
            showResult(bitmap);
        }
        return true;
    }
}
