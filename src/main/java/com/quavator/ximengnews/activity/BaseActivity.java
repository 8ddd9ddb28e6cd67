/*
 * Base for the app's screens. onCreate sets the layout from initLayout, binds views with
 * ButterKnife, then calls initView and initData in that order, so subclasses can use bound views
 * in both. It also holds one loading dialog made on first use and a toast helper, and it unbinds
 * in onDestroy.
 */
package com.quavator.ximengnews.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.quavator.ximengnews.R;
import com.quavator.ximengnews.util.ToastUtil;
import com.quavator.ximengnews.view.MyLoading;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 页面基类：设置布局，用 ButterKnife 绑定控件，再初始化控件和数据
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Kept so onDestroy can release the bindings made in onCreate.
     */
    private Unbinder unbinder;
    private MyLoading myLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayout());
        // Binding must come after setContentView, because ButterKnife looks up views in the layout
        // just set.
        unbinder = ButterKnife.bind(this);
        initView();
        initData();
    }

    protected abstract int initLayout();

    public abstract void initView();

    public abstract void initData();

    /**
     * The dialog is made on the first call only, and later calls show the same one. It can't be
     * cancelled, so it stays until closeLoading.
     */
    protected void loading() {
        if (myLoading == null) {
            myLoading = new MyLoading(this);
            myLoading.createView(this, R.layout.dialog_loading);
            myLoading.setCancelable(false);
        }
        myLoading.show();
    }

    protected void closeLoading() {
        if (myLoading != null) {
            myLoading.dismiss();
        }
    }

    protected void toast(String msg) {
        ToastUtil.show(this, msg);
    }

    /**
     * Empty default, so only subclasses that register clicks need to override it.
     */
    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the views are unbound and the activity is torn down.
        closeLoading();
        unbinder.unbind();
        super.onDestroy();
    }
}
