/*
 * Shows the user's followed events by plugging into HandShootMyEventListActivity. It supplies the
 * title, reports that the list is not the user's own posts, and asks HandShootAttentionPresenter
 * for each page. The presenter's results come back through handMyAttention and handFollowQty,
 * which hand the events and their follow counts to the base class's handleEventList and
 * handleEventStats.
 */
package net.dravator.handshoot.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import net.dravator.handshoot.R;
import net.dravator.handshoot.mvp.contract.HandShootAttentionContract;
import net.dravator.handshoot.mvp.model.entity.HandShootEventListData;
import net.dravator.handshoot.mvp.model.entity.HandShootEventStatusData;
import net.dravator.handshoot.mvp.presenter.HandShootAttentionPresenter;

/**
 * 我的关注
 */
public class HandShootAttentionActivity extends HandShootMyEventListActivity<HandShootAttentionPresenter>
        implements HandShootAttentionContract.View {

    /**
     * Static entry point that launches this screen from any Context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, HandShootAttentionActivity.class));
    }

    @Override
    public void setupActivityComponent() {
        mPresenter = new HandShootAttentionPresenter(this, this);
    }

    @Override
    public int getTitleId() {
        return R.string.hand_shoot_my_attention;
    }

    @Override
    public boolean isMyPublish() {
        return false;
    }

    @Override
    public void loadPage(int page) {
        mPresenter.getMyAttention(page);
    }

    @Override
    public void handMyAttention(List<HandShootEventListData> list) {
        handleEventList(list);
    }

    @Override
    public void handFollowQty(List<HandShootEventStatusData> list) {
        handleEventStats(list);
    }
}
