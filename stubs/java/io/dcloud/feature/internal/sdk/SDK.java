package io.dcloud.feature.internal.sdk;

import java.util.ArrayList;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IWebview;

/**
 * Stand-in for the DCloud runtime's registry of the running web app and its open web views; the
 * first web view is the start page.
 */
public class SDK {
    private static final ArrayList<IWebview> WEBVIEWS = new ArrayList<>();
    private static IApp currentApp;

    public static IApp obtainCurrentApp() {
        return currentApp;
    }

    public static void setCurrentApp(IApp app) {
        currentApp = app;
    }

    public static ArrayList<IWebview> obtainAllIWebview() {
        return new ArrayList<>(WEBVIEWS);
    }

    public static void closeWebView(IWebview webview) {
        WEBVIEWS.remove(webview);
        webview.obtainWebview().destroy();
    }

    public static void add(IWebview webview) {
        WEBVIEWS.add(webview);
    }

    public static void clear() {
        WEBVIEWS.clear();
        currentApp = null;
    }
}
