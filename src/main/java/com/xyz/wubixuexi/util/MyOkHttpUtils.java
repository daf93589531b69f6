/*
 * Sends the app's HTTP requests through the HTTP library and unwraps their JSON replies. For a
 * POST, a fresh random key is drawn for each request and used to encrypt the body's data field.
 * The body is then signed over code, data and timestamp, and the same key goes out in the
 * Random-Key header built by getHeadersMap. Every reply goes through onRequestSuccess: a code
 * whose decimal text starts with 91 is passed to onError with the server message, and otherwise
 * the data field is decrypted with the reply's Random-key header before onSuccess. Library
 * failures are forwarded unchanged, an empty url gives -3, and a reply that cannot be handled
 * gives -2.
 */
package com.xyz.wubixuexi.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvitra.httplibrary.HttpCallback;
import com.ralvitra.httplibrary.NativeHttp;
import com.ralvitra.httplibrary.OkHttpParams;
import com.ralvitra.httplibrary.RequestCallback;
import com.ralvitra.httplibrary.utils.aes.CoreUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class MyOkHttpUtils {

    private static MyOkHttpUtils mInstance;
    String encryptMac;
    /**
     * Android release string, read from Build.VERSION.RELEASE on the first getHeadersMap call and
     * reused after that.
     */
    String phoneVersion;
    String encryptIMSI;

    private MyOkHttpUtils() {
    }

    /**
     * Lazily creates the one shared instance; the second null check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static MyOkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (MyOkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new MyOkHttpUtils();
                }
            }
        }
        return mInstance;
    }


    /**
     * Same as the four-argument doPost with no extra headers, so only the defaults from
     * getHeadersMap are sent.
     */
    public void doPost(final Context mContext, OkHttpParams mOkHttpParams,
                       final RequestCallback requestCallback) {
        doPost(mContext, null, mOkHttpParams, requestCallback);
    }


    public void doPost(final Context mContext, Map<String, String> headers,
                       final OkHttpParams mOkHttpParams, final RequestCallback requestCallback) {

        // TextUtils.isEmpty is true for null and for an empty string; either way the callback gets
        // -3 at once on the calling thread and nothing is sent.
        if (TextUtils.isEmpty(mOkHttpParams.getReqUrl())) {
            requestCallback.onError(-3, "url不能为空");
        } else {
            // This one key both encrypts the body in setPostRequestBody and is sent as the
            // Random-Key header, so both uses must take it from this single call.
            String randomKey = CoreUtils.randomKey(mContext);
            Map<String, String> bodyParams = this.setPostRequestBody(mContext, randomKey, mOkHttpParams.getParams());

            String url = mOkHttpParams.getReqUrl();
            OkHttpParams params = null;

            Map<String, String> headersParams = getHeadersMap(mContext, headers, randomKey);

            // The request is rebuilt from the encrypted, signed body while keeping the caller's
            // url and tag.
            params = new OkHttpParams(bodyParams, url, mOkHttpParams.getTag());

            // Replies go to onRequestSuccess, which chooses onSuccess or onError from the JSON
            // code; transport failures skip it and reach the caller as they are.
            MyNativeHttp.getInstance().doPost(mContext, params, headersParams, new HttpCallback() {
                @Override
                public void onSuccess(Response response) {
                    onRequestSuccess(mContext, response, requestCallback);
                }

                @Override
                public void onError(int resultCode, String errorMessage) {
                    requestCallback.onError(resultCode, errorMessage);
                }
            });


        }
    }

    /**
     * Routes on the numeric code as text. For example, 9100002 becomes "9100002", starts with 91
     * and goes to onError with the message field, while 0 or 200 do not and go to onSuccess. A
     * missing code reads as 0 through getIntValue and so counts as success.
     */
    private void onRequestSuccess(Context mContext, Response response, RequestCallback mcallback) {
        try {
            // The body stream can be read only once, so this string is the one copy used below.
            String body = response.body().string();
            // Text that is not a JSON object throws here and ends in onError(-2).
            JSONObject jsonObject = JSON.parseObject(body);
            int code = jsonObject.getIntValue("code");
            String strcode = String.valueOf(code);
            // 判断是否有错误
            if (strcode.startsWith("91")) {

                String message = "";

                message = jsonObject.getString("message");
                callbackOnError(code, message, mcallback);

                if (strcode.equals("9100002") || strcode.equals("9100028") || strcode.equals("9100029") || strcode.equals("9100044") || strcode.equals("9100019")) {

                } else if (strcode.equals("9100043") || strcode.equals("9100004")) {

                }
            } else {//成功
                // Decryption uses the key from the reply's Random-key header, not the key sent
                // with the request; OkHttp looks up header names without regard to case, so
                // Random-Key also matches.
                if (isEncryptAES) {
                    String data = jsonObject.getString("data");
                    // A reply with no data field is passed on untouched.
                    if (data != null) {
                        String dataStr = this.decryptAES(mContext, data, response.header("Random-key"));
                        // The field now holds the decrypted text as a string, so callers read it
                        // with getJSONObject, which in fastjson parses a string value.
                        jsonObject.remove("data");
                        jsonObject.put("data", dataStr);
                    }
                }
                callbackOnSuccess(code, jsonObject, mcallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception inside the try lands here, including one thrown by the caller's own
            // onSuccess or onError, so a callback can receive onError(-2) after it has already
            // been called once.
            callbackOnError(-2, e.toString(), mcallback);
        }
    }


    private void callbackOnSuccess(int code, final JSONObject result, final RequestCallback callback) {
        callback.onSuccess(code, result);
    }


    private void callbackOnError(final int resultCode, final String errorMessage, final RequestCallback callback) {

        callback.onError(resultCode, errorMessage);
    }

    public void doGet(final Context mContext, OkHttpParams mOkHttpParams,
                      final RequestCallback callback) {

        doGet(mContext, null, mOkHttpParams, callback);
    }

    /**
     * Checks the url and builds headers with a fresh random key like doPost, but sends the
     * caller's params as given, with no encryption and no sign, through NativeHttp.doPost.
     */
    public void doGet(final Context mContext, Map<String, String> headers,
                      final OkHttpParams mOkHttpParams, final RequestCallback callback) {
        if (TextUtils.isEmpty(mOkHttpParams.getReqUrl())) {

            callback.onError(-3, "url不能为空");
        } else {
            String randomKey = CoreUtils.randomKey(mContext);

            Map<String, String> headersParams = getHeadersMap(mContext, headers, randomKey);
            NativeHttp.getInstance().doPost(mContext, mOkHttpParams, headersParams, new HttpCallback() {
                @Override
                public void onSuccess(Response response) {
                    onRequestSuccess(mContext, response, callback);
                }

                @Override
                public void onError(int resultCode, String errorMessage) {

                    callback.onError(resultCode, errorMessage);
                }
            });
        }
    }


    public void uploadFiles(final Context mContext, File f, OkHttpParams mOkHttpParams,
                            final RequestCallback callback) {

        uploadFiles(mContext, f, null, mOkHttpParams, callback);
    }

    /**
     * Has no url check; the file and params go to NativeHttp.uploadFiles unchanged, and only the
     * headers are added here.
     */
    public void uploadFiles(final Context mContext, File f, Map<String, String> headers,
                            OkHttpParams mOkHttpParams, final RequestCallback callback) {

        String randomKey = CoreUtils.randomKey(mContext);

        Map<String, String> headersParams = getHeadersMap(mContext, headers, randomKey);

        NativeHttp.getInstance().uploadFiles(mContext, f, mOkHttpParams, headersParams, new HttpCallback() {
            @Override
            public void onSuccess(Response response) {
                onRequestSuccess(mContext, response, callback);

            }

            @Override
            public void onError(int resultCode, String errorMessage) {
                callback.onError(resultCode, errorMessage);

            }
        });
    }

    /**
     * 加密data字段，并重新生成sign
     */
    private Map<String, String> setPostRequestBody(Context mContext, String secretkey, Map<String, String> bodyParams) {
        // A null or empty map is returned as is, so no data, timestamp or sign is added.
        if (bodyParams == null || bodyParams.isEmpty()) {
            return bodyParams;
        }

        String data = bodyParams.get("data");
        // A missing data entry is passed to encryptAES as an empty string, so a non-empty body
        // always carries a data field.
        String dataStr = this.encryptAES(mContext, data, secretkey);

        bodyParams.remove("data");
        bodyParams.put("data", dataStr);

        bodyParams.remove("sign");
        // A timestamp supplied by the caller is kept; otherwise the current time in milliseconds
        // is stored before signing, so the timestamp that is sent is the one that was signed.
        if (bodyParams.get("timestamp") == null) {
            bodyParams.put("timestamp", String.valueOf(System.currentTimeMillis()));
        }
        // The sign is computed last, over the already encrypted data.
        bodyParams.put("sign", this.signRequestData(mContext, bodyParams));

        return bodyParams;
    }

    /**
     * Builds the sign from code, data and timestamp, passed to CoreUtils.sign in that order.
     * String.valueOf turns an absent entry into the text "null", so a body with no code is signed
     * with "null".
     */
    public String signRequestData(Context mContext, Map<String, String> BodyParams) {
        String code = String.valueOf(BodyParams.get("code"));

        String data = String.valueOf(BodyParams.get("data"));
        String timestamp = "";

        // When the map has no timestamp, a fresh time is signed but not stored in the map;
        // setPostRequestBody stores one before calling here.
        if (BodyParams.get("timestamp") == null) {
            timestamp = String.valueOf(System.currentTimeMillis());
        } else {
            timestamp = String
                    .valueOf(BodyParams.get("timestamp"));
        }
        return CoreUtils.sign(mContext, new String[]{code,
                data, timestamp});
    }

    /**
     * 构建请求头
     */
    public Map<String, String> getHeadersMap(Context context,
                                             Map<String, String> headers, String randomKey) {

        // A new map is built on each call, so headers from one request never carry into another.
        Map<String, String> headersParams = new HashMap<String, String>();
        // Empty by default; an Access-Token in the caller's headers replaces it at the putAll
        // below.
        headersParams.put("Access-Token", "");
        headersParams.put("Device-Id", getDeviceId(context));
        // 商户id
        headersParams.put("Merchant-Id", CoreUtils.getMerchantId(context));
        headersParams.put("Random-Key", randomKey);
        headersParams.put("Content-Type", "application/json;charset=utf-8");
        headersParams.put("Accept", "application/json;charset=utf-8");
        headersParams.put("Api-Version", "1");
        headersParams.put("Platform", "1");
        headersParams.put("App-Version", "0");
        if (phoneVersion == null) {
            phoneVersion = Build.VERSION.RELEASE;
        }
        headersParams.put("Sys-Version", phoneVersion);

        // Caller headers are merged last and win on any clash; for example, Okhttp passes
        // Access-Token, which overwrites the empty default.
        if (headers != null && !headers.isEmpty()) {
            headersParams.putAll(headers);
        }

        return headersParams;
    }

    /**
     * 设备id：ANDROID_ID与设备序列号拼接
     */
    private String getDeviceId(Context context) {
        String IMEI = "";


        if (!TextUtils.isEmpty(IMEI)) {
            return IMEI;
        } else {
            String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Joins ANDROID_ID and Build.SERIAL with no separator; a null ANDROID_ID becomes the
            // text "null" in front.
            return androidID + android.os.Build.SERIAL;
        }
    }

    /**
     * Switches AES for both directions: request data in encryptAES and reply data in decryptAES.
     */
    private boolean isEncryptAES = true;


    private String encryptAES(Context context, String data, String secretkey) {
        // Null or empty data is turned into an empty string, which is still encrypted when AES is
        // on.
        if (data == null || data.isEmpty()) {
            data = "";
        }

        if (!isEncryptAES) {
            return data;
        }

        return CoreUtils.encryptAES(context, data, secretkey);
    }

    private String decryptAES(Context context, String data, String secretkey) {
        // Null or empty data is returned unchanged without calling CoreUtils.
        if (data == null || data.isEmpty()) {
            return data;
        }

        if (!isEncryptAES) {
            return data;
        }

        return CoreUtils.decryptAES(context, data, secretkey);
    }

    private final String message = "message";
}
