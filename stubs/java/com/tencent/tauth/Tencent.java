package com.tencent.tauth;

/**
 * Stand-in for QQ's open SDK: as when QQ is not installed.
 */
public class Tencent {
    public static void setIsPermissionGranted(boolean granted) {
    }
}
