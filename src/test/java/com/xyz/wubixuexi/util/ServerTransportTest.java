/*
 * Runs real requests through Okhttp against StubServer and checks the replies, error codes and
 * session handling that reach the callbacks. setUp starts the server and the SDK and builds a bare
 * Activity, which serves as the request context and records the screens the app starts. post()
 * sends one request and pumps the main looper until a callback fills its result array, and ok()
 * unwraps a success. logIn() chains captcha, SMS code and log-in, since each step needs a value
 * from the previous reply. tearDown logs out before the server stops.
 */
package com.xyz.wubixuexi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvitra.httplibrary.RequestCallback;
import com.xyz.wubixuexi.LoginActivity;
import com.xyz.wubixuexi.ad.AdManager;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.bean.IntegeralTypeEnum;
import com.xyz.wubixuexi.bean.HttpParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The transport rules of Okhttp / MyOkHttpUtils, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServerTransportTest {

    /**
     * Passed to every doPost and read back by getNextStartedActivity in the logout test.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
        App.initSdk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        App.getInstance().loginOut();
        StubServer.stop();
    }

    /** Posts through Okhttp and runs the main looper until a callback arrives: {"ok"|"error", code, content or message}. */
    private Object[] post(String api, JSONObject data) throws InterruptedException {
        // The request body is sent under "data" only when given; a null argument, as for the
        // captcha and sign calls, sends no "data" entry.
        ParamsMap<String, String> params = new ParamsMap<>();
        if (data != null) {
            params.put("data", data);
        }
        // Slots are status, code and content. The status is written last in each callback, so once
        // the loop sees it non-null, the code and content are already set.
        final Object[] result = new Object[3];
        Okhttp.getInstance().doPost(activity, new HttpParams(params, api), new RequestCallback() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                result[1] = code;
                result[2] = content;
                result[0] = "ok";
            }

            @Override
            public void onError(int code, String message) {
                result[1] = code;
                result[2] = message;
                result[0] = "error";
            }
        });
        // At most 800 rounds of 25 ms, about 20 s. Idling runs callbacks posted to the main
        // looper, and the sleep gives the network thread time between rounds.
        for (int i = 0; i < 800 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNotNull("no reply to " + api, result[0]);
        return result;
    }

    /**
     * Fails unless the call succeeded with exactly this code, then returns the reply's "data"
     * object.
     */
    private JSONObject ok(Object[] result, int code) {
        assertEquals("ok", result[0]);
        assertEquals(code, result[1]);
        return ((JSONObject) result[2]).getJSONObject("data");
    }

    /**
     * Takes alternating keys and values, so data("phone", "1", "source", "login") gives
     * {"phone":"1","source":"login"}; an odd count throws on kv[i + 1], and a key that is not a
     * String throws ClassCastException.
     */
    private JSONObject data(Object... kv) {
        JSONObject j = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            j.put((String) kv[i], kv[i + 1]);
        }
        return j;
    }

    @Test
    public void requestIsEncryptedSignedAndReplyDecrypted() throws Exception {
        JSONObject config = ok(post("config/t10102", new JSONObject()), 1010200);
        // The reply field must equal the running server's URL plus "wbbmcx/tp/", which shows that
        // the reply was read back field by field.
        assertEquals(StubServer.url() + "wbbmcx/tp/", config.getJSONObject("sysConfig").getString("domain_chaiJie"));

        // the server reads the encrypted fields: captcha, SMS code, log-in
        logIn();
        // logIn stored the whole log-in reply through initUserData, and that reply supplies the
        // token.
        assertNotNull(App.getInstance().getUserInfoBean().getAccessToken());

        // the session goes in Access-Token; signing in changes the points balance
        ok(post("sign/t10170", null), 1017000);
        // The balance is read after signing in and is expected to be 5.
        JSONObject user = ok(post("userinfo/t12011", data("appVersion", "4.4.6")), 1201100);
        assertEquals(5, user.getJSONObject("userInfo").getIntValue("integeral"));
    }

    private void logIn() throws Exception {
        // Order matters: the captcha key fetches its code from StubServer for the SMS request, and
        // that reply's codeKey, paired with the server's SMS code, is needed to log in.
        JSONObject captcha = ok(post("baseinfo/t11044", null), 1104400);
        String key = captcha.getString("picRandomKey");
        // A length above 100 only shows that some picture data came back.
        assertTrue(captcha.getString("codePic").length() > 100);
        JSONObject sms = ok(post("baseinfo/t11009", data("phone", "13800000001", "source", "login",
                "picCode", StubServer.captchaCode(key), "picRandomKey", key)), 1100900);
        Object[] login = post("userinfo/t12227", data("account", "13800000001", "codeKey", sms.getString("codeKey"),
                "messageCode", StubServer.smsCode("13800000001")));
        ok(login, 1222700);
        App.getInstance().initUserData((JSONObject) login[2]);
    }

    /** A grant under the name the share screens use reaches the server's points call. */
    @Test
    public void aPointsGrantReachesTheServer() throws Exception {
        logIn();
        // The grant gives no callback, so the looper is pumped about 1 s (40 × 25 ms) before the
        // balance is read.
        AdManager.giveIntegeral(IntegeralTypeEnum.shareSc.getType(), 5);
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        JSONObject user = ok(post("userinfo/t12011", data("appVersion", "4.4.6")), 1201100);
        assertEquals(5, user.getJSONObject("userInfo").getIntValue("integeral"));
    }

    @Test
    public void serverErrorCodeReachesOnError() throws Exception {
        JSONObject captcha = ok(post("baseinfo/t11044", null), 1104400);
        // A fresh captcha key with a wrong code must reach onError with the server's code and
        // message unchanged.
        Object[] result = post("baseinfo/t11009", data("phone", "13800000001", "source", "login",
                "picCode", "wrong", "picRandomKey", captcha.getString("picRandomKey")));
        assertEquals("error", result[0]);
        assertEquals(9100011, result[1]);
        assertEquals("图形验证码错误", result[2]);
    }

    @Test
    public void code9100044LogsOut() throws Exception {
        // Seeds a logged-in user whose token the server rejects with 9100044.
        App.getInstance().initUserData(JSON.parseObject(
                "{\"data\":{\"accountInfo\":{\"accountId\":1},\"userInfo\":{\"accountId\":1,\"accessToken\":\"expired\"}}}"));
        Object[] result = post("userinfo/t12011", data("appVersion", "4.4.6"));
        assertEquals("error", result[0]);
        assertEquals(9100044, result[1]);
        // The code must both clear the stored user and start LoginActivity from the calling
        // activity.
        assertNull(App.getInstance().getUserInfoBean());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
