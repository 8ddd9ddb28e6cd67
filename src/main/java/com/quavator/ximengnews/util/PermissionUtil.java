package com.quavator.ximengnews.util;

import android.Manifest;
import android.content.Context;

import com.quavator.ximengnews.R;

public class PermissionUtil {

    /**
     * 申请权限时的说明文字
     */
    public static String getTips(Context context, String permission) {
        String app = context.getString(R.string.app_name);
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return app + "需要获取您的位置信息，用于提供本地新闻和服务";
            case Manifest.permission.CAMERA:
                return app + "需要使用相机权限，用于拍摄照片、视频和扫描二维码";
            case Manifest.permission.RECORD_AUDIO:
                return app + "需要使用麦克风权限，用于录制视频的声音";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return app + "需要使用存储权限，用于选择、保存图片和视频";
            default:
                return app + "需要使用该权限，用于正常使用相关功能";
        }
    }
}
