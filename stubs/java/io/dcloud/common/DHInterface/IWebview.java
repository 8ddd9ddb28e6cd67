package io.dcloud.common.DHInterface;

import android.webkit.WebView;

/**
 * Stand-in for a DCloud runtime web view.
 */
public interface IWebview {
    WebView obtainWebview();

    void reload();

    String obtainFullUrl();

    void executeScript(String script);
}
