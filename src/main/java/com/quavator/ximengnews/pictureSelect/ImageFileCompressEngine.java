/*
 * Compresses the images the picker chose with Luban. Each result goes back through the picker's
 * callback under its source key: the compressed file's absolute path on success, or null on
 * failure.
 */
package com.quavator.ximengnews.pictureSelect;

import android.content.Context;
import android.net.Uri;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * PictureSelector 的压缩引擎（Luban）
 */
public class ImageFileCompressEngine implements CompressFileEngine {

    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, final OnKeyValueResultCallbackListener call) {
        // ignoreBy(100) leaves files under 100 KB uncompressed. launch() starts the work, and each
        // file's outcome arrives separately through the listener.
        Luban.with(context).load(source).ignoreBy(100).setCompressListener(new OnNewCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String source, File compressFile) {
                call.onCallback(source, compressFile.getAbsolutePath());
            }

            @Override
            public void onError(String source, Throwable e) {
                // null reports that this source has no compressed copy.
                call.onCallback(source, null);
            }
        }).launch();
    }
}
