/*
 * Shows one event's detail in a fragment, with a follow/like button in the title bar and a bottom
 * comment bar. start packs the list entity, its follow count and an own-post flag into the intent.
 * initBundle reads them back, initWidget adds the fragment and button, and initData asks the
 * detail presenter to log a browse, load the full detail and load feedback. The presenter
 * callbacks pass results to the fragment. handleFocusSuccess updates the shared
 * FollowStatusManager, the local count and the button, then posts a HandShootSupportChangedEvent
 * on the default EventBus.
 */
package net.dravator.handshoot.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;

import net.dravator.handshoot.R;
import net.dravator.handshoot.app.base.activity.HSBaseTitleActivity;
import net.dravator.handshoot.app.utils.NumberUtils;
import net.dravator.handshoot.app.utils.SystemBarUtils;
import net.dravator.handshoot.core.ConfigManager;
import net.dravator.handshoot.core.FollowStatusManager;
import net.dravator.handshoot.mvp.contract.HandShootCommentListContract;
import net.dravator.handshoot.mvp.contract.HandShootDetailContract;
import net.dravator.handshoot.mvp.model.entity.HandShootCommentData;
import net.dravator.handshoot.mvp.model.entity.HandShootCommentLikeData;
import net.dravator.handshoot.mvp.model.entity.HandShootEventListData;
import net.dravator.handshoot.mvp.model.entity.HandShootFeedbackData;
import net.dravator.handshoot.mvp.model.event.HandShootSupportChangedEvent;
import net.dravator.handshoot.mvp.presenter.HandShootCommentListPresenter;
import net.dravator.handshoot.mvp.presenter.HandShootDetailPresenter;
import net.dravator.handshoot.mvp.ui.fragment.HandShootDetailFragment;
import net.dravator.handshoot.mvp.ui.widgets.AddLoveCustomeView;
import net.dravator.handshoot.mvp.ui.widgets.comment.CommentUtils;
import net.dravator.handshoot.mvp.ui.widgets.comment.OnCommentListener;

/**
 * 详情页面
 **/
public class HandShootDetailActivity extends HSBaseTitleActivity
        implements HandShootCommentListContract.View
        , HandShootDetailContract.View {


    /**
     * Null when no bundle or no KEY_DATA extra arrives. initData and initWidget skip their entity
     * work in that case.
     */
    public HandShootEventListData entity;    // 列表数据
    /**
     * Starts from KEY_NUM and moves by exactly one per toggle that handleFocusSuccess accepts. It
     * is shown as a plain decimal string on the follow button.
     */
    public long followNum;  // 关注数
    public boolean isMyPublish; // 是否为我的发布数据,  true 我的发布数据 false 其他列表数据

    public TextView tvCommentNum;
    public View shadowView;
    public RelativeLayout rlBottomContainer;


    /**
     * Both are created in setupActivityComponent and cleared in onDestroy.
     */
    public HandShootCommentListPresenter commentPresenter;
    public HandShootDetailPresenter detailPresenter;


    // 关注 / 点赞 / 赞同按钮
    public AddLoveCustomeView addLoveCustomeView;

    /**
     * Adds the button to the title bar's first child, which is cast to RelativeLayout. The LEFT_OF
     * and CENTER_VERTICAL rules only work in that kind of parent. The 20dp right margin separates
     * the button from title_right_btn.
     */
    private void addFollowButton() {
        addLoveCustomeView = new AddLoveCustomeView(this);
        RelativeLayout.LayoutParams addLoveviewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , RelativeLayout.LayoutParams.WRAP_CONTENT);
        addLoveviewParams.addRule(RelativeLayout.LEFT_OF, R.id.title_right_btn);
        addLoveviewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addLoveviewParams.rightMargin = SmartUtil.dp2px(20f);
        addLoveCustomeView.setLayoutParams(addLoveviewParams);
        ((RelativeLayout) mTitleBar.getChildAt(0)).addView(addLoveCustomeView);

        // Shows the stored state and count before any tap.
        updateFollowStatus();

        // A tap only sends a request; the icon and count change later, in handleFocusSuccess.
        addLoveCustomeView.setOnClickListener(view -> {
            AutoTrackerAgent.onViewClick(view);
            toggleFollow(view);
        });
    }

    /**
     * A followType of 1 uses the "ding" icons and any other value uses the "love" icons. Both
     * branches show followNum and select the view when the stored state says this id is followed.
     */
    private void updateFollowStatus() {
        if (entity.getFollowType() == 1) {
            addLoveCustomeView.setLoveCount(String.valueOf(followNum));
            if (FollowStatusManager.getInstance().isFollow(entity.getId())) {
                addLoveCustomeView.setDingImage(R.mipmap.hand_shoot_ic_ding_detail_selected);
                addLoveCustomeView.setSelected(true);
            } else {
                addLoveCustomeView.setDingImage(R.mipmap.hand_shoot_ic_ding_detail_unselected);
                addLoveCustomeView.setSelected(false);
            }
        } else {
            addLoveCustomeView.setLoveCount(String.valueOf(followNum));
            if (FollowStatusManager.getInstance().isFollow(entity.getId())) {
                addLoveCustomeView.setDingImage(R.mipmap.hand_shoot_ic_love_detail_selected);
                addLoveCustomeView.setSelected(true);
            } else {
                addLoveCustomeView.setDingImage(R.mipmap.hand_shoot_ic_love_detail_unselected);
                addLoveCustomeView.setSelected(false);
            }
        }
    }

    /**
     * Sends the opposite of the stored state: 0 when already followed, otherwise 1. Local state is
     * not touched here, so two quick taps send the same value twice.
     */
    private void toggleFollow(View view) {
        boolean isFollow = FollowStatusManager.getInstance().isFollow(entity.getId());
        detailPresenter.focusUniversal(isFollow ? 0 : 1, entity.getId()); // 1 关注 0 取消
    }

    /**
     * If the bundle is null, the fields keep their defaults (null, 0, false). If it is present but
     * a key is missing, getParcelable gives null, getLong gives 0 and getBoolean gives false.
     */
    @Override
    public boolean initBundle(Bundle bundle) {
        if (bundle != null) {
            entity = bundle.getParcelable("KEY_DATA");
            followNum = bundle.getLong("KEY_NUM");
            isMyPublish = bundle.getBoolean("KEY_TYPE");
        }
        return super.initBundle(bundle);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // All three requests need the entity id. isMyPublish picks which detail source
        // getEventDetail uses.
        if (entity != null && entity.getId() != null) {
            detailPresenter.eventBrowse(entity.getId());

            detailPresenter.getEventDetail(entity.getId(), isMyPublish);

            detailPresenter.feedback(entity.getId());
        }
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);

        // Looks up the class-name tag first, so a fragment that already exists is not added a
        // second time.
        mFragment = findFragment(HandShootDetailFragment.class.getName());
        if (null == mFragment) {
            addFragment(R.id.news_detail_fragment_container, HandShootDetailFragment.newInstance(entity), HandShootDetailFragment.class.getName());
        }

        // The height is 2 raw pixels, not dp.
        mViewDivider.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));

        mTitleBar.setLeftBtnOnlyImage(R.mipmap.hand_shoot_detail_back_default);
        mTitleBar.setLeftBtnOnClickListen(this::onBackClick);
        mTitleBar.setTitleBarBackgroundColor(Color.WHITE);

        // The comment bar and its shadow are shown together, and only when ConfigManager allows
        // comments.
        rlBottomContainer.setVisibility(ConfigManager.getInstance().canComment() ? View.VISIBLE : View.GONE);
        shadowView.setVisibility(ConfigManager.getInstance().canComment() ? View.VISIBLE : View.GONE);

        // The follow button and comment count need the list entity. Without it neither is shown.
        if (entity != null) {
            addFollowButton();
            tvCommentNum.setText(NumberUtils.formatNum(entity.getCommentQty()));
        }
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
        SystemBarUtils.setStatusBarColor(this, Color.WHITE);
        SystemBarUtils.setDarkMode(this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.hand_shoot_activity_news_detail;
    }

    @Override
    public void setupActivityComponent() {
        commentPresenter = new HandShootCommentListPresenter(this, this);
        detailPresenter = new HandShootDetailPresenter(this);
    }

    /**
     * The extra keys must match the ones initBundle reads: KEY_DATA, KEY_NUM and KEY_TYPE.
     */
    public static void start(Context context, HandShootEventListData handShootEventListData, long num, boolean isSelf) {
        Intent intent = new Intent(context, HandShootDetailActivity.class);
        intent.putExtra("KEY_DATA", handShootEventListData);
        intent.putExtra("KEY_NUM", num);
        intent.putExtra("KEY_TYPE", isSelf);
        context.startActivity(intent);
    }

    /**
     * Passes only the entity id, under KEY_ID, to the comment list screen.
     */
    private void onCommentMoreClick(View view) {
        Intent intent = new Intent(this, HandShootCommentListActivity.class);
        intent.putExtra("KEY_ID", entity.getId());
        startActivity(intent);
    }

    /**
     * Text submitted in the popup goes to addComment. A success message comes back through
     * handleCommentSuccess as a short toast.
     */
    private void onCommentBtnClick(View view) {
        CommentUtils.showCommentView(this, new OnCommentListener() {
            @Override
            public void onComment(String comment) {
                commentPresenter.addComment(entity.getId(), comment);
            }
        });
    }

    /**
     * Routes by view id. Views other than llCommentMore and llCommentInputLayout are tracked but
     * do nothing else.
     */
    public void onClick(View v) {
        AutoTrackerAgent.onViewClick(v);
        int id = v.getId();
        if (id == R.id.llCommentMore) {
            onCommentMoreClick(v);
        } else if (id == R.id.llCommentInputLayout) {
            onCommentBtnClick(v);
        }
    }

    /**
     * The loaded detail reaches the fragment only when mFragment is set.
     */
    @Override
    public void handleEventDetail(HandShootEventListData handShootEventListData) {
        if (null != mFragment) {
            ((HandShootDetailFragment) mFragment).setData(handShootEventListData);
        }
    }

    @Override
    public void handleCommentList(List<HandShootCommentData> list) {

    }


    @Override
    public void handleCommentSuccess(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void handleCommentLikes(Map<String, HandShootCommentLikeData> map, List<HandShootCommentData> list) {

    }

    @Override
    public void handleNextJsonUrl(String url) {

    }

    /**
     * Each presenter's onDestroy runs after the activity's own, and then its reference is cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        commentPresenter.onDestroy();
        commentPresenter = null;
        detailPresenter.onDestroy();
        detailPresenter = null;
    }

    @Override
    public void handleFeedback(HandShootFeedbackData handShootFeedbackData) {
        if (null != mFragment) {
            ((HandShootDetailFragment) mFragment).setData(handShootFeedbackData);
        }
    }

    /**
     * Runs only after the server accepts a toggle. It flips local state from what is stored now,
     * unless that already is the state sent (a second tap sent before the first reply).
     */
    @Override
    public void handleFocusSuccess(int followStatus) {
        // Example: stored state is not followed and two taps each send 1. The first reply flips
        // the state to followed and followNum goes from 5 to 6. The second reply finds followed
        // already equal to 1 and returns.
        if (FollowStatusManager.getInstance().isFollow(entity.getId()) == (followStatus == 1)) {
            return;
        }
        if (FollowStatusManager.getInstance().isFollow(entity.getId())) {
            FollowStatusManager.getInstance().cancelFollow(this, entity.getId());
            followNum--;
        } else {
            FollowStatusManager.getInstance().follow(this, entity.getId());
            followNum++;
        }
        updateFollowStatus();

        // The event carries this id and the new count.
        HandShootSupportChangedEvent event = new HandShootSupportChangedEvent();
        event.setId(entity.getId());
        event.setCount(followNum);
        EventBus.getDefault().post(event);
    }
}
