/*
 * Provides a transformer that cuts an Observable off when a LifecycleOwner view reaches
 * ON_DESTROY. It does this by using a lifecycle-backed Observable as the takeUntil signal.
 */
package net.dravator.handshoot.app.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import net.dravator.handshoot.app.base.mvp.IView;

public class RxUtils {

    /**
     * 页面（Activity / Fragment）销毁后不再回调；view 不是 LifecycleOwner 时原样返回
     */
    public static <T> ObservableTransformer<T, T> bindToLifecycle(IView view) {
        if (!(view instanceof LifecycleOwner)) {
            return upstream -> upstream;
        }
        Lifecycle lifecycle = ((LifecycleOwner) view).getLifecycle();
        // This body runs on each subscription, so the destroyed check reflects the state when the
        // stream is subscribed, not when the transformer was made.
        Observable<Object> destroyed = Observable.create(emitter -> {
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                // If the owner is already destroyed, emitting at once makes takeUntil end the
                // stream immediately.
                emitter.onNext(Lifecycle.Event.ON_DESTROY);
                return;
            }
            LifecycleEventObserver observer = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    emitter.onNext(event);
                }
            };
            lifecycle.addObserver(observer);
            // Removes the lifecycle observer once takeUntil disposes this signal, for example when
            // upstream completes first.
            emitter.setCancellable(() -> lifecycle.removeObserver(observer));
        });
        return upstream -> upstream.takeUntil(destroyed);
    }
}
