package com.xyz.wubixuexi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvitra.httplibrary.OkHttpParams;
import com.ralvitra.httplibrary.RequestCallback;
import com.xyz.wubixuexi.RecordingServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyOkHttpUtilsCryptoTest {

    /**
     * The request's data leaves AES-encrypted under its Random-Key header and signed over code,
     * data and timestamp; the reply's data reaches the caller decrypted with the reply's key.
     */
    @Test
    public void dataIsEncryptedAndSignedAndTheReplyDecrypted() throws Exception {
        RecordingServer server = new RecordingServer();
        String replyKey = "Zq8Lm2Xw4Rt6Yp0K";
        server.reply("{\"code\":1201200,\"message\":\"\",\"data\":\"" + RecordingServer.encrypt("{\"memberStatus\":1}", replyKey) + "\"}", replyKey);
        Map<String, String> params = new HashMap<>();
        params.put("code", "12012");
        params.put("timestamp", "1700000000000");
        params.put("data", "{\"appVersion\":\"4.4.6\"}");
        final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        MyOkHttpUtils.getInstance().doPost(RuntimeEnvironment.getApplication(), new OkHttpParams(params, server.url() + "userinfo/t12012"),
                new RequestCallback() {
                    @Override
                    public void onSuccess(int code, JSONObject content) {
                        results.add(content);
                    }

                    @Override
                    public void onError(int code, String message) {
                        results.add(code + " " + message);
                    }
                });

        RecordingServer.Request r = server.take();
        String key = r.headers.getFirst("Random-Key");
        assertTrue(key, key.matches("[0-9A-Za-z]{16}"));
        assertEquals("wubixuexi", r.headers.getFirst("Merchant-Id"));
        JSONObject body = JSON.parseObject(r.body);
        String data = body.getString("data");
        assertEquals("{\"appVersion\":\"4.4.6\"}", RecordingServer.decrypt(data, key));
        assertEquals(RecordingServer.md5("12012&" + data + "&1700000000000&wubixuexi"), body.getString("sign"));

        Object reply = results.poll(10, TimeUnit.SECONDS);
        assertTrue(String.valueOf(reply), reply instanceof JSONObject);
        assertEquals(1, ((JSONObject) reply).getJSONObject("data").getIntValue("memberStatus"));
        server.stop();
    }
}
