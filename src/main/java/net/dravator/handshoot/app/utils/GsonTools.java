/*
 * Parses JSON into a parameterized type that is built at call time from a raw class and its type
 * arguments.
 */
package net.dravator.handshoot.app.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

public class GsonTools {

    /**
     * 解析泛型对象，如 getObject(json, Set.class, String.class)；json 不合法时返回 null
     */
    public static <T> T getObject(String json, Class<?> rawType, Class<?>... typeArgs) {
        try {
            // getParameterized(Set.class, String.class) gives Set<String>. The result is cast
            // unchecked to the caller's T, and only JsonParseException becomes null.
            return new Gson().fromJson(json, TypeToken.getParameterized(rawType, typeArgs).getType());
        } catch (JsonParseException e) {
            return null;
        }
    }
}
