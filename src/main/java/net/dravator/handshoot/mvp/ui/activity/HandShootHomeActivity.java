package net.dravator.handshoot.mvp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import net.dravator.handshoot.R;
import net.dravator.handshoot.app.base.activity.HSBaseTitleActivity;
import net.dravator.handshoot.app.utils.SystemBarUtils;
import net.dravator.handshoot.mvp.contract.HandShootHomeContract;
import net.dravator.handshoot.mvp.model.entity.HandShootEventGroupData;
import net.dravator.handshoot.mvp.model.entity.HandShootTopicData;
import net.dravator.handshoot.mvp.presenter.HandShootHomePresenter;
import net.dravator.handshoot.mvp.ui.dialog.HandShootEventGroupSelectDialog;
import net.dravator.handshoot.mvp.ui.fragment.HandShootInnerNewsFragment;

/**
 * 随手拍首页：事件分组及其话题，综合 / 热评 / 关注 / 最新 四个事件列表
 */
public class HandShootHomeActivity extends HSBaseTitleActivity<HandShootHomePresenter> implements HandShootHomeContract.View {

    public static final String[] TYPES = {"COMPLEX", "COMMENT", "FOCUS", "NEW"};
    private static final int[] TITLES = {R.string.hand_shoot_tab_complex, R.string.hand_shoot_tab_comment,
            R.string.hand_shoot_tab_focus, R.string.hand_shoot_tab_new};

    private LinearLayout groups;
    private LinearLayout topics;
    private View moreGroups;
    private String groupId;

    @Override
    public int getContentLayoutId() {
        return R.layout.hand_shoot_activity_home;
    }

    @Override
    public void setupActivityComponent() {
        mPresenter = new HandShootHomePresenter(this, this);
    }

    @Override
    public void initWindow() {
        super.initWindow();
        SystemBarUtils.setStatusBarColor(this, Color.WHITE);
        SystemBarUtils.setDarkMode(this);
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        mTitleBar.setLeftBtn(0, R.mipmap.hand_shoot_detail_back_default, v -> finish());
        mTitleBar.setTitle(R.string.hand_shoot_home_title);
        TextView report = findViewById(R.id.title_right_btn);
        report.setText(R.string.hand_shoot_submit_title);
        report.setVisibility(View.VISIBLE);
        report.setOnClickListener(v -> HandShootSubmitActivity.start(this));
        findViewById(R.id.hand_shoot_home_header).setVisibility(View.VISIBLE);
        groups = findViewById(R.id.hand_shoot_home_groups);
        topics = findViewById(R.id.hand_shoot_home_topics);
        moreGroups = findViewById(R.id.hand_shoot_home_more_groups);
        moreGroups.setOnClickListener(v -> new HandShootEventGroupSelectDialog(this, this::selectGroup).show());
        TabLayout tabs = findViewById(R.id.hand_shoot_home_tabs);
        for (int title : TITLES) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(TYPES[tab.getPosition()]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showTab(TYPES[0]);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mPresenter.getHomeEventGroupList(1);
    }

    /** 切到某个列表：已建的显示，没建的加上 */
    public void showTab(String type) {
        Fragment fragment = findFragment(type);
        if (fragment == mFragment && fragment != null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mFragment != null) {
            transaction.hide(mFragment);
        }
        if (fragment != null) {
            transaction.show(fragment).commitNow();
            mFragment = fragment;
        } else {
            transaction.commitNow();
            addFragment(R.id.fl_content, HandShootInnerNewsFragment.newInstance(type), type);
        }
    }

    public void selectGroup(HandShootEventGroupData group) {
        groupId = group.getId();
        for (int i = 0; i < groups.getChildCount(); i++) {
            groups.getChildAt(i).setSelected(TextUtils.equals(groupId, (String) groups.getChildAt(i).getTag()));
        }
        mPresenter.getTopicList(groupId);
    }

    @Override
    public void handleHasMore(boolean hasMore) {
        moreGroups.setVisibility(hasMore ? View.VISIBLE : View.GONE);
    }

    @Override
    public void handleHomeGroupList(List<HandShootEventGroupData> list) {
        groups.removeAllViews();
        if (list == null || list.isEmpty()) {
            return;
        }
        for (HandShootEventGroupData group : list) {
            TextView view = HandShootInnerNewsFragment.tag(this, group.getName());
            view.setTag(group.getId());
            view.setTextColor(getColorStateList(R.color.hand_shoot_group_text));
            view.setOnClickListener(v -> selectGroup(group));
            groups.addView(view);
        }
        selectGroup(list.get(0));
    }

    @Override
    public void handleTopicList(List<HandShootTopicData> list, String eventGroupId) {
        if (!TextUtils.equals(groupId, eventGroupId)) {
            return;
        }
        topics.removeAllViews();
        if (list != null) {
            for (HandShootTopicData topic : list) {
                TextView tag = HandShootInnerNewsFragment.tag(this, "#" + topic.getName() + "#");
                tag.setOnClickListener(v -> HandShootTopicDetailActivity.start(this, topic.getId(), topic.getName(), eventGroupId));
                topics.addView(tag);
            }
        }
    }
}
