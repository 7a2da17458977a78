package com.ralnerio.www.dyd.fragment;

import android.support.v4.app.Fragment;

/**
 * The online-provider application page of ApplyFacilitatorActivity's pager. The pager's adapter
 * makes one beside each OfflineApplyFragment but shows only the offline form, so this page has no
 * view of its own.
 */
public class OnlineApplyFragment extends Fragment {
}
