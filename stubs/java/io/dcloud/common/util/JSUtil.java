package io.dcloud.common.util;

import org.json.JSONObject;

/**
 * Stand-in for the DCloud runtime's JS helpers.
 */
public class JSUtil {
    /** The value as a JavaScript string literal, as a feature returns it to the web app. */
    public static String wrapJsVar(String value) {
        return JSONObject.quote(value);
    }
}
