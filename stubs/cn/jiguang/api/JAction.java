// Stands in for JCore's JAction (cn.jiguang.api): what JCore calls on an SDK that plugs into it
package cn.jiguang.api;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;

import java.nio.ByteBuffer;

public interface JAction {
    long dispatchMessage(Context context, long connection, int cmd, Object head, ByteBuffer body);

    void dispatchTimeOutMessage(Context context, long connection, long rid, int cmd);

    IBinder getBinderByType(String type);

    String getSdkVersion();

    void handleMessage(Context context, long connection, Object message);

    boolean isSupportedCMD(int cmd);

    void onActionRun(Context context, long connection, Bundle bundle, Object handler);

    void onEvent(Context context, long connection, int event);
}
