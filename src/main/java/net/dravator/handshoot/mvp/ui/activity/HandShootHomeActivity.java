package net.dravator.handshoot.mvp.ui.activity;

import net.dravator.handshoot.R;
import net.dravator.handshoot.app.base.activity.HSBaseTitleActivity;
import net.dravator.handshoot.mvp.presenter.HandShootHomePresenter;

/**
 * 随手拍首页
 */
public class HandShootHomeActivity extends HSBaseTitleActivity<HandShootHomePresenter> {

    @Override
    public int getContentLayoutId() {
        return R.layout.hand_shoot_activity_home;
    }
}
