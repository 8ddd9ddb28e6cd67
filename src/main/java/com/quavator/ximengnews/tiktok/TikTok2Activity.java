/*
 * Feeds TikTokActivity from short-video JSON. Each page is parsed as ShortVideo and shown through
 * Tiktok2Adapter. The matching entry in the inherited mVideoList is overwritten with the short
 * video's id, author, comment count, title and first video URL, so inherited comment, reply and
 * share code keeps working by position. This keeps mShortVideos and mVideoList index-aligned and
 * requires mVideoList to be filled first. startPlay moves the one shared VideoView into the page
 * at the chosen position, and follow posts a follow request for an author.
 */
package com.quavator.ximengnews.tiktok;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.quavator.ximengnews.R;
import com.quavator.ximengnews.tiktok.bean.ShortVideo;
import com.quavator.ximengnews.tiktok.bean.VideosNewsBean;
import com.quavator.ximengnews.util.NetworkUtil;
import com.quavator.ximengnews.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 短视频列表（ShortVideo 格式的数据，Tiktok2Adapter 显示），评论、分享、翻页与 TikTokActivity 相同
 */
public class TikTok2Activity extends TikTokActivity {

    private static final String FOLLOW_URL = "http://news-api.example/activities/blog/follow";
    /**
     * Index i here and index i in mVideoList describe the same video.
     */
    private final List<ShortVideo.DataBean> mShortVideos = new ArrayList<>();
    private Tiktok2Adapter mTiktok2Adapter;

    {
        // This instance initializer runs after TikTokActivity's constructor and before any
        // lifecycle callback, so inherited code reads comment count, like count and like state
        // under these key names.
        commentNumKey = "comment_num";
        likeNumKey = "newLikes_num";
        likeKey = "newLike";
    }

    /**
     * Sends the JSON and the starting item in the extras "videoData" and "index".
     */
    public static void start(Context context, int index, String videoData) {
        Intent intent = new Intent(context, TikTok2Activity.class);
        intent.putExtra("videoData", videoData);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    public static void start(Context context, int index, String videoData, int page, String userInfo, int videoType, String otherUid) {
        // Uses the inherited intent builder for the paged form, which also carries page, user
        // info, video type and other-user extras.
        context.startActivity(intent(context, TikTok2Activity.class, index, videoData, page, userInfo, videoType, otherUid));
    }

    @Override
    public void initData(String data) {
        // The superclass must leave mVideoList holding these items before addShortVideos reads it
        // by index. The adapter must also exist before notifyDataSetChanged runs.
        super.initData(data);
        mTiktok2Adapter = new Tiktok2Adapter(mShortVideos, this);
        mViewPager.setAdapter(mTiktok2Adapter);
        addShortVideos(data);
    }

    @Override
    public void appendData(String data) {
        // Same order as initData: mVideoList has to grow before this list grows to match it.
        super.appendData(data);
        addShortVideos(data);
    }

    private void addShortVideos(String data) {
        ShortVideo bean = new Gson().fromJson(data, ShortVideo.class);
        // Only the first data entry's list is read. A null bean or empty data adds nothing and
        // skips the refresh.
        if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
            // 评论、回复、分享读 mVideoList 的同一位置：填入短视频自己的 id（auto_id）、作者、评论数、标题和视频
            for (ShortVideo.DataBean shortVideo : bean.getData().get(0).getList()) {
                // mShortVideos.size() is the index the next short video will take; with 10 loaded,
                // this one fills mVideoList slot 10. get throws IndexOutOfBoundsException if that
                // slot does not exist yet.
                VideosNewsBean.DataBean.ListBean item = mVideoList.get(mShortVideos.size());
                item.setId(String.valueOf(shortVideo.getAuto_id()));
                item.setUser_id(String.valueOf(shortVideo.getUser_id()));
                item.setCommentsCount(shortVideo.getComment_num());
                item.setTitle(shortVideo.getContent());
                // A fresh properties object replaces the old one, so only the MP4 URL is set in
                // it.
                item.setProperties(new VideosNewsBean.DataBean.ListBean.PropertiesBean());
                item.getProperties().setPublishMp4Url(firstVideo(shortVideo));
                mShortVideos.add(shortVideo);
            }
            mTiktok2Adapter.notifyDataSetChanged();
        }
    }

    private static String firstVideo(ShortVideo.DataBean bean) {
        // Strips backslashes, square brackets and double quotes, then keeps the text before the
        // first comma. For example, [\"v1.mp4\",\"v2.mp4\"] becomes v1.mp4,v2.mp4 and "v1.mp4" is
        // returned. An empty string returns "".
        String videoStr = bean.getBlog_info_videos().replaceAll("\\\\", "").replace("[", "").replace("]", "").replaceAll("\\\"", "");
        return videoStr.split(",")[0];
    }

    @Override
    protected void startPlay(int position) {
        // Only pages the pager has created are children, and their order need not follow position,
        // so each holder is checked. If none matches, nothing starts.
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            View itemView = mViewPager.getChildAt(i);
            Tiktok2Adapter.ViewHolder viewHolder = (Tiktok2Adapter.ViewHolder) itemView.getTag();
            if (viewHolder.mPosition != position) continue;

            // release stops the previous video. The player must then be removed from its old page,
            // because a View can have only one parent and addView below would throw otherwise.
            mVideoView.release();
            Utils.removeViewFormParent(mVideoView);
            mVideoView.setUrl(mPreloadManager.getPlayUrl(firstVideo(mShortVideos.get(position))));
            // This page's TikTokView becomes the controller component that shows the cover and
            // play icon for this video.
            mController.addControlComponent(viewHolder.mTikTokView, true);
            // Index 0 places the video below the container's other children.
            viewHolder.mPlayerContainer.addView(mVideoView, 0);
            mVideoView.start();
            mCurPos = position;
            break;
        }
    }

    public void upData(ShortVideo.DataBean bean, int index, boolean isLike) {
        // Replaces the short video at index, then updates the mirrored mVideoList entry through
        // the inherited overload so both lists stay aligned.
        mShortVideos.set(index, bean);
        mTiktok2Adapter.notifyDataSetChanged();
        upData(mVideoList.get(index), index, isLike);
    }

    /**
     * 关注作者
     */
    public void follow(ShortVideo.DataBean bean, int position, ImageView followIv) {
        // With no logged-in user, login opens instead and no request is sent.
        if (userInfo == null) {
            goLogin();
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("userId", userInfo.getUser_id());
            params.put("followUserId", bean.getUser_id());
            params.put("appInfoId", getString(R.string.app_info_id));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkUtil.getInstance().postJson(FOLLOW_URL, params, new NetworkUtil.RequestResponse() {
            @Override
            public void success(String result) {
                try {
                    // getBoolean throws JSONException when "success" is missing or cannot be read
                    // as a boolean, which shows the retry toast. A false value changes nothing.
                    if (new JSONObject(result).getBoolean("success")) {
                        // Records the author id in the inherited followMap and hides this page's
                        // follow icon.
                        followMap.put(bean.getUser_id(), true);
                        followIv.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    ToastUtil.show(TikTok2Activity.this, "请求失败,请重试");
                }
            }

            @Override
            public void error(String errorMessage) {
                ToastUtil.show(TikTok2Activity.this, "网络错误");
            }
        });
    }
}
