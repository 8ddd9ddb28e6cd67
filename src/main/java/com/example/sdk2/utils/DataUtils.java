/*
 * Turns a parameter map into an OkHttp request body: Gson writes the map as a JSON object and the
 * body is labelled application/json in UTF-8.
 */
package com.example.sdk2.utils;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class DataUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * 参数转换成 JSON 请求体
     */
    public static RequestBody toRequestBody(Map<String, Object> map) {
        return RequestBody.create(JSON, new Gson().toJson(map));
    }
}
