/*
 * Serves as the Android application class for Tinker, enabling every patch type and naming App as
 * the delegate ApplicationLike and TinkerLoader as the loader, both passed as class-name strings.
 */
package com.xyz.wubixuexi.application;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * Tinker 入口，实际的应用逻辑由 App 实现。
 */
public class TencentTinkerApplication extends TinkerApplication {

    public TencentTinkerApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL,
                "com.xyz.wubixuexi.application.App",
                "com.tencent.tinker.loader.TinkerLoader",
                false);
    }

}
