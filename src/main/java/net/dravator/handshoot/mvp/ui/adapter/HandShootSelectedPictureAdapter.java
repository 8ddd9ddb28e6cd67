/*
 * Shows the chosen photos and videos as a grid in which an entry with an empty path is drawn as
 * the add button. Tapping the add entry checks the camera permission, showing a tips dialog while
 * RxPermissions asks, then opens PictureSelector with the current choices preselected. Tapping a
 * real entry plays the video or previews the images. The last data entry is always dropped from
 * the lists handed to the picker and preview, so the data is expected to end with the add entry,
 * and the context must be an Activity because it is cast to one.
 */
package net.dravator.handshoot.mvp.ui.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dravator.luck.picture.lib.PictureSelector;
import com.dravator.luck.picture.lib.PictureVideoPlayActivity;
import com.dravator.luck.picture.lib.config.PictureMimeType;
import com.dravator.luck.picture.lib.entity.LocalMedia;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

import net.dravator.handshoot.R;
import net.dravator.handshoot.app.utils.FileUtils;
import net.dravator.handshoot.mvp.ui.activity.HandShootSubmitActivity;
import net.dravator.handshoot.mvp.ui.widgets.dialog.HandShootPermissionDialog;

public class HandShootSelectedPictureAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {
    /**
     * Media type passed to openGallery; defaults to images.
     */
    public int attachType;
    /**
     * Caps both the visible item count and the picker's maximum selection.
     */
    public int MAX_SIZE = 9;
    public DeleteItemListener deleteItemListener;

    public HandShootSelectedPictureAdapter() {
        super(R.layout.hand_shoot_recycler_item_handphoto_selected_picture);
        attachType = PictureMimeType.ofImage();
    }

    @Override
    public void convert(BaseViewHolder helper, LocalMedia media) {
        ImageView ivVideoCover = helper.getView(R.id.iv_video_cover);
        ImageView ivVideoDelete = helper.getView(R.id.iv_video_delete);
        ImageView ivPlay = helper.getView(R.id.iv_play);
        boolean isAddBtn = TextUtils.isEmpty(media.getPath());
        if (isAddBtn) {
            ivPlay.setVisibility(View.GONE);
            ivVideoDelete.setVisibility(View.GONE);
            ivVideoCover.setImageResource(R.mipmap.hand_shoot_ic_attach_add);
        } else {
            ivVideoDelete.setVisibility(View.VISIBLE);
            // remove shifts later positions, and the full refresh rebinds every item so the capped
            // count can bring back the add entry: nine media plus add show as nine, and after one
            // delete all nine entries, add included, show. The listener runs after that refresh.
            ivVideoDelete.setOnClickListener(v -> {
                AutoTrackerAgent.onViewClick(v);
                remove(helper.getAdapterPosition());
                notifyDataSetChanged();
                if (deleteItemListener != null) {
                    deleteItemListener.delete();
                }
            });
            final String pictureType = media.getPictureType();
            // Only "image" and "video" MIME prefixes load a cover; the play icon marks videos.
            if (!TextUtils.isEmpty(pictureType) && pictureType.startsWith("image")) {
                ivPlay.setVisibility(View.GONE);
                Glide.with(ivVideoCover.getContext()).
                        load(media.getPath()).
                        placeholder(R.drawable.hand_shoot_bg_common_default_small_4_3).into(ivVideoCover);
            } else if (!TextUtils.isEmpty(pictureType) && pictureType.startsWith("video")) {
                ivPlay.setVisibility(View.VISIBLE);
                Glide.with(ivVideoCover.getContext())
                        .load(media.getPath())
                        .placeholder(R.drawable.hand_shoot_bg_common_default_small_4_3).into(ivVideoCover);

            }
        }
        ivVideoCover.setOnClickListener(v -> {
            AutoTrackerAgent.onViewClick(v);
            // A fresh copy without the last entry, e.g. [a, b, add] becomes [a, b].
            final ArrayList<LocalMedia> selectList = new ArrayList<>(getData());
            selectList.remove(getData().size() - 1);
            if (isAddBtn) {
                // The dialog is kept in a field so the permission callback can dismiss it once
                // RxPermissions answers, before the gallery opens or the denial toast shows.
                boolean cameraPermissionMissing = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
                if (cameraPermissionMissing) {
                    permissionTipsDialog = new HandShootPermissionDialog(getContext(), getContext().getString(R.string.hand_shoot_permission_camera_tips));
                    if (!permissionTipsDialog.isShowing()) {
                        permissionTipsDialog.show();
                    }
                    new RxPermissions((Activity) getContext())
                            .request(Manifest.permission.CAMERA)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(granted -> {
                                if (permissionTipsDialog != null && permissionTipsDialog.isShowing()) {
                                    permissionTipsDialog.dismiss();
                                    permissionTipsDialog = null;
                                }
                                openAlbum(granted);
                            });
                } else {
                    openAlbum(true);
                }


            } else {
                String mediaPath = media.getPath();
                if (!TextUtils.isEmpty(mediaPath)) {
                    boolean isVideo = FileUtils.isVideo(mediaPath);
                    if (isVideo) {
                        Bundle bundle = new Bundle();
                        bundle.putString("video_path", mediaPath);
                        Intent intent = new Intent(getContext(), PictureVideoPlayActivity.class);
                        intent.putExtras(bundle);
                        getContext().startActivity(intent);
                    } else {
                        // The adapter position indexes selectList, which matches the data for
                        // every entry except the removed last one.
                        PictureSelector.create((Activity) getContext()).externalPicturePreview(
                                helper.getAdapterPosition(), selectList);
                    }
                }
            }
        });
    }

    public HandShootPermissionDialog permissionTipsDialog;

    /**
     * Preselects the current media minus the add entry and allows at most MAX_SIZE items with one
     * video; the result returns to the host Activity under
     * HandShootSubmitActivity.REQUEST_PICTURE.
     */
    private void openAlbum(Boolean granted) {
        if (granted) {
            final ArrayList<LocalMedia> selectList = new ArrayList<>(getData());
            selectList.remove(getData().size() - 1);
            PictureSelector.create((Activity) getContext())
                    .openGallery(attachType)
                    .selectionMedia(selectList)
                    .maxSelectNum(MAX_SIZE)
                    .imageSpanCount(4)
                    .isAllSelection(false)
                    .selectionMode(2)
                    .isCamera(true)
                    .maxSelectVideoNum(1)
                    .previewImage(true)
                    .previewVideo(true)
                    .compress(true)
                    .forResult(HandShootSubmitActivity.REQUEST_PICTURE);
        } else {
            Toast.makeText(getContext(), R.string.hand_shoot_camera_permission_tips, Toast.LENGTH_SHORT).show();

        }
    }

    public int getAttachType() {
        return attachType;
    }

    public void setAttachType(int attachType) {
        this.attachType = attachType;
    }

    @Override
    public int getItemCount() {
        // With MAX_SIZE 9, ten entries (nine media plus add) show as nine, hiding the trailing add
        // entry once the grid is full.
        if (getData() == null) return 0;
        if (getData().size() > MAX_SIZE) {
            return MAX_SIZE;
        } else {
            return getData().size();
        }
    }

    /**
     * Affects the count on the next layout and the next picker opened; existing items aren't
     * refreshed here.
     */
    public void setMaxSize(int MAX_SIZE) {
        this.MAX_SIZE = MAX_SIZE;
    }

    public void setDeleteItemListener(DeleteItemListener deleteItemListener) {
        this.deleteItemListener = deleteItemListener;
    }

    /**
     * Called after a delete tap has removed the item and refreshed the adapter.
     */
    public interface DeleteItemListener {
        void delete();
    }
}
