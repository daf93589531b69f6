/*
 * Launch tests through AppHost. With a StubServer running, a first start shows the agreement,
 * agreeing leads to the home the config picks, and the bundled word database holds its data. A
 * relaunch in the same process then goes straight to home. The second test points wubi.server at
 * an address where no server answers and expects the other home.
 */
package com.xyz.wubixuexi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.support.v4.view.ViewPager;

import com.xyz.wubixuexi.util.Dao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The start, from the launcher to the home screen the config chooses. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void stop() {
        // Stopping the server and clearing the property after each test keeps later tests from
        // reaching this one's server or address.
        StubServer.stop();
        System.clearProperty("wubi.server");
    }

    @Test
    public void firstRunAgreesThenHomeWithThreePagesAndTheWordDatabase() throws Exception {
        StubServer.start(0);
        AppHost host = new AppHost().launch().go();
        assertEquals(AgreementActivity.class, host.top().getClass());

        host.go("同意");
        assertEquals(HomeActivity2.class, host.top().getClass());
        ViewPager pager = host.top().findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Counts words whose wuBiBianMa is two characters long; more than 500 shows the table was
        // filled, not just created.
        Cursor c = Dao.myDB.getDatabase().rawQuery("select count(*) from tb_word where length(wuBiBianMa)=2", null);
        c.moveToFirst();
        assertTrue(c.getInt(0) > 500);
        c.close();

        host.launch().go();
        // The relaunch adds a splash and a home but no agreement, so agreeing is kept across
        // starts.
        assertEquals("[SplashActivityMy, AgreementActivity, HomeActivity2, SplashActivityMy, HomeActivity2]",
                host.names().toString());
    }

    @Test
    public void withNoServerTheBundledConfigChoosesTheFirstHome() {
        System.setProperty("wubi.server", "http://127.0.0.1:9/");
        AppHost host = new AppHost().launch().go("同意");
        assertEquals(HomeActivity.class, host.top().getClass());
    }
}
