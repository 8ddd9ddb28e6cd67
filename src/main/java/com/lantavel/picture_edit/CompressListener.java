package com.lantavel.picture_edit;

import java.io.File;

/**
 * Told on the main thread when KLuBanUtil has written the compressed picture.
 */
public interface CompressListener {

    void onSuccess(File outFile);

    /**
     * Always called: after onSuccess, or on its own when compression failed.
     */
    void onCompletion();
}
