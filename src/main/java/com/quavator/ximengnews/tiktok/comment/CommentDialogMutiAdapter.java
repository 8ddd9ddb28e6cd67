/*
 * Binds the comment dialog's rows by view type, drawing the avatar, name, text, relative time and
 * like count for comments and replies. convert casts the adapter's context to TikTokActivity and
 * routes every tap into it. Handlers read holder.getAdapterPosition() at click time, so positions
 * stay current after the shared list changes. The "more replies" row requests the next page of
 * replies for its parent comment.
 */
package com.quavator.ximengnews.tiktok.comment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quavator.ximengnews.R;
import com.quavator.ximengnews.tiktok.TikTokActivity;
import com.quavator.ximengnews.tiktok.bean.CommentMoreBean;
import com.quavator.ximengnews.tiktok.bean.FirstLevelBean;
import com.quavator.ximengnews.tiktok.bean.SecondLevelBean;
import com.quavator.ximengnews.util.TimeUtils;

import java.util.List;

/**
 * 评论弹窗的列表：1 一级评论，2 回复，3 查看更多回复，4 暂无评论。
 * 使用传入的列表本身（不复制），页面改动列表后只需 notifyDataSetChanged。
 * 点击评论回复它，长按自己的评论删除，点心形点赞，都交给所在的 TikTokActivity。
 */
public class CommentDialogMutiAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public CommentDialogMutiAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(1, R.layout.item_comment_first);
        addItemType(2, R.layout.item_comment_second);
        addItemType(3, R.layout.item_comment_more);
        addItemType(4, R.layout.item_comment_empty);
    }

    /** 同一个列表时只刷新（BaseQuickAdapter 遇到同一列表什么也不做） */
    @Override
    public void setNewData(List<MultiItemEntity> data) {
        // Reference comparison: when the page passes back the same list it edited, only that list
        // is refreshed, and only a different list object reaches the superclass.
        if (data == getData()) {
            notifyDataSetChanged();
        } else {
            super.setNewData(data);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MultiItemEntity item) {
        // The cast fails unless the RecyclerView lives in a TikTokActivity.
        TikTokActivity activity = (TikTokActivity) getContext();
        switch (holder.getItemViewType()) {
            case 1:
                FirstLevelBean first = (FirstLevelBean) item;
                bindComment(holder, first.getHeadImg(), first.getUserName(), first.getContent(), first.getCreateTime(),
                        first.getIsLike(), first.getLikeCount());
                // Liking needs a login; type 1 passes the comment and null for the reply, and type
                // 2 below does the reverse.
                holder.getView(R.id.comment_like_iv).setOnClickListener(v -> {
                    if (activity.userInfo == null) {
                        activity.goLogin();
                    } else {
                        activity.commentLike(1, first, null);
                    }
                });
                joinRow(holder.itemView, activity, 1, item, first.getUserId(), holder);
                break;
            case 2:
                SecondLevelBean second = (SecondLevelBean) item;
                bindComment(holder, second.getHeadImg(), second.getUserName(), second.getContent(), second.getCreateTime(),
                        second.getIsLike(), second.getLikeCount());
                holder.setText(R.id.comment_reply_tv, "回复 " + second.getReplyUserName());
                // The label shows only when getIsReply() returns 1; any other value hides it.
                holder.setGone(R.id.comment_reply_tv, second.getIsReply() != 1);
                holder.getView(R.id.comment_like_iv).setOnClickListener(v -> {
                    if (activity.userInfo == null) {
                        activity.goLogin();
                    } else {
                        activity.commentLike(2, null, second);
                    }
                });
                joinRow(holder.itemView, activity, 2, item, second.getUserId(), holder);
                break;
            case 3:
                holder.itemView.setOnClickListener(v -> {
                    int position = holder.getAdapterPosition();
                    // Walks up from the "more" row to the nearest type 1 row above it, which is
                    // the parent comment; the walk stops at position 0.
                    while (position > 0 && getData().get(position).getItemType() != 1) {
                        position--;
                    }
                    List<SecondLevelBean> replies = ((FirstLevelBean) getData().get(position)).getSecondLevelBeans();
                    // Requests 10 replies per page, with the next page computed as count / 10 + 1.
                    // So 13 loaded replies ask for page 2, and a null list asks for page 1. The
                    // parent comment's position goes along.
                    activity.getSecondComments(replies == null ? 1 : replies.size() / 10 + 1, 10, position);
                });
                break;
            default:
                break;
        }
    }

    private void bindComment(BaseViewHolder holder, String headImg, String userName, String content, long createTime,
                             boolean isLike, int likeCount) {
        // The app icon shows while the avatar loads and when it fails.
        Glide.with(getContext()).load(headImg).placeholder(R.drawable.app_icon).error(R.drawable.app_icon)
                .into((ImageView) holder.getView(R.id.comment_head_iv));
        holder.setText(R.id.comment_name_tv, userName);
        holder.setText(R.id.comment_content_tv, content);
        holder.setText(R.id.comment_time_tv, TimeUtils.getRecentTimeSpanByNow(createTime));
        holder.setText(R.id.comment_like_tv, String.valueOf(likeCount));
        holder.getView(R.id.comment_like_iv).setSelected(isLike);
    }

    /** 点击回复这条评论；长按删除自己的评论 */
    private void joinRow(View row, TikTokActivity activity, int tag, MultiItemEntity item, String userId, BaseViewHolder holder) {
        // Tapping a row opens the input dialog, with tag 2 becoming true for replies, and passes
        // the row's current position.
        row.setOnClickListener(v -> activity.initInputTextMsgDialog(v, tag == 2, item, holder.getAdapterPosition()));
        row.setOnLongClickListener(v -> {
            // A long press is consumed only on the user's own comment, matched by user id string;
            // returning false leaves other presses unhandled.
            if (activity.userInfo == null || !activity.userInfo.getUser_id().equals(userId)) {
                return false;
            }
            activity.initDialog(tag, item);
            return true;
        });
    }
}
