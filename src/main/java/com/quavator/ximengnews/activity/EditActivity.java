/*
 * Edits a draft. initData reads the draft ids from a JSON data extra, or takes a non-JSON extra as
 * the first image. Images come back from PictureSelectActivity, or from the picture selector, then
 * PictureEditActivity, then an upload on a pool thread. A video address comes back from
 * PictureSelectActivity. next checks the title and body, builds HTML from them and sends
 * everything to CoverActivity; when that returns RESULT_OK, this screen also finishes with
 * RESULT_OK.
 */
package com.quavator.ximengnews.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lantavel.picture_edit.PictureEditActivity;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.quavator.ximengnews.R;
import com.quavator.ximengnews.pictureSelect.PictureSelectorUtils;
import com.quavator.ximengnews.util.ThreadManager;
import com.quavator.ximengnews.util.UploadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 稿件编辑：标题、正文、图片和视频；下一步选封面（CoverActivity），再发布（ReleaseActivity）
 */
public class EditActivity extends BaseActivity {
    static final int COVER_REQUEST = 100;
    static final int EDIT_PICK_REQUEST = 101;

    private EditText titleEt;
    private EditText contentEt;
    private TextView mediaTv;

    /**
     * Empty rather than null, so CoverActivity gets an empty id when the data extra is not JSON.
     */
    private String articleId = "";
    private String userId;
    private String pagePath;
    private int editType = 0;
    /**
     * Image addresses in the order they were added. They go into the HTML and to CoverActivity,
     * whose styles take images from the front of this list.
     */
    private final ArrayList<String> images = new ArrayList<>();
    /**
     * Null until a video comes back. Only one video is kept, and a newer one replaces the old.
     */
    private String videoUrl;

    @Override
    protected int initLayout() {
        return R.layout.activity_edit;
    }

    @Override
    public void initView() {
        titleEt = findViewById(R.id.title_et);
        contentEt = findViewById(R.id.content_et);
        mediaTv = findViewById(R.id.media_tv);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.next_tv).setOnClickListener(this);
        findViewById(R.id.add_img_tv).setOnClickListener(this);
        findViewById(R.id.edit_img_tv).setOnClickListener(this);
        findViewById(R.id.add_video_tv).setOnClickListener(this);
    }

    @Override
    public void initData() {
        String data = getIntent().getStringExtra("data");
        try {
            JSONObject json = new JSONObject(data);
            // Missing keys give empty strings, and editType gives 0.
            articleId = json.optString("articleId");
            userId = json.optString("userId");
            pagePath = json.optString("pagePath");
            editType = json.optInt("editType", 0);
        } catch (JSONException | NullPointerException e) {
            // 不是 JSON：网页传来的图片地址，作为稿件的第一张图
            if (!TextUtils.isEmpty(data)) {
                images.add(data);
            }
        }
        showMedia();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.add_img_tv:
                startActivityForResult(new Intent(this, PictureSelectActivity.class).putExtra("type", 2).putExtra("number", 1),
                        PictureSelectActivity.picRequestCode);
                break;
            case R.id.edit_img_tv:
                PictureSelectorUtils.pictureSelectImg(this, false, 1, 1, EDIT_PICK_REQUEST);
                break;
            case R.id.add_video_tv:
                startActivityForResult(new Intent(this, PictureSelectActivity.class).putExtra("type", 4),
                        PictureSelectActivity.videoRequestCode);
                break;
            case R.id.next_tv:
                next();
                break;
        }
    }

    private void next() {
        String title = titleEt.getText().toString().trim();
        String content = contentEt.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            toast("请输入标题");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            toast("请输入正文");
            return;
        }
        StringBuilder html = new StringBuilder();
        // Each body line becomes its own paragraph, escaped with htmlEncode. For example, "a<b\nc"
        // gives "<p>a&lt;b</p><p>c</p>".
        for (String line : content.split("\n")) {
            html.append("<p>").append(TextUtils.htmlEncode(line)).append("</p>");
        }
        // Images follow all the text, and the single video comes last.
        for (String img : images) {
            html.append("<p><img src=\"").append(TextUtils.htmlEncode(img)).append("\"/></p>");
        }
        if (videoUrl != null) {
            html.append("<p><video src=\"").append(TextUtils.htmlEncode(videoUrl)).append("\" controls></video></p>");
        }
        Intent intent = new Intent(this, CoverActivity.class);
        intent.putExtra("articleId", articleId);
        intent.putExtra("title", title);
        intent.putExtra("htmlContent", html.toString());
        intent.putExtra("content", content);
        intent.putExtra("userId", userId);
        intent.putExtra("pagePath", pagePath);
        intent.putExtra("editType", editType);
        // The same list is handed on so CoverActivity can preview it.
        intent.putStringArrayListExtra("images", images);
        startActivityForResult(intent, COVER_REQUEST);
    }

    private void showMedia() {
        mediaTv.setText("图片 " + images.size() + " 张" + (videoUrl == null ? "" : "，视频 1 个"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, edit or cover step is ignored, and the draft stays as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PictureSelectActivity.picRequestCode:
                images.add(data.getStringExtra("imgPath"));
                showMedia();
                break;
            case PictureSelectActivity.videoRequestCode:
                try {
                    // The video result is JSON whose data array holds the address first. If
                    // parsing fails, the previous video stays and a toast is shown.
                    videoUrl = new JSONObject(data.getStringExtra("videoInfo")).getJSONArray("data").getString(0);
                    showMedia();
                } catch (JSONException e) {
                    toast("视频上传失败");
                }
                break;
            case EDIT_PICK_REQUEST:
                List<LocalMedia> picked = PictureSelector.obtainSelectorList(data);
                // Picking nothing leaves the draft unchanged.
                if (picked.isEmpty()) {
                    return;
                }
                // The real path is preferred; the media path is used when the real path is empty.
                String path = picked.get(0).getRealPath();
                // Opens the editor with all its tools turned on. Its result comes back under
                // PICTURE_EDIT_REQUEST.
                startActivityForResult(new Intent(this, PictureEditActivity.class)
                        .putExtra(PictureEditActivity.EXTRA_IMAGE_URI, TextUtils.isEmpty(path) ? picked.get(0).getPath() : path)
                        .putExtra(PictureEditActivity.PICTURE_EDIT_ADJUST, true)
                        .putExtra(PictureEditActivity.PICTURE_EDIT_WATERMARK, true)
                        .putExtra(PictureEditActivity.PICTURE_EDIT_ADDTEXT, true)
                        .putExtra(PictureEditActivity.PICTURE_EDIT_MOSAIC, true)
                        .putExtra(PictureEditActivity.PICTURE_EDIT_DOODLE, true)
                        .putExtra(PictureEditActivity.PICTURE_EDIT_CROP, true)
                        .putExtra(PictureEditActivity.PICTURE_EDIT_FILTER, true), PictureEditActivity.PICTURE_EDIT_REQUEST);
                break;
            case PictureEditActivity.PICTURE_EDIT_REQUEST:
                // The edited file is uploaded, and only the address returned by the upload joins
                // the draft.
                upload(data.getStringExtra(PictureEditActivity.PICTURE_EDIT_PATH));
                break;
            case COVER_REQUEST:
                // A RESULT_OK from the cover step means the draft was released, so the editor
                // closes as well.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    // 编辑后的图片上传，返回的地址加入稿件
    private void upload(String path) {
        // The blocking dialog stays up until the upload thread reports back on the UI thread.
        loading();
        ThreadManager.THREAD_POOL_EXECUTOR.execute(() -> {
            String url = null;
            try {
                String response = UploadUtils.uploadFile("https://uploads.example/activities/activities/fileUpload", path, new File(path), null);
                JSONObject json = new JSONObject(response);
                // Only a response with success true gives an address, taken from the first item of
                // its data array. Anything else leaves url null, which leads to the failure toast.
                if (json.optBoolean("success")) {
                    url = json.getJSONArray("data").getString(0);
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
            // Copied to an effectively final local so the UI-thread lambda can capture it.
            String uploaded = url;
            runOnUiThread(() -> {
                closeLoading();
                if (uploaded == null) {
                    toast("上传失败,请重试");
                } else {
                    // images is only changed here on the UI thread, never from the pool thread.
                    images.add(uploaded);
                    showMedia();
                }
            });
        });
    }
}
