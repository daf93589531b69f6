/*
 * HashMap whose put returns the map for chaining and stores JSONObject values as their JSON text,
 * so nested data reaches requests as strings.
 */
package com.xyz.wubixuexi.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

/**
 * Map封装传参
 */

public class ParamsMap<K, V> extends HashMap {

    public ParamsMap<K, V> put(String key, Object value) {
        if(value instanceof JSONObject){
            super.put((K) key, (V) JSON.toJSONString(value));
        }else {
            super.put((K) key, (V) value);
        }
        return this;
    }
}
