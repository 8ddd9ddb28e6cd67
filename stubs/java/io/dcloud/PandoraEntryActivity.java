/*
 * Each onCreate registers one WebView and this activity with SDK, and onDestroy clears SDK again.
 */
package io.dcloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.feature.internal.sdk.SDK;

/**
 * Stand-in for the DCloud runtime's web host activity: it shows one WebView (the start page of the web app, which is not
 * part of this build), lists it through SDK.obtainAllIWebview() and reports the app as started once onCreate is over,
 * as the runtime does after loading.
 */
public class PandoraEntryActivity extends Activity implements IApp {
    public static final String START_PAGE = "about:blank";
    private final List<ISysEventListener> resultListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(START_PAGE);
        SDK.setCurrentApp(this);
        SDK.add(new IWebview() {
            @Override
            public WebView obtainWebview() {
                return webView;
            }

            @Override
            public void reload() {
                webView.reload();
            }

            @Override
            public String obtainFullUrl() {
                return webView.getUrl();
            }

            @Override
            public void executeScript(String script) {
                webView.evaluateJavascript(script.replaceFirst("^javascript:", ""), null);
            }
        });
        new Handler(Looper.getMainLooper()).post(() -> onAppStart(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onNewIntentImpl(intent);
    }

    public void onNewIntentImpl(Intent intent) {
    }

    public void onAppStart(IApp app) {
    }

    /**
     * The event type is ignored in this stub: every registered listener hears each activity
     * result, unlike the runtime, which keys listeners by type.
     */
    @Override
    public void registerSysEventListener(ISysEventListener listener, ISysEventListener.SysEventType type) {
        resultListeners.add(listener);
    }

    @Override
    public void unregisterSysEventListener(ISysEventListener listener, ISysEventListener.SysEventType type) {
        resultListeners.remove(listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ISysEventListener listener : new ArrayList<>(resultListeners)) {
            listener.onExecute(ISysEventListener.SysEventType.onActivityResult, new Object[]{requestCode, resultCode, data});
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDK.clear();
    }
}
