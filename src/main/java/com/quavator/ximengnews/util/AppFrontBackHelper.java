/*
 * Counts the started activities of one application to report when the whole app enters or leaves
 * the foreground. Moving between two activities raises the count to 2 before the old one stops, so
 * no event fires.
 */
package com.quavator.ximengnews.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 应用前后台切换监听：按已启动的 Activity 计数，0→1 为切到前台，1→0 为切到后台
 */
public class AppFrontBackHelper {
    private OnAppStatusListener mOnAppStatusListener;
    private int activityStartCount = 0;

    /**
     * Call once per application: each call adds another callback on the same counter, which would
     * then count each start twice.
     */
    public void register(Application application, OnAppStatusListener listener) {
        mOnAppStatusListener = listener;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (++activityStartCount == 1) {
                    // The listener is called without a null check, so register must be given a
                    // non-null one.
                    mOnAppStatusListener.onFront();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--activityStartCount == 0) {
                    mOnAppStatusListener.onBack();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }
}
