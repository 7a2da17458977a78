/*
 * Shows TaskCenterFrag inside the activity_arc_frag layout, adding it to fragment_container in
 * onCreate.
 */
package com.ralnerio.www.dyd.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.peldevo.taskcenter.fragment.TaskCenterFrag;
import com.ralnerio.www.dyd.R;

public class ArcFrag extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arc_frag);
        // 初始化并显示 TaskCenterFrag
        TaskCenterFrag taskCenterFrag = new TaskCenterFrag();
        // commit runs asynchronously, so the fragment attaches only after onCreate has returned.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, taskCenterFrag)
                    .commit();
        }
    }
}
