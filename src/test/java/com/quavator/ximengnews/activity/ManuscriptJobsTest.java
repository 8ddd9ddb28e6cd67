/*
 * Robolectric tests that walk the manuscript flow from EditActivity through CoverActivity to
 * ReleaseActivity and check what reaches the server. Before each test a StandInServer is started
 * and MyPandoraEntryActivity is launched through AppRun; after the test both are ended. Android
 * does not start the screens here: opened takes the next intent the app asked for and builds that
 * activity, and answer hands a finished screen's result back by hand, so each step must be opened
 * or answered in the order the app would do it. An uploaded picture is checked by fetching the URL
 * returned in the request and comparing its content.
 */
package com.quavator.ximengnews.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavel.picture_edit.PictureEditActivity;

import com.luck.picture.lib.utils.DoubleUtils;
import com.quavator.ximengnews.AppRun;
import com.quavator.ximengnews.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.AgreedApp.class)
public class ManuscriptJobsTest {
    /**
     * This is the prefix of the platform endpoints, and server.await and server.to look requests
     * up by the full URL built from it.
     */
    static final String PLATFORM = "https://news-platform.example/activities/";
    StandInServer server;
    AppRun run = new AppRun();
    MyPandoraEntryActivity host;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        host = (MyPandoraEntryActivity) run.launch(null);
    }

    @After
    public void tearDown() throws Exception {
        run.end();
        server.close();
    }

    /**
     * The editor reads its settings from a JSON string under data, with articleId left empty; the
     * tests check that userId, pagePath and editType carry through to the posted body and to a
     * re-opened editor.
     */
    private EditActivity editor(String userId, String pagePath, int editType) throws Exception {
        Intent intent = new Intent(host, EditActivity.class).putExtra("data", new JSONObject().put("articleId", "")
                .put("userId", userId).put("pagePath", pagePath).put("editType", editType).toString());
        // The controller is kept in run.started next to the screens opened later, and the editor
        // is taken from the last entry.
        run.started.add(Robolectric.buildActivity(EditActivity.class, intent).setup());
        return (EditActivity) run.started.get(run.started.size() - 1).get();
    }

    /** The screen that the last one asked for, as Android starts it. */
    private <T extends Activity> T opened(Class<T> type) {
        // Intents are taken from the application's queue in the order they were started, so each
        // call consumes one and sees the next screen only once.
        Intent next = shadowOf(run.app).getNextStartedActivity();
        while (next.getComponent().getClassName().startsWith("com.luck.picture")) {
            // PictureSelector's own screen, which PictureSelectJobsTest.pick answers
            next = shadowOf(run.app).getNextStartedActivity();
        }
        // The test fails at once if the app opened a different screen than this step expects.
        assertEquals(type.getName(), next.getComponent().getClassName());
        run.started.add(Robolectric.buildActivity(type, next).setup());
        return type.cast(run.started.get(run.started.size() - 1).get());
    }

    /** Hands the result of a finished screen back to the one that started it. */
    private static void answer(Activity asker, Activity finished) {
        // The finished screen's own intent is passed as the request, together with the result code
        // and data it set before finishing.
        shadowOf(asker).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** A tap; ButterKnife's click listeners take the next one only after the main looper ran. */
    private void tap(View view) {
        view.performClick();
        run.pass(20);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The editor written and taken through the cover step to the release screen. */
    private ReleaseActivity written(EditActivity editor) {
        // Both fields must be filled before next opens the cover screen; with an empty body a
        // toast is shown and nothing opens, as blankFieldsAreRefusedAndNothingIsSent shows.
        type(editor, R.id.title_et, "Flood on the river");
        type(editor, R.id.content_et, "Water rose\nRoads <closed>");
        editor.findViewById(R.id.next_tv).performClick();
        CoverActivity cover = opened(CoverActivity.class);
        // Releasing without choosing a cover goes straight on to ReleaseActivity.
        cover.releaseTv.performClick();
        return opened(ReleaseActivity.class);
    }

    @Test
    public void contributionWithAPictureReachesTheServerAndEndsTheEditor() throws Exception {
        EditActivity editor = editor("u7", "", 0);
        // This is the same double-tap guard reset as in PictureSelectJobsTest.open, so the first
        // add-picture tap of this test is not dropped.
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000);
        editor.findViewById(R.id.add_img_tv).performClick();
        PictureSelectActivity picker = opened(PictureSelectActivity.class);
        File picture = new File(run.app.getCacheDir(), "flood.jpg");
        Files.write(picture.toPath(), "the river".getBytes("UTF-8"));
        // The picker receives the pick, uploads the file and finishes, and its result is then
        // passed to the editor by hand.
        PictureSelectJobsTest.pick(picker, "image/jpeg", picture.getPath());
        assertTrue(run.until(picker::isFinishing, 10000));
        answer(editor, picker);

        type(editor, R.id.title_et, "Flood on the river");
        type(editor, R.id.content_et, "Water rose\nRoads <closed>");
        editor.findViewById(R.id.next_tv).performClick();
        CoverActivity cover = opened(CoverActivity.class);
        // Choosing the big-image cover makes the big cover preview visible.
        cover.bigImgRb.performClick();
        assertEquals(View.VISIBLE, cover.bigCoverImg.getVisibility());
        cover.releaseTv.performClick();
        ReleaseActivity release = opened(ReleaseActivity.class);
        // The release button stays disabled until both the name and the mobile number are filled
        // in.
        assertTrue(!release.releaseTv.isEnabled());
        release.nameEt.setText("Li Ming");
        release.mobileEt.setText("13800000000");
        assertTrue(release.releaseTv.isEnabled());
        tap(release.releaseTv);

        // This waits up to ten seconds for the contribution post, whose reference field is the URL
        // of the uploaded picture.
        JSONObject posted = new JSONObject(server.await(PLATFORM + "appContribution/createContribution", 10000).body);
        String url = posted.getString("reference");
        try (InputStream in = new URL(url).openStream()) {
            assertEquals("the river", new String(in.readAllBytes(), "UTF-8"));
        }
        assertEquals("Flood on the river", posted.getString("title"));
        // Each body line becomes a p element with its text HTML-escaped, and the picture is added
        // as an img inside a final p, so Roads <closed> is sent as Roads &lt;closed&gt;.
        assertEquals("<p>Water rose</p><p>Roads &lt;closed&gt;</p><p><img src=\"" + url + "\"/></p>", posted.getString("htmlContent"));
        assertEquals("u7", posted.getString("userId"));
        assertEquals("Li Ming", posted.getString("contactPerson"));
        assertEquals("13800000000", posted.getString("contactMobile"));
        assertTrue(run.until(() -> release.releaseSuccessLayout.getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, release.releaseLayout.getVisibility());
        // On success the host web view is made to run dropdown().
        assertEquals("dropdown()", shadowOf(host.getWebView()).getLastEvaluatedJavascript());

        // back home: the release, the cover and the editor all close
        tap(release.home);
        // Results are passed back up the chain, from release to cover and from cover to editor,
        // and both of those screens close on them.
        answer(cover, release);
        answer(editor, cover);
        assertTrue(cover.isFinishing() && editor.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureEditedFirstIsUploadedIntoTheManuscript() throws Exception {
        EditActivity editor = editor("u7", "", 0);
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000);
        editor.findViewById(R.id.edit_img_tv).performClick();
        File picture = new File(run.app.getCacheDir(), "street.png");
        // A real 40 by 30 PNG is written because the picture editor has to decode it; the native
        // graphics mode on this test makes that decoding possible.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Here the editor receives the pick itself, and it opens PictureEditActivity instead of
        // uploading the file straight away.
        PictureSelectJobsTest.pick(editor, "image/png", picture.getPath());
        PictureEditActivity pictureEdit = opened(PictureEditActivity.class);
        assertEquals(View.VISIBLE, pictureEdit.findViewById(R.id.ib_picture_edit_crop).getVisibility());
        assertTrue(run.until(() -> ((ImageView) pictureEdit.findViewById(R.id.iv_picture_edit)).getDrawable() != null, 5000));
        // Saving finishes the picture editor, and the path of the saved file is returned under
        // PICTURE_EDIT_PATH, which is read further down.
        pictureEdit.findViewById(R.id.ib_picture_edit_save).performClick();
        answer(editor, pictureEdit);
        // This waits until the media label reports one picture, which happens only after the
        // edited picture has been taken in.
        assertTrue(run.until(() -> ((TextView) editor.findViewById(R.id.media_tv)).getText().toString().startsWith("图片 1"), 10000));

        type(editor, R.id.title_et, "Street");
        type(editor, R.id.content_et, "Closed.");
        editor.findViewById(R.id.next_tv).performClick();
        // The cover screen receives the uploaded picture URLs in its images extra.
        String url = opened(CoverActivity.class).getIntent().getStringArrayListExtra("images").get(0);
        String saved = shadowOf(pictureEdit).getResultIntent().getStringExtra(PictureEditActivity.PICTURE_EDIT_PATH);
        try (InputStream in = new URL(url).openStream()) {
            // The server must hold exactly the bytes that the picture editor saved.
            assertArrayEquals(Files.readAllBytes(new File(saved).toPath()), in.readAllBytes());
        }
    }

    @Test
    public void blankFieldsAreRefusedAndNothingIsSent() throws Exception {
        // With editType 1 the release screen shows the solicitation fields and hides the name
        // field.
        EditActivity editor = editor("u7", "", 1);
        type(editor, R.id.title_et, "Spring");
        editor.findViewById(R.id.next_tv).performClick();
        // With only a title filled in, next shows a toast and opens no screen.
        assertEquals("请输入正文", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(run.app).getNextStartedActivity());

        ReleaseActivity release = written(editor);
        assertEquals(View.VISIBLE, release.solicitationLayout.getVisibility());
        assertEquals(View.GONE, release.nameLayout.getVisibility());
        release.contestantEt.setText("Wang Fang");
        release.cpNameEt.setText("Wang Wei");
        release.cpMobileEt.setText("13900000000");
        // A school made only of spaces is treated as blank.
        release.schoolEt.setText("  ");
        tap(release.releaseTv);
        // This extra looper time lets any request the tap could start run before the server is
        // checked for none.
        run.pass(500);

        assertEquals("请输入学校", ShadowToast.getTextOfLatestToast());
        assertTrue(server.to(PLATFORM + "composition/addCompositionCollection").isEmpty());
        assertEquals(View.VISIBLE, release.releaseLayout.getVisibility());
    }

    @Test
    public void competitionEntrySentThenAgainOpensTheEditorForTheSameUserAndPage() throws Exception {
        // The host is moved to the page named by pagePath before the editor is built with that
        // path.
        host.getWebView().loadUrl("file:///android_asset/apps/H5/www/pages/works/edit.html");
        ReleaseActivity release = written(editor("u9", "pages/works/edit.html", 1));
        EditText[] fields = {release.contestantEt, release.cpNameEt, release.cpMobileEt, release.schoolEt, release.gradeEt,
                release.classesEt, release.teacherEt};
        for (EditText field : fields) {
            // Each field gets a value unique to its view id, so the posted keys can be matched to
            // their fields: school_et is sent as school and teacher_et as supervisor.
            field.setText("x" + field.getId());
        }
        tap(release.releaseTv);
        JSONObject posted = new JSONObject(server.await(PLATFORM + "composition/addCompositionCollection", 10000).body);
        assertEquals("x" + R.id.school_et, posted.getString("school"));
        assertEquals("x" + R.id.teacher_et, posted.getString("supervisor"));
        // The lower-case userid key carries the userId the editor was given.
        assertEquals("u9", posted.getString("userid"));
        assertTrue(run.until(() -> release.releaseSuccessLayout.getVisibility() == View.VISIBLE, 5000));
        assertEquals("dropdown()", shadowOf(host.getWebView()).getLastEvaluatedJavascript());

        // Again finishes the release screen with RESULT_OK and opens a new editor with the same
        // userId, pagePath and editType.
        tap(release.againTv);
        assertEquals(Activity.RESULT_OK, shadowOf(release).getResultCode());
        assertTrue(release.isFinishing());
        EditActivity again = opened(EditActivity.class);
        JSONObject data = new JSONObject(again.getIntent().getStringExtra("data"));
        assertEquals("u9", data.getString("userId"));
        assertEquals("pages/works/edit.html", data.getString("pagePath"));
        assertEquals(1, data.getInt("editType"));
    }
}
