/*
 * Shows one home-page event list, whose kind comes from the KEY_TYPE argument, with
 * pull-to-refresh, paged loading and a row of topic tags above it. A refresh resets to page 1 and
 * asks the presenter for topics and the first page; load-more asks for the next page. The
 * presenter answers through the handle methods and then hideLoading closes the header and footer.
 * Per-event counts are kept in eventStatusMap, filled by handleEventStats and by follow-count
 * events from EventBus, and each update is followed by a payload notification so rows refresh only
 * their counts.
 */
package net.dravator.handshoot.mvp.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.List;

import net.dravator.handshoot.R;
import net.dravator.handshoot.app.base.empty.emptyViewHelp.EmptyLoad;
import net.dravator.handshoot.mvp.contract.HandShootInnerNewsContract;
import net.dravator.handshoot.mvp.model.entity.HandShootEventListData;
import net.dravator.handshoot.mvp.model.entity.HandShootEventStatusData;
import net.dravator.handshoot.mvp.model.entity.HandShootTopicData;
import net.dravator.handshoot.mvp.model.event.HandShootSupportChangedEvent;
import net.dravator.handshoot.mvp.presenter.HandShootInnerNewsPresenter;
import net.dravator.handshoot.mvp.ui.activity.HandShootDetailActivity;
import net.dravator.handshoot.mvp.ui.activity.HandShootTopicDetailActivity;
import net.dravator.handshoot.mvp.ui.adapter.HandShootEventListAdapter;
import net.dravator.handshoot.mvp.ui.widgets.HandShootRefreshFooter;
import net.dravator.handshoot.mvp.ui.widgets.HandShootRefreshHeader;
import net.dravator.handshoot.mvp.ui.widgets.empty.EmptyUtils;

/**
 * 首页的一个事件列表（COMPLEX / COMMENT / FOCUS / NEW），可刷新、分页
 */
public class HandShootInnerNewsFragment extends Fragment implements HandShootInnerNewsContract.View, OnRefreshLoadMoreListener {

    private static final String KEY_TYPE = "KEY_TYPE";
    /**
     * Number of items requested per page.
     */
    public static final int PAGE_SIZE = 10;

    private String type;
    /**
     * 1-based page of the latest request; onRefresh resets it and onLoadMore raises it before
     * asking.
     */
    private int page = 1;
    /**
     * Set by handleEventList when a page comes back empty; hideLoading reads it to choose the
     * footer state.
     */
    private boolean noMoreData;
    private HandShootInnerNewsPresenter mPresenter;
    /**
     * Counts keyed by event id and handed to the adapter; onRefresh never clears it, so counts
     * from earlier loads stay available.
     */
    private final HashMap<String, HandShootEventStatusData> eventStatusMap = new HashMap<>();
    private HandShootEventListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout topics;
    private EmptyLoad emptyLoad;

    public static HandShootInnerNewsFragment newInstance(String type) {
        HandShootInnerNewsFragment fragment = new HandShootInnerNewsFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    /** 话题、分组用的标签 */
    public static TextView tag(Context context, String text) {
        // Padding values are in pixels.
        TextView view = new TextView(context);
        view.setText(text);
        view.setPadding(24, 12, 24, 12);
        view.setTextColor(context.getColor(R.color.hand_shoot_home_bottom_tab));
        return view;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hand_shoot_fragment_inner_news, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Read here and not in onCreate, so each view creation reads the list kind again and
        // builds a new presenter.
        type = requireArguments().getString(KEY_TYPE);
        mPresenter = new HandShootInnerNewsPresenter(this, requireContext());
        topics = view.findViewById(R.id.hand_shoot_news_topics);
        refreshLayout = view.findViewById(R.id.hand_shoot_news_refresh);
        refreshLayout.setRefreshHeader(new HandShootRefreshHeader(requireContext()));
        refreshLayout.setRefreshFooter(new HandShootRefreshFooter(requireContext()));
        refreshLayout.setOnRefreshLoadMoreListener(this);
        RecyclerView list = view.findViewById(R.id.hand_shoot_news_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new HandShootEventListAdapter(requireContext(), false, true);
        adapter.setEventStatusMap(eventStatusMap);
        // Opens the detail screen for the tapped row's event with its known follow count.
        adapter.setOnItemClickListener((a, v, position) -> openDetail(adapter.getItem(position)));
        list.setAdapter(adapter);
        // The empty and error states cover the refresh layout, and their reload action runs a full
        // refresh.
        emptyLoad = EmptyUtils.registerEmptyCallback(EmptyLoad.startBuilder().bindTarget(refreshLayout)
                .registerReloadListener(v -> onRefresh(refreshLayout))).build();
        // Registered with the view and unregistered in onDestroyView, which keeps the two paired
        // when the view is recreated.
        EventBus.getDefault().register(this);
        // The first load takes the same path as a pull-down refresh.
        onRefresh(refreshLayout);
    }


    private void openDetail(HandShootEventListData event) {
        HandShootEventStatusData stats = eventStatusMap.get(event.getId());
        // Falls back to 0 follows when stats for the event have not arrived yet.
        HandShootDetailActivity.start(requireContext(), event, stats == null ? 0 : stats.getFollowQty(), false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        noMoreData = false;
        // Clears an end-of-list footer state left by an earlier load, so load-more works again.
        refreshLayout.setNoMoreData(false);
        // Topics are reloaded only on refresh, never on load-more.
        mPresenter.getTopicList(type);
        mPresenter.getEventList(type, page, PAGE_SIZE);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Pre-increment, so after page 1 the first load-more requests page 2.
        mPresenter.getEventList(type, ++page, PAGE_SIZE);
    }

    @Override
    public void handleTopicList(List<HandShootTopicData> list) {
        // Old tags are removed first so a refresh never duplicates them; a null list leaves the
        // row empty, and the row's parent is then hidden because it has no children.
        topics.removeAllViews();
        if (list != null) {
            for (HandShootTopicData topic : list) {
                TextView tag = tag(requireContext(), "#" + topic.getName() + "#");
                tag.setOnClickListener(v -> HandShootTopicDetailActivity.start(requireContext(), topic.getId(), topic.getName(), null));
                topics.addView(tag);
            }
        }
        ((View) topics.getParent()).setVisibility(topics.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void handleEventList(List<HandShootEventListData> list) {
        // Page 1 replaces the whole list; later pages are appended, and a null later page adds
        // nothing.
        if (page == 1) {
            adapter.setList(list);
        } else if (list != null) {
            adapter.addData(list);
        }
        // The end is found only by an empty or null page, not by a short one: a last page of 4
        // items still allows one more load-more, which then comes back empty and sets the flag.
        noMoreData = list == null || list.isEmpty();
        // The empty view is chosen from all rows loaded so far, so an empty later page keeps
        // earlier rows on screen.
        if (adapter.getData().isEmpty()) {
            emptyLoad.showDataEmpty();
        } else {
            emptyLoad.showSuccess();
        }
    }

    @Override
    public void handleEventStats(List<HandShootEventStatusData> list) {
        if (list != null) {
            for (HandShootEventStatusData data : list) {
                // Newer stats for the same event id replace older ones.
                eventStatusMap.put(data.getEventId(), data);
            }
            // Every row is notified with the stats payload, because the response may touch any of
            // them.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), HandShootEventListAdapter.PAYLOAD_EVENT_STATS);
        }
    }

    /** 别处（详情、其它列表）改了关注数 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSupportChanged(HandShootSupportChangedEvent event) {
        // An event not yet in the map gets an entry holding only its id, so the new follow count
        // is kept even before its stats arrive.
        HandShootEventStatusData data = eventStatusMap.get(event.getId());
        if (data == null) {
            data = new HandShootEventStatusData();
            data.setEventId(event.getId());
            eventStatusMap.put(event.getId(), data);
        }
        data.setFollowQty(event.getCount());
        // Every row with a matching id is notified, so an event listed twice is updated in both
        // places.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (TextUtils.equals(adapter.getData().get(i).getId(), event.getId())) {
                adapter.notifyItemChanged(i, HandShootEventListAdapter.PAYLOAD_EVENT_STATS);
            }
        }
    }

    @Override
    public void hideLoading() {
        refreshLayout.finishRefresh();
        // Both finishes run after any request, refresh or load-more; the flag decides whether the
        // footer switches to its end-of-list state.
        if (noMoreData) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showMessage(String message) {
        // With no rows loaded, an error shows the no-network view; once rows exist, only the toast
        // appears.
        if (adapter.getData().isEmpty()) {
            emptyLoad.showNoNetWork();
        }
        // getContext is null after detaching, and the toast is skipped then.
        if (getContext() != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The presenter goes with the view, since onViewCreated creates a new one.
        mPresenter.onDestroy();
    }
}
