package com.xyz.wubixuexi.ad;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xyz.wubixuexi.RecordingServer;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.bean.IntegeralTypeEnum;
import com.xyz.wubixuexi.bean.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdManagerPointsTest {

    /** A grant, under the name the share screens use, posts the points call for the signed-in user. */
    @Test
    public void aGrantReachesThePointsCall() throws Exception {
        RecordingServer server = new RecordingServer();
        System.setProperty("wubi.server", server.url());
        new App(RuntimeEnvironment.getApplication(), 0, false, 0L, 0L, null);
        UserInfoBean user = new UserInfoBean();
        user.setAccessToken("token-1");
        App.getInstance().setUserInfoBean(user);

        AdManager.giveIntegeral(IntegeralTypeEnum.shareSc.getType(), 5);

        RecordingServer.Request r = server.take();
        assertEquals("/account/integeral/t10140", r.path);
        assertEquals("token-1", r.headers.getFirst("Access-Token"));
        JSONObject body = JSON.parseObject(r.body);
        assertEquals(10140, body.getIntValue("code"));
        JSONObject data = JSON.parseObject(RecordingServer.decrypt(body.getString("data"), r.headers.getFirst("Random-Key")));
        assertEquals(1, data.getIntValue("descriptType"));
        assertEquals(5, data.getIntValue("integeral"));
        System.clearProperty("wubi.server");
        server.stop();
    }
}
