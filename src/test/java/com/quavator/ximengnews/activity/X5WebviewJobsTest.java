/*
 * Checks the in-app web page screen end to end under Robolectric. The main page opens it with a
 * URL, title, colour, cookie and callback script. The test reads back the loaded URL and the
 * cookie the page set, then presses back and expects the callback to run in the main page's
 * WebView.
 */
package com.quavator.ximengnews.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.quavator.ximengnews.AppRun;
import com.quavator.ximengnews.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.AgreedApp.class)
public class X5WebviewJobsTest {
    AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.end();
    }

    @Test
    public void pageLoadsWithItsCookieAndRunsTheCallbackInTheMainPageOnClose() {
        MyPandoraEntryActivity host = (MyPandoraEntryActivity) run.launch(null);
        // These extras are the page's whole input, and the cookie string is compared verbatim with
        // CookieManager below, so both name-value pairs must arrive unchanged.
        host.startActivity(new Intent(host, X5WebviewActivity.class).putExtra("url", "http://news.example/vote.html")
                .putExtra("title", "Vote").putExtra("color", "#ffffff")
                .putExtra("cookie", "token=abc; uid=7").putExtra("callBack", "refreshVotes()"));
        X5WebviewActivity page = (X5WebviewActivity) run.follow();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("http://news.example/vote.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("token=abc; uid=7", CookieManager.getInstance().getCookie("http://news.example/vote.html"));
        page.findViewById(R.id.back_iv).performClick();
        // The callback is looked for in the host's WebView, not the closed page's, which is why
        // the host returned by launch is kept.
        assertEquals("refreshVotes()", shadowOf(host.getWebView()).getLastEvaluatedJavascript());
    }
}
