package com.example.sdk2.http.utils;

import com.example.sdk2.bean.LogBean;
import com.example.sdk2.http.bean.NetResponseObject;
import com.example.sdk2.http.bean.NetResponseObjectArray;

import java.util.List;
import java.util.Map;

import k.a0;

import n.d_2;

/**
 * 网络请求适配
 */
public interface INetAdapter {

    <T> d_2<NetResponseObjectArray<T>> getArray(String url, boolean needCache, INetCallback<List<T>> listener);

    <T> d_2<NetResponseObject<T>> getObj(String url, boolean needCache, INetCallback<T> lener);

    <T> d_2<?> getArrayPost(String url, Map<String, Object> params, INetCallback<List<T>> lener);

    <T> d_2<?> getArrayPostPage(String url, Map<String, Object> params, INetCallback<NetResponseObjectArray<T>> lener);

    <T> d_2<NetResponseObject<T>> getObjPost(String url, Map<String, Object> params, INetCallback<T> lener);

    /**
     * Unlike the generic calls, this takes a caller-built a0 body and a path, and always replies
     * with a LogBean wrapper.
     */
    d_2<NetResponseObject<LogBean>> addUserOperateLog(String path, a0 requestBody, INetCallback<LogBean> lneer);
}
