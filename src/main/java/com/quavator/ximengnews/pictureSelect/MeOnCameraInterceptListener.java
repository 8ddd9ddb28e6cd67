/*
 * Takes over PictureSelector's camera step. It asks MediaStoreUtils for an output URI in the
 * camera location that the current selector config names, then launches the system photo or video
 * capture activity with write access to that URI. The result returns to the picker's fragment
 * under the picker's request code.
 */
package com.quavator.ximengnews.pictureSelect;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.interfaces.OnCameraInterceptListener;
import com.luck.picture.lib.utils.MediaStoreUtils;

/**
 * 拍照/录像：打开系统相机，输出到选择器指定的相机目录，结果回到选择器
 */
public class MeOnCameraInterceptListener implements OnCameraInterceptListener {
    private final Activity activity;

    public MeOnCameraInterceptListener(Activity activity) {
        // Used as the context for creating the output URI.
        this.activity = activity;
    }

    @Override
    public void openCamera(Fragment fragment, int cameraMode, int requestCode) {
        SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
        // Any mode other than video is treated as a photo.
        boolean video = cameraMode == SelectMimeType.ofVideo();
        Uri output = video ? MediaStoreUtils.createCameraOutVideoUri(activity, config)
                : MediaStoreUtils.createCameraOutImageUri(activity, config);
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The capture app runs in another process and needs this grant to write to the URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Started from the fragment, so its onActivityResult receives the result under
        // requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }
}
