/*
 * Base screen for swipe-back activities that runs subclass hooks in a fixed order from onCreate:
 * newInstance, getIntentData, setContentView with getLayout, capture of the swipe-back layout,
 * then initWindows, initTitleWidget and initDataRequest. getIntentData runs before the layout is
 * set, so it must not look up views. The class also styles the status bar, shows a loading dialog
 * that is created on demand, and shows toasts.
 */
package com.lanvoro.androidaaa.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.system.FlymeDetector;
import com.lanvoro.androidaaa.system.MiuiDetector;
import com.lanvoro.androidaaa.system.StatusBarUtil;
import com.lanvoro.androidaaa.util.ScreenUtil;
import com.lanvoro.androidaaa.util.ToastUtil;
import com.lanvoro.androidaaa.widget.LoadingDialog;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public abstract class BaseActivity extends SwipeBackActivity {

    /**
     * Assigned only in onCreate, after setContentView, so canSwipeBack works only once onCreate
     * has run.
     */
    private SwipeBackLayout mSwipeBackLayout;
    /**
     * Created by showDialog when absent and set back to null by dissemDialog, so each show after a
     * dismiss builds a fresh dialog.
     */
    private LoadingDialog dialog;

    protected void newInstance() {
    }

    protected abstract int getLayout();

    protected void getIntentData() {
    }

    protected void initWindows() {
    }

    protected void initTitleWidget() {
    }

    protected void initDataRequest() {
    }

    /**
     * With true, the status bar turns translucent and the content is drawn beneath it. With false,
     * the status bar turns translucent and is tinted with colorPrimary. In both cases dark
     * status-bar icons are then requested.
     */
    public void isFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            // 沉浸式状态栏
            Window window = getWindow();
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT) {
                //透明状态栏
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP) {
                    //5.0及以上版本
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    // Clearing fitsSystemWindows on the root content view stops it from padding
                    // itself below the status bar, so the layout extends under it.
                    View childView = mContentView.getChildAt(0);
                    if (childView != null) {
                        ViewCompat.setFitsSystemWindows(mContentView.getChildAt(0), false);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //4.4-5.0
                    View childView = mContentView.getChildAt(0);
                    // On 4.4, a first child exactly as tall as the status bar is removed.
                    // getChildAt(0) is read again afterwards because removal shifts the next child
                    // into index 0.
                    if (childView != null && childView.getLayoutParams() != null && childView.getLayoutParams().height == ScreenUtil.getStatusBarHeight(this)) {
                        mContentView.removeView(childView);
                    }
                    if (mContentView.getChildAt(0) != null) {
                        ViewCompat.setFitsSystemWindows(mContentView.getChildAt(0), false);
                    }

                }

            }
        }else {
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                Window window = getWindow();
                WindowManager.LayoutParams winParams = window.getAttributes();
                winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(winParams);
            }
            // The tint manager draws a colored view behind the translucent status bar set just
            // above.
            com.readystatesoftware.systembartint.SystemBarTintManager tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorPrimary);

        }
        // These three checks are independent, so a MIUI device on API 23 or later gets both the
        // M23 and the MIUI dark-mode calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setM23StatusBarDarkMode(this, true);
        }
        if (MiuiDetector.isMiui()) {
            StatusBarUtil.setMiuiStatusBarDarkMode(this, true);
        }
        if (FlymeDetector.isFlyme()) {
            StatusBarUtil.setMeizuStatusBarDarkIcon(this, true);
        }
    }

    protected void showDialog() {
        showDialog(true);
    }

    /**
     * outCancel applies only when the dialog is first created; a dialog that already exists keeps
     * its earlier cancelable setting.
     */
    protected void showDialog(boolean outCancel) {
        if (dialog == null) {
            dialog = new LoadingDialog(this);
            dialog.setCancelable(outCancel);
        }
        dialog.show();
    }

    protected void dissemDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void canSwipeBack(boolean can) {
        // Fails with a NullPointerException if called before onCreate has assigned
        // mSwipeBackLayout.
        mSwipeBackLayout.setEnableGesture(can);
    }

    protected void showMsg(String msg) {
        ToastUtil.showToastWithText(this, msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newInstance();
        getIntentData();
        setContentView(getLayout());
        mSwipeBackLayout = getSwipeBackLayout();
        // initTitleWidget runs before initDataRequest, so subclasses find their views before
        // wiring adapters and listeners to them.
        initWindows();
        initTitleWidget();
        initDataRequest();
    }

}
