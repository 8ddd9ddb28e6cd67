package com.quavator.ximengnews.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shoots with the system camera: extra type 2 asks for a video of at most recordVideoTime seconds
 * (as selectType 2 is a video in PictureSelectActivity), any other type for a picture. The file the
 * camera wrote comes back as the result's data with RESULT_OK.
 */
public class ShotActivity extends Activity {

    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only type 2 asks for a video.
        boolean video = getIntent().getIntExtra("type", 0) == 2;
        file = new File(getExternalFilesDir(Environment.DIRECTORY_DCIM), System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        if (video) {
            // Limit in seconds from recordVideoTime.
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, getIntent().getIntExtra("recordVideoTime", 0));
        }
        // A content Uri from FileProvider, since the camera app runs in another process; the
        // authority must match the declared provider, or getUriForFile throws.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
        // Lets the camera write into the file.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, 102);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The camera's own data is not used; the result is always the file chosen above.
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } else {
            setResult(RESULT_CANCELED);
        }
        // This page closes after every result.
        finish();
    }
}
