package com.quavator.ximengnews.pictureSelect;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.engine.CropFileEngine;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * PictureSelector 的裁剪引擎。The modules of PictureSelector that the project uses (the picker and its
 * compress module) have no cropper, so this engine returns each picture uncropped: it answers the
 * picker at once with a crop result that names no output, and the picker keeps the original files.
 */
public class ImageFileCropEngine implements CropFileEngine {

    @Override
    public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
        Intent uncropped = new Intent();
        // With several pictures, "output" holds a JSON array with one empty object per entry in
        // dataSource, in the same order. A single picture gets an intent with no extras.
        if (dataSource.size() > 1) {
            JSONArray outputs = new JSONArray();
            for (int i = 0; i < dataSource.size(); i++) {
                outputs.put(new JSONObject());
            }
            uncropped.putExtra("output", outputs.toString());
        }
        // The result goes straight to the fragment and no activity is started, so the picker
        // carries on at once.
        fragment.onActivityResult(requestCode, Activity.RESULT_OK, uncropped);
    }
}
