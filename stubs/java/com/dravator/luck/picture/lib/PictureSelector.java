package com.dravator.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dravator.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.engine.ImageEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the renamed PictureSelector 2.x entry (not served): the gallery and the preview are
 * PictureSelector v3's, and the picks come back to the activity's onActivityResult.
 */
public final class PictureSelector {
    /** v3 shows pictures through an engine; here Glide's. */
    static final ImageEngine GLIDE = new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
        }

        @Override
        public void loadAlbumCover(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }

        @Override
        public void pauseRequests(Context context) {
            Glide.with(context).pauseRequests();
        }

        @Override
        public void resumeRequests(Context context) {
            Glide.with(context).resumeRequests();
        }
    };

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(com.luck.picture.lib.basic.PictureSelector.create(activity).openGallery(mimeType).setImageEngine(GLIDE));
    }

    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        // The false hides v3's delete button in the preview.
        com.luck.picture.lib.basic.PictureSelector.create(activity).openPreview().setImageEngine(GLIDE)
                .startActivityPreview(position, false, toV3(medias));
    }

    /** The media picked, from the result that forResult's request code brings back. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> picks = new ArrayList<>();
        for (com.luck.picture.lib.entity.LocalMedia media : com.luck.picture.lib.basic.PictureSelector.obtainSelectorList(data)) {
            // Only the path, the compressed copy and the MIME type carry over; a pick with no
            // compressed copy gets a null compressPath.
            picks.add(new LocalMedia(media.getPath(), media.isCompressed() ? media.getCompressPath() : null, media.getMimeType()));
        }
        return picks;
    }

    static ArrayList<com.luck.picture.lib.entity.LocalMedia> toV3(List<LocalMedia> medias) {
        ArrayList<com.luck.picture.lib.entity.LocalMedia> out = new ArrayList<>();
        for (LocalMedia media : medias) {
            // v3 rebuilds each entry from its path and MIME type alone.
            out.add(com.luck.picture.lib.entity.LocalMedia.generateLocalMedia(media.getPath(), media.getPictureType()));
        }
        return out;
    }
}
