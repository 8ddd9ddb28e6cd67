package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the zxing wrapper's camera QR scanner (a device): it opens and ends at once with
 * RESULT_CANCELED, as when the user leaves the scanner without a code.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
