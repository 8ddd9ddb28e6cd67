/*
 * Builds the full-screen pages of a ViewPager gallery, one page per HandShootPictureData entry,
 * keyed by its region URL. Each page inflates one layout with four alternative displays: a video
 * player, a zoomable PhotoView, a SubsamplingScaleImageView for very tall bitmaps, and a
 * scrollable PhotoView for tall GIFs. instantiateItem makes one of them visible based on the URL's
 * type and the image's measured shape. GIF sizes are read over HTTP on an IO thread, decoding only
 * the header, and showPhotoBySize then applies the result on the main thread. Tap and long-click
 * listeners are copied onto views only while a page is built, so they must be set before pages are
 * instantiated.
 */
package net.dravator.handshoot.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;
import com.dravator.luck.picture.lib.tools.ScreenUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.dravator.handshoot.R;
import net.dravator.handshoot.app.utils.FileUtils;
import net.dravator.handshoot.app.utils.blankj.NetworkUtils;
import net.dravator.handshoot.app.utils.blankj.SizeUtils;
import net.dravator.handshoot.gsyvideoplayer.GSYNewVideoOptionBuilder;
import net.dravator.handshoot.gsyvideoplayer.com.shuyu.gsyvideoplayer.GSYVideoManager;
import net.dravator.handshoot.gsyvideoplayer.com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import net.dravator.handshoot.mvp.model.entity.HandShootPictureData;
import net.dravator.handshoot.mvp.ui.widgets.CarouselVideoPlayer;

/**
 *描述:查看大图的相册
 */
public class HandShootPictureAdapter extends PagerAdapter {
    /**
     * 图片管理model
     */
    public ArrayList<HandShootPictureData> photoDatas = new ArrayList<>();

    public Context mContext;

    /**
     * Attached to each new page's PhotoView and also invoked from the long-image click, so it
     * reaches pages created after it is set but not pages that already exist.
     */
    public OnViewTapListener mListener;
    public View.OnLongClickListener longClickListener;
    /**
     * Overwritten on every instantiateItem call, so it holds the player of the page built last,
     * which can be a neighbour of the page on screen since ViewPager builds adjacent pages ahead
     * of time.
     */
    public CarouselVideoPlayer cacheCarouselVideoPlayer;

    public HandShootPictureAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    @SuppressLint("CheckResult")
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching because the page is added to the container only at the end,
        // after its views are configured.
        View image = LayoutInflater.from(mContext).inflate(R.layout.hand_shoot_handphoto_picture_detail_adapter_layout, container, false);
        CarouselVideoPlayer videoPlayer = image.findViewById(R.id.video_player);
        cacheCarouselVideoPlayer = videoPlayer;
        PhotoView imageView = image.findViewById(R.id.preview_image);
        imageView.setZoomable(true);

        SubsamplingScaleImageView longImg = image.findViewById(R.id.longImg);
        ScrollView sv_longGif = image.findViewById(R.id.sv_longgif);
        PhotoView photoView = image.findViewById(R.id.preview_image_longgif);
        HandShootPictureData handShootPictureData = photoDatas.get(position);
        RequestOptions options;
        String imgPath;
        // Only the region URL decides what is shown; an empty one leaves the page's placeholder.
        String pictureUrl = handShootPictureData.getRegionUrl();
        if (TextUtils.isEmpty(pictureUrl)) {
            container.addView(image, 0);
            return image;
        }

        // Cuts the URL at the first "@" when one appears after the first character, e.g.
        // "a.jpg@300w" becomes "a.jpg"; a URL without "@" or starting with it is kept whole.
        int index = 0;
        try {
            index = pictureUrl.indexOf("@");
        } catch (Exception e) {
        }

        if (index != 0 && index != -1) {

            pictureUrl = pictureUrl.substring(0, index);
        }


        imageView.setTag(pictureUrl);
        // The type checks run on the URL without its query; a video is known by its type.
        String urlPath = pictureUrl.split("\\?")[0];
        // A GIF is measured from the full URL with its query but displayed from imgPath, the
        // query-stripped path.
        if (urlPath.contains(".gif") || urlPath.contains(".GIF")) { //是gif图片
            imgPath = pictureUrl.split("\\?")[0];
            // If computePhotoSize returns null, the map step emits null, which RxJava 2 turns into
            // an error; the empty error handler drops it and the page keeps its layout's initial
            // visibilities.
            Observable.just(pictureUrl)
                    .map(url ->
                            resolvePhotoSize(url)
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(photoSize -> showPhotoBySize(videoPlayer,longImg, imageView, sv_longGif, photoView,
                            imgPath, photoSize), error -> {
                    });
        } else if (urlPath.contains("svg") || urlPath.contains("SVG")) {
            // Any path containing "svg" in either case lands here, not only a matching extension,
            // and is loaded straight into the PhotoView with no size check.
            imgPath = pictureUrl.split("\\?")[0];
            videoPlayer.setVisibility(View.GONE);
            sv_longGif.setVisibility(View.GONE);
            longImg.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(imgPath).placeholder(R.drawable.hand_shoot_bg_common_default_16_9).into(imageView);
        } else { //不是gif
            // Either the entry's type string or the stripped path can mark it a video; the player
            // gets the full URL including its query.
            if ("video".equals(handShootPictureData.getType()) || FileUtils.isVideo(urlPath)) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.hand_shoot_video_handphoto_cover, null);
                view.setOnClickListener(v -> {
                    AutoTrackerAgent.onViewClick(v);
                    videoPlayer.startPlayLogicJudgeWifi();
                });
                sv_longGif.setVisibility(View.GONE);
                longImg.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.VISIBLE);

                ImageView iv_player_cover = view.findViewById(R.id.iv_player_cover);
                // The cover image comes from getVideoCover, not from the region URL, and tapping
                // the cover starts this page's own player.
                Glide.with(mContext).load(handShootPictureData.getVideoCover()).into(iv_player_cover);

                // On completion or a playback error the player first leaves full screen if needed,
                // then releaseAllVideos stops every player sharing GSYVideoManager, not just this
                // one.
                new GSYNewVideoOptionBuilder()
                        .setThumbImageView(view)
                        .setUrl(pictureUrl)
                        .setNeedLockFull(false)
                        .setVideoAllCallBack(new GSYSampleCallBack() {
                            @Override
                            public void onAutoComplete(String url, Object... objects) {
                                super.onAutoComplete(url, objects);
                                if (videoPlayer.isIfCurrentIsFullscreen()) {
                                    //全屏返回
                                    videoPlayer.onBackFullscreen();
                                }
                                GSYVideoManager.releaseAllVideos();
                            }

                            @Override
                            public void onPlayError(String url, Object... objects) {
                                super.onPlayError(url, objects);
                                if (videoPlayer.isIfCurrentIsFullscreen()) {
                                    //全屏返回
                                    videoPlayer.onBackFullscreen();
                                }
                                GSYVideoManager.releaseAllVideos();
                            }
                        }).build(videoPlayer);
            } else {
                options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
                imgPath = pictureUrl.split("\\?")[0];
                // The one-argument override asks for a square of screen width per side;
                // downsampling scales both sides alike, so the ratio test below still holds.
                Glide.with(mContext).asBitmap().load(pictureUrl).apply(options).override(ScreenUtils.getScreenWidth(mContext)).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        //这里设置长图
                        int picWidth = resource.getWidth();
                        int picHeigth = resource.getHeight();
                        // Long means strictly taller than three widths: 1000×3001 goes to longImg
                        // with this bitmap, while 1000×3000 is reloaded by Glide into the
                        // PhotoView from imgPath.
                        boolean isLongPic = picHeigth > 3 * picWidth;
                        imageView.setVisibility(isLongPic ? View.GONE : View.VISIBLE);
                        longImg.setVisibility(isLongPic ? View.VISIBLE : View.GONE);
                        if (isLongPic) {
                            displayLongPic(resource, longImg);
                        } else {
                            Glide.with(mContext).load(imgPath).placeholder(R.drawable.hand_shoot_bg_common_default_16_9).into(imageView);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            }
        }
        // Listeners go on the PhotoView for every page type, even where it is hidden; the
        // long-click listener is set only when one was given.
        imageView.setOnViewTapListener(mListener);
        if (longClickListener != null) {
            imageView.setOnLongClickListener(longClickListener);
        }
        // The subsampling view has no tap callback with coordinates, so its click reaches
        // mListener with (0, 0).
        longImg.setOnClickListener(v -> {
            AutoTrackerAgent.onViewClick(v);
            if (mListener != null) {
                mListener.onViewTap(v, 0, 0);
            }
        });
        // The returned root view is also the key that isViewFromObject and destroyItem receive.
        container.addView(image, 0);
        return image;
    }

    private PhotoSize resolvePhotoSize(String url) throws Exception {
        return computePhotoSize(url);
    }

    /**
     * Issues a GET with a 5-second connect timeout and decodes only the header
     * (inJustDecodeBounds), so no pixel memory is allocated. Returns null for an empty path, a
     * status other than 200, or any exception. If the header can't be parsed, BitmapFactory
     * reports -1 for both sides and that PhotoSize is still returned, giving showPhotoBySize a
     * ratio of 1 and a normal display.
     */
    private PhotoSize computePhotoSize(String path) {
        if (TextUtils.isEmpty(path)) return null;
        PhotoSize photoSize = null;
        URL gifUrl;
        InputStream is = null;
        HttpURLConnection conn = null;
        try {
            gifUrl = new URL(path);
            conn = (HttpURLConnection) gifUrl.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            if (code == 200) {
                is = conn.getInputStream();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, new Rect(), options);
                photoSize = new PhotoSize(options.outWidth, options.outHeight);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return photoSize;
    }

    /**
     * The caller passes the page's longImg as imageView and its preview PhotoView as photoView; a
     * null size leaves every view unchanged.
     */
    private void showPhotoBySize(CarouselVideoPlayer videoPlayer, SubsamplingScaleImageView imageView, PhotoView photoView,
                                 ScrollView sv_longgif, PhotoView photoView_longGIf, String path, PhotoSize photoSize) throws Exception {
        //需要去判断图片的显示
        if (photoSize == null) return;
        int width = photoSize.getWidth();
        int photoHeight = photoSize.getHeight();
        // Below 9/16 (0.5625) counts as a tall GIF: 400×800 gives 0.5 and takes the scroll path,
        // while 540×960 gives exactly 0.5625 and displays normally.
        float ratio = width * 1.0f / photoHeight;
        if (ratio < (9.0f / 16.0f)) {
            //GIF长图
            videoPlayer.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            photoView.setVisibility(View.GONE);
            sv_longgif.setVisibility(View.VISIBLE);
            int height;
            // Scales to screen width less 6 dp, keeping the aspect ratio; on a 1080-px screen at
            // density 3 a 400×1600 GIF gets 1062 px wide and 1600×1062/400 = 4248 px tall, in
            // integer arithmetic.
            int displayWidth = ScreenUtils.getScreenWidth(mContext) - SizeUtils.dp2px(6);
            height = photoHeight * displayWidth / width;
            photoView_longGIf.setMinimumScale(1.f);
            photoView_longGIf.setMaximumScale(5.f);
            photoView_longGIf.setZoomTransitionDuration(100);
            photoView_longGIf.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Overriding to the computed size makes Glide decode the GIF at full height instead of
            // fitting the view, so the ScrollView has content to scroll.
            RequestOptions options = new RequestOptions().override(displayWidth, height);
            Glide.with(mContext).load(path).apply(options).into(photoView_longGIf);
        } else {
            //GIF正常显示
            videoPlayer.setVisibility(View.GONE);
            sv_longgif.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(path).placeholder(R.drawable.hand_shoot_bg_common_default_16_9).into(photoView);
        }
    }

    /**
     * 添加数据集
     *
     * @param photos
     */
    public void setPhotoDatas(List<HandShootPictureData> photos) {
        // Replaces the whole list. getItemPosition isn't overridden, so PagerAdapter's default
        // keeps already-built pages, and notifyDataSetChanged changes the page count without
        // rebuilding them.
        photoDatas.clear();
        photoDatas.addAll(photos);
        notifyDataSetChanged();
    }

    /**
     * 获取实体类集合中的指定位置的实体类对象
     *
     * @param position
     * @return
     */
    public HandShootPictureData getItemData(int position) {
        // Returns null for an empty list or a position at or past the end; callers must not pass a
        // negative position.
        if (photoDatas != null && photoDatas.size() > 0 && position < photoDatas.size()) {
            return photoDatas.get(position);
        }

        return null;

    }

    /**
     * 点击图片时触发的方法
     *
     * @param l
     */
    public void setOnPhotoTapListener(OnViewTapListener l) {
        mListener = l;
    }

    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public int getCount() {
        return photoDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * On an available 2G, 3G or 4G connection the long image shows the placeholder resource
     * instead of the bitmap; any other network state shows the bitmap.
     */
    @SuppressLint("CheckResult")
    private void displayLongPic(Bitmap bitmap, SubsamplingScaleImageView longImg) {
        //是否是流量环境
        if (NetworkUtils.isAvailable() && (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_2G || NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_3G || NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_4G)) {
            longImg.setImage(ImageSource.resource(R.drawable.hand_shoot_bg_common_default_16_9));
            return;
        }


        longImg.setQuickScaleEnabled(true);
        longImg.setZoomEnabled(true);
        longImg.setPanEnabled(true);
        longImg.setDoubleTapZoomDuration(100);
        // The custom minimum-scale type is what lets setMinScale take effect.
        longImg.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
        longImg.setMaxScale(5f);
        longImg.setDoubleTapZoomDpi(2);

        float minScale = getSuitableScale(bitmap.getWidth());
        longImg.setMinScale(minScale);
        longImg.setDrawingCacheEnabled(false);
        // The image opens at minScale, centred on source point (0, 0), the bitmap's top-left
        // corner.
        longImg.setImage(ImageSource.bitmap(bitmap),
                new ImageViewState(minScale, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
    }

    /**
     * Treats the pixel width as dp, converts it to px, caps it at the screen width and divides by
     * the original width: at density 3 on a 1080-px screen, 300 px gives 900/300 = 3.0, while 400
     * px is capped and gives 1080/400 = 2.7.
     */
    private float getSuitableScale(int pictureWidth) {
        int width = ScreenUtils.getScreenWidth(mContext);
        float widthPic = ScreenUtils.dip2px(mContext, pictureWidth);
        if (widthPic > width) {
            widthPic = width;
        }
        //屏幕宽度除以图片宽度，就能得出较为合适的scale
        return widthPic * 1.0f / pictureWidth;
    }


    /**
     * Writes a JPEG at quality 100 and then recycles the bitmap, so the caller must not use it
     * afterwards; if the file can't be opened the exception is only printed and the bitmap is not
     * recycled.
     */
    public void saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return;
        }
        // 把位图输出到指定的文件中
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            bitmap.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public CarouselVideoPlayer getCacheCarouselVideoPlayer() {
        return cacheCarouselVideoPlayer;
    }

    public void setCacheCarouselVideoPlayer(CarouselVideoPlayer cacheCarouselVideoPlayer) {
        this.cacheCarouselVideoPlayer = cacheCarouselVideoPlayer;
    }

    public static class PhotoSize {
        public int width;
        public int height;

        public PhotoSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public PhotoSize() {

        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}
