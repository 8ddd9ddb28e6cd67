package com.example.sdk2.http.utils;

import com.example.sdk2.bean.LogBean;
import com.example.sdk2.http.bean.NetResponseObject;
import com.example.sdk2.http.bean.NetResponseObjectArray;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * 网络请求适配
 */
public interface INetAdapter {

    <T> Call<NetResponseObjectArray<T>> getArray(String url, boolean needCache, INetCallback<List<T>> listener);

    <T> Call<NetResponseObject<T>> getObj(String url, boolean needCache, INetCallback<T> listener);

    <T> Call<?> getArrayPost(String url, Map<String, Object> params, INetCallback<List<T>> listener);

    <T> Call<?> getArrayPostPage(String url, Map<String, Object> params, INetCallback<NetResponseObjectArray<T>> listener);

    <T> Call<NetResponseObject<T>> getObjPost(String url, Map<String, Object> params, INetCallback<T> listener);

    /**
     * Unlike the generic calls, this takes a caller-built RequestBody and a path, and always replies
     * with a LogBean wrapper.
     */
    Call<NetResponseObject<LogBean>> addUserOperateLog(String path, RequestBody requestBody, INetCallback<LogBean> listener);
}
