/*
 * Pull-down refresh header: the library's classic header, built from a Context, with its
 * last-refreshed time line switched off.
 */
package net.dravator.handshoot.mvp.ui.widgets;

import android.content.Context;

import com.scwang.smart.refresh.header.ClassicsHeader;

/**
 * 下拉刷新头
 */
public class HandShootRefreshHeader extends ClassicsHeader {

    public HandShootRefreshHeader(Context context) {
        super(context);
        setEnableLastTime(false);
    }
}
