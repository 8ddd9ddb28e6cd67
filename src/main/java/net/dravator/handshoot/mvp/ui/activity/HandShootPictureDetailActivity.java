/*
 * Pages through a list of pictures full screen, starting at a given index, with an "n/total"
 * counter. The index and a Parcelable list come from the bundle. initWidget creates the adapter
 * and wires up the pager, and initData fills the adapter and selects the start page. While the
 * screen is shown, the global GSY player and cache factories are switched in onStart and restored
 * in onDestroy. Any page scroll releases every playing video.
 */
package net.dravator.handshoot.mvp.ui.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.List;

import net.dravator.handshoot.R;
import net.dravator.handshoot.app.base.activity.HSBaseActivity;
import net.dravator.handshoot.app.utils.SystemBarUtils;
import net.dravator.handshoot.gsyvideoplayer.com.shuyu.gsyvideoplayer.GSYVideoManager;
import net.dravator.handshoot.gsyvideoplayer.com.shuyu.gsyvideoplayer.cache.CacheFactory;
import net.dravator.handshoot.gsyvideoplayer.com.shuyu.gsyvideoplayer.cache.ICacheManager;
import net.dravator.handshoot.gsyvideoplayer.com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;
import net.dravator.handshoot.gsyvideoplayer.com.shuyu.gsyvideoplayer.player.IPlayerManager;
import net.dravator.handshoot.gsyvideoplayer.com.shuyu.gsyvideoplayer.player.PlayerFactory;
import net.dravator.handshoot.gsyvideoplayer.com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import net.dravator.handshoot.mvp.model.entity.HandShootPictureData;
import net.dravator.handshoot.mvp.ui.adapter.HandShootPictureAdapter;
import net.dravator.handshoot.mvp.ui.widgets.PhotoFixedViewPager;

/**
 * 查看单个内容图片/动图 Activity
 **/
public class HandShootPictureDetailActivity extends HSBaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Keys for the bundle that initBundle reads.
     */
    public static final String BANDLE_KEY_CURRENT_POSITION = "index";
    public static final String BANDLE_KEY_IMAGES_URL = "imageUrls";

    public int mCurIndex = 0;
    /**
     * Set to null when the list extra is missing; initData checks for that.
     */
    public List<HandShootPictureData> mImageUrls = new ArrayList<>();
    public HandShootPictureAdapter mAdapter;
    public View statusBar;
    public ImageView ivBack;
    public TextView tvPageNumLeft;
    public PhotoFixedViewPager photoViewPager;

    @Override
    public int getContentView() {
        return R.layout.hand_shoot_activity_handphoto_picture_browse;
    }

    @Override
    public void setupActivityComponent() {

    }

    /**
     * Returns true whatever the superclass returned.
     */
    @Override
    public boolean initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if (bundle != null) {
            mCurIndex = bundle.getInt(BANDLE_KEY_CURRENT_POSITION);
            mImageUrls = bundle.getParcelableArrayList(BANDLE_KEY_IMAGES_URL);
        }
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tvPageNumLeft.setVisibility(View.VISIBLE);
        // mAdapter comes from initWidget, so initData must run after it.
        if (mImageUrls != null) {
            mAdapter.setPhotoDatas(mImageUrls);
        }
        // The counter is set by hand because ViewPager fires no selection callback when the index
        // is already current, as with index 0.
        onPageSelected(mCurIndex);
        photoViewPager.setCurrentItem(mCurIndex);
        mEmptyLoad.showSuccess();
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        // The window is immersive, so this placeholder is sized to the status bar height to keep
        // the header below it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusBar.getLayoutParams();
        params.height = SystemBarUtils.getStatusBarHeight(this);
        ivBack.setOnClickListener(this::onBackClick);
        mAdapter = new HandShootPictureAdapter(this);
        photoViewPager.setOnPageChangeListener(this);
        // Keeps one page built on each side of the current one.
        photoViewPager.setOffscreenPageLimit(1);
        photoViewPager.setAdapter(mAdapter);
    }

    private void onBackClick(View view) {
        AutoTrackerAgent.onViewClick(view);
        closePage(view);
    }

    private void closePage(View view) {
        finish();
    }

    @Override
    public void initWindow() {
        super.initWindow();
        // 设置沉浸状态栏
        SystemBarUtils.setImmersiveStatusBar(this);
        SystemBarUtils.setLightMode(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
        revertVideoManager();
    }

    /**
     * Any exception thrown while dispatching a touch is caught, and the event is reported as not
     * handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 页面滑动时释放所有视频播放
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * With 1 page the text is "1/1", and with 0 pages the text is left unchanged. For position 2
     * of 5 the text is "3/5": the span covers "3/" (length 2) at 18dp, and "5" keeps the view's
     * own size.
     */
    @Override
    public void onPageSelected(int position) {
        int count = mAdapter.getCount();
        if (count == 1) {
            tvPageNumLeft.setText("1/1");
        } else {
            if (count <= 1) {
                return;
            }
            try {
                SpannableStringBuilder sb = new SpannableStringBuilder((position + 1) + "/" + count);
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(18, true);
                sb.setSpan(absoluteSizeSpan, 0, ((position + 1) + "/").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvPageNumLeft.setText(sb);
            } catch (Exception e) {

            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Swaps the factories on every start, including a return from the background.
     */
    @Override
    public void onStart() {
        super.onStart();
        changeVideoManager();
    }

    /**
     * Hold the player and cache managers found before the first swap.
     */
    public IPlayerManager iPlayerManager;
    public ICacheManager iCacheManager;

    /**
     * Saves the factory managers found at the first start, so revertVideoManager can restore them
     * later.
     */
    private void changeVideoManager() {
        // Saves only on the first start. Later starts would otherwise record the swapped-in
        // classes as the ones to restore.
        if (iPlayerManager == null) {
            iPlayerManager = PlayerFactory.getPlayManager();
            iCacheManager = CacheFactory.getCacheManager();
        }

        PlayerFactory.setPlayManager(SystemPlayerManager.class);
        CacheFactory.setCacheManager(ProxyCacheManager.class);
    }

    private void revertVideoManager() {
        // Restores the saved manager classes; nothing was changed when the screen never started.
        if (iPlayerManager == null) {
            return;
        }
        // The factories take classes, so the restore passes the saved managers' classes.
        PlayerFactory.setPlayManager(iPlayerManager.getClass());
        CacheFactory.setCacheManager(iCacheManager.getClass());
    }
}
