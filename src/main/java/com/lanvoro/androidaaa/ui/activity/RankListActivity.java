/*
 * Shows three RankListFragment pages, built with the arguments 1, 2 and 3, under a sliding tab
 * strip. It opens on the tab index passed in the launching intent. initDataRequest relies on the
 * views found in initTitleWidget and on the index read in getIntentData, then builds the pages,
 * selects the tab and wires the back button.
 */
package com.lanvoro.androidaaa.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.flyco.tablayout.SlidingTabLayout;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseActivity;
import com.lanvoro.androidaaa.ui.adapter.TabPageAdapter;
import com.lanvoro.androidaaa.ui.fragment.RankListFragment;

import java.util.ArrayList;

public class RankListActivity extends BaseActivity {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private final String[] titles = {"", "", ""};
    private TabPageAdapter pageAdapter;
    private ImageButton backButton;
    private int position;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // The intent must carry extras, or getExtras() returns null and this call throws. A
        // missing "position" key reads as 0, the first tab. The value is a zero-based tab index,
        // so 0 to 2 here.
        position = getIntent().getExtras().getInt("position");
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_rank_main;
    }

    @Override
    protected void initDataRequest() {
        super.initDataRequest();
        fragments.add(RankListFragment.newInstance(1));
        fragments.add(RankListFragment.newInstance(2));
        fragments.add(RankListFragment.newInstance(3));
        pageAdapter = new TabPageAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pageAdapter);
        // The limit equals the page count, 3, so all three fragments stay created once built.
        viewPager.setOffscreenPageLimit(pageAdapter.getCount());
        tabLayout.setViewPager(viewPager, titles);
        // Comes after setViewPager, which binds the tab strip to this pager.
        tabLayout.setCurrentTab(position, true);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();
        tabLayout = (SlidingTabLayout) findViewById(R.id.tb_header);
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        backButton = (ImageButton)findViewById(R.id.ib_back);
    }

    @Override
    protected void initWindows() {
        super.initWindows();
        isFullScreen(false);
        canSwipeBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
