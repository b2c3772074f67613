package com.dravonia.changwutuan;

import com.vtcstub.Launcher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The game shell's jobs, run through MainActivity as Unity drives it. */
@RunWith(RobolectricTestRunner.class)
public class GameShellTest {
    final Launcher host = new Launcher();

    @After
    public void stop() {
        host.stop();
    }

    JSONObject lastReply() throws Exception {
        return new JSONObject(host.replies().get(host.replies().size() - 1));
    }

    @Test
    public void getplatformAnswersThePlatformAndItsSource() throws Exception {
        host.start(MainActivity.class.getName());
        host.line("{\"type\":\"getplatform\",\"id\":\"7\"}");
        JSONObject reply = lastReply();
        assertEquals("7", reply.getString("id"));
        assertEquals("android", reply.getString("platform"));
        assertEquals("vtc", reply.getString("sdk"));
        assertEquals(host.top().getString(austars.vtc.game.R.string.platformSource), reply.getString("platformSource"));
    }
}
