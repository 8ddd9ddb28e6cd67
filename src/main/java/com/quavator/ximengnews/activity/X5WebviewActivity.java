package com.quavator.ximengnews.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quavator.ximengnews.R;

/**
 * 网页页面：extras url 为地址，title 为标题（空时用网页标题），color 为标题栏颜色
 */
public class X5WebviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5webview);
        String title = getIntent().getStringExtra("title");
        String color = getIntent().getStringExtra("color");
        TextView titleTv = findViewById(R.id.title_tv);
        titleTv.setText(title);
        if (!TextUtils.isEmpty(color)) {
            findViewById(R.id.title_layout).setBackgroundColor(Color.parseColor(color));
        }
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title)) {
                    titleTv.setText(pageTitle);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
