/*
 * Gives each titled page a fixed shell layout and then fills it in. initContentView finds the
 * title bar and the divider, then inflates the subclass layout from getContentLayoutId into the
 * content container.
 */
package net.dravator.handshoot.app.base.activity;

import android.view.View;
import android.view.ViewGroup;

import net.dravator.handshoot.R;
import net.dravator.handshoot.app.base.mvp.HSBasePresenter;
import net.dravator.handshoot.mvp.ui.widgets.HSTitleBar;

/**
 * 带标题栏的页面：标题栏、其下的分割线、内容 getContentLayoutId()
 */
public abstract class HSBaseTitleActivity<P extends HSBasePresenter> extends HSBaseActivity<P> {

    protected HSTitleBar mTitleBar;
    protected View mViewDivider;

    public abstract int getContentLayoutId();

    @Override
    public int getContentView() {
        return R.layout.hand_shoot_activity_base_title;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        mTitleBar = findViewById(R.id.hand_shoot_title_bar);
        mViewDivider = findViewById(R.id.hand_shoot_title_divider);
        // attachToRoot is true, so the inflated layout is added as a child of the container and
        // the returned view is not needed.
        getLayoutInflater().inflate(getContentLayoutId(), (ViewGroup) findViewById(R.id.hand_shoot_title_content), true);
    }
}
