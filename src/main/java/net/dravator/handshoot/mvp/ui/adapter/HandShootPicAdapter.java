/*
 * Fills each grid cell with a video cover plus a play icon, or with an image thumbnail; Glide
 * loads it and shows a small 4:3 placeholder until then.
 */
package net.dravator.handshoot.mvp.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import net.dravator.handshoot.R;
import net.dravator.handshoot.mvp.model.entity.HandShootPictureData;

/**
 * 事件的图片 / 视频九宫格：缩略图，视频加播放图标
 */
public class HandShootPicAdapter extends BaseQuickAdapter<HandShootPictureData, BaseViewHolder> {

    public HandShootPicAdapter() {
        super(R.layout.hand_shoot_recycler_item_pic);
    }

    @Override
    protected void convert(BaseViewHolder holder, HandShootPictureData item) {
        // Only the exact string "video" counts as a video; any other type, null included, is shown
        // as an image with the play icon hidden.
        boolean video = "video".equals(item.getType());
        holder.setGone(R.id.iv_pic_play, !video);
        Glide.with(getContext()).load(video ? item.getVideoCover() : item.getImageThumbnail())
                .placeholder(R.drawable.hand_shoot_bg_common_default_small_4_3)
                .into((ImageView) holder.getView(R.id.iv_pic_thumb));
    }
}
