/*
 * Concrete "my submissions" screen: it builds its presenter, asks it for each page through
 * getMyPublish, and forwards the presenter's list and follow-count callbacks to the shared list
 * handlers.
 */
package net.dravator.handshoot.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import net.dravator.handshoot.R;
import net.dravator.handshoot.mvp.contract.HandShootMyPublishContract;
import net.dravator.handshoot.mvp.model.entity.HandShootEventListData;
import net.dravator.handshoot.mvp.model.entity.HandShootEventStatusData;
import net.dravator.handshoot.mvp.presenter.HandShootMyPublishPresenter;

/**
 * 我的上报
 */
public class HandShootMyPublishActivity extends HandShootMyEventListActivity<HandShootMyPublishPresenter>
        implements HandShootMyPublishContract.View {

    public static void start(Context context) {
        context.startActivity(new Intent(context, HandShootMyPublishActivity.class));
    }

    @Override
    public void setupActivityComponent() {
        // Passes this activity to the presenter as both context and view, so the presenter's
        // callbacks reach handMyPublish and handEventStats below.
        mPresenter = new HandShootMyPublishPresenter(this, this);
    }

    @Override
    public int getTitleId() {
        return R.string.hand_shoot_my_publish;
    }

    @Override
    public boolean isMyPublish() {
        // Makes the adapter and the detail screen run in own-submission mode.
        return true;
    }

    @Override
    public void loadPage(int page) {
        // The page number comes from the base class, which has already reset or advanced it.
        mPresenter.getMyPublish(page);
    }

    @Override
    public void handMyPublish(List<HandShootEventListData> list) {
        handleEventList(list);
    }

    @Override
    public void handEventStats(List<HandShootEventStatusData> list) {
        handleEventStats(list);
    }
}
