/*
 * Sends one blocking form POST and returns the whole reply as text, decoded with the charset that
 * the reply's Content-Type names. The connection is disconnected in finally on every path. A
 * non-2xx status makes getInputStream throw IOException, which reaches the caller. request is only
 * a second name for post.
 */
package app.storage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Blocking HTTP; run it off the main thread. */
public class HttpUtil {

    /** Posts a form body (already URL-encoded, such as "hzname=%CC%EC") and returns the answer. */
    public static String post(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            // Both timeouts are in milliseconds. When one expires, a SocketTimeoutException is
            // thrown, and that is an IOException.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            // The body is written as UTF-8 bytes. For a body that is already percent-encoded,
            // those bytes are plain ASCII.
            out.write(body.getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return answer.toString(charset(conn.getContentType()));
        } finally {
            conn.disconnect();
        }
    }

    public static String request(String url, String params) throws IOException {
        return post(url, params);
    }

    /** The charset the answer names; the lookup pages are GBK when they name none. */
    private static String charset(String contentType) {
        if (contentType != null) {
            // Example: for text/html; charset="utf-8" the second part matches case-insensitively.
            // substring(8) drops charset= and the quotes are then stripped, which gives utf-8.
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring(8).replace("\"", "");
                }
            }
        }
        // Reached when there is no Content-Type at all, or when it names no charset.
        return "GBK";
    }
}
