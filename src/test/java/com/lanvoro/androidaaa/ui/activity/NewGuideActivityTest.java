/*
 * Two tests of the first-launch screens. The first pages through NewGuideActivity's four-page
 * ViewPager, using assertShown to check that only the current page's layout and dot are shown and
 * that the see button appears only on the last page; it then clicks that button and expects
 * MainActivity to start and the guide to finish. The second builds GuiderActivity, calls
 * onGuideFinished and expects MainActivity, finishing, and the PRE_IS_FIRST preference set to true
 * after pause and stop.
 */
package com.lanvoro.androidaaa.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.login.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** J02: the guide's pages, its last button to the main screen, and the unlaunched GuiderActivity. */
@RunWith(RobolectricTestRunner.class)
public class NewGuideActivityTest {

    @Test
    public void thePagesEndWithTheButtonThatOpensTheMainScreen() {
        NewGuideActivity guide = Robolectric.buildActivity(NewGuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertShown(guide, 0);

        for (int page = 1; page < 4; page++) {
            pager.setCurrentItem(page);
            // Idling lets the page-change handling run before the page's views are checked.
            ShadowLooper.idleMainLooper();
            assertShown(guide, page);
        }
        // Going back to page 0 checks that the state also reverts, not only that it moves forward.
        pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        assertShown(guide, 0);
        // The button is clicked from the last page, where assertShown has shown it to be visible.
        pager.setCurrentItem(3);
        ShadowLooper.idleMainLooper();

        guide.findViewById(R.id.see).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    /** Only the page's layout is visible, and its dot is the selected one. */
    private static void assertShown(NewGuideActivity guide, int page) {
        int[] layouts = {R.id.first_layout, R.id.second_layout, R.id.third_layout, R.id.fourth_layout};
        LinearLayout dots = (LinearLayout) guide.findViewById(R.id.ll);
        for (int i = 0; i < 4; i++) {
            assertEquals(i == page ? View.VISIBLE : View.GONE,
                    guide.findViewById(layouts[i]).getVisibility());
            assertEquals(i == page ? R.drawable.ic_dot_select : R.drawable.ic_dot_normal,
                    shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
        // isShown also needs every parent to be visible, so this checks that the button can really
        // be seen.
        assertEquals(page == 3, guide.findViewById(R.id.see).isShown());
    }

    @Test
    public void guiderActivityOpensTheMainScreenWhenItsBannerFinishes() {
        ActivityController<GuiderActivity> controller = Robolectric.buildActivity(GuiderActivity.class).setup();
        GuiderActivity guider = controller.get();
        assertTrue(guider.findViewById(R.id.sgb_guider).isShown());

        guider.onGuideFinished();
        assertEquals(MainActivity.class.getName(),
                shadowOf(guider).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guider.isFinishing());
        // The preference is read only after pause and stop, so PRE_IS_FIRST is expected to be true
        // by the time the activity has stopped.
        controller.pause().stop();
        assertTrue(Prefs.getBoolean(App.getInstance(), "PRE_IS_FIRST"));
    }
}
