/*
 * Routes push lifecycle calls (start, suspend, stop, registration-id sync) from one process-wide
 * instance to a single delegate chosen by a resolved push type. Every public entry point first
 * goes through the synchronized ensureInitialized, which resolves the type once and builds the
 * matching delegate. Calls are dropped with a log when the type is 0 or no delegate exists.
 * Registration ids, whether returned by the delegate or passed in, go through
 * sendRegistrationAction, which compares them with a per-type cached value before sending them to
 * the core service through JCoreInterface.
 */
package cn.jpush.android.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.api.MultiSpHelper;
import cn.jiguang.api.SdkType;
import cn.jpush.android.CoreGuard;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.PushReceiver;
import cn.jpush.android.util.Logger2;

import java.util.concurrent.atomic.AtomicBoolean;

public class PushManager {

    /**
     * Volatile is needed for the double-checked locking in getInstance, so another thread cannot
     * see a partly constructed instance.
     */
    private static volatile PushManager instance;

    // Strings of this class, stored XOR-encoded and decoded once when the class loads
    private static final String[] STRINGS;

    /**
     * Stays null until initDelegate matches case 1, 2 or 3, and stays null for any other type.
     */
    private NetworkUtil abstractPushTypeHelper;
    /**
     * Set only after initDelegate returns, so if resolving throws, the flag stays false and the
     * next call tries again.
     */
    private AtomicBoolean hasInit;
    private byte pushType = 0;

    static {
        String[] encoded = new String[]{
                "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        // Each entry is decoded once at class load into the same index, and the methods read
        // STRINGS by index.
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    /**
     * Each char is XORed with one of five keys picked by its position mod 5, so positions 0, 5 and
     * 10 share a key. Applying the same XOR again gives back the input.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int mod = position % 5;
            int key = mod == 0 ? 122 : mod == 1 ? 99 : mod == 2 ? 43 : mod == 3 ? 63 : 124;
            chars[position] = (char) (chars[position] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The first check skips the lock once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    private PushManager() {
        this.hasInit = new AtomicBoolean(false);
    }

    /**
     * Returns true only for a non-zero type. Example: if the resolver returns 4, no case matches
     * and the delegate stays null. Each later call then runs initDelegate again, re-resolving the
     * type, and returns true. Callers catch that case with their own null check.
     */
    private synchronized boolean ensureInitialized(Context context) {
        if (context == null) {
            Logger2.error(STRINGS[0], STRINGS[2]);
            return false;
        }
        if (!this.hasInit.get()) {
            initDelegate(context);
            this.hasInit.set(true);
        }
        Logger2.info(STRINGS[0], STRINGS[9] + pushType);

        // a push type of 0 means no delegate is available
        if (pushType == 0) {
            return false;
        }
        // This branch also re-resolves pushType, because initDelegate overwrites it before
        // choosing a delegate.
        if (abstractPushTypeHelper == null) {
            initDelegate(context);
        }
        return true;
    }

    private void initDelegate(Context context) {
        pushType = PushTypeResolver.resolvePushType(context);
        Logger2.debug(STRINGS[0], STRINGS[1] + pushType);
        switch (pushType) {
            case 1:
                abstractPushTypeHelper = new DefaultPushDelegate();
                break;
            case 2:
                abstractPushTypeHelper = new ReceiverDelegate(context);
                break;
            case 3:
                abstractPushTypeHelper = new ServiceDelegate(context);
                break;
            default:
                break;
        }
    }

    /**
     * Unlike suspend and stop, start also refuses to run when push is stopped for the application.
     */
    public final void start(Context context) {
        if (context == null) {
            Logger2.fatal(STRINGS[0], STRINGS[2]);
            return;
        }
        if (ensureInitialized(context)) {
            try {
                if (abstractPushTypeHelper == null || JPushInterface.isPushStopped(context.getApplicationContext())) {
                    Logger2.error(STRINGS[0], STRINGS[6]);
                    return;
                }
                abstractPushTypeHelper.start(context);
            } catch (Throwable e) {
                Logger2.error(STRINGS[0], pushType + STRINGS[5] + e);
            }
        } else {
            Logger2.warn(STRINGS[0], STRINGS[3]);
        }
    }

    public final void suspend(Context context) {
        if (context == null) {
            Logger2.fatal(STRINGS[0], STRINGS[2]);
            return;
        }
        if (ensureInitialized(context)) {
            try {
                if (abstractPushTypeHelper == null) {
                    Logger2.error(STRINGS[0], STRINGS[6]);
                    return;
                }
                abstractPushTypeHelper.suspend(context);
            } catch (Throwable e) {
                Logger2.error(STRINGS[0], (int)pushType + STRINGS[7] + e);
            }
        } else {
            Logger2.warn(STRINGS[0], STRINGS[3]);
        }
    }

    public final void stop(Context context) {
        if (context == null) {
            Logger2.fatal(STRINGS[0], STRINGS[2]);
            return;
        }
        if (ensureInitialized(context)) {
            try {
                if (abstractPushTypeHelper == null) {
                    Logger2.error(STRINGS[0], STRINGS[6]);
                    return;
                }
                abstractPushTypeHelper.stop(context);
            } catch (Throwable e) {
                Logger2.error(STRINGS[0], (int) pushType + STRINGS[8] + e);
            }
        } else {
            Logger2.warn(STRINGS[0], STRINGS[3]);
        }
    }

    public final void syncRegistrationId(Context context) {
        if (context == null) {
            Logger2.fatal(STRINGS[0], STRINGS[2]);
            return;
        }
        Logger2.debug(STRINGS[0], STRINGS[10]);
        if (ensureInitialized(context)) {
            try {
                if (abstractPushTypeHelper == null) {
                    Logger2.error(STRINGS[0], STRINGS[6]);
                    return;
                }
                // push type 2 only requests the id, the result is not reported here
                if (pushType == 2) {
                    // The returned id is discarded for this type, so nothing reaches
                    // sendRegistrationAction or the cache comparison here.
                    abstractPushTypeHelper.getRegistrationId(context);
                } else {
                    sendRegistrationAction(context, abstractPushTypeHelper.getRegistrationId(context));
                }
            } catch (Throwable e) {
                Logger2.error(STRINGS[0], (int)pushType + STRINGS[11] + e);
            }
        } else {
            Logger2.warn(STRINGS[0], STRINGS[3]);
        }
    }

    /**
     * Has no delegate check of its own. sendRegistrationAction performs it and drops the id when
     * the delegate is null.
     */
    public final void reportRegistrationId(Context context, String regId) {
        if (context == null) {
            Logger2.fatal(STRINGS[0], STRINGS[2]);
            return;
        }
        Logger2.debug(STRINGS[0], STRINGS[4] + regId);
        if (ensureInitialized(context)) {
            sendRegistrationAction(context, regId);
        } else {
            Logger2.warn(STRINGS[0], STRINGS[3]);
        }
    }

    // The core service is connected: start the third-party channel
    public final void onConnected(Context context) {
        start(context);
    }

    // The action notifyReceiver broadcast has come back: sync the registration id
    public final void handleAction(Context context) {
        syncRegistrationId(context);
    }

    /**
     * With a null context, ensureInitialized logs and returns false, and this returns whatever
     * pushType holds: 0 if it was never resolved.
     */
    public final byte getPushType(Context context) {
        ensureInitialized(context);
        return pushType;
    }

    // Sends the registration id to the core service unless it equals the cached one
    private void sendRegistrationAction(Context context, String regId) {
        try {
            if (abstractPushTypeHelper == null) {
                Logger2.error(STRINGS[0], STRINGS[6]);
                return;
            }
            // Returns before the cache is read when the core service is not validly registered.
            if (!JCoreInterface.isValidRegistered()) {
                Logger2.error(STRINGS[0], STRINGS[20]);
                return;
            }

            // The type is appended to the key, so each push type keeps its own cached id. For
            // example, type 3 reads a key ending in "3" and never sees type 1's value.
            String key = STRINGS[12] + pushType;
            String regIdCache = MultiSpHelper.getString(context, key, null);
            Logger2.debug(STRINGS[0], STRINGS[16] + regId + STRINGS[19] + regIdCache);
            // Skips sending only when both values are non-empty and equal. With cache "a", regId
            // "a" is skipped, while regId "b", an empty regId or a null regId is sent. This method
            // reads the cache but never writes it.
            boolean isNeedRegister = (TextUtils.isEmpty(regIdCache) || TextUtils.isEmpty(regId) || !TextUtils.equals(regId, regIdCache));
            if (!isNeedRegister) {
                Logger2.debug(STRINGS[0], STRINGS[15]);
                return;
            }
            Logger2.debug(STRINGS[0], STRINGS[18] + regId);
            byte currentType = pushType;
            Bundle bundle = new Bundle();
            // The action stored here is the same string that notifyReceiver sets as its broadcast
            // action.
            bundle.putString(STRINGS[13], STRINGS[21]);
            bundle.putString(STRINGS[14], regId);
            // currentType is a snapshot of pushType taken before the bundle is built.
            bundle.putByte(STRINGS[17], currentType);
            JCoreInterface.sendAction(context, CoreGuard.SDK_TYPE, bundle);
        } catch (Throwable e) {
            Logger2.error(STRINGS[0], (int) pushType + STRINGS[11] + e);
        }
    }

    public final void notifyReceiver(Context context) {
        if (context == null) {
            Logger2.fatal(STRINGS[0], STRINGS[2]);
            return;
        }
        if (ensureInitialized(context)) {
            try {
                // The explicit component limits delivery to PushReceiver in this application. The
                // extra records the SDK type by enum name.
                Intent i = new Intent(context, PushReceiver.class);
                i.setAction(STRINGS[21]);
                Bundle bundle = new Bundle();
                bundle.putString(STRINGS[22], SdkType.JPUSH.name());
                i.putExtras(bundle);
                context.sendBroadcast(i);
            } catch (Throwable e) {
                Logger2.fatal(STRINGS[0], STRINGS[23] + e);
            }
        } else {
            Logger2.warn(STRINGS[0], STRINGS[3]);
        }
    }
}
