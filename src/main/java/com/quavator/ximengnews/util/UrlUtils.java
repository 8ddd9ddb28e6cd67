/*
 * Reads one parameter value from a query string: getValueByName first drops everything up to the
 * first "?", while getValueByParam splits the given string as it is.
 */
package com.quavator.ximengnews.util;

public class UrlUtils {
    public static String getValueByName(String url, String name) {
        String result = "";
        // Without a "?", indexOf gives -1, so the whole string is scanned. When a name repeats,
        // the last match wins, and an absent name gives "".
        int index = url.indexOf("?");
        String temp = url.substring(index + 1);
        String[] keyvalue = temp.split("\\&");
        for (String str : keyvalue) {
            if (str.startsWith(name + "=")) {
                result = str.replace(name + "=", "");
            }
        }
        return result;
    }

    public static String getValueByParam(String url, String name) {
        String result = "";
        String[] keyvalue = url.split("\\&");
        for (String str : keyvalue) {
            if (str.startsWith(name + "=")) {
                result = str.replace(name + "=", "");
            }
        }
        return result;
    }

}
