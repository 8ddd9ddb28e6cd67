/*
 * Lets the user edit one picture whose path arrives as an intent extra, keeping every applied edit
 * as a bitmap in a history list with an index for undo and redo. The picture is first compressed,
 * and the result becomes history entry 0. Each visible tool button opens a fragment in the frame
 * layout and passes it the current bitmap as a Uri argument. The fragment reports back through
 * bitmapEditCancel or bitmapEditFinish, and a finished edit drops any redo entries before it is
 * appended. Save writes the current bitmap to a PNG and returns its path as the result, and
 * onDestroy recycles the bitmaps and passes every recorded Uri to BitmapUtils.deleteByUri.
 */
package com.lantavel.picture_edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sobey.tmkit.dev.track2.AutoTrackerAgent;
import com.lantavel.picture_edit.fragment.PictureAddImageFragment;
import com.lantavel.picture_edit.fragment.PictureAddTextFragment;
import com.lantavel.picture_edit.fragment.PictureAdjustFragment;
import com.lantavel.picture_edit.fragment.PictureCropFragment;
import com.lantavel.picture_edit.fragment.PictureDoodleFragment;
import com.lantavel.picture_edit.fragment.PictureFilterFragment;
import com.lantavel.picture_edit.fragment.PictureMosaicFragment;
import com.lantavel.picture_edit.listener.OnBitmapEditFinishListener;
import com.lantavel.picture_edit.utils.BitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the click listener for every button it wires up, and as the OnBitmapEditFinishListener
 * handed to each tool fragment.
 */
public class PictureEditActivity extends FragmentActivity implements View.OnClickListener, OnBitmapEditFinishListener {

    private static final String TAG = "PictureEditActivity";
    /**
     * The same key is read as a path string from the incoming intent and written as a Uri into
     * each tool fragment's arguments.
     */
    public static final String EXTRA_IMAGE_URI = "EXTRA_PIC_EDIT_IMAGE_URI";
    private RelativeLayout mTopContainRl;
    private LinearLayout mBottomContainLl;
    private FrameLayout mFrameLayout;
    private ImageView mPictureIv;
    private ImageButton mCancelIb;
    private ImageButton mSaveIb;
    private ImageButton mBackIb;
    private ImageButton mForwardIb;
    private ImageButton mAdjustIb;
    private ImageButton mWaterMarkIb;
    private ImageButton mMosaicIb;
    private ImageButton mTextIb;
    private ImageButton mCropIb;
    private ImageButton mFilterIb;
    private ImageButton mDoodleIb;

    private String mOriginalPath;
    private Bitmap mCurrentBitmap;
    /**
     * -1 means no picture has loaded yet; the first compression result raises it to 0. After that,
     * mAllBitmapList.get(mCurrentStep) is the bitmap on screen.
     */
    private int mCurrentStep = -1;
    /**
     * Holds the edit history in order; entries after mCurrentStep are the states that forward can
     * restore.
     */
    private List<Bitmap> mAllBitmapList;
    /**
     * Collects each Uri recorded during editing so onDestroy can pass them to
     * BitmapUtils.deleteByUri; it is not kept index-aligned with mAllBitmapList.
     */
    private List<Uri> mAllBitmapUriList;
    /**
     * Set while a tool fragment is open, so onBackPressed closes that tool instead of the
     * activity.
     */
    private Fragment mCurrentFragment;

    /**
     * The adjust and filter fragments are kept between visits and shown again; the other five are
     * built anew each time they open.
     */
    private PictureAdjustFragment mAdjustFragment;
    private PictureAddImageFragment mAddImageFragment;
    private PictureMosaicFragment mMosaicFragment;
    private PictureAddTextFragment mAddTextFragment;
    private PictureCropFragment mCropFragment;
    private PictureFilterFragment mFilterFragment;
    private PictureDoodleFragment mDoodleFragment;

    private FragmentManager mFragmentManager;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_edit);
        mAllBitmapList = new ArrayList<>();
        mAllBitmapUriList = new ArrayList<>();
        mFragmentManager = getSupportFragmentManager();

        mContext = this;

        // initWidget must run first, because the compression callback in initBitmap sets the image
        // view and setBottomButtonFunctionVisible uses the tool buttons.
        initWidget();//初始化控件
        initBitmap();//初始化参数加载图片
        setBottomButtonFunctionVisible();//根据扩展参数设置ec底部按钮
    }

    /**
     * Enables undo and redo from the step's place in the history. With three entries, step 2
     * disables forward only, step 0 disables back only, and step 1 enables both.
     */
    private void changeBackStepAndForwardImageButtonStatus() {
        if (mAllBitmapList == null && mAllBitmapList.size() == 1) {//图片最小编辑步骤为1.不可能出现为空得情况.做一次边界安全判断
            return;
        }
        int bitmapListSize = mAllBitmapList.size();

        if (mCurrentStep == bitmapListSize - 1) {//如果是最后一次,则不能前进
            mForwardIb.setEnabled(false);
            mBackIb.setEnabled(true);
        } else if (mCurrentStep == 0) {//如果是第一次,则不能后退
            mForwardIb.setEnabled(true);
            mBackIb.setEnabled(false);
        } else {
            mForwardIb.setEnabled(true);
            mBackIb.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is reported to AutoTrackerAgent before it is dispatched by view id.
        AutoTrackerAgent.onViewClick(v);
        switch (v.getId()) {
            case R.id.ib_picture_edit_cancel:
                finish();
                break;
            case R.id.ib_picture_edit_save:
                // Nothing is saved until the compression result has arrived and set
                // mCurrentBitmap.
                if (mCurrentBitmap == null) {
                    return;
                }
                File saveFile = saveImage(mCurrentBitmap);
                // A picture that could not be written is not handed back; the editor stays open.
                if (saveFile == null) {
                    return;
                }
                Intent intent = new Intent();
                // The caller reads the saved file's absolute path under PICTURE_EDIT_PATH.
                intent.putExtra(PICTURE_EDIT_PATH, saveFile.getAbsolutePath());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.ib_picture_edit_back:
                // Back is disabled at step 0, both in initWidget and by
                // changeBackStepAndForwardImageButtonStatus, which keeps this decrement from
                // reaching -1.
                mCurrentStep--;
                mCurrentBitmap = mAllBitmapList.get(mCurrentStep);
                mPictureIv.setImageBitmap(mCurrentBitmap);
                changeBackStepAndForwardImageButtonStatus();
                break;
            case R.id.ib_picture_edit_forward:
                // Forward is disabled at the last history entry, so this increment stays inside
                // the list.
                mCurrentStep++;
                mCurrentBitmap = mAllBitmapList.get(mCurrentStep);
                mPictureIv.setImageBitmap(mCurrentBitmap);
                changeBackStepAndForwardImageButtonStatus();
                break;
            case R.id.ib_picture_edit_adjust:
                showAdjustFragment();
                break;
            case R.id.ib_picture_edit_watermark:
                showAddImageFragment();
                break;
            case R.id.ib_picture_edit_mosaic:
                showMosaicFragment();
                break;
            case R.id.ib_picture_edit_doodle:
                showDoodleFragment();
                break;
            case R.id.ib_picture_edit_text:
                showAddTextFragment();
                break;
            case R.id.ib_picture_edit_crop:
                showCropFragment();
                break;
            case R.id.ib_picture_edit_filter:
                showFilterFragment();
                break;
            // This id is handled but triggers no action.
            case R.id.ib_picture_edit_bottom_save:
                break;
        }
    }

    /**
     * With no intent or no path extra the method returns quietly, leaving mCurrentStep at -1 and
     * nothing on screen.
     */
    private void initBitmap() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String path = intent.getStringExtra(EXTRA_IMAGE_URI);
        if (path == null) {
            return;
        }
        mOriginalPath = path;
        // The compressed file arrives through onSuccess; onCompletion does nothing.
        KLuBanUtil.INSTANCE.compress(this, path, new CompressListener() {
            @Override
            public void onSuccess(File outFile) {
                compressBitmapSuccess(outFile);
            }

            @Override
            public void onCompletion() {

            }
        });
    }

    /**
     * Turns the compressed file into history entry 0: the step goes from -1 to 0, and the file's
     * Uri is recorded for deletion in onDestroy.
     */
    private void compressBitmapSuccess(File outFile) {
        //得到结果
        mCurrentBitmap = BitmapUtils.getBitmapByFile(outFile);
        mCurrentStep++;
        mAllBitmapList.add(mCurrentBitmap);
        mPictureIv.setImageBitmap(mCurrentBitmap);
        mAllBitmapUriList.add(Uri.fromFile(outFile));
    }

    private void initWidget() {
        mTopContainRl = findViewById(R.id.top_container);
        mBottomContainLl = findViewById(R.id.bottom_container);
        mFrameLayout = findViewById(R.id.frameLayout);
        mPictureIv = findViewById(R.id.iv_picture_edit);
        mCancelIb = findViewById(R.id.ib_picture_edit_cancel);
        mSaveIb = findViewById(R.id.ib_picture_edit_save);
        mBackIb = findViewById(R.id.ib_picture_edit_back);
        mForwardIb = findViewById(R.id.ib_picture_edit_forward);
        // Both history buttons start disabled, since only one state can exist until an edit
        // finishes.
        mBackIb.setEnabled(false);
        mForwardIb.setEnabled(false);

        mAdjustIb = findViewById(R.id.ib_picture_edit_adjust);
        mWaterMarkIb = findViewById(R.id.ib_picture_edit_watermark);
        mMosaicIb = findViewById(R.id.ib_picture_edit_mosaic);
        mTextIb = findViewById(R.id.ib_picture_edit_text);
        mCropIb = findViewById(R.id.ib_picture_edit_crop);
        mFilterIb = findViewById(R.id.ib_picture_edit_filter);
        mDoodleIb = findViewById(R.id.ib_picture_edit_doodle);

        mCancelIb.setOnClickListener(this);
        mSaveIb.setOnClickListener(this);
        mBackIb.setOnClickListener(this);
        mForwardIb.setOnClickListener(this);

        mAdjustIb.setOnClickListener(this);
        mWaterMarkIb.setOnClickListener(this);
        mMosaicIb.setOnClickListener(this);
        mTextIb.setOnClickListener(this);
        mCropIb.setOnClickListener(this);
        mFilterIb.setOnClickListener(this);
        mDoodleIb.setOnClickListener(this);
    }

    /**
     * A tool button is visible only when its boolean extra is true. A missing extra defaults to
     * false, so callers must turn on each tool they want.
     */
    private void setBottomButtonFunctionVisible() {
        mAdjustIb.setVisibility(getIntent().getBooleanExtra(PICTURE_EDIT_ADJUST, false) ? View.VISIBLE : View.GONE);
        mWaterMarkIb.setVisibility(getIntent().getBooleanExtra(PICTURE_EDIT_WATERMARK, false) ? View.VISIBLE : View.GONE);
        mMosaicIb.setVisibility(getIntent().getBooleanExtra(PICTURE_EDIT_MOSAIC, false) ? View.VISIBLE : View.GONE);
        mTextIb.setVisibility(getIntent().getBooleanExtra(PICTURE_EDIT_ADDTEXT, false) ? View.VISIBLE : View.GONE);
        mCropIb.setVisibility(getIntent().getBooleanExtra(PICTURE_EDIT_CROP, false) ? View.VISIBLE : View.GONE);
        mFilterIb.setVisibility(getIntent().getBooleanExtra(PICTURE_EDIT_FILTER, false) ? View.VISIBLE : View.GONE);
        mDoodleIb.setVisibility(getIntent().getBooleanExtra(PICTURE_EDIT_DOODLE, false) ? View.VISIBLE : View.GONE);
    }

    /**
     * Removes every element whose index is greater than position, working from the end so the
     * indices still to be removed don't shift. For example, size 5 with position 2 removes indices
     * 4 and 3, leaving 3 elements. The list is changed in place and returned. A null list or an
     * out-of-range position returns it unchanged.
     */
    private <T> List<T> removeListStartByPosition(List<T> originalList, int position) {
        if (originalList != null && position >= 0 && originalList.size() > position) {
            int listSize = originalList.size();
            for (int i = listSize - 1; i > position; i--) {
                originalList.remove(i);
            }
            return originalList;
        }
        return originalList;
    }

    /**
     * On the first visit it builds the fragment with the current bitmap as a Uri argument and adds
     * it to the frame. On later visits it gives the kept fragment the bitmap directly through
     * setOriginalBitmap and shows it again.
     */
    private void showAdjustFragment() {
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        if (mAdjustFragment == null) {
            mAdjustFragment = new PictureAdjustFragment();
            mAdjustFragment.setBitmapEditFinishListener(this);
            Bundle bundle = new Bundle();
            // getUriByBitmap also records this Uri in mAllBitmapUriList for deletion in onDestroy.
            bundle.putParcelable(EXTRA_IMAGE_URI, getUriByBitmap(mCurrentBitmap));
            mAdjustFragment.setArguments(bundle);
            mFragmentTransaction.add(R.id.frameLayout, mAdjustFragment);
        } else {
            mAdjustFragment.setOriginalBitmap(mCurrentBitmap);
            mFragmentTransaction.show(mAdjustFragment);
        }
        mCurrentFragment = mAdjustFragment;
        mFragmentTransaction.commit();
        // The top and bottom bars stay hidden until the fragment reports cancel or finish, or
        // until back dismisses it.
        showTopAndBottomContainer(false);
    }

    /**
     * Always adds a new add-image fragment carrying the current bitmap's Uri, replacing the
     * field's earlier reference.
     */
    private void showAddImageFragment() {
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        if (mAddImageFragment != null) {
            mAddImageFragment = null;
        }
        mAddImageFragment = new PictureAddImageFragment();
        mAddImageFragment.setBitmapEditFinishListener(this);
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_IMAGE_URI, getUriByBitmap(mCurrentBitmap));
        mAddImageFragment.setArguments(bundle);
        mFragmentTransaction.add(R.id.frameLayout, mAddImageFragment);
        mCurrentFragment = mAddImageFragment;
        mFragmentTransaction.commit();
        showTopAndBottomContainer(false);
    }

    /**
     * Follows the same always-new pattern as showAddImageFragment, using the mosaic fragment.
     */
    private void showMosaicFragment() {
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        if (mMosaicFragment != null) {
            mMosaicFragment = null;
        }
        mMosaicFragment = new PictureMosaicFragment();
        mMosaicFragment.setBitmapEditFinishListener(this);
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_IMAGE_URI, getUriByBitmap(mCurrentBitmap));
        mMosaicFragment.setArguments(bundle);
        mFragmentTransaction.add(R.id.frameLayout, mMosaicFragment);
        mCurrentFragment = mMosaicFragment;
        mFragmentTransaction.commit();
        showTopAndBottomContainer(false);
    }

    /**
     * Follows the same always-new pattern, using the doodle fragment.
     */
    private void showDoodleFragment() {
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        if (mDoodleFragment != null) {
            mDoodleFragment = null;
        }
        mDoodleFragment = new PictureDoodleFragment();
        mDoodleFragment.setBitmapEditFinishListener(this);
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_IMAGE_URI, getUriByBitmap(mCurrentBitmap));
        mDoodleFragment.setArguments(bundle);
        mFragmentTransaction.add(R.id.frameLayout, mDoodleFragment);
        mCurrentFragment = mDoodleFragment;
        mFragmentTransaction.commit();
        showTopAndBottomContainer(false);
    }

    /**
     * Follows the same always-new pattern, using the add-text fragment.
     */
    private void showAddTextFragment() {
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        if (mAddTextFragment != null) {
            mAddTextFragment = null;
        }
        mAddTextFragment = new PictureAddTextFragment();
        mAddTextFragment.setBitmapEditFinishListener(this);
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_IMAGE_URI, getUriByBitmap(mCurrentBitmap));
        mAddTextFragment.setArguments(bundle);
        mFragmentTransaction.add(R.id.frameLayout, mAddTextFragment);
        mCurrentFragment = mAddTextFragment;
        mFragmentTransaction.commit();
        showTopAndBottomContainer(false);
    }


    /**
     * Follows the same always-new pattern, using the crop fragment.
     */
    private void showCropFragment() {
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        if (mCropFragment != null) {
            mCropFragment = null;
        }
        mCropFragment = new PictureCropFragment();
        mCropFragment.setBitmapEditFinishListener(this);
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_IMAGE_URI, getUriByBitmap(mCurrentBitmap));
        mCropFragment.setArguments(bundle);
        mFragmentTransaction.add(R.id.frameLayout, mCropFragment);
        mCurrentFragment = mCropFragment;
        mFragmentTransaction.commit();
        showTopAndBottomContainer(false);
    }

    /**
     * Keeps and reuses its fragment as showAdjustFragment does, refreshing it through
     * setOriginalBitmap on later visits.
     */
    private void showFilterFragment() {
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        if (mFilterFragment == null) {
            mFilterFragment = new PictureFilterFragment();
            mFilterFragment.setBitmapEditFinishListener(this);
            Bundle bundle = new Bundle();
            bundle.putParcelable(EXTRA_IMAGE_URI, getUriByBitmap(mCurrentBitmap));
            mFilterFragment.setArguments(bundle);
            mFragmentTransaction.add(R.id.frameLayout, mFilterFragment);
        } else {
            mFilterFragment.setOriginalBitmap(mCurrentBitmap);
            mFragmentTransaction.show(mFilterFragment);
        }
        mCurrentFragment = mFilterFragment;
        mFragmentTransaction.commit();
        showTopAndBottomContainer(false);
    }

    private void showFragment(Fragment fragment) {
        showTopAndBottomContainer(false);
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (fragment == null) {
            transaction.add(R.id.frameLayout, fragment);
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
    }

    /**
     * A cancelled edit leaves the history and the step unchanged and only brings back the bars.
     */
    @Override
    public void bitmapEditCancel() {
        mCurrentFragment = null;
        showTopAndBottomContainer(true);
    }

    /**
     * Adds a finished edit to the history unless it is null or the same bitmap object already on
     * screen.
     */
    @Override
    public void bitmapEditFinish(Bitmap dstBitmap) {
        mCurrentFragment = null;
        showTopAndBottomContainer(true);
        if (dstBitmap == null) {
            return;
        }
        if (dstBitmap == mCurrentBitmap) {//如果没有进行实际操作，该bitmap实际上会是同一个引用，此时返回。
            return;
        }
        mAllBitmapList = removeListStartByPosition(mAllBitmapList, mCurrentStep);//将当前下标后面得bitmap清除
        mCurrentBitmap = dstBitmap;
        mPictureIv.setImageBitmap(mCurrentBitmap);
        // Example: history [A, B, C] at step 1 after one undo, and a new D arrives. Trimming
        // leaves [A, B], the step becomes 2, and the list becomes [A, B, D], so C can no longer be
        // restored.
        mCurrentStep++;
        mAllBitmapList.add(mCurrentBitmap);
        // The history now has at least two entries, so the button update below enables back.
        mAllBitmapUriList.add(getUriByBitmap(mCurrentBitmap));
        changeBackStepAndForwardImageButtonStatus();
    }

    /**
     * Writes the bitmap as a PNG named from the current time in milliseconds, in the app's
     * external pictures directory. PNG is lossless, so the quality value 100 has no effect. Any
     * I/O failure returns null, and the save click then keeps the editor open.
     */
    @SuppressLint("WrongThread")
    public File saveImage(Bitmap bitmap) {
        String fileName = "picture_" + new Date().getTime() + ".png";
        File file = new File(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
        // A file with the same millisecond name is deleted before it is written again.
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * Hides the top and bottom bars while a tool fragment fills the frame, and shows them again
     * when the tool closes.
     */
    private void showTopAndBottomContainer(boolean show) {
        if (show) {
            mTopContainRl.setVisibility(View.VISIBLE);
            mBottomContainLl.setVisibility(View.VISIBLE);
        } else {
            mTopContainRl.setVisibility(View.GONE);
            mBottomContainLl.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null for a null bitmap, so a fragment opened before loading gets a null argument.
     * Otherwise it converts the bitmap through BitmapUtils and records any non-null Uri for
     * deletion in onDestroy.
     */
    private Uri getUriByBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        } else {
            if (mAllBitmapUriList == null) {
                mAllBitmapUriList = new ArrayList<>();
            }
        }
        Uri clipUri = BitmapUtils.convertBitmapToUri(mContext, bitmap);
        if (clipUri != null) {
            mAllBitmapUriList.add(clipUri);
        }
        return clipUri;
    }

    @Override
    public void onBackPressed() {
        // When a tool is open, back closes that tool and leaves the activity and its history as
        // they are.
        if (mCurrentFragment != null) {
            if (mFragmentManager == null) {
                mFragmentManager = getSupportFragmentManager();
            }
            // dismissFragment brings the bars back itself, so clearing the field is the only step
            // left here.
            dismissFragment(mCurrentFragment);
            mCurrentFragment = null;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Removes the fragment and shows the bars again. A removed adjust or filter fragment is
     * dropped too, so the next visit builds it afresh.
     */
    private void dismissFragment(Fragment fragment) {
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
        // Dropping the adjust or filter reference means the next show call takes the creation
        // branch and passes a fresh Uri argument.
        if (fragment == mAdjustFragment) {
            mAdjustFragment = null;
        } else if (fragment == mFilterFragment) {
            mFilterFragment = null;
        }
        showTopAndBottomContainer(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mCurrentBitmap is normally also in mAllBitmapList. The isRecycled check stops the loop
        // below from recycling it a second time.
        if (mCurrentBitmap != null && !mCurrentBitmap.isRecycled()) {
            mCurrentBitmap.recycle();
        }
        if (mAllBitmapList != null) {
            for (Bitmap bitmap : mAllBitmapList) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        // Recorded Uris are handed for deletion only after the bitmaps are recycled, and only when
        // the list has entries.
        if (mAllBitmapUriList != null && !mAllBitmapUriList.isEmpty()) {
            deleteAllOperateBitmap(mAllBitmapUriList);
        }
    }

    /**
     * 删除所有在编辑过程中保存在其他文件夹的图片
     */
    private void deleteAllOperateBitmap(List<Uri> mAllBitmapUriList) {
        if (mAllBitmapUriList != null || mAllBitmapUriList.size() > 0) {
            // Each recorded Uri goes to BitmapUtils.deleteByUri in the order it was added,
            // duplicates included.
            for (Uri cutUri : mAllBitmapUriList) {
                BitmapUtils.deleteByUri(cutUri);
            }
        }
    }

    //P:裁切结果
    public static final int PICTURE_EDIT_REQUEST = 388;
    //P:裁切结果
    public static final int PICTURE_EDIT_RESULT = 388;
    //P:路径
    public static final String PICTURE_EDIT_PATH = "XY_PICTURE_EDIT_RESULT";
    //P:编辑工具-调整,
    public static final String PICTURE_EDIT_ADJUST = "PICTURE_EDIT_ADJUST";
    //P:编辑工具-加图片,
    public static final String PICTURE_EDIT_WATERMARK = "PICTURE_EDIT_WATERMARK";
    //P:编辑工具-编辑工具-加字
    public static final String PICTURE_EDIT_ADDTEXT = "PICTURE_EDIT_ADDTEXT";
    //P:编辑工具-马赛克
    public static final String PICTURE_EDIT_MOSAIC = "PICTURE_EDIT_MOSAIC";
    //P:编辑工具-涂鸦
    public static final String PICTURE_EDIT_DOODLE = "PICTURE_EDIT_DOODLE";
    //P:编辑工具-裁剪
    public static final String PICTURE_EDIT_CROP = "PICTURE_EDIT_CROP";
    //P:编辑工具-滤镜
    public static final String PICTURE_EDIT_FILTER = "PICTURE_EDIT_FILTER";


}
