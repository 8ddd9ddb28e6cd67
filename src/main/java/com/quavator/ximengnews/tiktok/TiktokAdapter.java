/*
 * Binds a list of video news items to the pages of a pager, recycling page views through a pool so
 * that scrolling reuses inflated layouts. destroyItem detaches a page, cancels the video preload
 * for that item's MP4 URL and puts the view into the pool. instantiateItem takes a pooled view or
 * inflates a new one, fills its ViewHolder from the item and wires click and like listeners that
 * call back into the owning activity. A like toggle is sent to the server by videoLick. On success
 * it updates the item and the count shown on the page; on failure it flips the heart back.
 */
package com.quavator.ximengnews.tiktok;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;
import com.quavator.ximengnews.R;
import com.quavator.ximengnews.tiktok.bean.VideosNewsBean;
import com.quavator.ximengnews.tiktok.cache.PreloadManager;
import com.quavator.ximengnews.tiktok.heart.DYLikeView;
import com.quavator.ximengnews.tiktok.heart.OnLikeListener;
import com.quavator.ximengnews.util.NetworkUtil;
import com.quavator.ximengnews.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TiktokAdapter extends PagerAdapter {

    /**
     * Supplies the logged-in user, login, share, comment and upData callbacks used by every page
     * listener, so it must be set before any page is clicked.
     */
    public TikTokActivity tikTokActivity = null;

    public TiktokAdapter(List<VideosNewsBean.DataBean.ListBean> videoBeans,TikTokActivity tikTokActivity) {
        mVideoBeans = videoBeans;
        this.tikTokActivity = tikTokActivity;
    }

    /**
     * Detached page views waiting for reuse; destroyItem appends to it and instantiateItem takes
     * from the front, so reuse is first in, first out.
     */
    private List<View> mViewPool = new ArrayList<>();

    /**
     * Holds the caller's list by reference; getCount and both item callbacks index into it by
     * pager position.
     */
    private List<VideosNewsBean.DataBean.ListBean> mVideoBeans;

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        View view = (View) object;
        container.removeView(view); // 销毁的时候要移除mViewPager的页面
        VideosNewsBean.DataBean.ListBean bean = mVideoBeans.get(position);
        // A missing properties object or URL only logs here, so the view still reaches the pool
        // below.
        try{
            PreloadManager.getInstance(container.getContext())
                    .removePreloadTask(bean.getProperties().getPublishMp4Url());
        }catch (Exception e){
            e.printStackTrace();
        }
        // Pooled only after being removed from the container, so a reused view never has two
        // parents.
        mViewPool.add(view);
    }

    @Override
    public int getCount() {
        // A null list shows zero pages instead of failing.
        return mVideoBeans ==null? 0 : mVideoBeans.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        Context context = container.getContext();
        View itemView = null;
        if (mViewPool.size() > 0) {
            itemView = mViewPool.get(0);
            mViewPool.remove(0);
        }
        final ViewHolder viewHolder;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_tik_tok, container, false);
            viewHolder = new ViewHolder(itemView);
        } else {
            // The ViewHolder constructor stored itself in the tag, so a reused view is rebound
            // without looking up its children again.
            viewHolder = (ViewHolder) itemView.getTag();
        }
        final VideosNewsBean.DataBean.ListBean item = mVideoBeans.get(position);
        // The thumbnail load is issued before the preload lookup, so a failure in getProperties
        // still leaves the thumbnail loading and only skips the preload.
        try{
            String buffUrl = item.getImage_url();
            Glide.with(context).load(buffUrl).into(viewHolder.mThumb);

            // The preload is keyed by the same MP4 URL that destroyItem later removes, with the
            // position passed along.
            PreloadManager.getInstance(context)
                    .addPreloadTask(item.getProperties().getPublishMp4Url(), position);
        }catch (Exception e){
            e.printStackTrace();
        }

        // The author image is always the app icon, which is also used as the placeholder and the
        // error image.
        Glide.with(context)
                .load(context.getDrawable(R.drawable.app_icon))
                .placeholder(context.getDrawable(R.drawable.app_icon))
                .error(context.getDrawable(R.drawable.app_icon))
                .into(viewHolder.authorIv);

        viewHolder.mTitle.setText(item.getTitle());

        // Counts become text by string concatenation, for example 12 becomes "12".
        viewHolder.heartIv.setHeartNum(""+item.getNewLike_num());
        viewHolder.totalTv.setText(""+item.getCommentsCount());

        viewHolder.heartIv.setLiked(item.isNewlike());
        if(item.getCreator()!=null){
            viewHolder.creatAuthorTv.setText("@"+item.getCreator());
        }
        viewHolder.creatTimeTv.setText(item.getPubDate());
        viewHolder.shareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                tikTokActivity.shared();
            }
        });
        // When no user is logged in, each callback undoes the tap by setting the opposite state
        // (liked back to false, unliked back to true) and opens login; otherwise it passes the
        // requested state to videoLick.
        viewHolder.heartIv.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(DYLikeView v) {
                if(tikTokActivity.userInfo==null){
                    viewHolder.heartIv.setLiked(false);
                    tikTokActivity.goLogin();
                }else{
                    videoLick(item,true,position,viewHolder.heartIv);
                }
            }

            @Override
            public void unLiked(DYLikeView v) {
                if(tikTokActivity.userInfo==null){
                    viewHolder.heartIv.setLiked(true);
                    tikTokActivity.goLogin();
                }else{
                    videoLick(item,false,position,viewHolder.heartIv);
                }
            }
        });
        // Title taps are only reported to the click tracker.
        viewHolder.mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);

            }
        });

        viewHolder.commentIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                tikTokActivity.show(viewHolder.totalTv);
            }
        });

        // Records which list index this page currently shows.
        viewHolder.mPosition = position;

        container.addView(itemView);
        return itemView;
    }

    /**
     * Looks up a page's child views once and keeps them in the view's tag. Most children are found
     * inside mTikTokView; only mPlayerContainer is found from the page root.
     */
    public  static class  ViewHolder{
        public TikTokView mTikTokView;
        public ImageView mThumb;
        public TextView mTitle;
        public FrameLayout mPlayerContainer;

        /**
         * 评论icon
         */
        public ImageView commentIv;
        /**
         * 评论数量
         */
        public TextView totalTv;

        /**
         * 点赞
         */
        public DYLikeView heartIv;

        /**
         * 创建者名字
         */
        public TextView creatAuthorTv;

        /**
         * 创建者时间
         */
        public TextView creatTimeTv;

        /**
         * Set by instantiateItem on every bind, so it always matches the item currently shown.
         */
        public int mPosition;
        /**
         * 分享 icon
         */
        public ImageView shareIv;
        /**
         * 作者头像
         */
        public RoundedImageView authorIv;

        /**
         * 关注icon
         */
        public ImageView followIv;


        ViewHolder(View itemView){
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            mTitle = mTikTokView.findViewById(R.id.tv_title);
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            mPlayerContainer = itemView.findViewById(R.id.container);

            heartIv = mTikTokView.findViewById(R.id.dy_like_button);
            commentIv = mTikTokView.findViewById(R.id.comment_iv);
            totalTv = mTikTokView.findViewById(R.id.total_tv);

            creatAuthorTv = mTikTokView.findViewById(R.id.creat_author_tv);
            creatTimeTv = mTikTokView.findViewById(R.id.creat_time_tv);
            shareIv = mTikTokView.findViewById(R.id.share_iv);
            authorIv = mTikTokView.findViewById(R.id.author_icon_iv);
            followIv = mTikTokView.findViewById(R.id.follow_iv);


            itemView.setTag(this);
        }
    }

    /**
     * Sends a like (status true) or an unlike (status false) and settles the heart view from the
     * reply. A reply with success true stores the new flag, moves the count by one and calls the
     * activity's upData. A reply with success false, or a network error, sets the heart to the
     * opposite of status, undoing the tap. If the reply cannot be parsed or has no "success" key,
     * only a toast is shown and the heart is left as tapped.
     */
    public void videoLick(VideosNewsBean.DataBean.ListBean bean, boolean status, int position, DYLikeView heartIv){
        // Also checked by the listeners, but it still guards direct calls made without a logged-in
        // user.
        if(tikTokActivity.userInfo==null){
            return;
        }
        // Put failures are only logged, so the request is still sent with whatever fields were
        // added.
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("likeType",4);
            jsonObject.put("likeTypeDetail",4);
            jsonObject.put("userId",tikTokActivity.userInfo.getUser_id());
            jsonObject.put("beUserId",bean.getUser_id());
            jsonObject.put("blogId",bean.getId());
            jsonObject.put("appInfo",tikTokActivity.getString(R.string.app_info_id));
        }catch (JSONException e){
            e.printStackTrace();
        }


        String networkUrl = "http://api.example/activities/blog/cancelLikeBlog";
        // status picks the endpoint: the like URL when true, the cancel URL otherwise.
        if(status)
            networkUrl= "http://api.example/activities/blog/likeBlog";
        NetworkUtil.getInstance().postJson(networkUrl, jsonObject, new NetworkUtil.RequestResponse() {
            @Override
            public void success(String responseStr) {
                try{
                    JSONObject responseJson = new JSONObject(responseStr);
                    boolean success = responseJson.getBoolean("success");
                    if(success){
                        bean.setNewlike(status);
                        if(status){
                            // The view shows the old count plus one before the bean is updated, so
                            // both end at the same value; for example, 5 becomes 6.
                            heartIv.setHeartNum(""+(bean.getNewLike_num()+1));
                            bean.setNewLike_num(bean.getNewLike_num()+1);
                        }else{
                            // The count never goes below zero: unliking at 0 leaves both the view
                            // and the bean at 0.
                            if(bean.getNewLike_num()>0){
                                heartIv.setHeartNum(""+(bean.getNewLike_num()-1));
                                bean.setNewLike_num(bean.getNewLike_num()-1);
                            }
                        }
                        tikTokActivity.upData(bean,position,status);
                    }else{
                        heartIv.setLiked(!status);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    ToastUtil.show(tikTokActivity,"请求失败,请重试");
                }
            }

            @Override
            public void error(String error) {
                heartIv.setLiked(!status);
                ToastUtil.show(tikTokActivity,"网络出错");
            }
        });
    }

}
