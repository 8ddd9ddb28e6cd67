package com.quavator.ximengnews.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ValueUtil {

    /**
     * 读取 AndroidManifest 中 application 的 meta-data，没有时为 null
     */
    public static String getMetaValue(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null || metaData.get(key) == null ? null : String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
