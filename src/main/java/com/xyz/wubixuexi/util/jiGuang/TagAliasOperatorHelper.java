package com.xyz.wubixuexi.util.jiGuang;

import android.content.Context;
import android.util.Log;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * Sends tag changes to JPush; the result is logged with the request's sequence number. The app
 * only uses action 2 (set: the given tags replace the device's tags).
 */
public class TagAliasOperatorHelper {
    private static final String TAG = "TagAliasOperatorHelper";
    private static TagAliasOperatorHelper instance;
    private Context context;

    public static synchronized TagAliasOperatorHelper getInstance() {
        if (instance == null) {
            instance = new TagAliasOperatorHelper();
        }
        return instance;
    }

    private TagAliasOperatorHelper() {
    }

    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public void handleAction(Context context, final int sequence, TagAliasBean bean) {
        init(context);
        JPushInterface.setAliasAndTags(this.context, null, bean.tags, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                Log.i(TAG, "sequence " + sequence + " tags " + tags + " result " + code);
            }
        });
    }

    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public boolean isAliasAction;
    }
}
