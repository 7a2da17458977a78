package com.ralnerio.www.dyd.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * The pages of the service and help screen (FAQ, contact service), one fragment each, in the
 * order of the list: the same pager adapter as {@link ViewPagerAdapter}.
 */
public class ServiceAndHelpAdapter extends ViewPagerAdapter {

    public ServiceAndHelpAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments);
    }
}
