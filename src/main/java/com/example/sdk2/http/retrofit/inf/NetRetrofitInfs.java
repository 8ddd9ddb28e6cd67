package com.example.sdk2.http.retrofit.inf;

import com.example.sdk2.bean.LogBean;
import com.example.sdk2.http.bean.NetResponseObject;
import com.example.sdk2.http.bean.NetResponseObjectArray;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * Each call returns a Call of a response wrapper typed by the caller; the path comes either as a
 * full url or as a path under the base url.
 */
public interface NetRetrofitInfs {

    /**
     * Sends a prebuilt RequestBody as JSON and asks for a JSON reply, so no form encoding is used
     * here.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("logfile/App/saveLog")
    Call<NetResponseObject<LogBean>> addUserOperate(@Body RequestBody customerContent);

    @GET()
    < T> Call<NetResponseObjectArray<T>> getArrayNullParam(@Url String url);

    @GET("{path}")
    < T> Call<NetResponseObjectArray<T>> getArrayNullParamP(@Path("path") String path);

    @GET()
    <T> Call<NetResponseObject<T>> getObjNullParam(@Url String url);

    @GET("{path}")
    <T> Call<NetResponseObject<T>> getObjNullParamP(@Path("path") String path);

    /**
     * Posts with no body fields, so the form-encoding annotation is left off.
     */
    @POST("{path}")
    <T> Call<NetResponseObjectArray<T>> postArrayNullParam(@Path("path") String path);

    /**
     * 带参数的需要添加@FormUrlEncoded 注解
     */
    @FormUrlEncoded
    @POST("{path}")
    < T> Call<NetResponseObjectArray<T>> postArrayParam(@Path("path") String path, @FieldMap Map<String, Object> map);

    @POST("{path}")
    <T> Call<NetResponseObject<T>> postObjNullParam(@Path("path") String path);

    /**
     * 带参数的需要添加@FormUrlEncoded 注解
     */
    @FormUrlEncoded
    @POST("{path}")
    <T> Call<NetResponseObject<T>> postObjParam(@Path("path") String path, @FieldMap Map<String, Object> map);
}
