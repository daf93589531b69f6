/*
 * Creates one WeChat API object for the app and sends login auth requests, keeping the waiting
 * listener in a static field.
 */
package com.xyz.wubixuexi.util;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xyz.wubixuexi.application.App;

/**
 * WeChat OpenSDK access for login and pay.
 */
public class WXLoginUtils {
    private static final String WX_APP_ID = "YOUR_WEIXIN_APP_ID";
    private static IWXAPI wxApi;
    /**
     * The login waiting for WeChat's answer; WeChat's callback screen passes the auth code to it.
     */
    public static WeiChatLoginLienter loginListener;

    public static synchronized IWXAPI getWxApi() {
        if (wxApi == null) {
            // Built from the application context and registered once, under the class lock, so
            // login and pay share the same object.
            wxApi = WXAPIFactory.createWXAPI(App.mContext, WX_APP_ID, true);
            wxApi.registerApp(WX_APP_ID);
        }
        return wxApi;
    }

    /**
     * Asks WeChat for an auth code; when the request cannot be sent the listener gets "" at once.
     */
    public static void wxLogin(WeiChatLoginLienter listener) {
        // A single static slot, so a second login before the first one answers replaces the
        // earlier listener.
        loginListener = listener;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wubixuexi_login";
        if (!getWxApi().sendReq(req)) {
            // Cleared before the callback so a request that was never sent leaves no listener
            // behind.
            loginListener = null;
            listener.onRespCode("");
        }
    }

    public interface WeiChatLoginLienter {
        void onRespCode(String code);
    }
}
