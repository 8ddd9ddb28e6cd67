/*
 * Paged list of events shared by the "my submissions" and "my follows" screens. A subclass
 * supplies the title, the isMyPublish flag and loadPage, which starts the request. The results
 * come back through handleEventList, handleEventStats, noMoreData and hideLoading. mPage,
 * isRefresh and noMoreData are written by the refresh and load-more callbacks and read by those
 * result handlers, so each response is treated as either a replacement or an append. Follow counts
 * live in eventStatusMap, apart from the items; they are filled from the stats callback and from
 * EventBus follow-change events, and passed to the detail screen on a tap.
 */
package net.dravator.handshoot.mvp.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;

import net.dravator.handshoot.R;
import net.dravator.handshoot.app.base.activity.HSBaseTitleActivity;
import net.dravator.handshoot.app.base.empty.emptyViewHelp.EmptyLoad;
import net.dravator.handshoot.app.base.mvp.HSBasePresenter;
import net.dravator.handshoot.app.utils.SystemBarUtils;
import net.dravator.handshoot.mvp.model.entity.HandShootEventListData;
import net.dravator.handshoot.mvp.model.entity.HandShootEventStatusData;
import net.dravator.handshoot.mvp.model.event.HandShootSupportChangedEvent;
import net.dravator.handshoot.mvp.ui.adapter.HandShootEventListAdapter;
import net.dravator.handshoot.mvp.ui.widgets.HandShootRefreshFooter;
import net.dravator.handshoot.mvp.ui.widgets.HandShootRefreshHeader;
import net.dravator.handshoot.mvp.ui.widgets.empty.EmptyUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的上报 / 我的关注 共用的列表页：HandShootEventListAdapter 放在 SmartRefreshLayout 里，按页加载，
 * 关注数另行取回，点一条打开详情
 */
public abstract class HandShootMyEventListActivity<P extends HSBasePresenter> extends HSBaseTitleActivity<P>
        implements OnRefreshLoadMoreListener {

    public SmartRefreshLayout mRefreshLayout;
    public RecyclerView recyclerView;
    public HandShootEventListAdapter adapter;
    /**
     * Keyed by event id. It is handed to the adapter once in initWidget, then filled by
     * handleEventStats and onEvent and cleared on every refresh; it is never replaced with a new
     * map.
     */
    public HashMap<String, HandShootEventStatusData> eventStatusMap = new HashMap<>();
    /**
     * One-based page of the latest request: reset to 1 on refresh and incremented before each
     * load-more.
     */
    public int mPage = 1;
    /**
     * Tells handleEventList and hideLoading whether the pending response replaces the list
     * (refresh) or appends to it (load-more).
     */
    public boolean isRefresh = true;
    /**
     * Set by the presenter through noMoreData() and read only in hideLoading to pick the "no more
     * data" finish calls.
     */
    public boolean noMoreData = false;

    /** 首页标题栏右侧的「我的」：弹出 我的上报 / 我的关注 */
    public static void setupEntry(Context context, TextView button) {
        // Turns the given title-bar button into a popup with three entries whose ids 0, 1 and 2
        // match their display order.
        button.setText(R.string.hand_shoot_mine);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            PopupMenu menu = new PopupMenu(context, v);
            menu.getMenu().add(0, 0, 0, R.string.hand_shoot_my_publish);
            menu.getMenu().add(0, 1, 1, R.string.hand_shoot_my_attention);
            menu.getMenu().add(0, 2, 2, R.string.hand_shoot_submit_title);
            menu.setOnMenuItemClickListener(item -> {
                // Id 0 opens my submissions, id 2 opens the submit form, and any other id (here
                // only 1) opens my follows.
                if (item.getItemId() == 0) {
                    HandShootMyPublishActivity.start(context);
                } else if (item.getItemId() == 2) {
                    HandShootSubmitActivity.start(context);
                } else {
                    HandShootAttentionActivity.start(context);
                }
                // Returning true marks the menu click as handled.
                return true;
            });
            menu.show();
        });
    }

    /**
     * String resource id shown in the title bar.
     */
    public abstract int getTitleId();

    /**
     * True for the own-submissions list; passed to the adapter and to the detail screen.
     */
    public abstract boolean isMyPublish();

    /** 请求第 page 页 */
    public abstract void loadPage(int page);

    @Override
    public int getContentLayoutId() {
        return R.layout.hand_shoot_activity_my_event_list;
    }

    @Override
    public void initWindow() {
        super.initWindow();
        // White status bar with dark icons so they stay readable.
        SystemBarUtils.setStatusBarColor(this, Color.WHITE);
        SystemBarUtils.setDarkMode(this);
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        mTitleBar.setLeftBtn(0, R.mipmap.hand_shoot_detail_back_default, v -> finish());
        mTitleBar.setTitle(getTitleId());
        mRefreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRefreshLayout.setRefreshHeader(new HandShootRefreshHeader(this));
        mRefreshLayout.setRefreshFooter(new HandShootRefreshFooter(this));
        // The stats map and click listener are set before any data arrives, so the first bind
        // already has them.
        adapter = new HandShootEventListAdapter(this, isMyPublish(), true);
        adapter.setEventStatusMap(eventStatusMap);
        adapter.setOnItemClickListener((a, v, position) -> openDetail(adapter.getItem(position)));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public EmptyLoad getEmptyLoad() {
        // The empty/no-network view covers the refresh layout; its reload action goes through
        // onClickEmptyLayout into a full refresh.
        return EmptyUtils.registerEmptyCallback(EmptyLoad.startBuilder().bindTarget(mRefreshLayout)
                .registerReloadListener(v -> onClickEmptyLayout())).build();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // First load uses the defaults mPage = 1 and isRefresh = true, so the response replaces
        // the list.
        loadPage(mPage);
    }

    @Override
    public void onClickEmptyLayout() {
        super.onClickEmptyLayout();
        // Retrying from the empty page takes the same path as a pull-to-refresh.
        onRefresh(mRefreshLayout);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefresh = true;
        mPage = 1;
        loadPage(mPage);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isRefresh = false;
        // Pages advance before the request: after a refresh of page 1, two load-mores request
        // pages 2 and 3.
        mPage++;
        loadPage(mPage);
    }

    public void noMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    /** 一页数据：刷新时替换（空则显示空页），加载更多时追加 */
    public void handleEventList(List<HandShootEventListData> dataList) {
        // The list is shown first; the empty branch may switch straight back to the empty page.
        mEmptyLoad.showSuccess();
        if (dataList == null || dataList.isEmpty()) {
            // An empty refresh wipes items and stats and shows the empty page, while an empty
            // load-more keeps the current items and only toasts.
            if (isRefresh) {
                adapter.setList(null);
                eventStatusMap.clear();
                mEmptyLoad.showDataEmpty();
            } else {
                Toast.makeText(this, getString(R.string.hand_shoot_no_more_data), Toast.LENGTH_SHORT).show();
            }
        } else if (isRefresh) {
            // Old counts are dropped before the new items are shown; fresh counts arrive later
            // through handleEventStats.
            eventStatusMap.clear();
            adapter.setList(dataList);
        } else {
            adapter.addData(dataList);
        }
    }

    /** 关注数：只刷新状态区域 */
    public void handleEventStats(List<HandShootEventStatusData> statusList) {
        for (HandShootEventStatusData data : statusList) {
            eventStatusMap.put(data.getEventId(), data);
        }
        // Skips the header views and covers every data item, e.g. 1 header and 20 items rebinds
        // positions 1–20, with a payload so only the stats part redraws.
        adapter.notifyItemRangeChanged(adapter.getHeaderLayoutCount(), adapter.getData().size(), HandShootEventListAdapter.PAYLOAD_EVENT_STATS);
    }

    /** 别处（详情页、其它列表）关注或取消关注后同步关注数 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HandShootSupportChangedEvent event) {
        // A missing entry is created so the new count is kept even for an event whose stats have
        // not loaded yet.
        HandShootEventStatusData data = eventStatusMap.get(event.getId());
        if (data == null) {
            data = new HandShootEventStatusData();
            data.setEventId(event.getId());
            eventStatusMap.put(event.getId(), data);
        }
        data.setFollowQty(event.getCount());
        for (int i = 0; i < adapter.getData().size(); i++) {
            // Every row whose id matches is updated, with its position shifted by the header
            // count.
            if (event.getId().equals(adapter.getItem(i).getId())) {
                adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount(), HandShootEventListAdapter.PAYLOAD_EVENT_STATS);
            }
        }
    }

    public void openDetail(HandShootEventListData data) {
        HandShootEventStatusData stats = eventStatusMap.get(data.getId());
        // Falls back to a follow count of 0 when no stats are known for this event.
        HandShootDetailActivity.start(this, data, stats == null ? 0L : stats.getFollowQty(), isMyPublish());
    }

    @Override
    public void hideLoading() {
        // Closes whichever gesture is running, refresh or load-more, in its "no more data" form
        // when the presenter reported the end.
        if (isRefresh) {
            if (noMoreData) {
                mRefreshLayout.finishRefreshWithNoMoreData();
            } else {
                mRefreshLayout.finishRefresh();
            }
        } else if (noMoreData) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    /** 列表为空时显示无网络页，否则提示 */
    @Override
    public void showMessage(String message) {
        // With nothing listed, the no-network page is shown instead of a message; otherwise a null
        // message is replaced by a default string.
        if (adapter.getData().isEmpty()) {
            mEmptyLoad.showNoNetWork();
        } else {
            super.showMessage(message == null ? getString(R.string.hand_shoot_network_not_geili) : message);
        }
    }
}
