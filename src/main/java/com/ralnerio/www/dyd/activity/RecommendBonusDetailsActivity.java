package com.ralnerio.www.dyd.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.fragment.CodeRecommendFragment;

/**
 * The referral bonuses (opened from the team page): the rewards the user's invite code earned, as
 * the commission page's CodeRecommendFragment lists them. Back closes it.
 */
public class RecommendBonusDetailsActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_bonus_details);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, new CodeRecommendFragment(getBaseContext())).commit();
        }
    }
}
