/*
 * Lists the topics of one group, or of all groups when KEY_GROUP_ID is absent, and returns the
 * tapped topic's id and name to the hosting activity as an OK result before finishing it. Pages
 * are fetched through the presenter as the list is scrolled to its bottom. load sets mLoading
 * before each request, the presenter's hideLoading clears it, and its noMoreData call stops
 * further paging. Results come back through handleTopicList.
 */
package net.dravator.handshoot.mvp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import net.dravator.handshoot.R;
import net.dravator.handshoot.mvp.contract.HandShootTopicContract;
import net.dravator.handshoot.mvp.model.entity.HandShootTopicData;
import net.dravator.handshoot.mvp.presenter.HandShootTopicPresenter;

/**
 * 选择话题：分组（KEY_GROUP_ID，没有时为全部）下的话题列表，选中的话题 id、名称（KEY_ID、KEY_TITLE）返回给打开它的页面
 */
public class HandShootTopicFragment extends Fragment implements HandShootTopicContract.View {
    public static final String KEY_ID = "KEY_ID";
    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_GROUP_ID = "KEY_GROUP_ID";

    private HandShootTopicPresenter mPresenter;
    private BaseQuickAdapter<HandShootTopicData, BaseViewHolder> mAdapter;
    /**
     * 1-based page; raised before each load that scrolling triggers.
     */
    private int mPage = 1;
    /**
     * mLoading blocks a second request while one is pending; mNoMoreData stops paging once the
     * presenter reports the end.
     */
    private boolean mLoading, mNoMoreData;

    public static HandShootTopicFragment newInstance(Bundle args) {
        HandShootTopicFragment fragment = new HandShootTopicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is the RecyclerView itself, and it is returned as the fragment's view.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.hand_shoot_fragment_topic, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new BaseQuickAdapter<HandShootTopicData, BaseViewHolder>(R.layout.hand_shoot_recycler_item_topic) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, HandShootTopicData topic) {
                helper.setText(R.id.tv_topic_name, "#" + topic.getName() + "#");
            }
        };
        mAdapter.setOnItemClickListener((adapter, v, position) -> {
            HandShootTopicData topic = mAdapter.getItem(position);
            // Sends the topic back under KEY_ID and KEY_TITLE, then finishes the hosting activity;
            // it needs the fragment to be attached when the row is tapped.
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(KEY_ID, topic.getId()).putExtra(KEY_TITLE, topic.getName()));
            getActivity().finish();
        });
        recyclerView.setAdapter(mAdapter);
        // 滑到底部时加载下一页
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) turns false once the list can move no further down; the
                // two flags stop repeat requests while the user keeps scrolling at the bottom.
                if (!mLoading && !mNoMoreData && !view.canScrollVertically(1)) {
                    mPage++;
                    load();
                }
            }
        });
        // The presenter must exist before the first load, and the adapter before any result
        // arrives.
        mPresenter = new HandShootTopicPresenter(this, getContext());
        load();
        return recyclerView;
    }

    private void load() {
        mLoading = true;
        // A null group id stands for all groups; the empty second argument and the current page go
        // to the presenter as they are.
        String tag = getArguments() == null ? null : getArguments().getString(KEY_GROUP_ID);
        mPresenter.getTopicList(tag, "", mPage);
    }

    @Override
    public void noMoreData(boolean noMore) {
        mNoMoreData = noMore;
    }

    @Override
    public void handleTopicList(List<HandShootTopicData> list) {
        // Page 1 replaces the list; later pages are appended, and a null later page is ignored.
        if (mPage == 1) {
            mAdapter.setList(list);
        } else if (list != null) {
            mAdapter.addData(list);
        }
    }

    @Override
    public void hideLoading() {
        mLoading = false;
    }

    @Override
    public void showMessage(String message) {
        if (message != null && getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check covers a fragment whose view, and so its presenter, was never created.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
