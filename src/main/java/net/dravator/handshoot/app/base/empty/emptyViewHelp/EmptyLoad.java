/*
 * Wraps a target view in a FrameLayout, stacks one hidden view per registered Callback over it,
 * and lets show pick which one is visible. The Builder collects the target, the callbacks keyed by
 * their class and an optional reload listener. build rearranges the views at once, so the target
 * must already be attached to a ViewGroup parent.
 */
package net.dravator.handshoot.app.base.empty.emptyViewHelp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import net.dravator.handshoot.app.base.empty.callback.Callback;
import net.dravator.handshoot.mvp.ui.widgets.empty.EmptyUtils;

/**
 * 把目标 View 包进一个 FrameLayout，在它上面切换 空数据 / 无网络 / 加载中 状态页
 */
public class EmptyLoad {

    private final View target;
    private final Map<Class<? extends Callback>, View> stateViews = new HashMap<>();

    private EmptyLoad(Builder builder) {
        target = builder.target;
        // With no target or no ViewGroup parent nothing is wrapped and stateViews stays empty, so
        // show can then only toggle the target itself.
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        // The child's index and LayoutParams are saved before removal, so the container takes the
        // exact slot and sizing the target had.
        parent.removeViewAt(index);
        FrameLayout container = new FrameLayout(target.getContext());
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (Callback callback : builder.callbacks.values()) {
            View view = callback.onCreateView(target.getContext());
            view.setVisibility(View.GONE);
            if (builder.reloadListener != null) {
                view.setOnClickListener(builder.reloadListener::onReload);
            }
            // State views are added after the target, so they draw above it. The reload listener,
            // if set, is attached to every one of them.
            container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            stateViews.put(callback.getClass(), view);
        }
        parent.addView(container, index, params);
    }

    public static Builder startBuilder() {
        return new Builder();
    }

    /** 显示某个状态页；null 为显示目标 */
    public void show(Class<? extends Callback> state) {
        if (target == null) {
            return;
        }
        // The target becomes INVISIBLE rather than GONE, so it keeps its place in the layout while
        // a state page covers it.
        target.setVisibility(state == null ? View.VISIBLE : View.INVISIBLE);
        for (Map.Entry<Class<? extends Callback>, View> entry : stateViews.entrySet()) {
            // Class objects are compared by identity. A class that was never registered hides
            // every state view and leaves a blank container.
            entry.getValue().setVisibility(entry.getKey() == state ? View.VISIBLE : View.GONE);
        }
    }

    public void showSuccess() {
        show(null);
    }

    public void showDataEmpty() {
        show(EmptyUtils.EmptyCallback.class);
    }

    public void showNoNetWork() {
        show(EmptyUtils.NoNetWorkCallback.class);
    }

    public static class Builder {
        private View target;
        private Callback.OnReloadListener reloadListener;
        private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();

        public Builder bindTarget(View target) {
            this.target = target;
            return this;
        }

        public Builder registerReloadListener(Callback.OnReloadListener listener) {
            this.reloadListener = listener;
            return this;
        }

        public Builder addCallback(Callback callback) {
            // A second callback of the same class replaces the first.
            callbacks.put(callback.getClass(), callback);
            return this;
        }

        public EmptyLoad build() {
            return new EmptyLoad(this);
        }
    }
}
