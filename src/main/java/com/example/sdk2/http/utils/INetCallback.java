package com.example.sdk2.http.utils;

/**
 * 网络请求回调：成功时 doInBackground → onSuc → onEnd，失败时 onError → onEnd
 */
public interface INetCallback<T> {

    /**
     * Runs off the main thread; what it returns is what onSuc receives.
     */
    T doInBackground(T res);

    void onSuc(T t);

    void onError(Throwable ex, String err, int code);

    void onEnd();
}
