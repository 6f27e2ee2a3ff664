/*
 * Static pass-throughs to fastjson's JSON.parseArray and parseObject, returning fastjson's result
 * or exception unchanged.
 */
package com.dorrobex.A6971778607788.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON text to beans, with fastjson.
 */
public class FjsonUtil {

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
