package com.ralnerio.www.dyd.live.fragment;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

/**
 * Base of the live room's fragments: a main-thread handler, a short toast and a view lookup in
 * the fragment's own view.
 */
public class BaseLiveFragment extends Fragment {

    private final Handler handler = new Handler(Looper.getMainLooper());

    protected final Handler getHandler() {
        return handler;
    }

    protected void showToast(String text) {
        if (getContext() != null) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    protected <T extends View> T findViewById(int id) {
        return (T) getView().findViewById(id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
