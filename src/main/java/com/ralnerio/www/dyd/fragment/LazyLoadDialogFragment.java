package com.ralnerio.www.dyd.fragment;

import android.support.v4.app.DialogFragment;

/**
 * Base of the bottom dialogs with a goods list. Each dialog loads its list in initData, which it
 * calls once its view is built.
 */
public abstract class LazyLoadDialogFragment extends DialogFragment {

    public abstract void initData();
}
