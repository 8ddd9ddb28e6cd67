/*
 * Pull-up load-more footer: the library's classic footer, unchanged, built from a Context alone.
 */
package net.dravator.handshoot.mvp.ui.widgets;

import android.content.Context;

import com.scwang.smart.refresh.footer.ClassicsFooter;

/**
 * 上拉加载更多
 */
public class HandShootRefreshFooter extends ClassicsFooter {

    public HandShootRefreshFooter(Context context) {
        super(context);
    }
}
