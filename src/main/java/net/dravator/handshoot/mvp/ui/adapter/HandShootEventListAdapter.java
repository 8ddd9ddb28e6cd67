/*
 * Binds each event into a card row: author name and avatar with an optional pinned tag image, body
 * text with optional clickable topic tags, an area line, a handling-status button, a follow count
 * and icon, a share button, and either one video cover or a three-column grid of attachments.
 * Follow counts come from the shared eventStatusMap, keyed by event id, and followed state comes
 * from FollowStatusManager. handleFollowClick updates both, redraws that row's follow view at once
 * and posts a HandShootSupportChangedEvent on EventBus. A partial rebind with the
 * PAYLOAD_EVENT_STATS payload redraws only the status and follow views. Share and follow requests
 * go through one lazily created HandShootDetailPresenter.
 */
package net.dravator.handshoot.mvp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;
import com.dravator.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.dravator.luck.picture.lib.tools.DoubleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravator.handshoot.R;
import net.dravator.handshoot.app.login.Login;
import net.dravator.handshoot.app.share.Share;
import net.dravator.handshoot.app.utils.FastClickUtil;
import net.dravator.handshoot.app.utils.NumberUtils;
import net.dravator.handshoot.app.utils.blankj.SizeUtils;
import net.dravator.handshoot.core.FollowStatusManager;
import net.dravator.handshoot.core.UserManager;
import net.dravator.handshoot.mvp.model.entity.HandShootEventListData;
import net.dravator.handshoot.mvp.model.entity.HandShootEventStatusData;
import net.dravator.handshoot.mvp.model.entity.HandShootEventTopicData;
import net.dravator.handshoot.mvp.model.entity.HandShootPictureData;
import net.dravator.handshoot.mvp.model.event.HandShootSupportChangedEvent;
import net.dravator.handshoot.mvp.presenter.HandShootDetailPresenter;
import net.dravator.handshoot.mvp.ui.activity.HandShootPictureDetailActivity;
import net.dravator.handshoot.mvp.ui.activity.HandShootTopicDetailActivity;
import net.dravator.handshoot.mvp.ui.widgets.AspectRatioImageView;
import net.dravator.handshoot.mvp.ui.widgets.ExpandableTextView;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class HandShootEventListAdapter extends BaseQuickAdapter<HandShootEventListData, BaseViewHolder> {

    /**
     * When true, the follow and share buttons are hidden for rows whose item is not published.
     */
    public boolean isMyPublish;
    /**
     * Topic mode turns on the clickable topic tags and the area line, and hides the
     * handling-status button.
     */
    public boolean isTopic;
    /**
     * Picks between a 4dp top and 2dp bottom card margin and zero margins in
     * convertVerticalMargin.
     */
    public boolean needMarginVertical;
    /**
     * Payload value that the payload overload of convert looks for. Passing it to
     * notifyItemChanged(position, PAYLOAD_EVENT_STATS) refreshes only the status button and the
     * follow count and icon, without rebinding text or images.
     */
    public static final int PAYLOAD_EVENT_STATS = 666;
    /**
     * Bitmap of the pinned tag, built once in the constructor. It stays null if no bitmap could be
     * made, and then pinned rows get no expand image.
     */
    public Drawable topDrawable;
    public HandShootDetailPresenter detailPresenter;
    /**
     * Follow counts keyed by event id. convertEventStats and handleFollowClick read it and
     * putEventFollowStatus writes it. While it is null every count shows as empty, and clicks
     * change only the visible row.
     */
    public HashMap<String, HandShootEventStatusData> eventStatusMap;
    /**
     * Id of the topic currently on screen. openTopicDetail ignores taps on a tag with this same
     * id.
     */
    public String topicId;


    /**
     * Only replaces the reference, so rows already on screen keep their old counts until they are
     * rebound.
     */
    public void setEventStatusMap(HashMap<String, HandShootEventStatusData> eventStatusMap) {
        this.eventStatusMap = eventStatusMap;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /**
     * The shorter constructors fill each missing flag with false and all end in the four-argument
     * constructor.
     */
    public HandShootEventListAdapter(Context context) {
        this(context, false);
    }

    public HandShootEventListAdapter(Context context, boolean isMyPublish) {
        this(context, isMyPublish, false);
    }

    public HandShootEventListAdapter(Context context, boolean isMyPublish, boolean needMarginVertical) {
        this(context, isMyPublish, needMarginVertical, false);
    }

    public HandShootEventListAdapter(Context context, boolean isMyPublish, boolean needMarginVertical, boolean isTopic) {
        super(R.layout.hand_shoot_recycler_item_event_list);
        this.isMyPublish = isMyPublish;
        this.needMarginVertical = needMarginVertical;
        this.isTopic = isTopic;
        // Renders the pinned tag as a small offscreen TextView and takes a bitmap of it. That
        // bitmap is used both as an ImageSpan after the nickname and as the name view's expand
        // image.
        if (topDrawable == null) {
            TextView topView = new TextView(context);
            topView.setText(R.string.hand_shoot_top);
            topView.setTextSize(10f);
            topView.setTextColor(ContextCompat.getColor(context, R.color.hand_shoot_event_top_text_color));
            topView.setBackground(ContextCompat.getDrawable(context, R.drawable.hand_shoot_shape_top_tag));
            topView.setPadding(SizeUtils.dp2px(4), SizeUtils.dp2px(1), SizeUtils.dp2px(4), SizeUtils.dp2px(1));
            topView.setDrawingCacheEnabled(true);
            // Measuring with UNSPECIFIED on both axes lets the view take the size of its text plus
            // padding. The layout call that follows gives it that size, so the drawing cache is
            // not empty.
            topView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            topView.layout(0, 0, topView.getMeasuredWidth(), topView.getMeasuredHeight());
            // The bitmap is made from the cache before destroyDrawingCache runs on the next line.
            Bitmap bitmap = Bitmap.createBitmap(topView.getDrawingCache());
            topView.destroyDrawingCache();
            if (bitmap != null) {
                topDrawable = new BitmapDrawable(context.getResources(), bitmap);
                // ImageSpan draws a drawable within its bounds, so the bounds are set here to the
                // bitmap's intrinsic size.
                topDrawable.setBounds(0, 0, topDrawable.getIntrinsicWidth(), topDrawable.getIntrinsicHeight());
            }
        }
    }

    /**
     * Link span used for topic tags. Besides forwarding a click to the wrapped listener, it
     * reports the click to AutoTrackerAgent.
     */
    public class Clickable extends ClickableSpan implements View.OnClickListener {
        public final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View view) {
            AutoTrackerAgent.onViewClick(view);
            mListener.onClick(view);
        }

        @Override
        public void updateDrawState(@NotNull TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Full bind: runs each section in turn, then sets new click listeners. Because of this, a
     * recycled view never keeps the listeners, which capture item, from the previous row.
     */
    @Override
    public void convert(@NotNull BaseViewHolder holder, HandShootEventListData item) {
        ((TextView) holder.getView(R.id.tv_time)).setText(item.getCreateTime());
        //列表Item间距调整
        convertVerticalMargin(holder);
        //用户信息卡片
        convertUserInfo(holder, item);
        //Topic处理
        convertContent(holder, item);
        //区域处理
        convertAddress(holder, item);
        //事件状态（处理进度、关注数）
        convertEventStats(holder, item);
        TextView tvDing = holder.getView(R.id.tv_ding);
        tvDing.setOnClickListener(v -> {
            AutoTrackerAgent.onViewClick(v);
            handleFollowClick(item, tvDing, v);
        });
        holder.getView(R.id.iv_share).setOnClickListener(v -> {
            AutoTrackerAgent.onViewClick(v);
            shareEvent(item, v);
        });
        // Follow is hidden for my unpublished items. Share is hidden in that case too, and also
        // whenever Share.canShare() returns false.
        holder.setGone(R.id.tv_ding, isMyPublish && !item.isPublish());
        holder.setGone(R.id.iv_share, (isMyPublish && !item.isPublish()) || !Share.canShare());

        //图片视频集合
        ArrayList<HandShootPictureData> data = new ArrayList<>();
        // An attachment of type 2 becomes a "video" entry with its thumbnail as the cover. Every
        // other type becomes an "image" entry with its thumbnail as the preview. Both keep the raw
        // url as the region url.
        for (HandShootEventListData.AttachmentListBean attachmentListBean : item.getAttachmentList()) {
            HandShootPictureData handShootPictureData = new HandShootPictureData();
            if (attachmentListBean.getType() == 2) {//视频类型
                handShootPictureData.setType("video");
                handShootPictureData.setVideoCover(attachmentListBean.getThumbnailUrl());
                handShootPictureData.setRegionUrl(attachmentListBean.getRawUrl());
            } else {//图片类型
                handShootPictureData.setType("image");
                handShootPictureData.setImageThumbnail(attachmentListBean.getThumbnailUrl());
                handShootPictureData.setRegionUrl(attachmentListBean.getRawUrl());
            }
            data.add(handShootPictureData);
        }

        AspectRatioImageView ivPic = holder.getView(R.id.iv_pic);
        ImageView ivCover = holder.getView(R.id.iv_cover);
        RecyclerView recyclerView = holder.getView(R.id.recycler_photo);
        // Only a lone video uses the large cover view. One image, several attachments or none all
        // go to the grid. For example, one video plus two images gives size 3, so the row shows
        // three grid cells.
        if (data.size() == 1) {
            HandShootPictureData handShootPictureData = data.get(0);
            if (handShootPictureData.getType().equals("video")) {//视频 展示播放按钮 列表展示封面
                ivPic.setVisibility(View.VISIBLE);
                ivCover.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                // Tapping the cover opens the preview at position 0 of the one-entry list.
                ivPic.setOnClickListener(v -> {
                    AutoTrackerAgent.onViewClick(v);
                    previewImages(data, v);
                });
                Glide.with(getContext()).load(handShootPictureData.getVideoCover()).placeholder(R.drawable.hand_shoot_bg_common_default_3_4).into(ivPic);

            } else { //单张图片，又recyclerView展示
                ivPic.setVisibility(View.GONE);
                ivCover.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                convertImageList(holder, data);
            }
        } else {
            //非单张图片（视频除外）,又recyclerView展示
            ivPic.setVisibility(View.GONE);
            ivCover.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            convertImageList(holder, data);
        }

    }

    /**
     * Partial bind used when payloads are given. It redraws the stats section once for each
     * payload that is the Integer PAYLOAD_EVENT_STATS; other payloads cause no work here.
     */
    @Override
    public void convert(@NotNull BaseViewHolder holder, HandShootEventListData item, @NotNull List<?> payloads) {
        super.convert(holder, item, payloads);
        if (!payloads.isEmpty()) {
            for (Object payload : payloads) {
                if (payload instanceof Integer) {
                    if (((int) payload) == PAYLOAD_EVENT_STATS) {
                        convertEventStats(holder, item);
                    }
                }
            }
        }
    }

    private void convertVerticalMargin(@NotNull BaseViewHolder helper) {
        MaterialCardView cardView = helper.getView(R.id.card_view);
        // The cast holds only while the card is the root view of the item layout. The params are
        // set back so that the changed margins are applied.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) cardView.getLayoutParams();
        if (needMarginVertical) {
            layoutParams.bottomMargin = SizeUtils.dp2px(2);
            layoutParams.topMargin = SizeUtils.dp2px(4);
        } else {
            layoutParams.bottomMargin = SizeUtils.dp2px(0);
            layoutParams.topMargin = SizeUtils.dp2px(0);
        }
        cardView.setLayoutParams(layoutParams);
    }

    private void convertUserInfo(@NotNull BaseViewHolder helper, HandShootEventListData item) {
        ExpandableTextView expandableTextView = helper.getView(R.id.tv_name);
        // Only pinned rows get topDrawable as the expand image; others pass null, so a recycled
        // row drops it.
        expandableTextView.setToExpandImage(item.isTop() && topDrawable != null ? topDrawable : null);
        if (item.isTop()) {
            // Three spaces are appended and the image span covers the last two. For the nickname
            // "Ann" the text is 6 characters long and the span runs from 4 to 6, leaving one space
            // between the name and the tag.
            SpannableStringBuilder builder = new SpannableStringBuilder(item.getMemberNickname() + "   ");
            ImageSpan imageSpan = new ImageSpan(topDrawable, ImageSpan.ALIGN_CENTER);
            builder.setSpan(imageSpan, builder.length() - 2, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            expandableTextView.setText(builder);
        } else {
            expandableTextView.setText(item.getMemberNickname());
        }
        ImageView ivHead = helper.getView(R.id.iv_head);
        Glide.with(getContext()).load(item.getMemberAvatarUrl()).placeholder(R.mipmap.hand_shoot_login_default_user_head).into(ivHead);
    }

    private void convertContent(@NotNull BaseViewHolder helper, HandShootEventListData item) {
        ExpandableTextView textView = helper.getView(R.id.tv_content);
        boolean hasTopic = item.getTopicList() != null && !item.getTopicList().isEmpty();
        // Topic tags are built only in topic mode and only when the topic list is non-empty;
        // otherwise the plain content is shown.
        if (isTopic && hasTopic) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            for (int i = 0; i < item.getTopicList().size(); i++) {
                // Copy of the loop index that the lambda can capture.
                int topicIndex = i;
                // Each tag reads "#name# " with a trailing space, and is clickable and colored
                // across its full length, space included.
                SpannableStringBuilder spannableTopic = new SpannableStringBuilder("#" + item.getTopicList().get(i).getName() + "# ");
                spannableTopic.setSpan(new Clickable(v -> {
                    AutoTrackerAgent.onViewClick(v);
                    openTopicDetail(item, topicIndex, v);
                }), 0, spannableTopic.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableTopic.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.hand_shoot_home_bottom_tab)), 0, spannableTopic.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spannableTopic);
            }
            SpannableStringBuilder spannableContent = new SpannableStringBuilder(item.getContent());
            // This branch gives the text view LinkMovementMethod, so the body is wrapped in its
            // own span that reports a tap as an item click.
            spannableContent.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NotNull View view) {
                    AutoTrackerAgent.onViewClick(view);
                    if (getOnItemClickListener() != null) {
                        // The position passed is the data index: adapter position 3 with one
                        // header view gives 2.
                        getOnItemClickListener().onItemClick(HandShootEventListAdapter.this, view, helper.getAdapterPosition() - getHeaderLayoutCount());
                    }
                }

                @Override
                public void updateDrawState(@NotNull TextPaint ds) {
                    // Only the underline is removed; the body keeps the view's normal text color.
                    ds.setUnderlineText(false);
                }
            }, 0, spannableContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableContent);
            textView.setToExpandHint(getContext().getResources().getString(R.string.hand_shoot_view_full_text));
            textView.setText(spannableStringBuilder);
            // LinkMovementMethod is what lets ClickableSpans receive taps. The else branch clears
            // it so that a reused view showing plain content does not keep link handling.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // An empty hint is set for plain content, replacing any hint left from a topic row.
            textView.setToExpandHint("");
            textView.setText(item.getContent());
            textView.setMovementMethod(null);
        }
    }

    private void convertAddress(@NotNull BaseViewHolder helper, HandShootEventListData item) {
        TextView textView = helper.getView(R.id.tv_address);
        // The area is shown only in topic mode and only when the area name is non-empty.
        if (isTopic && !TextUtils.isEmpty(item.getAreaName())) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getAreaName());
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Both the full bind and the payload path call this. It therefore reads everything from item,
     * eventStatusMap and FollowStatusManager and nothing from the current view state.
     */
    private void convertEventStats(@NotNull BaseViewHolder holder, HandShootEventListData item) {
        //处理状态处理
        MaterialButton btnResponse = holder.getView(R.id.btn_response);
        if (isTopic) {
            btnResponse.setVisibility(View.GONE);
        } else {
            btnResponse.setVisibility(View.VISIBLE);
            // Status 1 uses the to_be_handle resources, 2 the handle resources, and 3 or any other
            // value the end resources.
            switch (item.getHandleStatus()) {
                case 1:
                    btnResponse.setText(R.string.hand_shoot_to_be_handle);
                    btnResponse.setTextColor(ContextCompat.getColor(getContext(), R.color.hand_shoot_event_to_be_handle_text_color));
                    btnResponse.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.hand_shoot_event_to_be_handle_bg_color));
                    break;
                case 2:
                    btnResponse.setText(R.string.hand_shoot_handle);
                    btnResponse.setTextColor(ContextCompat.getColor(getContext(), R.color.hand_shoot_event_handle_text_color));
                    btnResponse.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.hand_shoot_event_handle_bg_color));
                    break;
                case 3:
                default:
                    btnResponse.setText(R.string.hand_shoot_end);
                    btnResponse.setTextColor(ContextCompat.getColor(getContext(), R.color.hand_shoot_event_end_text_color));
                    btnResponse.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.hand_shoot_event_end_bg_color));
                    break;
            }
        }

        // The count defaults to 0 when the map is null, the id is empty or no entry exists.
        long followNum = 0;
        if (eventStatusMap != null && !TextUtils.isEmpty(item.getId())) {
            HandShootEventStatusData eventStatusData = eventStatusMap.get(item.getId());
            if (eventStatusData != null) {
                followNum = eventStatusData.getFollowQty();
            }
        }
        TextView textView = holder.getView(R.id.tv_ding);
        // A zero or negative count shows only the icon. For example, 0 gives "" and 12 gives
        // NumberUtils.formatNum(12).
        if (followNum <= 0) {
            textView.setText("");
        } else {
            textView.setText(NumberUtils.formatNum(followNum));
        }
        // Follow type 2 uses the love icons and any other type uses the ding icons. Whether the
        // selected or unselected icon is shown comes from FollowStatusManager.
        if (FollowStatusManager.getInstance().isFollow(item.getId())) {
            // 已关注
            if (item.getFollowType() == 2) {
                Drawable love = ContextCompat.getDrawable(getContext(), R.mipmap.hand_shoot_ic_love_selected);
                if (love != null) {
                    // setCompoundDrawables draws with the drawable's existing bounds, so the
                    // bounds are set first. A null drawable is passed on as is and leaves that
                    // side empty.
                    love.setBounds(0, 0, love.getMinimumWidth(), love.getMinimumHeight());
                }
                textView.setCompoundDrawables(love, null, null, null);
            } else {
                Drawable ding = ContextCompat.getDrawable(getContext(), R.mipmap.hand_shoot_ic_ding_selected);
                if (ding != null) {
                    ding.setBounds(0, 0, ding.getMinimumWidth(), ding.getMinimumHeight());
                }
                textView.setCompoundDrawables(ding, null, null, null);
            }

        } else {

            if (item.getFollowType() == 2) {
                Drawable love = ContextCompat.getDrawable(getContext(), R.mipmap.hand_shoot_ic_love_unselected);
                if (love != null) {
                    love.setBounds(0, 0, love.getMinimumWidth(), love.getMinimumHeight());
                }
                textView.setCompoundDrawables(love, null, null, null);
            } else {
                Drawable ding = ContextCompat.getDrawable(getContext(), R.mipmap.hand_shoot_ic_ding_unselected);
                if (ding != null) {
                    ding.setBounds(0, 0, ding.getMinimumWidth(), ding.getMinimumHeight());
                }
                textView.setCompoundDrawables(ding, null, null, null);
            }
        }

    }

    /**
     * Passes only the event id; the presenter carries out the share.
     */
    private void shareEvent(HandShootEventListData data, View ignoredV) {
        getDetailPresenter().getEventShare(getContext(), data.getId());
    }

    private void handleFollowClick(HandShootEventListData item, TextView textView, View ignoredV) {
        // Rapid repeat taps are dropped before any state changes.
        if (FastClickUtil.isFastClick()) return;
        // A user who is not logged in is sent to login and nothing else happens.
        if (!UserManager.getInstance().isLogin()) {
            Login.login();
            return;
        }

        // State is read once, before the request, so the request flag and the local toggle agree:
        // an event already followed sends 0, otherwise 1.
        boolean isFollow = FollowStatusManager.getInstance().isFollow(item.getId());

        getDetailPresenter().focusUniversal(isFollow ? 0 : 1, item.getId());
        long followNum = 0;
        if (eventStatusMap != null && !TextUtils.isEmpty(item.getId())) {
            HandShootEventStatusData eventStatusData = eventStatusMap.get(item.getId());
            if (eventStatusData != null) {
                followNum = eventStatusData.getFollowQty();
            }
        }
        // The row is updated in the same click, right after the request is issued. For example, a
        // stored count of 5 while followed becomes 4, and an unfollowed event with no entry goes
        // from 0 to 1. A followed event with count 0 becomes -1, which shows as empty.
        if (isFollow) {
            followNum--;
            FollowStatusManager.getInstance().cancelFollow(getContext(), item.getId());

            if (item.getFollowType() == 2) {
                Drawable love = ContextCompat.getDrawable(getContext(), R.mipmap.hand_shoot_ic_love_unselected);
                if (love != null) {
                    love.setBounds(0, 0, love.getMinimumWidth(), love.getMinimumHeight());
                }
                textView.setCompoundDrawables(love, null, null, null);
            } else {
                Drawable ding = ContextCompat.getDrawable(getContext(), R.mipmap.hand_shoot_ic_ding_unselected);
                if (ding != null) {
                    ding.setBounds(0, 0, ding.getMinimumWidth(), ding.getMinimumHeight());
                }
                textView.setCompoundDrawables(ding, null, null, null);
            }

            if (followNum <= 0) {
                textView.setText("");
            } else {
                textView.setText(NumberUtils.formatNum(followNum));
            }

            // Stores the new count so that later binds and payload refreshes show it, then posts
            // SUB with that count so other listeners can sync.
            putEventFollowStatus(item.getId(), followNum);
            HandShootSupportChangedEvent event = new HandShootSupportChangedEvent();
            event.setId(item.getId());
            event.setStatus(HandShootSupportChangedEvent.SUB);
            event.setCount(followNum);
            EventBus.getDefault().post(event);
        } else {
            followNum++;
            FollowStatusManager.getInstance().follow(getContext(), item.getId());

            if (item.getFollowType() == 2) {
                Drawable love = ContextCompat.getDrawable(getContext(), R.mipmap.hand_shoot_ic_love_selected);
                if (love != null) {
                    love.setBounds(0, 0, love.getMinimumWidth(), love.getMinimumHeight());
                }
                textView.setCompoundDrawables(love, null, null, null);
            } else {
                Drawable ding = ContextCompat.getDrawable(getContext(), R.mipmap.hand_shoot_ic_ding_selected);
                if (ding != null) {
                    ding.setBounds(0, 0, ding.getMinimumWidth(), ding.getMinimumHeight());
                }
                textView.setCompoundDrawables(ding, null, null, null);
            }
            if (followNum <= 0) {
                textView.setText("");
            } else {
                textView.setText(NumberUtils.formatNum(followNum));
            }
            // Same as the unfollow path, but posts ADD.
            putEventFollowStatus(item.getId(), followNum);
            HandShootSupportChangedEvent event = new HandShootSupportChangedEvent();
            event.setId(item.getId());
            event.setStatus(HandShootSupportChangedEvent.ADD);
            event.setCount(followNum);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Creates an entry for an id not seen before. It does nothing while the map is null, so the
     * next bind shows the count from before the click.
     */
    private void putEventFollowStatus(String eventId, long followNum) {
        if (eventStatusMap != null) {
            HandShootEventStatusData eventStatusData = eventStatusMap.get(eventId);
            if (eventStatusData == null) {
                eventStatusData = new HandShootEventStatusData();
                eventStatusData.setEventId(eventId);
                eventStatusMap.put(eventId, eventStatusData);
            }
            eventStatusData.setFollowQty(followNum);
        }
    }

    /**
     * Preview for the lone-video case, opened at the first entry.
     */
    private void previewImages(ArrayList<HandShootPictureData> data, View ignoredV) {
        Intent intent = new Intent(getContext(), HandShootPictureDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(HandShootPictureDetailActivity.BANDLE_KEY_IMAGES_URL, data);
        bundle.putInt(HandShootPictureDetailActivity.BANDLE_KEY_CURRENT_POSITION, 0);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    private void convertImageList(BaseViewHolder helper, ArrayList<HandShootPictureData> data) {
        RecyclerView recyclerView = helper.getView(R.id.recycler_photo);
        // Grid cells handle their own taps; this listener lets a tap that reaches the grid itself
        // count as an item click.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            public float scrollX, scrollY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scrollX = event.getX();
                    scrollY = event.getY();
                }
                // 判断手指抬起时移动的位置是否超过10
                if (event.getAction() == MotionEvent.ACTION_UP && v.getId() != 0) {
                    // Runs only on ACTION_UP, and only when the view's id is not 0.
                    float scrollXDistance = Math.abs(scrollX - event.getX());
                    float scrollYDistance = Math.abs(scrollY - event.getY());
                    // A press and release within 10 pixels on both axes counts as a tap. Down at
                    // (100, 50) and up at (106, 58) gives distances 6 and 8, so the item listener
                    // fires; a 15 pixel move does not.
                    if (scrollXDistance <= 10 && scrollYDistance <= 10) {
                        if (getOnItemClickListener() != null) {
                            getOnItemClickListener().onItemClick(HandShootEventListAdapter.this, null, helper.getAdapterPosition() - getHeaderLayoutCount());
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the RecyclerView still scrolls
                // and its children still get taps.
                return false;
            }
        });
        // The holder's grid is reused: an existing adapter is kept and only its listener and list
        // are replaced. The listener must be replaced because it captures this bind's data.
        HandShootPicAdapter adapter;
        if (recyclerView.getAdapter() != null) {
            adapter = (HandShootPicAdapter) recyclerView.getAdapter();
        } else {
            adapter = new HandShootPicAdapter();
            recyclerView.setAdapter(adapter);
        }
        adapter.setOnItemClickListener((clickedAdapter, view, position) -> openPicturePreview(data, clickedAdapter, view, position));

        adapter.setList(data);
        // The layout manager and spacing decoration are added only once; adding a decoration on
        // every bind would stack the spacing.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        }
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, SmartUtil.dp2px(4), false));
        }

    }

    /**
     * Created on first use and kept for the adapter's lifetime. detailPresenter is public, so an
     * instance set from outside is used instead.
     */
    private HandShootDetailPresenter getDetailPresenter() {
        if (detailPresenter == null) {
            detailPresenter = new HandShootDetailPresenter();
        }
        return detailPresenter;
    }

    private void openTopicDetail(HandShootEventListData item, int topicIndex, View ignoredV) {
        // A second tap in quick succession is ignored.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        HandShootEventTopicData topicData = item.getTopicList().get(topicIndex);
        // Tapping the tag of the topic already on screen does nothing. With TextUtils.equals, a
        // null topicId matches only a tag whose id is also null.
        if (TextUtils.equals(topicId, topicData.getId())) {
            return;
        }
        Intent intent = new Intent(getContext(), HandShootTopicDetailActivity.class);
        Bundle bundle = new Bundle();
        // The id, name and group id go under literal string keys.
        bundle.putString("KEY_ID", topicData.getId());
        bundle.putString("KEY_TITLE", topicData.getName());
        bundle.putString("KEY_GROUP_ID", topicData.getGroupId());
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    /**
     * Opens the preview at the tapped cell's position within the same list that fills the grid.
     */
    private void openPicturePreview(ArrayList<HandShootPictureData> data, BaseQuickAdapter<?, ?> clickedAdapter, View ignoredView, int position) {
        Intent intent = new Intent(getContext(), HandShootPictureDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(HandShootPictureDetailActivity.BANDLE_KEY_IMAGES_URL, data);
        bundle.putInt(HandShootPictureDetailActivity.BANDLE_KEY_CURRENT_POSITION, position);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }
}
