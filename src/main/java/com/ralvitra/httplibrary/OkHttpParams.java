/*
 * Holds a request URL, its body parameters and an optional tag, which callers pass to the HTTP
 * layer together.
 */
package com.ralvitra.httplibrary;

import android.support.annotation.NonNull;

import java.util.Map;

public class OkHttpParams {
    private Map<String, String> params;
    private String reqUrl;
    private Object tag;

    public OkHttpParams(@NonNull Map<String, String> params, @NonNull String reqUrl) {
        // The map is kept as given, not copied, so OkHttpUtils' in-place changes to it reach the
        // caller's map.
        this.params = params;
        this.reqUrl = reqUrl;
    }

    public OkHttpParams(@NonNull Map<String, String> params, @NonNull String reqUrl, Object tag) {
        this.params = params;
        this.reqUrl = reqUrl;
        // Null when the two-argument constructor is used.
        this.tag = tag;
    }

    public String getReqUrl() {
        return reqUrl;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Object getTag() {
        return tag;
    }

}
