/*
 * Topic detail screen: it reads the topic id and title from the extras, shows the title at once,
 * then loads the topic description and its events page by page. A scroll listener asks for the
 * next page at the bottom, guarded by mLoading, which is set in loadEvents and cleared in
 * hideLoading, and by mNoMoreData from the presenter. Follow counts are kept in a map handed to
 * the adapter and updated as stats arrive. The share button fetches share data, which is passed to
 * Share.
 */
package net.dravator.handshoot.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import net.dravator.handshoot.HandShootShareData;
import net.dravator.handshoot.R;
import net.dravator.handshoot.app.base.activity.HSBaseTitleActivity;
import net.dravator.handshoot.app.share.Share;
import net.dravator.handshoot.mvp.contract.HandShootTopicDetailContract;
import net.dravator.handshoot.mvp.model.entity.HandShootEventListData;
import net.dravator.handshoot.mvp.model.entity.HandShootEventShareData;
import net.dravator.handshoot.mvp.model.entity.HandShootEventStatusData;
import net.dravator.handshoot.mvp.model.entity.HandShootTopicDetailData;
import net.dravator.handshoot.mvp.presenter.HandShootTopicDetailPresenter;
import net.dravator.handshoot.mvp.ui.adapter.HandShootEventListAdapter;

/**
 * 话题详情：话题（KEY_ID、KEY_TITLE、KEY_GROUP_ID）的介绍和它下面的事件，可分享
 */
public class HandShootTopicDetailActivity extends HSBaseTitleActivity<HandShootTopicDetailPresenter> implements HandShootTopicDetailContract.View {

    /**
     * Keyed by event id; filled by handEventStats and never cleared in this class.
     */
    private final HashMap<String, HandShootEventStatusData> eventStatusMap = new HashMap<>();
    private HandShootEventListAdapter mAdapter;
    private TextView tvName, tvDescription;
    private String topicId, topicTitle;
    /**
     * Page of the latest request, set when the request is made rather than when it answers.
     */
    private int mPage = 1;
    private boolean mLoading, mNoMoreData;

    public static void start(Context context, String id, String title, String groupId) {
        // These key strings match those read in initBundle; KEY_GROUP_ID is put but not read in
        // this class.
        context.startActivity(new Intent(context, HandShootTopicDetailActivity.class)
                .putExtra("KEY_ID", id).putExtra("KEY_TITLE", title).putExtra("KEY_GROUP_ID", groupId));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.hand_shoot_activity_topic_detail;
    }

    @Override
    public boolean initBundle(Bundle bundle) {
        topicId = bundle == null ? null : bundle.getString("KEY_ID");
        topicTitle = bundle == null ? null : bundle.getString("KEY_TITLE");
        // Returns false when the id is null or empty.
        return !TextUtils.isEmpty(topicId);
    }

    @Override
    public void setupActivityComponent() {
        mPresenter = new HandShootTopicDetailPresenter(this, this);
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        mTitleBar.setLeftBtn(0, R.mipmap.hand_shoot_detail_back_default, v -> finish());
        mTitleBar.setTitle(R.string.hand_shoot_topic_detail);
        TextView share = findViewById(R.id.title_right_btn);
        share.setText(R.string.hand_shoot_share);
        // Hidden when Share.canShare() returns false.
        share.setVisibility(Share.canShare() ? View.VISIBLE : View.GONE);
        share.setOnClickListener(v -> mPresenter.getTopicShareData(topicId));
        tvName = findViewById(R.id.tv_topic_name);
        tvDescription = findViewById(R.id.tv_topic_description);
        // Shows the title from the extras right away; handleTopicDetail later overwrites it with
        // the server's name.
        tvName.setText("#" + topicTitle + "#");
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HandShootEventListAdapter(this, false, true, true);
        mAdapter.setTopicId(topicId);
        mAdapter.setEventStatusMap(eventStatusMap);
        mAdapter.setOnItemClickListener((a, v, position) -> openDetail(mAdapter.getItem(position)));
        recyclerView.setAdapter(mAdapter);
        // 滑到底部时加载下一页
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) is false at the bottom. The listener fires on every
                // scroll step, but mLoading blocks repeat requests until hideLoading.
                if (!mLoading && !mNoMoreData && !view.canScrollVertically(1)) {
                    loadEvents(mPage + 1);
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mPresenter.getTopicDetail(topicId);
        // Loading page 1 sets mPage to 1, so the first response replaces the list.
        loadEvents(1);
    }

    private void openDetail(HandShootEventListData event) {
        HandShootEventStatusData stats = eventStatusMap.get(event.getId());
        HandShootDetailActivity.start(this, event, stats == null ? 0L : stats.getFollowQty(), false);
    }

    private void loadEvents(int page) {
        mLoading = true;
        // mPage is updated before the response so handleTopicsDetails can tell a first page from a
        // later one.
        mPage = page;
        mPresenter.getTopicNewsList(page, topicId);
    }

    @Override
    public void handleTopicDetail(HandShootTopicDetailData data) {
        if (data != null) {
            tvName.setText("#" + data.getName() + "#");
            tvDescription.setText(data.getDescription());
        }
    }

    @Override
    public void noMoreData(boolean noMore) {
        mNoMoreData = noMore;
    }

    @Override
    public void handleTopicsDetails(List<HandShootEventListData> list) {
        // Page 1 always replaces, even with null, while later pages append only a non-null list.
        if (mPage == 1) {
            mAdapter.setList(list);
        } else if (list != null) {
            mAdapter.addData(list);
        }
    }

    @Override
    public void handEventStats(List<HandShootEventStatusData> list) {
        for (HandShootEventStatusData data : list) {
            eventStatusMap.put(data.getEventId(), data);
        }
        // Rebinds every adapter position from 0 with the stats payload, so only the count parts
        // redraw.
        mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount(), HandShootEventListAdapter.PAYLOAD_EVENT_STATS);
    }

    @Override
    public void handleShareData(HandShootEventShareData data) {
        // Null share data is ignored and nothing is opened.
        if (data == null) {
            return;
        }
        HandShootShareData share = new HandShootShareData();
        share.setShareUrl(data.getShareUrl());
        share.setShareTitle(data.getTitle());
        share.setShareDescription(data.getDescription());
        share.setShareImageUrl(data.getShareImageUrl());
        Share.share(this, share);
    }

    @Override
    public void hideLoading() {
        // Only clears the paging guard so the next bottom scroll can load again.
        mLoading = false;
    }
}
