/*
 * Lets the user pick a cover style for a draft. Each radio button calls showCover with how many
 * images to use and whether to show them as one big image; showCover fills the cover list and
 * previews it. The release button copies the draft extras into ReleaseActivity, with cover joined
 * as reference. When ReleaseActivity returns RESULT_OK, this screen also returns RESULT_OK and
 * finishes, so the result passes back to the screen that opened it.
 */
package com.quavator.ximengnews.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavator.ximengnews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选封面：五种样式（首图、无图、小图、大图、三图），预览稿件里的图片；发布交给 ReleaseActivity，
 * 封面图片地址作为 reference 一并提交
 */
public class CoverActivity extends BaseActivity {
    static final int RELEASE_REQUEST = 200;

    LinearLayout releaseFinish;
    TextView pageTitleTv;
    TextView releaseTv;
    ImageView bigCoverImg;
    ImageView littleCoverImg1;
    ImageView littleCoverImg2;
    ImageView littleCoverImg3;
    LinearLayout threeCoverLayout;
    RadioButton firstImgRb;
    RadioButton noImgRb;
    RadioButton littleImgRb;
    RadioButton bigImgRb;
    RadioButton threeImgRb;

    private ArrayList<String> images;
    /**
     * Image addresses for the chosen style. showCover refills it on each choice, and the release
     * button sends it as reference.
     */
    private final List<String> cover = new ArrayList<>();

    @Override
    protected int initLayout() {
        return R.layout.activity_cover;
    }

    @Override
    public void initView() {
        pageTitleTv.setText("选择封面");
        releaseFinish.setOnClickListener(this);
        releaseTv.setOnClickListener(this);
        for (RadioButton rb : new RadioButton[]{firstImgRb, noImgRb, littleImgRb, bigImgRb, threeImgRb}) {
            rb.setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        // The images list is passed by EditActivity. A null list becomes empty, so every style
        // then shows no preview.
        images = getIntent().getStringArrayListExtra("images");
        if (images == null) {
            images = new ArrayList<>();
        }
        firstImgRb.setChecked(true);
        // setChecked does not fire the click listener, so onClick is called directly to apply the
        // first-image style at start.
        onClick(firstImgRb);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.release_finish:
                finish();
                break;
            case R.id.release_tv:
                Intent from = getIntent();
                Intent intent = new Intent(this, ReleaseActivity.class);
                // These draft extras are copied unchanged; a missing key is passed on as null.
                for (String key : new String[]{"articleId", "title", "htmlContent", "userId", "pagePath", "content"}) {
                    intent.putExtra(key, from.getStringExtra(key));
                }
                // For example, three images a, b, c under the three-image style give "a,b,c"; the
                // no-image style gives "".
                intent.putExtra("reference", TextUtils.join(",", cover));
                // editType is an int, so it is copied apart from the string keys, with 0 when
                // absent.
                intent.putExtra("editType", from.getIntExtra("editType", 0));
                startActivityForResult(intent, RELEASE_REQUEST);
                break;
            case R.id.no_img_rb:
                showCover(0, false);
                break;
            case R.id.big_img_rb:
                showCover(1, true);
                break;
            case R.id.three_img_rb:
                showCover(3, false);
                break;
            default:
                // 首图、小图：第一张图片作小图
                showCover(1, false);
                break;
        }
    }

    // 按样式取前 count 张图片预览：大图一张，否则小图排成一行
    private void showCover(int count, boolean big) {
        cover.clear();
        // count is capped by the number of images: the three-image style with only two images
        // shows two.
        cover.addAll(images.subList(0, Math.min(count, images.size())));
        // The big image shows only when there is at least one image; with images, every other
        // style shows the row instead.
        bigCoverImg.setVisibility(big && !cover.isEmpty() ? View.VISIBLE : View.GONE);
        threeCoverLayout.setVisibility(!big && !cover.isEmpty() ? View.VISIBLE : View.GONE);
        ImageView[] little = {littleCoverImg1, littleCoverImg2, littleCoverImg3};
        for (int i = 0; i < little.length; i++) {
            // Unused slots are INVISIBLE, not GONE, so the shown images keep their places in the
            // row.
            little[i].setVisibility(i < cover.size() ? View.VISIBLE : View.INVISIBLE);
            if (i < cover.size()) {
                Glide.with(this).load(cover.get(i)).into(little[i]);
            }
        }
        if (big && !cover.isEmpty()) {
            Glide.with(this).load(cover.get(0)).into(bigCoverImg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful release closes this screen. A cancel in ReleaseActivity returns here
        // so the user can choose again.
        if (requestCode == RELEASE_REQUEST && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
