/*
 * Shows a row of filter previews: each row runs the original bitmap through that row's GPUImage
 * filter and shows the filter's title beside it. Rendered previews are cached by adapter position,
 * so scrolling back to a row reuses its bitmap instead of rendering again. A tap hands the cached,
 * filtered preview for that position to the optional listener. setOriginalBitmap swaps the source
 * image, empties the cache and rebinds every row, so all previews are rendered again from the new
 * image.
 */
package com.lantavel.picture_edit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sobey.tmkit.dev.track2.AutoTrackerAgent;
import com.lantavel.picture_edit.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    /**
     * One renderer serves every row; each bind sets both the image and the filter on it before
     * reading the result.
     */
    private jp.co.cyberagent.android.gpuimage.GPUImage mGpuImage;
    /**
     * Keys are adapter positions, not filters, so reordering or replacing the filter list calls
     * for clearBitmapCache before rows are rebound.
     */
    private Map<Integer, Bitmap> bitmapMap;
    private Context mContext;
    private Bitmap mOriginalBitmap;
    private List<FilterEntity> mFilterList;

    /**
     * 构造方法
     *
     * @param context  上下文
     * @param entities 滤镜列表
     * @param canvasBitmap    设置原始图片Bitmap
     */
    public FilterAdapter(Context context, List<FilterEntity> entities, Bitmap canvasBitmap) {
        mContext = context;
        mFilterList = entities;
        mOriginalBitmap = canvasBitmap;
        bitmapMap = new HashMap<>();
        mGpuImage = new jp.co.cyberagent.android.gpuimage.GPUImage(context);
    }

    public void clearBitmapCache() {
        if (bitmapMap != null)
            bitmapMap.clear();
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_filter, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, final int position) {
        final TextView tv = holder.itemView.findViewById(R.id.tv_item_filter);
        final ImageView iv = holder.itemView.findViewById(R.id.iv_item_filter);
        tv.setText(mFilterList.get(position).getTitle());

        Bitmap bitmap;
        // The first bind of a position renders and stores its preview; later binds reuse it. For
        // example, position 3 is rendered once and then reused on every scroll back.
        if (bitmapMap.get(position) ==  null) {
            mGpuImage.setImage(mOriginalBitmap);
            mGpuImage.setFilter(mFilterList.get(position).getGpuImageFilter());
            bitmap = mGpuImage.getBitmapWithFilterApplied();
            bitmapMap.put(position, bitmap);
        } else {
            bitmap = bitmapMap.get(position);
        }
        iv.setImageBitmap(bitmap);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (onItemClickListener != null) {
                    // The cache entry for this position was filled during this bind, so the
                    // listener receives the filtered preview, never the unfiltered original.
                    onItemClickListener.onItemClick(position, bitmapMap.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFilterList.size();
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {

        public FilterViewHolder(View itemView) {
            super(itemView);
        }
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, Bitmap bitmap);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Clearing the cache before notifying makes the next bind of each row render again from the
     * new source instead of showing stale previews.
     */
    public void setOriginalBitmap(Bitmap originalBitmap) {
        mOriginalBitmap = originalBitmap;
        clearBitmapCache();
        notifyDataSetChanged();
    }
}
