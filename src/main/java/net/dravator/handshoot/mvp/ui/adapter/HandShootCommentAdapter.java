/*
 * Two-level list adapter for comments. Each group is a comment in listData and its children are
 * that comment's getReplyTo list. Like counts and states live apart in likeData, keyed by comment
 * id; they are replaced or merged from the server and adjusted locally by commentLike, and each
 * change triggers notifyDataSetChanged. A like tap reports the opposite of the current state to
 * the LikeClickListener, and a tap on reply, or on a reply row, posts that comment object to the
 * default EventBus.
 */
package net.dravator.handshoot.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dravator.handshoot.R;
import net.dravator.handshoot.mvp.model.entity.HandShootCommentData;
import net.dravator.handshoot.mvp.model.entity.HandShootCommentLikeData;

/**
 * 评论列表：一组是一条评论，组下是它的回复。点赞交给 LikeClickListener；点“回复”或一条回复，
 * 把被回复的评论发到 EventBus，由列表页弹出回复框。
 */
public class HandShootCommentAdapter extends BaseExpandableListAdapter {

    /**
     * The action passed is worked out from the state at bind time: 1 when the comment is not
     * liked, 0 when it is.
     */
    public interface LikeClickListener {
        /** action 1 点赞，0 取消 */
        void updateLike(String commentId, int action);
    }

    private final Context context;
    private final List<HandShootCommentData> listData = new ArrayList<>();
    /**
     * Kept apart from listData, so like entries survive setData and addFooterData.
     */
    private final Map<String, HandShootCommentLikeData> likeData = new HashMap<>();
    private boolean showNewsSrc;
    private LikeClickListener likeClickListener;

    public HandShootCommentAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<HandShootCommentData> list) {
        listData.clear();
        // Copies the given items into the adapter's own list; a null list makes addAll throw
        // NullPointerException.
        listData.addAll(list);
        notifyDataSetChanged();
    }

    public void addFooterData(List<HandShootCommentData> list) {
        // Appends without checking for duplicates, so a repeated comment appears twice.
        listData.addAll(list);
        notifyDataSetChanged();
    }

    public List<HandShootCommentData> getListData() {
        // Returns the internal list itself, and changes made through it are not followed by a
        // notify.
        return listData;
    }

    public void setLikeData(Map<String, HandShootCommentLikeData> map) {
        likeData.clear();
        // Clears first, so only the new map's entries remain.
        addLikeData(map);
    }

    public void addLikeData(Map<String, HandShootCommentLikeData> map) {
        // Later entries overwrite earlier ones with the same comment id.
        likeData.putAll(map);
        notifyDataSetChanged();
    }

    /** 点赞数加一或减一，返回新的点赞数 */
    public int commentLike(String commentId, boolean doLike) {
        // A comment with no entry gets a new one, so a local like works before any server data.
        HandShootCommentLikeData data = likeData.get(commentId);
        if (data == null) {
            data = new HandShootCommentLikeData();
            data.setCommentId(commentId);
            likeData.put(commentId, data);
        }
        // Applies the change locally, e.g. a count of 5 with doLike false becomes 4 with isLike 0;
        // the count is not kept from going below zero.
        data.setLikeNum(data.getLikeNum() + (doLike ? 1 : -1));
        data.setIsLike(doLike ? 1 : 0);
        notifyDataSetChanged();
        return data.getLikeNum();
    }

    public void setShowNewsSrc(boolean showNewsSrc) {
        this.showNewsSrc = showNewsSrc;
    }

    public void setLikeClickListener(LikeClickListener likeClickListener) {
        this.likeClickListener = likeClickListener;
    }

    @Override
    public int getGroupCount() {
        return listData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<HandShootCommentData> replies = listData.get(groupPosition).getReplyTo();
        // A comment with null replies has zero children.
        return replies == null ? 0 : replies.size();
    }

    @Override
    public HandShootCommentData getGroup(int groupPosition) {
        return listData.get(groupPosition);
    }

    @Override
    public HandShootCommentData getChild(int groupPosition, int childPosition) {
        // Only called for positions below getChildrenCount, so the reply list is non-null when
        // reached.
        return listData.get(groupPosition).getReplyTo().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, matching hasStableIds() returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses convertView; every field and listener is set again below, so a recycled row keeps
        // nothing from its last comment.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.hand_shoot_item_comment_group, parent, false);
        HandShootCommentData comment = getGroup(groupPosition);
        Glide.with(context).load(comment.getAvatarUrl()).placeholder(R.mipmap.hand_shoot_login_default_user_head)
                .into((ImageView) view.findViewById(R.id.iv_comment_head));
        ((TextView) view.findViewById(R.id.tv_comment_name)).setText(comment.getNickname());
        ((TextView) view.findViewById(R.id.tv_comment_time)).setText(comment.getCreateTime());
        ((TextView) view.findViewById(R.id.tv_comment_content)).setText(comment.getContent());

        HandShootCommentLikeData like = likeData.get(comment.getId());
        // Liked only when an entry exists and isLike is exactly 1.
        boolean liked = like != null && like.getIsLike() == 1;
        TextView tvLike = view.findViewById(R.id.tv_comment_like);
        // The count text is blank when there is no entry or the count is 0 or less.
        tvLike.setText(like == null || like.getLikeNum() <= 0 ? "" : String.valueOf(like.getLikeNum()));
        tvLike.setSelected(liked);
        tvLike.setCompoundDrawablesWithIntrinsicBounds(liked ? R.mipmap.hand_shoot_ic_love_selected : R.mipmap.hand_shoot_ic_love_unselected, 0, 0, 0);
        tvLike.setOnClickListener(v -> {
            if (likeClickListener != null) {
                // Uses the liked state captured at bind; after commentLike the notify rebinds the
                // row with the new state. With no listener set, the tap does nothing.
                likeClickListener.updateLike(comment.getId(), liked ? 0 : 1);
            }
        });
        // Posts the comment itself, not a copy or its id.
        view.findViewById(R.id.tv_comment_reply).setOnClickListener(v -> EventBus.getDefault().post(comment));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.hand_shoot_item_comment_child, parent, false);
        HandShootCommentData reply = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.tv_reply_content)).setText(context.getString(R.string.hand_shoot_reply_line, reply.getNickname(), reply.getContent()));
        // The whole reply row posts the reply comment to EventBus.
        view.setOnClickListener(v -> EventBus.getDefault().post(reply));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for their row clicks to be delivered.
        return true;
    }
}
