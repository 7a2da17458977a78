/*
 * Part of the image preview stand-in (com.previewlibrary, not served): full-screen pages of the
 * pictures, each loaded by ZoomMediaLoader's loader, with dots or "n/total" showing the page; a tap
 * closes it.
 */
package com.previewlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.loader.IZoomMediaLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the pictures from GPreviewBuilder's intent extras one page at a time, each in a plain
 * ImageView scaled to fit, so a picture can't be pinch-zoomed here as it can in the library, and
 * no picture's getBounds is read, so nothing animates out of or back into its thumbnail as the
 * library does.
 */
public class GPreviewActivity extends Activity {

    static final String EXTRA_DATA = "preview.data";
    static final String EXTRA_INDEX = "preview.index";
    static final String EXTRA_TYPE = "preview.type";

    private List<IThumbViewInfo> pictures;
    private LinearLayout dots;
    private TextView number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<IThumbViewInfo> data = getIntent().getParcelableArrayListExtra(EXTRA_DATA);
        pictures = data != null ? data : new ArrayList<IThumbViewInfo>();
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(pager);
        FrameLayout.LayoutParams bottom = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        bottom.bottomMargin = dp(24);
        if (GPreviewBuilder.IndicatorType.Number.name().equals(getIntent().getStringExtra(EXTRA_TYPE))) {
            number = new TextView(this);
            number.setTextColor(Color.WHITE);
            root.addView(number, bottom);
        } else {
            dots = new LinearLayout(this);
            for (int i = 0; i < pictures.size(); i++) {
                View dot = new View(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
                params.setMargins(dp(4), 0, dp(4), 0);
                dots.addView(dot, params);
            }
            root.addView(dots, bottom);
        }
        setContentView(root);
        pager.setAdapter(new PicturesAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        if (index >= 0 && index < pictures.size()) {
            pager.setCurrentItem(index, false);
        }
        showPage(pager.getCurrentItem());
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private void showPage(int position) {
        if (number != null) {
            number.setText((position + 1) + "/" + pictures.size());
        }
        if (dots != null) {
            for (int i = 0; i < dots.getChildCount(); i++) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(i == position ? Color.WHITE : Color.GRAY);
                dots.getChildAt(i).setBackground(circle);
            }
        }
    }

    private class PicturesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
            if (loader != null) {
                loader.displayImage(GPreviewActivity.this, pictures.get(position).getUrl(), image);
            }
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
