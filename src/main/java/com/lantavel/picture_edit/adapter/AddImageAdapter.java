/*
 * Shows a list of bitmaps in a RecyclerView, one image per row, and reports a tapped row back with
 * its position and bitmap. The adapter keeps the caller's list by reference rather than copying
 * it, so the row count and each bind read that list directly. Clicks are logged with
 * AutoTrackerAgent, then forwarded to the optional listener.
 */
package com.lantavel.picture_edit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sobey.tmkit.dev.track2.AutoTrackerAgent;
import com.lantavel.picture_edit.R;

import java.util.List;

public class AddImageAdapter extends RecyclerView.Adapter<AddImageAdapter.AddImageViewHolder> {

    private Context mContext;
    /**
     * Shared with the caller; after changing it, the caller must notify the adapter so rows are
     * rebound.
     */
    private List<Bitmap> mDataList;

    public AddImageAdapter(Context context, List<Bitmap> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public AddImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_add_image, parent, false);
        return new AddImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AddImageViewHolder holder, final int position) {
        // The ImageView is looked up on every bind rather than stored in the holder.
        final ImageView iv = holder.itemView.findViewById(R.id.iv_item_addimage);
        iv.setImageBitmap(mDataList.get(position));
        // A new listener replaces the old one on each bind. The captured position is the one at
        // bind time, so a row moved without rebinding reports its old index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Tracking runs on every tap; forwarding happens only once a listener has been
                // set.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, mDataList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class AddImageViewHolder  extends RecyclerView.ViewHolder{

        public AddImageViewHolder(View itemView) {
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
}
