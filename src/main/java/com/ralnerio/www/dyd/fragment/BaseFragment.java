package com.ralnerio.www.dyd.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Base of the app's plain pages (login, register, sorts lists, recharge, commission); each builds
 * and loads its view in onCreateView.
 */
public class BaseFragment extends Fragment {

    public void startActivity(Class<?> clz) {
        startActivity(new Intent(getActivity(), clz));
    }
}
