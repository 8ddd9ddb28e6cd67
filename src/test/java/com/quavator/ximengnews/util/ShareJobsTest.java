/*
 * Checks three share paths: from the web page's share sheet to QQ, a Weibo share once its sign-on
 * library answers, and an image-only QQ share that downloads the picture first. QQ's request is
 * read back from the URI of the view Intent the app starts. A local server supplies the thumbnail.
 */
package com.quavator.ximengnews.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import com.quavator.ximengnews.AppRun;
import com.quavator.ximengnews.R;
import com.quavator.ximengnews.activity.X5WebviewActivity;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.share.ShareTransActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.file.Files;
import java.nio.file.Paths;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.AgreedApp.class)
public class ShareJobsTest {
    /**
     * The thumbnail URL is passed as imageUrl when a link is shared, and is downloaded when there
     * is no link.
     */
    static final String THUMB = "http://news.example/img/thumb.png";
    StandInServer server;
    AppRun run = new AppRun();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        run.end();
    }

    /** The share page that QQ's SDK opens, QQ not being installed. */
    private Uri qqPage() {
        // Polls for up to 5 s because the Intent may start later. peek leaves the Intent queued,
        // and getNextStartedActivity then removes it.
        assertTrue(run.until(() -> shadowOf(run.app).peekNextStartedActivity() != null, 5000));
        Intent shared = shadowOf(run.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shared.getAction());
        return shared.getData();
    }

    @Test
    public void sharingAPageToQQHandsItTheLinkAndTheImage() {
        Activity host = run.launch(null);
        // shareTitle, des, thumb and zkwgShareUrl must become QQ's title, summary, imageUrl and
        // targetUrl.
        host.startActivity(new Intent(host, X5WebviewActivity.class).putExtra("url", "http://news.example/fair.html")
                .putExtra("title", "Fair").putExtra("shareTitle", "Autumn fair").putExtra("des", "Opens Sunday")
                .putExtra("thumb", THUMB).putExtra("zkwgShareUrl", "http://news.example/share/fair"));
        Activity page = run.follow();
        page.findViewById(R.id.share_tv).performClick();
        GridView sheet = AppRun.dialog().findViewById(R.id.share_grid);
        // Clicks the grid's third item, which must be QQ for the checks below to hold.
        sheet.performItemClick(sheet.getChildAt(2), 2, 2);
        Uri qq = qqPage();
        assertEquals("/qq", qq.getPath());
        assertEquals("http://news.example/share/fair", qq.getQueryParameter("targetUrl"));
        assertEquals(THUMB, qq.getQueryParameter("imageUrl"));
        assertEquals("Autumn fair", qq.getQueryParameter("title"));
        assertEquals("Opens Sunday", qq.getQueryParameter("summary"));
    }

    /** Weibo's sign-on library, which loads a native library that only Android has. */
    @Implements(className = "com.weibo.ssosdk.WeiboSsoSdk")
    public static class ShadowWeiboSsoSdk {
        /**
         * An empty static initializer keeps the class from loading its library when it is first
         * touched.
         */
        @Implementation
        protected static void __staticInitializer__() {
        }

        /**
         * Answers the listener at once with a fresh login info object instead of running the real
         * sign-on.
         */
        @Implementation
        protected void visitorLogin(com.weibo.ssosdk.VisitorLoginListener listener) {
            listener.handler(new com.weibo.ssosdk.WeiboSsoSdk.VisitorLoginInfo());
        }
    }

    @Test
    @Config(shadows = ShadowWeiboSsoSdk.class, instrumentedPackages = "com.weibo.ssosdk")
    public void aWeiboShareGoesToWeiboOnceTheSdkIsRegistered() {
        // Type 3 goes to Weibo. The page URL and title must reach Weibo's share activity as the
        // WebpageObject's actionUrl and title.
        ShareUtil.share(run.launch(null), 3, "Fair", "Opens Sunday", "", "http://news.example/fair.html", "", null, "PNG");
        assertTrue(run.until(() -> shadowOf(run.app).peekNextStartedActivity() != null, 5000));
        Intent shared = shadowOf(run.app).getNextStartedActivity();
        assertEquals(ShareTransActivity.class.getName(), shared.getComponent().getClassName());
        WebpageObject page = shared.getParcelableExtra("_weibo_message_media");
        assertEquals("http://news.example/fair.html", page.actionUrl);
        assertEquals("Fair", page.title);
    }

    @Test
    public void anImageWithoutALinkGoesToQQAsTheDownloadedFile() throws Exception {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        server.giveFile(THUMB, png);
        // With an empty link, QQ gets req_type 5 and a local file path whose bytes must equal
        // those the server gave.
        ShareUtil.qqShare(run.launch(null), "Fair", "Opens Sunday", THUMB, "");
        Uri qq = qqPage();
        assertEquals("5", qq.getQueryParameter("req_type"));
        assertArrayEquals(png, Files.readAllBytes(Paths.get(qq.getQueryParameter("imageLocalUrl"))));
    }
}
