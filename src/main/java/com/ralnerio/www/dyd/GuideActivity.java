/*
 * Shows the first-start guide as full-screen swipeable pictures, then records it as seen and moves
 * on to the main screen. An anonymous PagerAdapter makes one ImageView for each entry of PAGES
 * when the pager asks for it, and removes it when the pager drops it. The start button's listener
 * writes the flag, starts MainActivity and closes this screen.
 */
package com.ralnerio.www.dyd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnerio.www.dyd.utils.SharePreferenceUtils;

/**
 * The guide of the first start: pages to swipe through, then "立即体验" marks the guide as seen in
 * user_first_open (so WelcomeActivity opens SplashActivity from then on) and opens MainActivity.
 */
public class GuideActivity extends Activity {
    /**
     * The number and order of the guide pages come from this array: getCount returns its length,
     * so adding a drawable here adds a page.
     */
    private static final int[] PAGES = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ViewPager vpGuide = (ViewPager) findViewById(R.id.vp_guide);
        vpGuide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the ImageView that instantiateItem returned, so comparing by
                // identity matches a view to its page.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(container.getContext());
                // CENTER_CROP fills the whole page and crops a picture whose shape differs from
                // the screen's.
                page.setScaleType(ImageView.ScaleType.CENTER_CROP);
                page.setImageResource(PAGES[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view the pager no longer keeps, so pages that have scrolled out of
                // range do not pile up in the container.
                container.removeView((View) object);
            }
        });
        findViewById(R.id.tv_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePreferenceUtils.putBoolean(GuideActivity.this, "user_first_open", true);
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                // Finishing takes the guide off the back stack, so back from MainActivity does not
                // return to it.
                finish();
            }
        });
    }
}
