/*
 * Event submission form. Topic, type and area are each held as an id and name pair, filled from
 * topic chips, the topic screen's result, a type dialog, a chain of area dialogs and a located
 * default area; showChoices redraws the three rows after each change. Topics and types come from
 * the topic-choose presenter, area levels from the address-list presenter, and the located area
 * and the upload from the main presenter. The picture grid always ends with an empty LocalMedia
 * used as the add button. On submit, the paths of the other items and the form fields go to
 * upload, with a non-cancelable progress dialog shown while it runs.
 */
package net.dravator.handshoot.mvp.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravator.luck.picture.lib.PictureSelector;
import com.dravator.luck.picture.lib.config.PictureMimeType;
import com.dravator.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import net.dravator.handshoot.R;
import net.dravator.handshoot.app.base.activity.HSBaseTitleActivity;
import net.dravator.handshoot.app.utils.blankj.SizeUtils;
import net.dravator.handshoot.mvp.contract.HandShootAddressListContract;
import net.dravator.handshoot.mvp.contract.HandShootSubmitContract;
import net.dravator.handshoot.mvp.contract.HandShootTopicChooseContract;
import net.dravator.handshoot.mvp.model.entity.HandShootAreaLocateData;
import net.dravator.handshoot.mvp.model.entity.HandShootEventTypeData;
import net.dravator.handshoot.mvp.model.entity.HandShootStaticAreaData;
import net.dravator.handshoot.mvp.model.entity.HandShootTopicData;
import net.dravator.handshoot.mvp.model.entity.param.HandShootEventCreateParam;
import net.dravator.handshoot.mvp.presenter.HandShootAddressListPresenter;
import net.dravator.handshoot.mvp.presenter.HandShootSubmitPresenter;
import net.dravator.handshoot.mvp.presenter.HandShootTopicChoosePresenter;
import net.dravator.handshoot.mvp.ui.adapter.HandShootSelectedPictureAdapter;
import net.dravator.handshoot.mvp.ui.fragment.HandShootTopicFragment;

/**
 * 上报：内容、话题、类型、区域，最多九张图片或一个视频
 */
public class HandShootSubmitActivity extends HSBaseTitleActivity<HandShootSubmitPresenter> implements HandShootSubmitContract.View,
        HandShootTopicChooseContract.View, HandShootAddressListContract.View {
    /** HandShootSelectedPictureAdapter 打开相册时的请求码 */
    public static final int REQUEST_PICTURE = 188;
    /**
     * Request code for the topic screen; its id and title extras are read back in
     * onActivityResult.
     */
    public static final int REQUEST_TOPIC = 1;

    private HandShootTopicChoosePresenter mTopicChoosePresenter;
    private HandShootAddressListPresenter mAddressListPresenter;
    private HandShootSelectedPictureAdapter mPictureAdapter;
    private EditText etContent;
    private LinearLayout llTopics;
    private TextView tvTopic, tvType, tvArea;
    private ProgressDialog mLoading;
    private List<HandShootEventTypeData> mTypes = new ArrayList<>();
    /**
     * A null name shows the "choose" prompt in that row, and a null id is sent as-is on submit.
     */
    private String topicId, topicName, typeId, typeName, areaId, areaName;

    public static void start(Context context) {
        context.startActivity(new Intent(context, HandShootSubmitActivity.class));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.hand_shoot_activity_submit;
    }

    @Override
    public void setupActivityComponent() {
        mPresenter = new HandShootSubmitPresenter(this, this);
        mTopicChoosePresenter = new HandShootTopicChoosePresenter(this, this);
        // Both extra presenters use this activity as their view; their onDestroy is called from
        // this class's onDestroy.
        mAddressListPresenter = new HandShootAddressListPresenter(this, this);
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        mTitleBar.setLeftBtn(0, R.mipmap.hand_shoot_detail_back_default, v -> finish());
        mTitleBar.setTitle(R.string.hand_shoot_submit_title);
        TextView submit = findViewById(R.id.title_right_btn);
        submit.setText(R.string.hand_shoot_submit);
        submit.setVisibility(View.VISIBLE);
        submit.setOnClickListener(v -> submit());
        etContent = findViewById(R.id.et_content);
        llTopics = findViewById(R.id.ll_topics);
        tvTopic = findViewById(R.id.tv_topic);
        tvType = findViewById(R.id.tv_type);
        tvArea = findViewById(R.id.tv_area);
        tvTopic.setOnClickListener(v -> startActivityForResult(new Intent(this, HandShootTopicActivity.class), REQUEST_TOPIC));
        tvType.setOnClickListener(v -> chooseType());
        tvArea.setOnClickListener(v -> {
            // Clears the previous area so the dialog chain restarts at the top level (empty parent
            // id) and names build up from scratch.
            areaId = null;
            areaName = null;
            mAddressListPresenter.getAreaSublist("");
        });
        RecyclerView recyclerPicture = findViewById(R.id.recycler_picture);
        // Four thumbnails per row.
        recyclerPicture.setLayoutManager(new GridLayoutManager(this, 4));
        mPictureAdapter = new HandShootSelectedPictureAdapter();
        mPictureAdapter.setAttachType(PictureMimeType.ofAll());
        // At start the grid holds only the add-button placeholder.
        setPictures(new ArrayList<>());
        recyclerPicture.setAdapter(mPictureAdapter);
        showChoices();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mTopicChoosePresenter.getTopicList();
        mTopicChoosePresenter.getHandShootTypes();
        // Asks for the located area with three empty arguments; the result arrives in
        // handleAreaLocate.
        mPresenter.getAreaLocate("", "", "");
    }

    /** 选中的图片、视频，最后是添加按钮 */
    private void setPictures(List<LocalMedia> picks) {
        List<LocalMedia> list = new ArrayList<>(picks);
        // Trailing placeholder item; submit keeps only items with a non-empty path.
        list.add(new LocalMedia());
        mPictureAdapter.setList(list);
    }

    private void showChoices() {
        // Topic names are wrapped as #name#.
        tvTopic.setText(row(R.string.hand_shoot_submit_topic, topicName == null ? null : "#" + topicName + "#"));
        tvType.setText(row(R.string.hand_shoot_submit_type, typeName));
        tvArea.setText(row(R.string.hand_shoot_submit_area, areaName));
    }

    private String row(int label, String value) {
        // Label, four spaces, then the value or the "choose" prompt, e.g. the type row reads label
        // + "    " + the type name.
        return getString(label) + "    " + (value == null ? getString(R.string.hand_shoot_submit_choose) : value);
    }

    private void chooseType() {
        // Before handleTypes has run, mTypes is empty and the dialog shows no items.
        String[] names = new String[mTypes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = mTypes.get(i).getName();
        }
        new AlertDialog.Builder(this).setTitle(R.string.hand_shoot_submit_type).setItems(names, (dialog, which) -> {
            typeId = mTypes.get(which).getId();
            typeName = mTypes.get(which).getName();
            showChoices();
        }).show();
    }

    private void submit() {
        List<String> paths = new ArrayList<>();
        for (LocalMedia media : mPictureAdapter.getData()) {
            if (!TextUtils.isEmpty(media.getPath())) {
                // Uses the compressed file when one exists, otherwise the original path.
                paths.add(media.getCompressPath() != null ? media.getCompressPath() : media.getPath());
            }
        }
        // Content text plus the chosen ids, any of which may still be null; the second argument is
        // always null here.
        mPresenter.upload(new HandShootEventCreateParam(etContent.getText().toString(), topicId, typeId, areaId), null, paths);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens or results without data change nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICTURE) {
            // The picker result replaces the whole selection; setPictures then appends the
            // placeholder again.
            setPictures(PictureSelector.obtainMultipleResult(data));
        } else if (requestCode == REQUEST_TOPIC) {
            topicId = data.getStringExtra(HandShootTopicFragment.KEY_ID);
            topicName = data.getStringExtra(HandShootTopicFragment.KEY_TITLE);
            showChoices();
        }
    }

    @Override
    public void handTopicList(List<HandShootTopicData> list) {
        llTopics.removeAllViews();
        // A null list is treated as empty, so the chip row is simply cleared.
        for (HandShootTopicData topic : list == null ? new ArrayList<HandShootTopicData>() : list) {
            TextView chip = new TextView(this);
            chip.setText("#" + topic.getName() + "#");
            chip.setTextColor(getResources().getColor(R.color.hand_shoot_topic_text));
            // No left padding; 8dp top and bottom and 16dp on the right spaces the chips apart.
            chip.setPadding(0, SizeUtils.dp2px(8), SizeUtils.dp2px(16), SizeUtils.dp2px(8));
            chip.setOnClickListener(v -> {
                topicId = topic.getId();
                topicName = topic.getName();
                showChoices();
            });
            llTopics.addView(chip);
        }
    }

    @Override
    public void handleTypes(List<HandShootEventTypeData> list) {
        // Null becomes an empty list so chooseType never indexes into null.
        mTypes = list == null ? new ArrayList<>() : list;
    }

    /** 区域逐级选择：选中一级后再列出它的下级，没有下级时选定 */
    @Override
    public void handleStaticArea(List<HandShootStaticAreaData> list) {
        // An empty or null sub-level ends the chain, and the last picked areaId stays selected.
        if (list == null || list.isEmpty()) {
            return;
        }
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).getName();
        }
        new AlertDialog.Builder(this).setTitle(areaName == null ? getString(R.string.hand_shoot_submit_area) : areaName).setItems(names, (dialog, which) -> {
            areaId = list.get(which).getId();
            // Names build up across levels: picking "A" and then its child "B" gives areaName "A
            // B" and B's id, and each pick then requests that level's children.
            areaName = areaName == null ? list.get(which).getName() : areaName + " " + list.get(which).getName();
            showChoices();
            mAddressListPresenter.getAreaSublist(areaId);
        }).show();
    }

    /** 定位到的区域作为默认区域 */
    @Override
    public void handleAreaLocate(List<HandShootAreaLocateData> list) {
        // Applies the first located area only when the user has not picked one yet.
        if (areaId == null && list != null && !list.isEmpty()) {
            areaId = list.get(0).getId();
            areaName = list.get(0).getName();
            showChoices();
        }
    }

    @Override
    public void handleSubmit() {
        // Dismisses the dialog, reports success to the caller through RESULT_OK, and closes the
        // form.
        hideLoading();
        Toast.makeText(this, R.string.hand_shoot_submit_success, Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void updateProgress(int loaded, int total, float rate, float mark) {
        if (mLoading != null) {
            // rate is a fraction turned into a whole percent by truncation, e.g. 0.456 becomes 45.
            mLoading.setMessage(getString(R.string.hand_shoot_uploading, (int) (rate * 100)));
        }
    }

    @Override
    public void showLoading() {
        if (mLoading == null) {
            mLoading = new ProgressDialog(this);
            // Created once and reused; it cannot be cancelled, so it stays until hideLoading runs.
            mLoading.setCancelable(false);
        }
        mLoading.show();
    }

    @Override
    public void hideLoading() {
        if (mLoading != null) {
            mLoading.dismiss();
        }
    }

    /** 上传、提交的结果以消息结束时，也收起加载框 */
    @Override
    public void showMessage(String message) {
        hideLoading();
        super.showMessage(message);
    }

    @Override
    public void onDestroy() {
        // Dismissing before super avoids a dialog still attached to a window that is being
        // destroyed.
        hideLoading();
        super.onDestroy();
        mTopicChoosePresenter.onDestroy();
        mAddressListPresenter.onDestroy();
    }
}
