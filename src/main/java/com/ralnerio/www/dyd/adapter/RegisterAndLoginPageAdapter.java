/*
 * Pages a register fragment and a login fragment, both built with the hosting activity, under the
 * tab titles passed in.
 */
package com.ralnerio.www.dyd.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralnerio.www.dyd.activity.RegisterAndLoginActivity;
import com.ralnerio.www.dyd.fragment.LoginFragment;
import com.ralnerio.www.dyd.fragment.RegisterFragment;

import java.util.List;

/**
 * 1、注册登录页面适配器
 */
public class RegisterAndLoginPageAdapter extends FragmentStatePagerAdapter {
    private List<String> tabRegisterAndLogin;
    private Activity mActivity;
    /**
     * Takes a RegisterAndLoginActivity but stores it as a plain Activity, which is what both
     * fragments receive.
     */
    public RegisterAndLoginPageAdapter(RegisterAndLoginActivity mActivity,FragmentManager fm, List<String> tabRegisterAndLogin) {
        super(fm);
        this.tabRegisterAndLogin = tabRegisterAndLogin;
        this.mActivity = mActivity;
    }

    @Override
    public Fragment getItem(int position) {

        // Both fragments are created on each call; position 0 returns the register one, 1 the
        // login one and any other position null.
        RegisterFragment registerFragment = new RegisterFragment(mActivity);
        LoginFragment loginFragment = new LoginFragment(mActivity);

        if(position == 0) {
            return registerFragment;
        } else if(position == 1) {
            return loginFragment;
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        // Page count and titles come straight from the list, so it must be non-null and hold an
        // entry for every requested position.
        return tabRegisterAndLogin.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabRegisterAndLogin.get(position);
    }
}
