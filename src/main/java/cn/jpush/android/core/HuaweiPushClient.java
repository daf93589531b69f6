/*
 * Connects to Huawei Mobile Services push through a HuaweiApiClient that is built in the
 * constructor. This object is registered as the client's connection callback and failure listener,
 * and it also serves as the update listener during error resolution. When the client reports a
 * connection, onConnected calls requestToken, which asks the push API for a token asynchronously;
 * the token only ever reaches the log, through the anonymous callback. On a failed connection, a
 * user-resolvable error is handed back to the HMS availability helper together with whatever
 * Activity the ActivityHolder currently holds. Each HMS call is wrapped in a Throwable catch that
 * logs instead of propagating.
 */
package cn.jpush.android.core;

import android.app.Activity;
import android.content.Context;

import cn.jpush.android.util.Logger2;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.entity.push.TokenResp;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;

public final class HuaweiPushClient implements HuaweiApiAvailability.OnUpdateListener, HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {
    /**
     * Log message table built once at class load; TAG and every log call in this class pick
     * entries by index, so reordering it changes which message each call logs.
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };
    private static final String TAG = STRINGS[1];
    /**
     * Stays null if building the client throws, which makes isClientConnected report false and
     * turns requestToken into a logged no-op.
     */
    protected HuaweiApiClient apiClient;
    /**
     * May be null; getActivity re-reads its activity field on each call, so error resolution uses
     * whichever Activity the holder has at that moment.
     */
    private ActivityHolder activityHolder;

    public HuaweiPushClient(Context context, ActivityHolder activityHolder) {
        this.activityHolder = activityHolder;
        try {
            // Registers this instance for both connection outcomes, so onConnected or
            // onConnectionFailed runs when the client's connection attempt finishes.
            this.apiClient = new HuaweiApiClient.Builder(context).addApi(HuaweiPush.PUSH_API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        } catch (Throwable th) {
            Logger2.info(TAG, STRINGS[0] + th);
        }
    }

    private Activity getActivity() {
        Activity activity = null;
        if (this.activityHolder != null) {
            activity = this.activityHolder.activity;
        }
        return activity;
    }

    /**
     * Returns false both when no client was built and when the isConnected check throws.
     */
    private boolean isClientConnected() {
        boolean connected = false;
        try {
            if (this.apiClient != null) {
                if (this.apiClient.isConnected()) {
                    connected = true;
                } else {
                    connected = false;
                }
            }
        } catch (Throwable e) {
            Logger2.infoDetail(TAG, STRINGS[4] + e);
        }
        return connected;
    }

    /**
     * Always returns null, because the token is delivered only to the ResultCallback below, which
     * logs it; callers cannot obtain the token from the return value.
     */
    protected final String requestToken() {
        try {
            if (isClientConnected()) {
                HuaweiPush.HuaweiPushApi.getToken(this.apiClient).setResultCallback(new ResultCallback<TokenResult>() {
                    private final String[] STRINGS = {
                            decode(""), decode(""), decode("")
                    };
                    private final String TAG = STRINGS[1];

                    public final void onResult(TokenResult tokenResult) {
                        try {
                            TokenResp tokenRes;
                            // A null result or a null token response is logged as null rather than
                            // causing a failure.
                            if (tokenResult != null) {
                                tokenRes = tokenResult.getTokenRes();
                            } else {
                                tokenRes = null;
                            }
                            Logger2.info(TAG, STRINGS[2] + (tokenRes != null ? tokenRes.getToken() : null));
                        } catch (Throwable e) {
                            Logger2.warn(TAG, STRINGS[0] + e);
                        }
                    }

                    // Decodes an obfuscated string literal with a rolling five-value XOR key
                    private String decode(String encoded) {
                        char[] chars = encoded.toCharArray();
                        int pos = 0;
                        do {
                            int keyPos = pos % 5;
                            chars[pos] = (char) (chars[pos] ^ (keyPos != 0 ? keyPos != 1 ? keyPos != 2 ? keyPos != 3 ? 26 : 50 : 82 : 8 : 3));
                            pos++;
                        } while (pos < chars.length);
                        return new String(chars).intern();
                    }
                });
            } else {
                Logger2.warn(TAG, STRINGS[2]);
            }
        } catch (Throwable e) {
            Logger2.infoDetail(TAG, STRINGS[3] + e);
        }
        return null;
    }

    /**
     * A token is requested each time the client reports a connection.
     */
    public final void onConnected() {
        Logger2.infoDetail(TAG, STRINGS[13]);
        requestToken();
    }

    public final void onConnectionFailed(ConnectionResult connectionResult) {
        // The null guard covers only this log line; a null connectionResult still reaches
        // getErrorCode below, throws there and is logged by the catch.
        Logger2.infoDetail(TAG, STRINGS[10] + getActivity() + STRINGS[8] + (connectionResult != null ? Integer.valueOf(connectionResult.getErrorCode()) : null));
        try {
            boolean isUserResolvableError = HuaweiApiAvailability.getInstance().isUserResolvableError(connectionResult.getErrorCode());
            Logger2.infoDetail(TAG, STRINGS[9] + isUserResolvableError);
            if (isUserResolvableError) {
                if (getActivity() != null) {
                    // Passes this as the update listener, so a failed resolution comes back to
                    // onUpdateFailed; 10001 is the request code passed along with it.
                    HuaweiApiAvailability.getInstance().resolveError(getActivity(), connectionResult.getErrorCode(), 10001, this);
                } else {
                    Logger2.warnDetail(TAG, STRINGS[11]);
                }
            }
        } catch (Throwable e) {
            Logger2.warnDetail(TAG, STRINGS[12] + e);
        }
    }

    /**
     * Only logs the suspension cause; no reconnect is attempted here.
     */
    public final void onConnectionSuspended(int i) {
        Logger2.infoDetail(TAG, STRINGS[7] + i);
    }

    /**
     * Only logs the Activity and error code; nothing is retried after a failed update.
     */
    public final void onUpdateFailed(ConnectionResult connectionResult) {
        Logger2.warnDetail(TAG, STRINGS[5] + getActivity() + STRINGS[6] + (connectionResult != null ? Integer.valueOf(connectionResult.getErrorCode()) : null));
    }

    // Decodes an obfuscated string literal with a rolling five-value XOR key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int pos = 0;
        do {
            int keyPos = pos % 5;
            chars[pos] = (char) (chars[pos] ^ (keyPos != 0 ? keyPos != 1 ? keyPos != 2 ? keyPos != 3 ? 101 : 18 : 50 : 99 : 89));
            pos++;
        } while (pos < chars.length);
        return new String(chars).intern();
    }
}
