package com.ralnerio.www.dyd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.AppTestBase;
import com.ralnerio.www.dyd.MainActivity;
import com.ralnerio.www.dyd.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The launch ad that SplashActivity opens: banner slot 6 with a countdown, then the main screen. */
public class AdActivityTest extends AppTestBase {

    @Test
    public void vr3_launchAdCountsDownThenOpensTheMainScreen() {
        configured();
        AdActivity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
        TextView skip = ad.findViewById(R.id.start_skip_count_down);
        waitFor("the countdown", () -> skip.getText().toString().equals("3s 跳过"));
        assertEquals(View.VISIBLE, ad.findViewById(R.id.start_skip).getVisibility());
        // the timer starts with the banner's answer, which may come while setup's frames move the
        // clock, so the seconds shown lag it by up to one
        advance(2000);
        assertTrue(skip.getText().toString(), skip.getText().toString().matches("[12]s 跳过"));
        advance(1000);
        assertEquals(MainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void vr3_tappingTheAdOpensItsPageAndBackLeadsToTheMainScreen() {
        configured();
        AdActivity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
        waitFor("the ad", () -> ((TextView) ad.findViewById(R.id.start_skip_count_down)).getText().toString().endsWith("s 跳过"));
        ad.findViewById(R.id.iv_imageView_advertising).performClick();
        Intent page = shadowOf(ad).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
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
    }
}
