/*
 * A class that cannot be instantiated and only forwards. getInstance returns MyNativeHttp's own
 * singleton, never an instance of this class.
 */
package com.ralvitra.httplibrary;

import com.xyz.wubixuexi.util.MyNativeHttp;

/**
 * The transport under the library's name. It is the app's MyNativeHttp, so both names share one
 * pair of OkHttp clients.
 */
public class NativeHttp {

    private NativeHttp() {
    }

    public static MyNativeHttp getInstance() {
        return MyNativeHttp.getInstance();
    }
}
