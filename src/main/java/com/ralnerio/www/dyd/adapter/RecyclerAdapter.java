/*
 * Pager adapter that inflates item_invite_poster for each poster drawable, puts the drawable and
 * the shared QR bitmap on it, and adds the page to the pager. It also keeps hold of whichever page
 * the pager marks as primary, so the caller can capture the poster being shown.
 */
package com.ralnerio.www.dyd.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnerio.www.dyd.R;

import java.util.List;

/**
 * The invite posters of InviteFriendsActivity's pager: one page per poster picture, each with the
 * QR code of the user's invite link on it. getCurrentView is the page the pager shows, the one
 * that is shared or saved.
 */
public class RecyclerAdapter extends PagerAdapter {
    private Activity activity;
    private List<Drawable> posters;
    private Bitmap qrCode;
    /**
     * Stays null until the pager first calls setPrimaryItem while laying out its pages. Until
     * then, getCurrentView returns null.
     */
    private View currentView;

    public RecyclerAdapter(Activity activity, List<Drawable> posters, Bitmap qrCode) {
        this.activity = activity;
        this.posters = posters;
        this.qrCode = qrCode;
    }

    public View getCurrentView() {
        return currentView;
    }

    @Override
    public int getCount() {
        return posters.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The page is inflated without attaching it and then added by hand. Inflating with attach
        // set would return the container instead of the page.
        View page = LayoutInflater.from(activity).inflate(R.layout.item_invite_poster, container, false);
        ((ImageView) page.findViewById(R.id.iv_poster)).setImageDrawable(posters.get(position));
        ((ImageView) page.findViewById(R.id.iv_qr_code)).setImageBitmap(qrCode);
        container.addView(page);
        return page;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The pager calls this with the object of the page that is current. Since instantiateItem
        // returns the view itself, that object is the page view.
        super.setPrimaryItem(container, position, object);
        currentView = (View) object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes pages the pager drops. A page that is made again gets a fresh inflation from
        // instantiateItem.
        container.removeView((View) object);
    }
}
