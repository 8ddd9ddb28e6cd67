package net.dravator.handshoot.app.base.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import net.dravator.handshoot.app.base.empty.emptyViewHelp.EmptyLoad;
import net.dravator.handshoot.app.base.mvp.HSBasePresenter;

/**
 * 随手拍页面基类：initWindow → initBundle → 布局与绑定 → setupActivityComponent → initWidget → getEmptyLoad → initData
 */
public abstract class HSBaseActivity<P extends HSBasePresenter> extends AppCompatActivity {

    protected P mPresenter;
    protected Fragment mFragment;
    protected EmptyLoad mEmptyLoad;
    private Unbinder mUnbinder;

    public abstract int getContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        if (!initBundle(getIntent().getExtras())) {
            finish();
            return;
        }
        initContentView();
        mUnbinder = ButterKnife.bind(this);
        setupActivityComponent();
        initWidget(savedInstanceState);
        mEmptyLoad = getEmptyLoad();
        initData(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // 没有 @Subscribe 方法的页面不注册
        }
    }

    protected void initContentView() {
        setContentView(getContentView());
    }

    public boolean initBundle(Bundle bundle) {
        return true;
    }

    public void initWindow() {
    }

    public void initWidget(Bundle savedInstanceState) {
    }

    public void initData(Bundle savedInstanceState) {
    }

    public void setupActivityComponent() {
    }

    public EmptyLoad getEmptyLoad() {
        return EmptyLoad.startBuilder().build();
    }

    public void onClickEmptyLayout() {
    }

    public Fragment findFragment(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    public void addFragment(int containerViewId, Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().add(containerViewId, fragment, tag).commitNow();
        mFragment = fragment;
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    public void showMessage(String message) {
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
}
