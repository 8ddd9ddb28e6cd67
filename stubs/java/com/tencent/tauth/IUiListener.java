package com.tencent.tauth;

/**
 * Stand-in for QQ's open SDK: the answer to a share.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
