/*
 * Adjust tool: each of the three seek bars redraws the whole picture through one ColorMatrix built
 * from all three current values, so a result never stacks on an earlier result. setOriginalBitmap
 * clears the picture before resetting the bars to 100, which keeps those resets from redrawing the
 * previous picture. close only hides the fragment, so its bars remain for the next visit.
 */
package com.lantavel.picture_edit.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lantavel.picture_edit.R;

/**
 * Adjust: brightness, contrast and saturation through a ColorMatrix. Each bar runs 0 to 200, with
 * the picture unchanged at 100. The activity keeps this tool and shows it again.
 */
public class PictureAdjustFragment extends PictureEditBaseFragment implements SeekBar.OnSeekBarChangeListener {

    private SeekBar mBrightnessSb;
    private SeekBar mContrastSb;
    private SeekBar mSaturationSb;

    @Override
    protected void initOptions() {
        mBrightnessSb = addSeekBar(R.string.picture_edit_brightness);
        mContrastSb = addSeekBar(R.string.picture_edit_contrast);
        mSaturationSb = addSeekBar(R.string.picture_edit_saturation);
    }

    /**
     * title is a string resource id shown above the bar; the bar starts at its midpoint, 100.
     */
    private SeekBar addSeekBar(int title) {
        TextView titleTv = new TextView(getContext());
        titleTv.setText(title);
        titleTv.setTextColor(Color.WHITE);
        mOptionsLl.addView(titleTv);
        SeekBar seekBar = new SeekBar(getContext());
        seekBar.setMax(200);
        seekBar.setProgress(100);
        seekBar.setOnSeekBarChangeListener(this);
        mOptionsLl.addView(seekBar);
        return seekBar;
    }

    @Override
    public void setOriginalBitmap(Bitmap bitmap) {
        mOriginalBitmap = null;
        mBrightnessSb.setProgress(100);
        mContrastSb.setProgress(100);
        mSaturationSb.setProgress(100);
        super.setOriginalBitmap(bitmap);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mOriginalBitmap == null) {
            return;
        }
        // Contrast scales each colour channel by progress/100, and offset re-centres on 128 and
        // adds brightness: at contrast 150 and brightness 120, contrast is 1.5 and offset is (1 -
        // 1.5) × 128 + 20 × 1.28 = -64 + 25.6 = -38.4.
        float contrast = mContrastSb.getProgress() / 100f;
        float offset = (1 - contrast) * 128 + (mBrightnessSb.getProgress() - 100) * 1.28f;
        ColorMatrix matrix = new ColorMatrix();
        // Saturation is applied first and contrast and brightness after it, since postConcat
        // places the second matrix after this one.
        matrix.setSaturation(mSaturationSb.getProgress() / 100f);
        matrix.postConcat(new ColorMatrix(new float[]{
                contrast, 0, 0, 0, offset,
                0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset,
                0, 0, 0, 1, 0}));
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // A new ARGB_8888 bitmap is drawn each time, so mOriginalBitmap stays untouched.
        Bitmap bitmap = Bitmap.createBitmap(mOriginalBitmap.getWidth(), mOriginalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawBitmap(mOriginalBitmap, 0, 0, paint);
        showResult(bitmap);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected void close() {
        getParentFragmentManager().beginTransaction().hide(this).commit();
    }
}
