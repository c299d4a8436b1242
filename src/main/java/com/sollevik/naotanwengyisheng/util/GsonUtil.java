/*
 * Parses JSON into cls with a fresh Gson; callers cast the result.
 */
package com.sollevik.naotanwengyisheng.util;

import com.google.gson.Gson;

public class GsonUtil {
    public static Object fromJson(String json, Class<?> cls) {
        return new Gson().fromJson(json, cls);
    }
}
