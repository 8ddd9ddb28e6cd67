/*
 * Shows a page in a WebView with JavaScript and DOM storage on. The title bar comes from the
 * extras, a share button appears when a share address is given, and cookies are set for the url
 * before it loads. finish is overridden so that leaving by the back icon or by system Back first
 * runs the callBack script in the main screen's web view.
 */
package com.quavator.ximengnews.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quavator.ximengnews.R;
import com.quavator.ximengnews.util.ShareUtil;
import com.quavator.ximengnews.view.BottomCirTraDialog;

import java.util.Arrays;
import java.util.List;

/**
 * 网页页面：extras url 为地址，title 为标题（空时用网页标题），color 为标题栏颜色，cookie 在加载前写入，
 * callBack 在页面关闭时交首页网页执行；有 zkwgShareUrl 时显示分享（shareTitle、des、thumb）
 */
public class X5WebviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5webview);
        String title = getIntent().getStringExtra("title");
        String color = getIntent().getStringExtra("color");
        TextView titleTv = findViewById(R.id.title_tv);
        // A null or empty title leaves the bar blank until the page reports its own title.
        titleTv.setText(title);
        if (!TextUtils.isEmpty(color)) {
            // The color must be a string parseColor accepts, such as "#RRGGBB".
            findViewById(R.id.title_layout).setBackgroundColor(Color.parseColor(color));
        }
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        String shareUrl = getIntent().getStringExtra("zkwgShareUrl");
        if (!TextUtils.isEmpty(shareUrl)) {
            findViewById(R.id.share_tv).setVisibility(TextView.VISIBLE);
            findViewById(R.id.share_tv).setOnClickListener(v -> share(shareUrl));
        }
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The page's title replaces the bar only when no title extra was given.
                if (TextUtils.isEmpty(title)) {
                    titleTv.setText(pageTitle);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        String cookie = getIntent().getStringExtra("cookie");
        if (!TextUtils.isEmpty(cookie)) {
            // The cookie extra is split on ";" and each pair is set for the page url; for example,
            // "a=1; b=2" sets "a=1" and "b=2". flush then persists them before loadUrl.
            for (String pair : cookie.split(";")) {
                CookieManager.getInstance().setCookie(url, pair.trim());
            }
            CookieManager.getInstance().flush();
        }
        webView.loadUrl(url);
    }

    private void share(String shareUrl) {
        // Three share types are offered, and the dialog's clicked position picks one of them in
        // this order.
        List<Integer> shareTypes = Arrays.asList(1, 2, 4);
        String shareTitle = getIntent().getStringExtra("shareTitle");
        new BottomCirTraDialog(this, R.style.ActionSheetDialogStyle, (parent, view, position, id) ->
                ShareUtil.share(this, shareTypes.get(position), shareTitle != null ? shareTitle : getIntent().getStringExtra("title"),
                        getIntent().getStringExtra("des"), getIntent().getStringExtra("thumb"), shareUrl, "", null, "PNG"),
                shareTypes).show();
    }

    @Override
    public void finish() {
        String callBack = getIntent().getStringExtra("callBack");
        // The main screen is reached through a static reference. When it or its web view is null,
        // the callback is skipped.
        MyPandoraEntryActivity main = MyPandoraEntryActivity.context;
        if (!TextUtils.isEmpty(callBack) && main != null && main.getWebView() != null) {
            main.getWebView().evaluateJavascript(callBack, null);
        }
        // The script is handed to the main web view before this activity finishes.
        super.finish();
    }
}
