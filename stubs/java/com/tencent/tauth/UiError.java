package com.tencent.tauth;

/**
 * Stand-in for QQ's open SDK: an error that a share answers (none here, QQ not being installed).
 */
public class UiError {
}
