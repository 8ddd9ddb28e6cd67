package com.lantavel.picture_edit.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.sobey.tmkit.dev.track2.AutoTrackerAgent;
import com.lantavel.picture_edit.PictureEditActivity;
import com.lantavel.picture_edit.R;
import com.lantavel.picture_edit.listener.OnBitmapEditFinishListener;
import com.lantavel.picture_edit.utils.BitmapUtils;

import java.io.File;

/**
 * What the seven tools share: the picture behind the EXTRA_IMAGE_URI argument, its preview, the
 * cancel and done buttons and the hand-back to the OnBitmapEditFinishListener. A tool sets
 * mResultBitmap once it has changed the picture; done without a change counts as cancel.
 */
public abstract class PictureEditBaseFragment extends Fragment implements View.OnClickListener {

    protected OnBitmapEditFinishListener mListener;
    protected Bitmap mOriginalBitmap;
    protected Bitmap mResultBitmap;
    protected ImageView mPictureIv;
    protected LinearLayout mOptionsLl;

    public void setBitmapEditFinishListener(OnBitmapEditFinishListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture_edit_tool, container, false);
        mPictureIv = view.findViewById(R.id.iv_picture_tool);
        mOptionsLl = view.findViewById(R.id.ll_picture_tool_options);
        view.findViewById(R.id.btn_picture_tool_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_picture_tool_ok).setOnClickListener(this);
        // The activity hands a null Uri when the picture has not loaded yet: the tool then has nothing to edit.
        Uri uri = getArguments() == null ? null : (Uri) getArguments().getParcelable(PictureEditActivity.EXTRA_IMAGE_URI);
        // Must run before setOriginalBitmap, because the subclass overrides use the controls it
        // creates.
        initOptions();
        // A null Uri means a null picture, and every tool's touch handling then does nothing.
        setOriginalBitmap(uri == null ? null : BitmapUtils.getBitmapByFile(new File(uri.getPath())));
        return view;
    }

    /**
     * Adds the tool's own controls to mOptionsLl and listens on mPictureIv.
     */
    protected abstract void initOptions();

    /**
     * Starts the tool afresh on this picture.
     */
    public void setOriginalBitmap(Bitmap bitmap) {
        mOriginalBitmap = bitmap;
        // A new picture drops any earlier edit.
        mResultBitmap = null;
        mPictureIv.setImageBitmap(bitmap);
    }

    /**
     * What done hands back; null while nothing changed.
     */
    protected Bitmap getResultBitmap() {
        return mResultBitmap;
    }

    /**
     * Shows the edit so far, drawn on a copy of the picture.
     */
    protected void showResult(Bitmap bitmap) {
        mResultBitmap = bitmap;
        mPictureIv.setImageBitmap(bitmap);
    }

    /**
     * The point of the picture under the touch, in the picture's pixels.
     */
    protected PointF toBitmapPoint(MotionEvent event) {
        Matrix inverse = new Matrix();
        mPictureIv.getImageMatrix().invert(inverse);
        // Padding is removed first, because the image matrix works inside the padded content area.
        float[] point = {event.getX() - mPictureIv.getPaddingLeft(), event.getY() - mPictureIv.getPaddingTop()};
        inverse.mapPoints(point);
        // The drawable's size follows the screen density; the bitmap's pixels may differ from it.
        Drawable drawable = mPictureIv.getDrawable();
        // A 3000-wide bitmap behind a drawable of intrinsic width 1000 scales x by 3.
        return new PointF(point[0] * mOriginalBitmap.getWidth() / drawable.getIntrinsicWidth(),
                point[1] * mOriginalBitmap.getHeight() / drawable.getIntrinsicHeight());
    }

    @Override
    public void onClick(View v) {
        AutoTrackerAgent.onViewClick(v);
        // Only done asks for a result. Cancel, or done with no change, ends in bitmapEditCancel.
        Bitmap result = v.getId() == R.id.btn_picture_tool_ok ? getResultBitmap() : null;
        // The tool closes even when no listener is set.
        close();
        if (mListener == null) {
            return;
        }
        if (result == null) {
            mListener.bitmapEditCancel();
        } else {
            mListener.bitmapEditFinish(result);
        }
    }

    /**
     * Takes the tool off the screen; the activity only shows its bars again.
     */
    protected void close() {
        getParentFragmentManager().beginTransaction().remove(this).commit();
    }
}
