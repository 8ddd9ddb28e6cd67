/*
 * Runs HTTP requests on ThreadManager's pool and posts the outcome back to the main thread through
 * one shared Handler. get and postJson both go through request, which sends a POST with a JSON
 * body only when a body is given. A status below 400 passes the response text to success; any
 * other status, or an I/O failure, reaches error. Callers may touch views in either callback.
 */
package com.quavator.ximengnews.util;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 网络请求：在线程池中执行，结果回到主线程
 */
public class NetworkUtil {
    private static final NetworkUtil INSTANCE = new NetworkUtil();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static NetworkUtil getInstance() {
        return INSTANCE;
    }

    public void postJson(String url, JSONObject json, RequestResponse response) {
        request(url, json.toString(), response);
    }

    public void get(String url, RequestResponse response) {
        request(url, null, response);
    }

    private void request(String url, String body, RequestResponse response) {
        ThreadManager.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                // A null body leaves HttpURLConnection's default GET.
                if (body != null) {
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = conn.getResponseCode();
                // For 400 and above the body comes from the error stream, which may be null; read
                // then returns "".
                String text = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
                conn.disconnect();
                mainHandler.post(() -> {
                    if (code < 400) {
                        response.success(text);
                    } else {
                        // The error text joins the code and the body: a 404 with body "not found"
                        // gives "404 not found".
                        response.error(code + " " + text);
                    }
                });
            } catch (IOException e) {
                // A null exception message becomes "null"; MalformedURLException is an
                // IOException, so a bad URL also lands here.
                mainHandler.post(() -> response.error(String.valueOf(e.getMessage())));
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Bytes are collected first and decoded once as UTF-8, so multi-byte characters split
        // across buffers stay intact.
        for (int len; (len = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toString("UTF-8");
    }

    public interface RequestResponse {
        void success(String response);

        void error(String error);
    }
}
