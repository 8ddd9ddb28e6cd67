package com.example.sdk2.http.retrofit.inf;

import com.example.sdk2.bean.LogBean;
import com.example.sdk2.http.bean.NetResponseObject;
import com.example.sdk2.http.bean.NetResponseObjectArray;

import java.util.Map;

import k.a0;

import n.b0.a;
import n.b0.e_2;
import n.b0.f_2;
import n.b0.k_2;
import n.b0.n_2;
import n.b0.r;
import n.b0.w;
import n.d_2;

/**
 * Each call returns a d_2 of a response wrapper typed by the caller; the path comes either as a
 * full url or as the "uu" path segment.
 */
public interface NetRetrofitInfs {

    /**
     * Sends a prebuilt a0 body as JSON and asks for a JSON reply, so no form encoding is used
     * here.
     */
    @k_2({"Content-Type: application/json","Accept: application/json"})
    @n_2("logfile/App/saveLog")
    d_2<NetResponseObject<LogBean>> addUserOperate(@a a0 customerContent);

    @f_2()
    < T> d_2<NetResponseObjectArray<T>> getArrayNullParam(@w String url);

    @f_2("{uu}")
    < T> d_2<NetResponseObjectArray<T>> getArrayNullParamP(@r("uu") String uu);

    @f_2()
    <T> d_2<NetResponseObject<T>> getObjNullParam(@w String url);

    @f_2("{uu}")
    <T> d_2<NetResponseObject<T>> getObjNullParamP(@r("uu") String uu);

    /**
     * Posts with no body fields, so the form-encoding annotation is left off.
     */
    @n_2("{uu}")
    <T> d_2<NetResponseObjectArray<T>> postArrayNullParam(@r("uu") String uu);

    /**
     * 带参数的需要添加@FormUrlEncoded 注解
     */
    @e_2
    @n_2("{uu}")
    < T> d_2<NetResponseObjectArray<T>> postArrayParam(@r("uu") String uu, @n.b0.d_2 Map<String, Object> map);

    @n_2("{uu}")
    <T> d_2<NetResponseObject<T>> postObjNullParam(@r("uu") String uu);

    /**
     * 带参数的需要添加@FormUrlEncoded 注解
     */
    @e_2
    @n_2("{uu}")
    <T> d_2<NetResponseObject<T>> postObjParam(@r("uu") String uu, @n.b0.d_2 Map<String, Object> map);
}
