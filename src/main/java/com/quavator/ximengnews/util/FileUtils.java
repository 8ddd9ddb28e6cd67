package com.quavator.ximengnews.util;

import java.io.File;

public class FileUtils {

    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }
}
