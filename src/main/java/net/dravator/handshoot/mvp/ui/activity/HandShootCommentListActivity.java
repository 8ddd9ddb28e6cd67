/*
 * Shows one event's comments in an ExpandableListView inside a pull-to-refresh layout, paging
 * through a chain of JSON URLs. initBundle reads the event id, initWidget builds the adapter and
 * listeners, and initData requests the first page. The presenter's callbacks fill the adapter and
 * record the next page's URL. The shared isRefresh and noMoreData flags decide whether results
 * replace or extend the adapter, and how hideLoading finishes the refresh or load-more animation.
 * Likes go through the presenter, and each confirmed result is mirrored into a local table through
 * CommentLikeDao.
 */
package net.dravator.handshoot.mvp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.dravator.handshoot.R;
import net.dravator.handshoot.app.base.activity.HSBaseTitleActivity;
import net.dravator.handshoot.app.base.empty.callback.Callback;
import net.dravator.handshoot.app.base.empty.emptyViewHelp.EmptyLoad;
import net.dravator.handshoot.app.utils.OssHostUtils;
import net.dravator.handshoot.app.utils.SystemBarUtils;
import net.dravator.handshoot.core.ConfigManager;
import net.dravator.handshoot.mvp.contract.HandShootCommentListContract;
import net.dravator.handshoot.mvp.model.db.AppDataBase;
import net.dravator.handshoot.mvp.model.db.dao.CommentLikeDao;
import net.dravator.handshoot.mvp.model.db.entities.CommentLikeData;
import net.dravator.handshoot.mvp.model.entity.HandShootCommentData;
import net.dravator.handshoot.mvp.model.entity.HandShootCommentLikeData;
import net.dravator.handshoot.mvp.presenter.HandShootCommentListPresenter;
import net.dravator.handshoot.mvp.ui.adapter.HandShootCommentAdapter;
import net.dravator.handshoot.mvp.ui.widgets.HandShootRefreshFooter;
import net.dravator.handshoot.mvp.ui.widgets.HandShootRefreshHeader;
import net.dravator.handshoot.mvp.ui.widgets.comment.CommentUtils;
import net.dravator.handshoot.mvp.ui.widgets.comment.OnCommentListener;
import net.dravator.handshoot.mvp.ui.widgets.empty.EmptyUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HandShootCommentListActivity extends HSBaseTitleActivity<HandShootCommentListPresenter>
        implements HandShootCommentListContract.View, OnRefreshLoadMoreListener, HandShootCommentAdapter.LikeClickListener {

    public ExpandableListView eListView;
    public RelativeLayout rlBottom;
    public SmartRefreshLayout mRefreshLayout;
    public View shadowView;
    public HandShootCommentAdapter handShootCommentAdapter;
    /**
     * Event id read from the bundle key "KEY_ID"; it builds the first-page URL and is sent with
     * new comments, replies and local like rows.
     */
    public String eventId;
    /**
     * URL of the next page; set by handleNextJsonUrl and used by onLoadMore.
     */
    public String nextJsonUrl;
    /**
     * Reset to 1 on refresh and increased by one on each load-more.
     */
    public int mPage = 1;

    /**
     * True for the initial load and pull-to-refresh, false for load-more. It is read by
     * handleCommentList, handleCommentLikes and finishRefreshLayoutWithNoMoreData.
     */
    public boolean isRefresh = true;
    public boolean noMoreData = false;

    /**
     * Returning true tells ExpandableListView that the click is handled, so a tap never expands or
     * collapses a group and the expansion set by expandGroup stays as it is.
     */
    private boolean handleGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        HandShootCommentData groupCommentData = handShootCommentAdapter.getGroup(groupPosition);
        if (groupCommentData != null && groupCommentData.getId() != null) {
            if (!"-1".equals(groupCommentData.getId()) && !"-2".equals(groupCommentData.getId())) {
                if ("-3".equals(groupCommentData.getId())) {
                }
            }
        }
        // 不能展开或关闭replay
        return true;
    }

    private void closeActivity(View v) {
        finish();
    }

    /**
     * Runs after each data change. It expands only the groups whose replyTo list is non-null and
     * non-empty, so comments without replies stay collapsed.
     */
    private void expandGroup() {
        for (int i = 0; i < handShootCommentAdapter.getGroupCount(); i++) {
            //判断ExpandableListView group项的内容是否为空
            if (handShootCommentAdapter.getGroup(i) instanceof HandShootCommentData && handShootCommentAdapter.getGroup(i).getReplyTo() != null && handShootCommentAdapter.getGroup(i).getReplyTo().size() != 0) {
                eListView.expandGroup(i);
            }
        }
    }

    /**
     * isRefresh chooses between ending the header and ending the footer; noMoreData chooses
     * whether the layout enters its no-more state. Example: a load-more that finds an empty
     * nextJsonUrl ends with finishLoadMoreWithNoMoreData.
     */
    public void finishRefreshLayoutWithNoMoreData() {
        if (isRefresh) {
            if (noMoreData) {
                mRefreshLayout.finishRefreshWithNoMoreData();
            } else {
                mRefreshLayout.finishRefresh();
            }
        } else {
            if (noMoreData) {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                mRefreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.hand_shoot_fragment_comment_list_recycler_view;
    }

    @Override
    public EmptyLoad getEmptyLoad() {
        // The empty/error view is attached over mRefreshLayout, and its reload action goes through
        // onClickEmptyLayout, which restarts from the first page.
        return EmptyUtils.registerEmptyCallback(EmptyLoad.startBuilder().bindTarget(mRefreshLayout).registerReloadListener(new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                HandShootCommentListActivity.this.onClickEmptyLayout();
            }
        })).build();
    }

    @Override
    public void handleCommentLikes(Map<String, HandShootCommentLikeData> likeDataMap, List<HandShootCommentData> commentList) {
        // A refresh replaces the adapter's like map; a load-more merges the new page's likes into
        // it.
        if (isRefresh) {
            handShootCommentAdapter.setLikeData(likeDataMap);
        } else {
            handShootCommentAdapter.addLikeData(likeDataMap);
        }
    }

    @Override
    public void handleCommentList(List<HandShootCommentData> dataList) {
        // Any earlier empty or no-network state is cleared before the result is judged. An empty
        // refresh clears the list and may show the empty view, while an empty load-more only shows
        // a toast.
        mEmptyLoad.showSuccess();
        if (dataList == null || dataList.isEmpty()) {
            if (isRefresh) {
                handShootCommentAdapter.setData(new ArrayList<>());
                if (handShootCommentAdapter.getListData().size() == 0) {
                    mEmptyLoad.showDataEmpty();
                }
            } else {
                Toast.makeText(this, getString(R.string.hand_shoot_no_more_data), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (isRefresh) {
                handShootCommentAdapter.setData(dataList);
            } else {
                // Load-more results are appended after the existing groups; in both branches the
                // groups are expanded again afterwards.
                handShootCommentAdapter.addFooterData(dataList);
            }
            expandGroup();
        }
    }

    @Override
    public void handleCommentSuccess(String result) {
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void handleLikeSuccess(String commentId, int action) {
        // Only action 1 counts as a like; any other value is handled as a cancel.
        boolean doLike = (action == 1);
        Toast.makeText(this, doLike ? getString(R.string.hand_shoot_love_add_succ) : getString(R.string.hand_shoot_love_cancel_succ), Toast.LENGTH_SHORT).show();
        // The adapter updates the comment's count and returns the new value, which is then stored
        // locally.
        int curCommentQty = handShootCommentAdapter.commentLike(commentId, doLike);
        CommentLikeDao commentLikeDao = AppDataBase.getInstance(getApplicationContext()).getLocalLikeDao();
        // Only the first row returned for this comment id is used. An existing row is updated on a
        // like and deleted on a cancel. With no row, a new one is inserted only when liking and
        // eventId is set; a cancel with no row changes nothing.
        List<CommentLikeData> commentLikeDataList = commentLikeDao.getByID(commentId);
        if (commentLikeDataList != null && commentLikeDataList.size() > 0) {
            CommentLikeData commentLikeData = commentLikeDataList.get(0);
            if (doLike) {
                commentLikeData.setCommentQty(curCommentQty);
                commentLikeDao.update(commentLikeData);
            } else {
                commentLikeDao.delete(commentLikeData);
            }
        } else {
            if (eventId != null && doLike) {
                commentLikeDao.insert(new CommentLikeData(eventId, commentId, curCommentQty));
            }
        }
    }

    @Override
    public void handleNextJsonUrl(String nextJsonUrl) {
        this.nextJsonUrl = nextJsonUrl;
        // A null or empty URL sets noMoreData, so the next hideLoading puts the layout into its
        // no-more state.
        noMoreData(TextUtils.isEmpty(nextJsonUrl));
    }

    @Override
    public void hideLoading() {
        // The presenter's hideLoading is how the refresh or load-more animation is stopped.
        finishRefreshLayoutWithNoMoreData();
    }

    @Override
    public boolean initBundle(Bundle bundle) {
        if (bundle != null) {
            eventId = bundle.getString("KEY_ID");
        }
        return super.initBundle(bundle);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Example: eventId "42" gives "/static/event-comment/42/comment.ecjson", expanded by
        // OssHostUtils.getWholeJsonUrl. isRefresh starts true, so this first result replaces the
        // adapter's data.
        mPresenter.getCommentList(OssHostUtils.getWholeJsonUrl(String.format("/static/event-comment/%s/comment.ecjson", eventId)));
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        mTitleBar.setLeftBtnOnlyImage(R.mipmap.hand_shoot_detail_back_default);
        mTitleBar.setLeftBtnOnClickListen(view -> onBackClicked(this, view));
        mTitleBar.setTitleBarBackgroundColor(Color.WHITE);
        mTitleBar.setTitle(R.string.hand_shoot_commentClassifyTotal);
        // Gives the divider under the title bar a height of 2 pixels.
        mViewDivider.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 2));
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRefreshLayout.setRefreshHeader(new HandShootRefreshHeader(this));
        mRefreshLayout.setRefreshFooter(new HandShootRefreshFooter(this));
        // The comment input bar and its shadow are shown only when ConfigManager allows
        // commenting.
        rlBottom.setVisibility(ConfigManager.getInstance().canComment() ? View.VISIBLE : View.GONE);
        shadowView.setVisibility(ConfigManager.getInstance().canComment() ? View.VISIBLE : View.GONE);
        handShootCommentAdapter = new HandShootCommentAdapter(this);
        handShootCommentAdapter.setShowNewsSrc(false);
        handShootCommentAdapter.setLikeClickListener(this);
        eListView.setAdapter(handShootCommentAdapter);
        eListView.setDivider(null);
        eListView.setOnGroupClickListener(this::handleGroupClick);
    }

    @Override
    public void initWindow() {
        super.initWindow();
        SystemBarUtils.setStatusBarColor(this, Color.WHITE);
        SystemBarUtils.setDarkMode(this);
    }

    @Override
    public void noMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    public void onClick(View v) {
        AutoTrackerAgent.onViewClick(v);
        // Only the comment input layout is handled; its text is posted as a top-level comment on
        // the event.
        if (v.getId() == R.id.llCommentInputLayout) {
            CommentUtils.showCommentView(this, new OnCommentListener() {
                @Override
                public void onComment(String comment) {
                    mPresenter.addComment(eventId, comment);
                }
            });
        }
    }

    @Override
    public void onClickEmptyLayout() {
        super.onClickEmptyLayout();
        onRefresh(mRefreshLayout);
    }

    /**
     * EventBus delivers this on the main thread. Receiving a comment opens a reply box that names
     * its author, and the text is sent as a reply through submitReply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HandShootCommentData data) {
        CommentUtils.showCommentView(this, data.getNickname(), "请输入回复内容~", new OnCommentListener() {
            @Override
            public void onComment(String comment) {
                submitReply(data, comment);
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // isRefresh is cleared before the request, so the page that comes back is appended and
        // ends the footer animation rather than the header.
        isRefresh = false;
        mPage++;
        mPresenter.getCommentList(nextJsonUrl);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Restarts from the same first-page URL used in initData; isRefresh makes the result
        // replace the list.
        isRefresh = true;
        mPage = 1;
        mPresenter.getCommentList(OssHostUtils.getWholeJsonUrl(String.format("/static/event-comment/%s/comment.ecjson", eventId)));
    }

    @Override
    public void setupActivityComponent() {
        // The activity serves as both the presenter's view and its context.
        mPresenter = new HandShootCommentListPresenter(this, this);
    }

    @Override
    public void showMessage(String message) {
        // With an empty list the no-network view is shown and the message is not displayed.
        // Otherwise the list stays visible and the message appears as a toast, with the
        // network-error string used when the message is null.
        if (handShootCommentAdapter.getListData().size() == 0) {
            mEmptyLoad.showNoNetWork();
        } else {
            mEmptyLoad.showSuccess();
            if (message == null) {
                message = getString(R.string.hand_shoot_network_not_geili);
            }
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void updateLike(String commentId, int action) {
        // Called by the adapter's like button; the confirmed result returns through
        // handleLikeSuccess.
        mPresenter.likeComment(commentId, action);
    }

    private void submitReply(HandShootCommentData data, String comment) {
        // Passes the parent comment's id, unlike the two-argument addComment used for top-level
        // comments.
        mPresenter.addComment(eventId, data.getId(), comment);
    }

    /**
     * Back-button handler for the title bar: it records the click with AutoTrackerAgent, then
     * finishes the activity.
     */
    static void onBackClicked(HandShootCommentListActivity handShootCommentListActivity, View view) {
        AutoTrackerAgent.onViewClick(view);
        handShootCommentListActivity.closeActivity(view);
    }
}
