/*
 * Opens the system sound recorder for PictureSelector and returns its result to the picker's
 * fragment under the given request code.
 */
package com.quavator.ximengnews.pictureSelect;

import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.interfaces.OnRecordAudioInterceptListener;

/**
 * 录音：打开系统录音机，结果回到选择器
 */
public class MeOnRecordAudioInterceptListener implements OnRecordAudioInterceptListener {

    @Override
    public void onRecordAudio(Fragment fragment, int requestCode) {
        // No output URI is given; the fragment gets whatever result intent the recorder sends
        // back.
        fragment.startActivityForResult(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION), requestCode);
    }
}
