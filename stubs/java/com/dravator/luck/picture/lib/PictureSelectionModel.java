package com.dravator.luck.picture.lib;

import com.dravator.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.config.SelectModeConfig;

import java.io.File;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * Replacement for the renamed PictureSelector 2.x gallery options (not served): each option is set on
 * PictureSelector v3's gallery, which forResult opens.
 */
public final class PictureSelectionModel {
    private final com.luck.picture.lib.basic.PictureSelectionModel model;

    PictureSelectionModel(com.luck.picture.lib.basic.PictureSelectionModel model) {
        this.model = model;
    }

    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) {
        model.setSelectedData(PictureSelector.toV3(selected));
        return this;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        model.setMaxSelectNum(max);
        return this;
    }

    public PictureSelectionModel maxSelectVideoNum(int max) {
        model.setMaxVideoSelectNum(max);
        return this;
    }

    public PictureSelectionModel imageSpanCount(int count) {
        model.setImageSpanCount(count);
        return this;
    }

    /** Whether pictures and videos may be picked together. */
    public PictureSelectionModel isAllSelection(boolean both) {
        model.isWithSelectVideoImage(both);
        return this;
    }

    /** 1 single, 2 multiple. */
    public PictureSelectionModel selectionMode(int mode) {
        // Any mode but 1, not just 2, gives multiple selection.
        model.setSelectionMode(mode == 1 ? SelectModeConfig.SINGLE : SelectModeConfig.MULTIPLE);
        return this;
    }

    public PictureSelectionModel isCamera(boolean camera) {
        model.isDisplayCamera(camera);
        return this;
    }

    public PictureSelectionModel previewImage(boolean preview) {
        model.isPreviewImage(preview);
        return this;
    }

    public PictureSelectionModel previewVideo(boolean preview) {
        model.isPreviewVideo(preview);
        return this;
    }

    /** Pictures picked are compressed with Luban; the copy is the media's compressPath. */
    public PictureSelectionModel compress(boolean compress) {
        // Luban leaves files under 100 KB uncompressed (ignoreBy takes kilobytes); on a Luban
        // error v3 is handed null for that file.
        model.setCompressEngine(!compress ? null : (com.luck.picture.lib.engine.CompressFileEngine) (context, source, call) ->
                Luban.with(context).load(source).ignoreBy(100).setCompressListener(new OnNewCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String from, File to) {
                        call.onCallback(from, to.getAbsolutePath());
                    }

                    @Override
                    public void onError(String from, Throwable e) {
                        call.onCallback(from, null);
                    }
                }).launch());
        return this;
    }

    public void forResult(int requestCode) {
        model.forResult(requestCode);
    }
}
