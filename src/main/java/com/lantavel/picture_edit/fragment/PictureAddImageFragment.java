/*
 * Watermark tool: initOptions decodes the bundled marks, lists them in a horizontal RecyclerView
 * and takes the first as the current mark, and a click in the list swaps mMarkBitmap. On each
 * finger lift onTouch draws the current mark on a fresh copy of mOriginalBitmap, so only the
 * latest tap shows, and hands the copy to showResult for done to return.
 */
package com.lantavel.picture_edit.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavel.picture_edit.R;
import com.lantavel.picture_edit.adapter.AddImageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Watermark: the picture chosen from the list, drawn where the finger taps (a new tap moves it).
 */
public class PictureAddImageFragment extends PictureEditBaseFragment implements View.OnTouchListener {

    private static final int[] MARKS = {R.drawable.app_icon, R.drawable.picture_edit_mark_circle, R.drawable.picture_edit_mark_triangle};
    private Bitmap mMarkBitmap;

    @Override
    protected void initOptions() {
        List<Bitmap> marks = new ArrayList<>();
        for (int mark : MARKS) {
            marks.add(BitmapFactory.decodeResource(getResources(), mark));
        }
        // The first mark is selected up front, so a tap before any click in the list still has a
        // mark to draw.
        mMarkBitmap = marks.get(0);
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        AddImageAdapter adapter = new AddImageAdapter(getContext(), marks);
        adapter.setOnItemClickListener(new AddImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Bitmap bitmap) {
                mMarkBitmap = bitmap;
            }
        });
        recyclerView.setAdapter(adapter);
        mOptionsLl.addView(recyclerView);
        mPictureIv.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a picture the touch is left unconsumed.
        if (mOriginalBitmap == null) {
            return false;
        }
        // Down and move events are consumed by the true below but draw nothing; only the lift
        // places the mark.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            PointF point = toBitmapPoint(event);
            Bitmap bitmap = mOriginalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            // The mark takes a quarter of the picture's width, centred on the tap.
            float half = bitmap.getWidth() / 8f;
            // halfHeight keeps the mark's aspect ratio: on a 1200-pixel-wide picture half is 150,
            // and a 100 by 50 mark gives halfHeight 75, a 300 by 150 box.
            float halfHeight = half * mMarkBitmap.getHeight() / mMarkBitmap.getWidth();
            new Canvas(bitmap).drawBitmap(mMarkBitmap, null,
                    new RectF(point.x - half, point.y - halfHeight, point.x + half, point.y + halfHeight), null);
            showResult(bitmap);
        }
        return true;
    }
}
