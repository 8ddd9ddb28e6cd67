/*
 * Observer whose subscribe and complete callbacks do nothing and whose onError only prints the
 * stack trace, leaving onNext to subclasses.
 */
package net.dravator.handshoot.app.config;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 统一的订阅者：子类只需处理 onNext / onError
 */
public abstract class ErrorHandleObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}
