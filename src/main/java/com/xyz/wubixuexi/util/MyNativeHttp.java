/*
 * Keeps one shared pair of OkHttp clients and builds asynchronous GET, JSON POST and multipart
 * upload requests on them. Each call is enqueued and its outcome goes to the HttpCallback from
 * OkHttp's worker thread: onSuccess with the raw Response, or onError with -2 for network and file
 * errors and -3 for a bad POST URL. POST and upload replace the User-Agent header with an
 * ASCII-safe copy of the device default. Requests that carry a tag can later be cancelled by that
 * tag.
 */
package com.xyz.wubixuexi.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebSettings;

import com.ralvitra.httplibrary.HttpCallback;
import com.ralvitra.httplibrary.OkHttpParams;
import com.ralvitra.httplibrary.RetryIntercepter;


import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class MyNativeHttp {
	/**
	 * mOkHttpClient has 25 s timeouts; mOkHttpClient2 is used only by doPost when the params
	 * contain "timeOut2".
	 */
	private OkHttpClient mOkHttpClient,mOkHttpClient2;
	private  final MediaType MEDIA_TYPE_PNG = MediaType.parse("application/octet-stream");

	/**
	 * 单例模式
	 */
	private static MyNativeHttp mInstance;

	private MyNativeHttp() {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		mOkHttpClient = builder.connectTimeout(25, TimeUnit.SECONDS).readTimeout(25, TimeUnit.SECONDS)
				.writeTimeout(25, TimeUnit.SECONDS).proxy(Proxy.NO_PROXY).addInterceptor(new RetryIntercepter(3))
				.build();
		// Reuses the same builder, so the connect and read timeouts are overwritten to 8 s and
		// write to 10 s for this second client only; the first client was already built.
		mOkHttpClient2 = builder.connectTimeout(8, TimeUnit.SECONDS).readTimeout(8, TimeUnit.SECONDS)
				.writeTimeout(10, TimeUnit.SECONDS).proxy(Proxy.NO_PROXY).addInterceptor(new RetryIntercepter(3))
				.build();
	}

	public static MyNativeHttp getInstance() {
		// Double-checked locking: the lock is taken only while no instance exists yet.
		if (mInstance == null) {
			synchronized (MyNativeHttp.class) {
				if (mInstance == null) {
					mInstance = new MyNativeHttp();
				}
			}
		}
		return mInstance;
	}

	// 主线程调用，内部会切换到子线程-----------post请求方法---------------------------------------------------------------------------------------------------------------
	public void doPost(Context mContext, final OkHttpParams mOkHttpParams, Map<String, String> headersParams,
			final HttpCallback callback) {
		Request.Builder requestBuilder = new Request.Builder();
		try {
			requestBuilder.url(mOkHttpParams.getReqUrl());// 添加请求url
		} catch (Exception e2) {
			e2.printStackTrace();
			// After the bad-url error, the request is not built.
			callback.onError(-3, "url不合法");
			return;
		}
		Request request;
		//设置tag
		if (mOkHttpParams.getTag() != null)
			requestBuilder.tag(mOkHttpParams.getTag());
		boolean isUseLastTime=false;
		// With no params the request is still a POST, with an empty body and the same headers.
		if (mOkHttpParams.getParams() != null) {
			MediaType MEDIA_TYPE_TEXT = MediaType.parse("application/json;charset=utf-8");
			// The whole params map becomes the JSON body, including any "timeOut2" entry.
			String strBody = new JSONObject(mOkHttpParams.getParams()).toString();
			RequestBody requestBody = RequestBody.create(MEDIA_TYPE_TEXT, strBody);
			requestBuilder.post(requestBody);
			if(mOkHttpParams.getParams().containsKey("timeOut2")){
				isUseLastTime=true;
			}
		} else {
			requestBuilder.post(RequestBody.create(null, new byte[0]));
		}
		// Custom headers are applied first, then any User-Agent among them is removed and replaced
		// by getUserAgent's value.
		requestBuilder.headers(SetHeaders(headersParams)).removeHeader("User-Agent")
				.addHeader("User-Agent", getUserAgent(mContext));
		request = requestBuilder.build();
		OkHttpClient client=mOkHttpClient;
		if(isUseLastTime){
			client=mOkHttpClient2;
		}
		client.newCall(request).enqueue(new Callback() {
			@Override // 请求成功
			public void onResponse(Call call, final Response response) {
				callback.onSuccess(response);
				
			}
			@Override // 请求失败
			public void onFailure(Call call, final IOException e) {
				// Only connection-level failures reach onError; an HTTP error status still arrives
				// through onSuccess.
				callback.onError(-2, e.getMessage());
				 
			}
		});
	}

	// 主线程调用，内部会切换到子线程-----------get请求方法---------------------------------------------------------------------------------------------------------------
	public void doGet(OkHttpParams mOkHttpParams, Map<String, String> headersParams, final HttpCallback callback) {
		Request.Builder requestBuilder = new Request.Builder();
		// Each param is appended as "&key=value" with no encoding, so a reqUrl ending in
		// "/list?p=1" with n=5 becomes ".../list?p=1&n=5".
		String url_str = mOkHttpParams.getReqUrl() + setGetUrlParams(mOkHttpParams.getParams());
		// An invalid URL throws from here to the caller instead of reaching onError, unlike
		// doPost.
		requestBuilder.url(url_str);
		// Unlike doPost, the User-Agent header is left as OkHttp sets it.
		if (headersParams != null)
			requestBuilder.headers(SetHeaders(headersParams));
		if (mOkHttpParams.getTag() != null)
			requestBuilder.tag(mOkHttpParams.getTag());
		final Request request = requestBuilder.build();
		mOkHttpClient.newCall(request).enqueue(new Callback() {
			@Override // 请求成功
			public void onResponse(Call call, final Response response) {
				callback.onSuccess(response);
				
			}
			@Override // 请求失败
			public void onFailure(Call call, final IOException e) {
				callback.onError(-2, e.getMessage());
				 
			}
		});
	}
	// 设置头部---------------------------------------------------------------------------------------------------------------
	private Headers SetHeaders(Map<String, String> headersParams) {
		Headers.Builder headersbuilder = new Headers.Builder();
		if (headersParams != null)
			for (String key : headersParams.keySet()) {
				try {
					key = key.toString();
					// An entry that Headers.Builder rejects, such as one with a null value, is
					// printed and skipped while the rest are kept.
					headersbuilder.add(key, headersParams.get(key));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		return headersbuilder.build();
	}
	//get参数拼接
	// 设置拼接---------------------------------------------------------------------------------------------------------------
	private String setGetUrlParams(Map<String, String> mapParams) {
		String strParams = "";
		if (mapParams != null)
			for (String key : mapParams.keySet()) {
				key = key.toString();
				strParams += "&" + key + "=" + mapParams.get(key);
			}
		return strParams;
	}

	public void cancel(Object tag) {
		// Stops at the first call whose tag matches, searching queued calls before running ones
		// and only on mOkHttpClient.
		for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
				return;
			}
		}
		for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
				return;
			}
		}
	}
	// 文件上传--------这里提前传文件路径/uri
		public void uploadFiles(Context mContext, Uri uri, OkHttpParams mOkHttpParams,
				Map<String, String> headersParams, final HttpCallback callback) {
			
			try {
				// The uri must be an absolute file uri; other schemes throw and are reported
				// through the callback.
				File file = new File(new URI(uri.toString()));
				uploadFiles(mContext, file, mOkHttpParams, headersParams, callback);
			} catch (Exception e) {
				e.printStackTrace();
				callback.onError(-2, e.getMessage());
			}
		}
		
		public void uploadFiles(Context mContext, String mImgUrl, OkHttpParams mOkHttpParams,
				Map<String, String> headersParams, final HttpCallback callback) {

			try {
				File file = new File(mImgUrl);
				uploadFiles(mContext, file, mOkHttpParams, headersParams, callback);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	public void uploadFiles(Context mContext, File f, OkHttpParams mOkHttpParams, Map<String, String> headersParams, final HttpCallback callback) {

		// MultipartBody.Builder throws on build() when no part was added, so a null file needs at
		// least one param.
		MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		if (f != null) {
			String filename = f.getName();
			// The file goes in a form part named "files" with type application/octet-stream; with
			// a null file only the param parts are sent.
			builder.addFormDataPart("files", filename, RequestBody.create(MEDIA_TYPE_PNG, f));// 文件,files是服务器接收的key
		}
		if (mOkHttpParams.getParams() != null) {
			for (String key : mOkHttpParams.getParams().keySet()) {
				key = key.toString();
				// Each value passes through String.valueOf, so a null value is sent as the text
				// "null".
				builder.addFormDataPart(key, String.valueOf(mOkHttpParams.getParams().get(key)));
			}
		}
		RequestBody requestBody = builder.build();
		Request request = new Request.Builder().url(mOkHttpParams.getReqUrl()).post(requestBody)
				.headers(SetHeaders(headersParams)).removeHeader("User-Agent")
				.addHeader("User-Agent", getUserAgent(mContext)).build();
		mOkHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				callback.onError(-2, e.getMessage());
			}

			@Override
			public void onResponse(Call call, Response response) {
				callback.onSuccess(response);
			}
		});
	}
	
	// 获取 user-agent ，防止使用okhttp 报错-------------------------------------------------
  	public String getUserAgent(Context context){  
          String userAgent = "";  
          // WebSettings.getDefaultUserAgent exists only from API 17, so older devices go straight
          // to http.agent.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {  
              try {  
                  userAgent = WebSettings.getDefaultUserAgent(context);  
              } catch (Exception e) {  
                  // Falls back to the JVM's http.agent property when the WebView default cannot be
                  // read.
                  userAgent = System.getProperty("http.agent");  
              }  
          } else {  
              userAgent = System.getProperty("http.agent");  
          }
          StringBuffer sb = new StringBuffer();  
          for (int i = 0, length = userAgent.length(); i < length; i++) {  
              char c = userAgent.charAt(i);  
              if (c <= 31 || c >= 127) {  
                  sb.append(String.format("\\u%04x", (int) c));  
              } else {  
                  sb.append(c);  
              }  
          }  
          return sb.toString();
      }
  	
}
