/*
 * Wraps NativeHttp calls with a common header set and a shared response handler. For POST, the key
 * from CoreUtils.randomKey is used both to encrypt the data body parameter and as the Random-Key
 * header, and the body is then signed; GET and upload send their parameters as given. Each
 * successful transport response goes through onRequestSuccess, which parses the JSON body and
 * reports codes whose digits begin with 91 as errors. Other codes have their data decrypted with
 * the response's Random-key header before onSuccess is called. Local failures use -3 for an empty
 * URL and -2 for any exception while handling the response.
 */
package com.ralvitra.httplibrary;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvitra.httplibrary.utils.aes.CoreUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class OkHttpUtils {

    private static OkHttpUtils mInstance;

    private OkHttpUtils() {
    }

    /**
     * Created lazily on first use; the single instance also caches phoneVersion for all header
     * maps.
     */
    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils();
                }
            }
        }
        return mInstance;
    }


    public void doPost(final Context mContext, OkHttpParams mOkHttpParams, final RequestCallback requestCallback) {
        // A null header map means only the default headers are sent.
        doPost(mContext,null,mOkHttpParams,requestCallback);
    }

    /**
     * 发送post请求
     *
     * @param mContext
     * @param requestCallback 请求回调
     */
    public void doPost(final Context mContext, Map<String, String> headers, OkHttpParams mOkHttpParams, final RequestCallback requestCallback) {

        // An empty or null URL fails at once with -3, and no request is made.
        if (TextUtils.isEmpty(mOkHttpParams.getReqUrl())) {
            requestCallback.onError(-3, "url不能为空");
            return;
        }

        String secretkey = CoreUtils.randomKey(mContext);

        // The caller's parameter map is changed in place: data is replaced by its encrypted form,
        // and timestamp and sign are set.
        Map<String, String> bodyParams = setPostRequestBody(mContext, secretkey, mOkHttpParams.getParams());
        final String reqUrl = mOkHttpParams.getReqUrl();

        Map<String, String> headersParams = getHeadersMap(mContext, headers, secretkey);
        // A fresh params object carries the rewritten body together with the original URL and tag.
        mOkHttpParams = new OkHttpParams(bodyParams, reqUrl, mOkHttpParams.getTag());
        NativeHttp.getInstance().doPost(mContext, mOkHttpParams, headersParams, new HttpCallback() {
            @Override
            public void onSuccess(Response response) {
                onRequestSuccess(mContext, response, requestCallback);
            }

            @Override
            public void onError(int resultCode, String errorMsg) {
                requestCallback.onError(resultCode, errorMsg);
            }
        });
    }


    /**
     * 请求成功回调
     *
     * @param mContext
     * @param response
     * @param mcallback
     */
    private void onRequestSuccess(Context mContext, Response response, RequestCallback mcallback) {
        try {
            // The body can be read only once, so it is read here into a string before parsing.
            String result = response.body().string();
            JSONObject jsonObject = JSON.parseObject(result);
            int code = jsonObject.getIntValue("code");
            String strcode = String.valueOf(code);
            // A code of 9100002 reads as "9100002" and goes to onError with the server message; a
            // code such as 200 takes the success path.
            if (strcode.startsWith("91")) {//错误的状态
                String message = jsonObject.getString("message");//错误信息
                callbackOnError(code, message, mcallback);
                if (strcode.equals("9100002")) {

                } else if (strcode.equals("9100028")) {

                } else if (strcode.equals("9100029")) {

                } else if (strcode.equals("9100044")) {

                } else if (strcode.equals("9100019")) {

                } else if (strcode.equals("9100043")) {

                } else if (strcode.equals("9100004")) {

                } else {

                }
            } else {
                // data is decrypted with the key from the response's Random-key header and put
                // back as a plain string; a response without data is passed on unchanged.
                if (isEncryptAES) {
                    String oo = jsonObject.getString("data");
                    if (oo != null) {
                        String data = decryptAES(mContext, oo, response.header("Random-key"));
                        jsonObject.remove("data");
                        jsonObject.put("data", data);
                    }
                }
                callbackOnSuccess(code, jsonObject, mcallback);
            }
        } catch (Exception e) {
            // Because onSuccess runs inside this try, an exception thrown by the caller's
            // onSuccess also reaches its onError with -2.
            e.printStackTrace();
            //其他错误
            callbackOnError(-2, e.toString(), mcallback);
        }
    }

    private void callbackOnSuccess(int code, JSONObject result, RequestCallback callback) {
        callback.onSuccess(code, result);
    }

    private void callbackOnError(int resultCode, String errorMsg, RequestCallback callback) {
        callback.onError(resultCode, errorMsg);
    }


    public void doGet(final Context mContext, OkHttpParams mOkHttpParams, final RequestCallback callback) {
        doGet(mContext,null,mOkHttpParams,callback);
    }
    /**
     * 发送请求（不加密请求参数）
     *
     * @param mContext
     * @param callback 请求回调
     */
    public void doGet(final Context mContext, Map<String, String> headers, OkHttpParams mOkHttpParams, final RequestCallback callback) {

        if (TextUtils.isEmpty(mOkHttpParams.getReqUrl())) {
            callback.onError(-3, "url不能为空");
            return;
        }

        final String secretkey = CoreUtils.randomKey(mContext);

        //构建请求头
        Map<String, String> headersParams = getHeadersMap(mContext, headers, secretkey);

        // Parameters are neither encrypted nor signed here, and the request still goes through
        // NativeHttp's doPost.
        NativeHttp.getInstance().doPost(mContext, mOkHttpParams, headersParams, new HttpCallback() {
            @Override
            public void onSuccess(Response response) {
                onRequestSuccess(mContext, response, callback);
            }

            @Override
            public void onError(int resultCode, String errorMsg) {
                callback.onError(resultCode, errorMsg);
            }
        });

    }


    public void uploadFiles(final Context mContext,File f, OkHttpParams okHttpParams, final RequestCallback callback) {
        uploadFiles(mContext,f,null,okHttpParams,callback);
    }

    public void uploadFiles(final Context mContext, File f, Map<String, String> headers, OkHttpParams okHttpParams, final RequestCallback callback) {

        // No URL check is made and the body is passed as given; only the headers and the response
        // handling match doPost.
        String secretkey = CoreUtils.randomKey(mContext);

        Map<String, String> headersParams = getHeadersMap(mContext, headers, secretkey);
        NativeHttp.getInstance().uploadFiles(mContext, f, okHttpParams, headersParams, new HttpCallback() {
            @Override
            public void onSuccess(Response response) {
                onRequestSuccess(mContext, response, callback);
            }

            @Override
            public void onError(int resultCode, String errorMsg) {
                callback.onError(resultCode, errorMsg);
            }
        });

    }


    /**
     * A null or empty map is returned untouched and unsigned. Otherwise a missing data value is
     * encrypted as an empty string and an old sign is dropped. timestamp is added only if absent,
     * and sign is computed last, so it covers the final data and timestamp.
     */
    private Map<String, String> setPostRequestBody(Context mContext, String secretkey, Map<String, String> bodyParams) {
        if (bodyParams == null || bodyParams.isEmpty()) {
            return bodyParams;
        }

        String data = bodyParams.get("data");
        data = encryptAES(mContext, data, secretkey);
        //update data
        bodyParams.remove("data");
        bodyParams.put("data", data);

        bodyParams.remove("sign");
        if (bodyParams.get("timestamp") == null) {
            bodyParams.put("timestamp", String.valueOf(System.currentTimeMillis()));
        }
        bodyParams.put("sign", signRequestData(mContext, bodyParams));

        return bodyParams;
    }

    String encryptMac;
    String encryptIMSI;
    String phoneVersion;
    /**
     * Controls both request encryption and response decryption.
     */
    private boolean isEncryptAES = true;//是否加密
    private final String message = "message";


    public String signRequestData(Context mContext, Map<String, String> BodyParams) {
        // String.valueOf turns a missing code or data into the text "null", which is then what
        // gets signed.
        String code = String.valueOf(BodyParams.get("code"));
        String data = String.valueOf(BodyParams.get("data"));
        String timestamp;
        // setPostRequestBody always sets timestamp first, so this fallback serves only other
        // callers; a fallback timestamp is signed but not stored in the map.
        if ((BodyParams.get("timestamp") == null)) {
            timestamp = String.valueOf(System.currentTimeMillis());
        } else {
            timestamp = String.valueOf(BodyParams.get("timestamp"));
        }
        return CoreUtils.sign(mContext, new String[]{code, data, timestamp});
    }


    /**
     * Caller headers are added last and replace any default with the same key; for example, an
     * Access-Token entry overrides the empty default. Keys compare case-sensitively in this
     * HashMap.
     */
    public Map<String, String> getHeadersMap(Context context, Map<String, String> headers, String secretkey) {

        Map<String, String> headersParams = new HashMap<>();

        headersParams.put("Access-Token", "");

        headersParams.put("Device-Id", getDeviceId(context));

        headersParams.put("Merchant-Id", CoreUtils.getMerchantId(context));

        headersParams.put("Random-Key", secretkey);

        headersParams.put("Content-Type", "application/json;charset=utf-8");

        headersParams.put("Accept", "application/json;charset=utf-8");

        headersParams.put("Api-Version", "1");

        headersParams.put("Platform", "1");

        headersParams.put("App-Version", "0");

        // The OS release string is read once and reused.
        if (phoneVersion == null) {
            phoneVersion = android.os.Build.VERSION.RELEASE;
        }

        headersParams.put("Sys-Version", phoneVersion);

        if (headers != null && !headers.isEmpty()) {
            headersParams.putAll(headers);
        }

        return headersParams;

    }

    private String getDeviceId(Context context) {
        String IMEI = "";
        if (!TextUtils.isEmpty(IMEI)) {
            return IMEI;
        }
        // The result is the android_id setting followed directly by Build.SERIAL.
        String androidID = Settings.Secure.getString(context.getContentResolver(), "android_id");
        return androidID + android.os.Build.SERIAL;
    }


    private String encryptAES(Context context, String data, String secretkey) {
        // Null or empty data is encrypted as an empty string, so the body always carries a data
        // value.
        if (data == null || data.isEmpty()) {
            data = "";
        }
        if (!isEncryptAES) {
            return data;
        }
        return CoreUtils.encryptAES(context, data, secretkey);
    }

    //解密
    private String decryptAES(Context context, String data, String secretkey) {
        // Null or empty data is returned as it is, without decryption.
        if (data == null || data.isEmpty()) {
            return data;
        }
        if (!isEncryptAES) {
            return data;
        }
        return CoreUtils.decryptAES(context, data, secretkey);
    }


}
