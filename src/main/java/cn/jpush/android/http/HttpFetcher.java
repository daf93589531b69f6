/*
 * Fetches a URL over HTTP with retries, in two ways. requestResponse goes through the HttpUtils
 * GET helper and hands back the HttpResponse, while downloadBytes drives fetchBytes, which uses
 * HttpURLConnection directly and returns the body only if it is complete. Both attach the same two
 * request headers on every attempt and sleep between failed attempts, so a single call can block
 * its thread for minutes.
 */
package cn.jpush.android.http;

import android.os.Build;

import cn.jiguang.net.HttpRequest;
import cn.jiguang.net.HttpResponse;
import cn.jiguang.net.HttpUtils;
import cn.jpush.android.util.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class HttpFetcher {

	private static final String[] STRINGS = {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("")
	};

	private static final String TAG = STRINGS[5];

	public static HttpResponse requestResponse(String url, int maxRetryTimes, long retryingInterval) {
		Logger2.debug(TAG, STRINGS[18] + url);
		HttpResponse response = null;

		// Intervals outside 200–60000 ms fall back to 2000 ms; for example, 100 becomes 2000,
		// while 5000 is kept.
		if (retryingInterval < 200 || retryingInterval > 60000) { // apply default
			retryingInterval = 2000;
		}

		// Runs at most six attempts: retryTimes 0 to 4 each sleep after a non-200 or failed
		// attempt, and the attempt with retryTimes 5 breaks out. The wait between attempts is the
		// same fixed interval every time.
		for (int retryTimes = 0;; retryTimes++) {
			try {
				HttpRequest httpRequest = new HttpRequest(url);
				httpRequest.setRequestProperty(STRINGS[8], STRINGS[12]);
				httpRequest.setRequestProperty(STRINGS[17], STRINGS[6]);

				// On SDK levels below 8 a system property is set before each request;
				// Build.VERSION.SDK is a string, which is why it is parsed.
				if (Integer.parseInt(Build.VERSION.SDK) < 8) {
					System.setProperty(STRINGS[11], STRINGS[3]);
				}

				// If this throws, response keeps its value from an earlier attempt, so the method
				// can return an older non-200 response, or null when every attempt threw.
				response = HttpUtils.httpGet(null,httpRequest);

				int responseCode = response.getResponseCode();
				Logger2.verbose(TAG, STRINGS[13] + responseCode);
				if (responseCode == 200) {
					return response;
				}

			} catch (Exception e) {
				Logger2.verbose(TAG, STRINGS[1], e);
			} catch (AssertionError e) {
				Logger2.error(TAG, STRINGS[19] + e.toString());
			}
			
			if (retryTimes < (5)) {
				try {
					Thread.sleep(retryingInterval);
				} catch (InterruptedException e) {
				}
			} else {
				break;
			}
		}

		return response;
	}
	
	/**
	 * Calls fetchBytes up to four times with 5 retries and a 5000 ms base interval, stopping at
	 * the first non-null body. Each fetchBytes call makes six attempts with sleeps of 5, 10, 15,
	 * 20 and 25 s, so the worst case is 24 attempts and 300 s of sleeping.
	 */
	public static byte[] downloadBytes(String url, int maxRetryTimes, long retryingInterval, int retryCount) {
		byte[] bytes = null;
		for (int i = 0; i < 4; i++) {
			bytes = fetchBytes(url, 5, 5000);
			if (bytes != null) {
				break;
			}
		}
		return bytes;
	}

	private static byte[] fetchBytes(String url, int maxRetryTimes, long retryingInterval) {

		Logger2.debug(TAG, STRINGS[7] + url);

		// A retry count outside 1–10 becomes 1, which means two attempts in total; the interval is
		// clamped the same way as in requestResponse.
		if (maxRetryTimes <= 0 || maxRetryTimes > 10) { // apply default
			maxRetryTimes = 1;
		}
		if (retryingInterval < 200 || retryingInterval > 60000) { // apply
																	// default
			retryingInterval = 2000;
		}

		byte[] bytes = null;
		HttpURLConnection connection = null;
		int responseCode = 0;
		InputStream in = null;
		int contentLength = 0;

		// Only an HTTP 200 breaks out, and bytes and contentLength are set only on that path; the
		// finally block closes the stream and disconnects after every attempt, whether it
		// succeeded or not.
		for (int retryTimes = 0;; retryTimes++) {
			try {
				connection = (HttpURLConnection) new URL(url).openConnection();

				connection.setRequestProperty(STRINGS[17], STRINGS[6]);
				connection.addRequestProperty(STRINGS[8], STRINGS[12]);

				if (Integer.parseInt(Build.VERSION.SDK) < 8) {
					System.setProperty(STRINGS[11], STRINGS[3]);
				}

				responseCode = connection.getResponseCode();
				Logger2.verbose(TAG, STRINGS[13] + responseCode);
				if (responseCode == HttpURLConnection.HTTP_OK) {
					contentLength = connection.getContentLength();
					in = connection.getInputStream();
					if (in != null) {
						bytes = HttpUtils.readInputStream(in);
					}
					break;
				}
			} catch (SSLPeerUnverifiedException e) {
				Logger2.errorDetail(TAG, STRINGS[2]);
			} catch (Exception e) {
				Logger2.verbose(TAG, STRINGS[1], e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
			
			// only a 200 response leaves the loop; anything else is retried until the attempts run out
			if (retryTimes < (maxRetryTimes)) {
				try {
					// Linear backoff: with an interval of 2000 the waits are 2000, 4000, 6000 ms
					// and so on.
					Thread.sleep((retryTimes + 1) * retryingInterval);
				} catch (InterruptedException e) {
				}
			} else {
				return null;
			}
		}

		// After the loop, a 200 body is checked: a declared length of 0, or a body shorter than
		// the declared length (for example 1000 bytes against 1024), yields null, while an unknown
		// length of -1 lets any body through. A null body makes bytes.length throw, which the
		// catch turns into null.
		if (HttpURLConnection.HTTP_OK == responseCode) {
			try {
				if (contentLength != 0) {
					if (bytes.length < contentLength) {
						Logger2.debug(TAG, STRINGS[16]);
						return null;
					}
				} else {
					Logger2.debug(TAG, STRINGS[10]);
					return null;
				}
			} catch (Exception e) {
				Logger2.verbose(TAG, STRINGS[0], e);
				return null;
			}
			return bytes;
		} else if (HttpURLConnection.HTTP_BAD_REQUEST == responseCode) {
			Logger2.debug(TAG, STRINGS[15] + url);
		} else if (HttpURLConnection.HTTP_NOT_FOUND == responseCode) {
			Logger2.debug(TAG, STRINGS[14] + url);
		} else {
			Logger2.debug(TAG, STRINGS[4] + responseCode + STRINGS[9] + url);
		}

		return null;
	}

	// Decodes an obfuscated string literal with a rolling five-value XOR key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int pos = 0;
		do {
			int keyPos = pos % 5;
			chars[pos] = (char) (chars[pos] ^ (keyPos != 0 ? keyPos != 1 ? keyPos != 2 ? keyPos != 3 ? 94 : 35 : 16 : 31 : 44));
			pos++;
		} while (pos < chars.length);
		return new String(chars).intern();
	}
}
