/*
 * Filter tool: initOptions puts four filters, the first a plain GPUImageFilter, into a
 * FilterAdapter for a horizontal RecyclerView, and a click on a row shows the bitmap the adapter
 * hands over as the result, which done then returns. setOriginalBitmap gives the adapter each new
 * picture. close only hides the fragment, so the list and adapter remain for the next visit.
 */
package com.lantavel.picture_edit.fragment;

import android.graphics.Bitmap;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavel.picture_edit.R;
import com.lantavel.picture_edit.adapter.FilterAdapter;
import com.lantavel.picture_edit.adapter.FilterEntity;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

/**
 * Filter: the GPUImage filters listed with a preview each; the chosen preview is the result. The
 * activity keeps this tool and shows it again.
 */
public class PictureFilterFragment extends PictureEditBaseFragment {

    private FilterAdapter mFilterAdapter;
    private RecyclerView mFilterRv;

    @Override
    protected void initOptions() {
        List<FilterEntity> filters = new ArrayList<>();
        filters.add(new FilterEntity(getString(R.string.picture_edit_filter_original), new GPUImageFilter()));
        filters.add(new FilterEntity(getString(R.string.picture_edit_filter_gray), new GPUImageGrayscaleFilter()));
        filters.add(new FilterEntity(getString(R.string.picture_edit_filter_sepia), new GPUImageSepiaToneFilter()));
        filters.add(new FilterEntity(getString(R.string.picture_edit_filter_invert), new GPUImageColorInvertFilter()));
        // The adapter starts with no picture; setOriginalBitmap, which the base class calls right
        // after initOptions, supplies it.
        mFilterAdapter = new FilterAdapter(getContext(), filters, null);
        mFilterAdapter.setOnItemClickListener(new FilterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Bitmap bitmap) {
                showResult(bitmap);
            }
        });
        mFilterRv = new RecyclerView(getContext());
        mFilterRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter is not attached here; setOriginalBitmap attaches it only once a picture
        // exists.
        mOptionsLl.addView(mFilterRv);
    }

    @Override
    public void setOriginalBitmap(Bitmap bitmap) {
        // super runs first, so mResultBitmap is cleared and the new picture shown before the
        // adapter receives it.
        super.setOriginalBitmap(bitmap);
        // Without a picture there is nothing to preview.
        mFilterRv.setAdapter(bitmap == null ? null : mFilterAdapter);
        mFilterAdapter.setOriginalBitmap(bitmap);
    }

    @Override
    protected void close() {
        getParentFragmentManager().beginTransaction().hide(this).commit();
    }
}
