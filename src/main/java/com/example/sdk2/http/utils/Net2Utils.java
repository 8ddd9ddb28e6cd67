/*
 * Turns each request into a Retrofit call on NetRetrofitInfs and reports the outcome through an
 * INetCallback. getNetAdapter builds one shared RetrofitNetAdapter on first use. Each adapter
 * method hands its call to enqueue, together with a function that picks what the listener gets out
 * of the reply wrapper. On success doInBackground runs on the thread Retrofit answers on, then
 * onSuc and onEnd run on the main thread; any failure posts onError and onEnd to the main thread
 * instead.
 */
package com.example.sdk2.http.utils;

import android.os.Handler;
import android.os.Looper;

import com.example.sdk2.bean.LogBean;
import com.example.sdk2.http.bean.NetResponseObject;
import com.example.sdk2.http.bean.NetResponseObjectArray;
import com.example.sdk2.http.retrofit.inf.NetRetrofitInfs;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求入口：INetAdapter 的 Retrofit 实现
 */
public class Net2Utils {
    public static final String BASE_URL = "http://stats.example/";

    private static INetAdapter netAdapter;

    /**
     * Synchronized so that two threads asking at the same moment still share one adapter.
     */
    public static synchronized INetAdapter getNetAdapter() {
        if (netAdapter == null) {
            // Runnable::run as callback executor makes Retrofit call onResponse and onFailure on
            // its own background thread rather than the main thread, which is what lets
            // doInBackground do work there before enqueue posts onSuc.
            netAdapter = new RetrofitNetAdapter(new Retrofit.Builder().baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(Runnable::run)
                    .build().create(NetRetrofitInfs.class));
        }
        return netAdapter;
    }

    static class RetrofitNetAdapter implements INetAdapter {
        private final NetRetrofitInfs infs;

        RetrofitNetAdapter(NetRetrofitInfs infs) {
            this.infs = infs;
        }

        @Override
        public <T> Call<NetResponseObjectArray<T>> getArray(String url, boolean needCache, INetCallback<List<T>> listener) {
            return enqueue(infs.getArrayNullParam(url), listener, NetResponseObjectArray::getData);
        }

        @Override
        public <T> Call<NetResponseObject<T>> getObj(String url, boolean needCache, INetCallback<T> listener) {
            return enqueue(infs.getObjNullParam(url), listener, NetResponseObject::getData);
        }

        @Override
        public <T> Call<?> getArrayPost(String url, Map<String, Object> params, INetCallback<List<T>> listener) {
            return enqueue(infs.<T>postArrayParam(url, params), listener, NetResponseObjectArray::getData);
        }

        @Override
        public <T> Call<?> getArrayPostPage(String url, Map<String, Object> params, INetCallback<NetResponseObjectArray<T>> listener) {
            // The identity function hands the listener the whole NetResponseObjectArray rather
            // than only its data list.
            return enqueue(infs.<T>postArrayParam(url, params), listener, w -> w);
        }

        @Override
        public <T> Call<NetResponseObject<T>> getObjPost(String url, Map<String, Object> params, INetCallback<T> listener) {
            return enqueue(infs.postObjParam(url, params), listener, NetResponseObject::getData);
        }

        /**
         * path is the caller's lifecycle tag, not part of the url: the log always goes to logfile/App/saveLog.
         */
        @Override
        public Call<NetResponseObject<LogBean>> addUserOperateLog(String path, RequestBody requestBody, INetCallback<LogBean> listener) {
            return enqueue(infs.addUserOperate(requestBody), listener, NetResponseObject::getData);
        }

        /**
         * Returns the same call object right after enqueueing it; the data function maps the
         * parsed body W to the listener's type R, for example NetResponseObject<T> to its T.
         */
        private <W, R> Call<W> enqueue(Call<W> call, INetCallback<R> callback, Function<W, R> data) {
            // The Handler is bound to the main looper, so onSuc, onError and onEnd run on the main
            // thread whichever thread answers.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            call.enqueue(new Callback<W>() {
                @Override
                public void onResponse(Call<W> c, Response<W> response) {
                    // A non-2xx status or an empty body counts as failure with the HTTP message
                    // and code and no Throwable; a 404, for example, reaches onError with code 404
                    // and ex null.
                    if (!response.isSuccessful() || response.body() == null) {
                        fail(null, response.message(), response.code());
                        return;
                    }
                    // A RuntimeException from the data function or from doInBackground becomes
                    // onError with code -1, so the listener still gets onEnd.
                    try {
                        R result = callback.doInBackground(data.apply(response.body()));
                        mainHandler.post(() -> {
                            callback.onSuc(result);
                            callback.onEnd();
                        });
                    } catch (RuntimeException e) {
                        fail(e, e.getMessage(), -1);
                    }
                }

                @Override
                public void onFailure(Call<W> c, Throwable t) {
                    // Transport failures, such as no connection, carry code -1.
                    fail(t, t.getMessage(), -1);
                }

                private void fail(Throwable ex, String err, int code) {
                    mainHandler.post(() -> {
                        callback.onError(ex, err, code);
                        callback.onEnd();
                    });
                }
            });
            return call;
        }
    }
}
