/*
 * Hosts two message fragments in a ViewPager under a sliding tab strip, and marks the second tab
 * while AppConfig reports unread notices. initTitleWidget looks up the tab strip, pager and back
 * button. initDataRequest needs those views, because it builds the pages, attaches them to the
 * tabs and wires the listeners. Selecting the second page clears its tab mark.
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
import com.lanvoro.androidaaa.common.config.AppConfig;
import com.lanvoro.androidaaa.ui.adapter.TabPageAdapter;
import com.lanvoro.androidaaa.ui.fragment.MessageNoticeFragment;
import com.lanvoro.androidaaa.ui.fragment.PrivateMessageFragment;

import java.util.ArrayList;

public class MineMessageMainActivity extends BaseActivity {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * One empty title per page; the same array is passed to both the adapter and the tab strip.
     */
    private final String[] titles = {"", ""};
    private TabPageAdapter pageAdapter;
    private ImageButton backButton;

    @Override
    protected int getLayout() {
        return R.layout.activity_mine_message_main;
    }

    @Override
    protected void initDataRequest() {
        // Uses views found in initTitleWidget, so the views are null here if that method has not
        // run yet.
        super.initDataRequest();
        fragments.add(new PrivateMessageFragment());
        fragments.add(new MessageNoticeFragment());
        pageAdapter = new TabPageAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(0);
        // The limit equals the page count, 2, so both fragments stay created whichever page is
        // showing.
        viewPager.setOffscreenPageLimit(pageAdapter.getCount());
        tabLayout.setViewPager(viewPager, titles);

        // mark the notice tab while there are unread notices
        if(AppConfig.unreadNoticeCount > 0){
            // Index 1 is MessageNoticeFragment, the second page added above.
            tabLayout.showDot(1);
        }



        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the notice page clears its mark. The shown code calls showDot just once, so
                // the mark does not come back while this activity lives.
                if(position == 1){
                    tabLayout.hideMsg(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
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
