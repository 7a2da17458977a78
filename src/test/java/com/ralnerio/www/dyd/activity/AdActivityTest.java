package com.ralnerio.www.dyd.activity;

import static org.junit.Assert.assertEquals;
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
        advance(2000);
        assertEquals("2s 跳过", skip.getText().toString());
        advance(1000);
        assertEquals(MainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void vr3_tappingTheAdOpensItsPage() {
        configured();
        AdActivity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
        waitFor("the ad", () -> ((TextView) ad.findViewById(R.id.start_skip_count_down)).getText().toString().endsWith("s 跳过"));
        ad.findViewById(R.id.iv_imageView_advertising).performClick();
        Intent page = shadowOf(ad).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("AdActivity", AppConfig.JUMP_SOURCE);
    }
}
