/*
 * PagerAdapter for the short-video feed. It binds each ShortVideo.DataBean to a recycled item
 * view, starts and cancels preloading of that entry's video URL, and wires the like, follow, share
 * and comment controls back to the owning TikTok2Activity. Views removed by destroyItem go into
 * mViewPool, and instantiateItem reuses them before inflating new ones; each view carries its
 * ViewHolder as its tag. Video and thumbnail URLs both come from parsing blog_info_videos. Likes
 * go to the server through videoLick, which updates the bean and the shown count on success and
 * flips the heart back on failure.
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
import com.quavator.ximengnews.tiktok.bean.ShortVideo;
import com.quavator.ximengnews.tiktok.cache.PreloadManager;
import com.quavator.ximengnews.tiktok.heart.DYLikeView;
import com.quavator.ximengnews.tiktok.heart.OnLikeListener;
import com.quavator.ximengnews.util.NetworkUtil;
import com.quavator.ximengnews.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Tiktok2Adapter extends PagerAdapter {

    /**
     * Held by reference, not copied; every position passed in by the pager indexes straight into
     * this list.
     */
    private List<ShortVideo.DataBean> mVideoBeans;
    /**
     * Detached item views waiting for reuse: destroyItem adds to it and instantiateItem takes from
     * the front.
     */
    private List<View> mViewPool = new ArrayList<>();

    /**
     * Owning screen, read for userInfo and followMap and called back for follow, share, comment,
     * login and like updates.
     */
    public TikTok2Activity tikTok2Activity = null;

    public Tiktok2Adapter(List<ShortVideo.DataBean> videoBeans,TikTok2Activity context) {
        mVideoBeans = videoBeans;
        tikTok2Activity = context;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        ShortVideo.DataBean videoBean = mVideoBeans.get(position);
        try {
            // Strips backslashes, square brackets and double quotes, then splits on commas, so a
            // value like [\"v.mp4\",\"t.jpg\"] becomes v.mp4,t.jpg and then {v.mp4, t.jpg}. The
            // first element is taken as the video URL and the second as the thumbnail.
            String videoStr =videoBean.getBlog_info_videos().replaceAll("\\\\","").replace("[","").replace("]","").replaceAll("\\\"","");
            String[] split= videoStr.split(",");
        //移除预加载的缓存
        PreloadManager.getInstance(container.getContext()).removePreloadTask(split[0]);
        }catch (Exception e){
            // A null field or an empty split skips only the cache removal; the view is still
            // returned to the pool below.
            e.printStackTrace();
        }
        mViewPool.add(view);
    }

    @Override
    public int getCount() {
        // A null list is treated as an empty feed rather than failing.
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        View itemView = null;
        // Reuse a pooled view when one exists, so only the first few pages inflate the layout.
        if (mViewPool.size() > 0) {
            itemView = mViewPool.get(0);
            mViewPool.remove(0);
        }
        ViewHolder viewHolder;

        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_tik_tok, container, false);
            viewHolder = new ViewHolder(itemView);
        } else {
            // A reused view already holds its ViewHolder as a tag, set in the ViewHolder
            // constructor.
            viewHolder = (ViewHolder) itemView.getTag();
        }
        final ShortVideo.DataBean videoBean = mVideoBeans.get(position);
        try {
            String videoStr =videoBean.getBlog_info_videos().replaceAll("\\\\","").replace("[","").replace("]","").replaceAll("\\\"","");
            String[] split= videoStr.split(",");
        // Preloading is keyed by the video URL and tagged with the page position; destroyItem
        // removes it by the same URL.
        PreloadManager.getInstance(context)
                .addPreloadTask(split[0], position);
            Glide.with(context)
                    .load(split[1])
                    .into(viewHolder.mThumb);
        }catch (Exception e){
            e.printStackTrace();
        }

        // The avatar URL is a fixed host prefix plus the author's image path. With no user only
        // the bare prefix is loaded, and the app icon is set as both placeholder and error image.
        String url="http://images.example:9001"+(videoBean.getUser()!=null?videoBean.getUser().getImgurl():"");

        Glide.with(context)
                .load(url)
                .placeholder(context.getDrawable(R.drawable.app_icon))
                .error(context.getDrawable(R.drawable.app_icon))
                .into(viewHolder.authorIv);

        viewHolder.mTitle.setText(videoBean.getContent());

        // The like and comment counts are converted to strings by concatenation, and the heart
        // state comes from the bean's own liked flag.
        viewHolder.heartIv.setHeartNum("" + videoBean.getNewLikes_num());
        viewHolder.totalTv.setText(videoBean.getComment_num()+"");
        viewHolder.heartIv.setLiked(videoBean.isNewLike());

        if(videoBean.getUser()!=null)
                viewHolder.creatAuthorTv.setText("@"+videoBean.getUser().getPersonName());

        if(videoBean.getPub_time()!=null)
        {
            // For a value shaped yyyy-MM-dd HH:mm:ss whose first four characters are 2020,
            // characters 5 to 15 show only MM-dd HH:mm. Shorter strings and other years are shown
            // in full.
            if(videoBean.getPub_time().length()>=19)
            {
                if(videoBean.getPub_time().substring(0,4).equals("2020"))
                {
                    viewHolder.creatTimeTv.setText(videoBean.getPub_time().substring(5,16));
                }else
                {
                    viewHolder.creatTimeTv.setText(videoBean.getPub_time());
                }
            }else
            {
                viewHolder.creatTimeTv.setText(videoBean.getPub_time());
            }
        }
        // The follow button shows when nobody is logged in and hides on the user's own videos. For
        // other authors it hides when followMap has true for them or the bean is marked as
        // followed.
        if(tikTok2Activity.userInfo==null)
        {
            viewHolder.followIv.setVisibility(View.VISIBLE);
        }else
        {
            // The bean's id goes through String.valueOf so it can be compared with the logged-in
            // user's string id.
            if(tikTok2Activity.userInfo.getUser_id().equals(String.valueOf(videoBean.getUser_id())))
            {
                viewHolder.followIv.setVisibility(View.GONE);

            }else
            {
                // The null check comes before unboxing the Boolean, so an author missing from
                // followMap does not throw.
                if(tikTok2Activity.followMap.get(videoBean.getUser_id())!=null&& tikTok2Activity.followMap.get(videoBean.getUser_id()))
                {
                    viewHolder.followIv.setVisibility(View.GONE);
                }else
                {
                    if(videoBean.isFocus()){
                        viewHolder.followIv.setVisibility(View.GONE);
                    }else
                    {
                        viewHolder.followIv.setVisibility(View.VISIBLE);
                    }

                }
            }

        }

        // Listeners are set again on every bind, replacing those left on a recycled view. That way
        // each click acts on this page's bean and position.
        viewHolder.followIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                tikTok2Activity.follow(videoBean,position, viewHolder.followIv);
            }
        });

        viewHolder.shareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                tikTok2Activity.shared();
            }
        });

        viewHolder.heartIv.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(DYLikeView view) {
                // When logged out, the heart is set back to unliked and the login screen opens, so
                // no request is sent.
                if(tikTok2Activity.userInfo==null)
                {
                    viewHolder.heartIv.setLiked(false);
                    tikTok2Activity.goLogin();
                }else
                {
                    videoLick(videoBean,true,position,viewHolder.heartIv);
                }
            }

            @Override
            public void unLiked(DYLikeView view) {
                if(tikTok2Activity.userInfo==null)
                {
                    // Same guard for un-liking: the heart returns to liked before the login
                    // prompt.
                    viewHolder.heartIv.setLiked(true);
                    tikTok2Activity.goLogin();
                }else
                {
                    videoLick(videoBean,false,position,viewHolder.heartIv);
                }
            }
        });
        viewHolder.mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
            }
        });

        viewHolder.commentIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                tikTok2Activity.show(viewHolder.totalTv);
            }
        });
        // Records which page this view now shows.
        viewHolder.mPosition = position;
        container.addView(itemView);
        return itemView;
    }

    /**
     * Sends a like when type is true and a cancel-like when it is false, to the matching endpoint.
     * It does nothing if no user is logged in. The heart view is passed in so the response
     * handlers can update or revert it.
     */
    public  void videoLick(ShortVideo.DataBean videoBean,boolean type,int position,DYLikeView heartIv)
    {
        if(tikTok2Activity.userInfo==null) return;
        JSONObject params = new JSONObject();
        try {
            params.put("likeType", 4);
            params.put("likeTypeDetail", 4);
            params.put("userId", tikTok2Activity.userInfo.getUser_id());
            params.put("beUserId", videoBean.getUser_id());
            params.put("blogId", videoBean.getAuto_id());
            params.put("appInfo", tikTok2Activity.getString(R.string.app_info_id));
        } catch (JSONException e) {
            // A failed put is only logged, so the request is still sent with whatever fields were
            // added before it.
            e.printStackTrace();
        }
        String url="http://api.example/activities/blog/likeBlog";
        if(!type)
        {
            url="http://api.example/activities/blog/cancelLikeBlog";
        }
        NetworkUtil.getInstance().postJson(url, params, new NetworkUtil.RequestResponse() {
            @Override
            public void success(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    boolean status = object.getBoolean("success");
                    if (status) {
                        videoBean.setLike(type);
                        if(type)
                        {
                            // The shown count and the bean are both incremented, so a later rebind
                            // of this page shows the new number.
                            heartIv.setHeartNum(""+(videoBean.getNewLikes_num()+1));
                            videoBean.setNewLikes_num(videoBean.getNewLikes_num()+1);
                        }else
                        {
                            // Un-liking only decrements a positive count, so a count of 0 stays 0
                            // instead of going to -1.
                            if(videoBean.getNewLikes_num()>0)
                            {
                                heartIv.setHeartNum(""+(videoBean.getNewLikes_num()-1));
                                videoBean.setNewLikes_num(videoBean.getNewLikes_num()-1);
                            }
                        }
                        // Tells the activity about the change so its copy of this item stays in
                        // step.
                        tikTok2Activity.upData(videoBean,position,type);
                    } else {
                        // The server rejected the change, so the heart goes back to its state
                        // before the tap; this is the same as !type.
                        heartIv.setLiked(type?false:true);
                    }
                } catch (JSONException e) {
                    // An unreadable response only shows a toast; the heart keeps the toggled
                    // state.
                    e.printStackTrace();
                    ToastUtil.show(tikTok2Activity, "请求失败,请重试");
                }
            }

            @Override
            public void error(String error) {
                // On a network error the heart goes back to its state before the tap.
                heartIv.setLiked(!type);
                ToastUtil.show(tikTok2Activity, "网络出错");
            }
        });
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the item view itself as the key, so an identity check is enough.
        return view == object;
    }

    /**
     * Caches the item's child views. All but the player container are looked up inside the
     * TikTokView, so the layout must nest them there.
     */
    public static class ViewHolder {
        public FrameLayout mPlayerContainer;
        public ImageView mThumb;
        public TextView mTitle;
        public TikTokView mTikTokView;
        public DYLikeView heartIv;
        public TextView creatAuthorTv;
        public TextView creatTimeTv;
        public ImageView shareIv;
        public RoundedImageView authorIv;
        public ImageView commentIv;
        public ImageView followIv;
        public TextView totalTv;
        public int mPosition;

        ViewHolder(View itemView) {
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            mTitle = mTikTokView.findViewById(R.id.tv_title);
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            mPlayerContainer = itemView.findViewById(R.id.container);
            heartIv = mTikTokView.findViewById(R.id.dy_like_button);
            commentIv = mTikTokView.findViewById(R.id.comment_iv);
            totalTv = mTikTokView.findViewById(R.id.total_tv);
            this.creatAuthorTv = mTikTokView.findViewById(R.id.creat_author_tv);
            this.creatTimeTv= mTikTokView.findViewById(R.id.creat_time_tv);
            this.shareIv= mTikTokView.findViewById(R.id.share_iv);
            this.authorIv= mTikTokView.findViewById(R.id.author_icon_iv);
            this.followIv= mTikTokView.findViewById(R.id.follow_iv);

            // The tag is what lets instantiateItem get this holder back when the view is reused
            // from the pool.
            itemView.setTag(this);
        }
    }
}
