/*
 * Stand-in for SwipeBackLayout's SwipeBackActivity (me.imid.swipebacklayout, not served by any
 * registry): a small replacement written for this project. A FragmentActivity whose content sits
 * in a SwipeBackLayout, so a swipe from the left edge finishes it while the gesture is enabled.
 */
package me.imid.swipebacklayout.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivity extends FragmentActivity {

    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackLayout = new SwipeBackLayout(this);
    }

    /** The layout takes the content once onCreate is done, whatever setContentView put there. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackLayout.attachToActivity(this);
    }

    /** Available from onCreate on. */
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
