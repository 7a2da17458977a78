/*
 * Builds each room page in code: a FrameLayout holding a full-size, centre-cropped cover image
 * loaded through ImageUtils. instantiateItem adds the page to the pager, and destroyItem removes
 * it again.
 */
package com.ralnerio.www.dyd.live.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralnerio.www.dyd.live.javabean.AudienceLiveRoomInfoBean;
import com.ralnerio.www.dyd.utils.ImageUtils;

import java.util.ArrayList;

/**
 * The room pager's pages: one per room, showing its cover; each page's view id is its position,
 * which the room screens compare with the current page before moving the room's views onto it.
 */
public class LiveRoomAudiencePagerAdapter extends PagerAdapter {

    private final ArrayList<AudienceLiveRoomInfoBean.DataBean> rooms;

    public LiveRoomAudiencePagerAdapter(ArrayList<AudienceLiveRoomInfoBean.DataBean> rooms) {
        this.rooms = rooms;
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so identity is the match.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        FrameLayout page = new FrameLayout(container.getContext());
        // Set before the page is added, so a lookup by id finds the page as soon as it exists;
        // positions 0, 1, 2 become ids 0, 1, 2.
        page.setId(position);
        ImageView cover = new ImageView(container.getContext());
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageUtils.setImageWithRound(container.getContext(), rooms.get(position).getPic(), cover, 0);
        page.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // PagerAdapter leaves adding the view to the adapter; without this the page never shows.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
