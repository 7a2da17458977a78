/*
 * Drives the launch ad screen under Robolectric. Each test builds AdActivity after configured(),
 * waits until the skip label shows a seconds countdown, and then checks through the activity's
 * shadow which screen starts next. The three cases are letting the countdown run out, tapping
 * skip, and tapping the picture. Tapping the picture opens a web page whose back button then opens
 * the main screen. The last case also swaps the home seed's slot-6 banners for one slot-8 entry,
 * in a temporary seed directory named by the stubs.data property, so the ad opens a live room.
 */
package com.ralnerio.www.dyd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.AppTestBase;
import com.ralnerio.www.dyd.MainActivity;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.activity.LiveRoomAudienceActivity;
import com.ralnerio.www.dyd.live.javabean.AudienceLiveRoomInfoBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import standin.ShopState;

/** The launch ad that SplashActivity opens: banner slot 6 with a countdown, then the main screen. */
public class AdActivityTest extends AppTestBase {

    @Test
    public void vr3_launchAdCountsDownThenOpensTheMainScreen() {
        configured();
        AdActivity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
        TextView skip = ad.findViewById(R.id.start_skip_count_down);
        long[] started = new long[1];
        // The condition also stores the uptime at which the label first reads 3s. The assignment
        // sits behind the && so it runs only once the text matches, and uptimeMillis is positive,
        // so the whole expression stays true.
        waitFor("the countdown", () -> skip.getText().toString().equals("3s 跳过") && (started[0] = SystemClock.uptimeMillis()) > 0);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.start_skip).getVisibility());
        // the seconds shown until the main screen opens: the timer starts with the banner's answer,
        // and the ad picture's fade-in moves the clock on, so the first "3s" may be seen late
        List<String> shown = new ArrayList<>();
        // Samples the label every 100 ms until some screen starts or 4000 ms pass after the first
        // 3s. That leaves a second of slack past a countdown starting at 3.
        while (shadowOf(ad).peekNextStartedActivity() == null && SystemClock.uptimeMillis() - started[0] < 4000) {
            shown.add(skip.getText().toString());
            advance(100);
        }
        // Only 2s is required because the first sample may come late. The failure message prints
        // every label sampled.
        assertTrue(shown.toString(), shown.contains("2s 跳过"));
        assertEquals(MainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void vr3_skippingTheAdOpensTheMainScreenOnce() {
        configured();
        AdActivity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
        TextView skip = ad.findViewById(R.id.start_skip_count_down);
        waitFor("the countdown", () -> skip.getText().toString().endsWith("s 跳过"));
        skip.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        // Lets well over the countdown's time pass. If the timer also opened the main screen after
        // the skip, a second intent would be queued here.
        advance(4000);
        assertNull(shadowOf(ad).getNextStartedActivity());
    }

    @Test
    public void vr3_tappingTheAdOpensItsPageAndBackLeadsToTheMainScreen() throws Exception {
        configured();
        AdActivity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
        waitFor("the ad", () -> ((TextView) ad.findViewById(R.id.start_skip_count_down)).getText().toString().endsWith("s 跳过"));
        ad.findViewById(R.id.iv_imageView_advertising).performClick();
        Intent page = shadowOf(ad).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The tap records AdActivity as the jump source. The back tap below is checked to clear it
        // to an empty string when it opens the main screen.
        assertEquals("AdActivity", AppConfig.JUMP_SOURCE);
        // the countdown ends without the main screen: the ad leaves it to its page
        advance(3000);
        assertTrue(ad.isFinishing());
        assertNull(shadowOf(ad).getNextStartedActivity());

        // back from the page opens the main screen
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        web.findViewById(R.id.rl_back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", AppConfig.JUMP_SOURCE);
        assertTrue(web.isFinishing());

        // a live room's banner (the live shop's banner of room 501) as the launch ad opens the room
        loggedIn("13800000029");
        Path seeds = Files.createTempDirectory("seeds");
        // Copies every default seed file, so only home.json differs in the temporary directory.
        for (File seed : new File("stubs/data").listFiles()) {
            Files.copy(seed.toPath(), seeds.resolve(seed.getName()));
        }
        JSONObject home = ShopState.seed("home.json");
        // subList(2, 3) is a one-element list holding index 2 of slot 8, so slot 6 ends up with
        // exactly that one banner.
        home.getJSONObject("banners").put("6", home.getJSONObject("banners").getJSONArray("8").subList(2, 3));
        Files.write(seeds.resolve("home.json"), home.toJSONString().getBytes(StandardCharsets.UTF_8));
        // Points seed loading at the copy. The finally block clears the property, so tests that
        // follow read stubs/data again.
        System.setProperty("stubs.data", seeds.toString());
        try {
            AdActivity live = Robolectric.buildActivity(AdActivity.class).setup().get();
            waitFor("the live ad", () -> ((TextView) live.findViewById(R.id.start_skip_count_down)).getText().toString().endsWith("s 跳过"));
            live.findViewById(R.id.iv_imageView_advertising).performClick();
            // The room intent is taken with waitForStarted, rather than read straight away as the
            // web page's intent was above.
            Intent room = waitForStarted(live, LiveRoomAudienceActivity.class);
            assertEquals("501", ((AudienceLiveRoomInfoBean.DataBean) room.getSerializableExtra("audienceLiveRoomInfo")).getId());
        } finally {
            System.clearProperty("stubs.data");
            // Deletes each file first, because File.delete does not remove a directory that still
            // has entries.
            for (File seed : seeds.toFile().listFiles()) {
                seed.delete();
            }
            seeds.toFile().delete();
        }
    }
}
