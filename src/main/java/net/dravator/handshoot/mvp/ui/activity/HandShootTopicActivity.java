/*
 * Shows the topic-selection screen: a white title bar with a back button and a bold 18dp title,
 * and a HandShootTopicFragment in fl_content. The fragment receives the launching intent's extras
 * unchanged, so the caller's arguments go straight to it.
 */
package net.dravator.handshoot.mvp.ui.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import net.dravator.handshoot.R;
import net.dravator.handshoot.app.base.activity.HSBaseTitleActivity;
import net.dravator.handshoot.app.utils.SystemBarUtils;
import net.dravator.handshoot.mvp.ui.fragment.HandShootTopicFragment;

public class HandShootTopicActivity extends HSBaseTitleActivity {

    @Override
    public boolean initBundle(Bundle bundle) {
        // Adds nothing; the superclass decides whether the bundle is accepted.
        return super.initBundle(bundle);
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        mViewDivider.setVisibility(View.GONE);
        mTitleBar.setLeftBtn(0, R.mipmap.hand_shoot_detail_back_default, this::onBackClick);
        mTitleBar.setTitle(R.string.hand_shoot_select_topic);
        mTitleBar.setTitleBarBackgroundRes(R.color.white);
        mTitleBar.getTitle().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // Keeps the title's current typeface and only adds bold.
        mTitleBar.getTitle().setTypeface(mTitleBar.getTitle().getTypeface(), Typeface.BOLD);
        /**
         * 加载话题的fragment
         */
        mFragment = findFragment(HandShootTopicFragment.class.getName());
        // The class-name tag stops a second fragment being added when one already exists.
        if (null == mFragment) {
            // The intent extras, which may be null, are handed to the fragment as its arguments.
            addFragment(R.id.fl_content, HandShootTopicFragment.newInstance(getIntent().getExtras()), HandShootTopicFragment.class.getName());
        }
    }

    @Override
    public void initWindow() {
        super.initWindow();
        SystemBarUtils.setStatusBarColor(this, Color.WHITE);
        SystemBarUtils.setDarkMode(this);
    }

    private void onBackClick(View view) {
        AutoTrackerAgent.onViewClick(view);
        closePage(view);
    }

    private void closePage(View view) {
        finish();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.hand_shoot_activity_home;
    }
}
