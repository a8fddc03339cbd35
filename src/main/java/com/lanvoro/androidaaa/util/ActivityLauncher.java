/*
 * Starts activities through explicit Intents built from a target class, with an optional Bundle of
 * extras and an optional request code for a result. A null bundle only means the Intent carries no
 * extras. playVideo fills a Bundle from a feed entity and opens VideoPlayActivity with the bundle
 * wrapper. On Wi-Fi it opens at once. Otherwise it opens only after the user confirms in a dialog.
 */
package com.lanvoro.androidaaa.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.ui.activity.VideoPlayActivity;
import com.lanvoro.androidaaa.ui.dialog.ComfirmDialogFragment;
import com.lanvoro.androidaaa.ui.listener.VoidCallback;

/**
 * Starts the app's screens.
 */
public class ActivityLauncher {

    public static void startActivity(Activity activity, Class<?> target) {
        activity.startActivity(new Intent(activity, target));
    }

    public static void startActivityWithBundle(Activity activity, Class<?> target, Bundle bundle) {
        Intent intent = new Intent(activity, target);
        // A null bundle is skipped, so the Intent simply has no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Class<?> target, int requestCode) {
        activity.startActivityForResult(new Intent(activity, target), requestCode);
    }

    public static void startActivityWithBundleForResult(Activity activity, Class<?> target, Bundle bundle,
                                                        int requestCode) {
        Intent intent = new Intent(activity, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens VideoPlayActivity for a feed row with the extras DetailAvtivity gives it: type 1 for
     * mod 7 (a video site's link), 2 for mods 9 and 16, none for others. Without Wi-Fi a confirm
     * dialog asks first.
     */
    public static void playVideo(final Activity activity, FragmentManager fragmentManager,
                                 CircleListEntity entity) {
        // final because the confirm listener reads the same bundle later.
        final Bundle bundle = new Bundle();
        String modId = entity.getMod_id();
        bundle.putString("mod_id", modId);
        bundle.putString("tag_id", entity.getTopic_id());
        bundle.putString("to_uid", entity.getUid());
        bundle.putString("media_url", entity.getVideo_url());
        bundle.putString("media_title", entity.getTopic_title());
        bundle.putString("media_image", entity.getVideo_pic());
        bundle.putString("isLike", entity.getIs_likes());
        bundle.putString("likeCount", entity.getLikes_count());
        bundle.putString("isTread", entity.getIs_tread());
        bundle.putString("out_url", entity.getOut_url());
        // The constant is on the left of equals, so a null mod id gets no "type" extra.
        if ("7".equals(modId)) {
            bundle.putInt("type", 1);
        } else if ("9".equals(modId) || "16".equals(modId)) {
            bundle.putInt("type", 2);
        }

        // Without Wi-Fi the screen is not opened here, only the confirm dialog is shown.
        if (NetworkUtils.isWifi(activity)) {
            startActivityWithBundle(activity, VideoPlayActivity.class, bundle);
        } else {
            // The text says no Wi-Fi is available and asks whether to keep playing over the mobile
            // network. The button reads "continue playing".
            ComfirmDialogFragment dialog = ComfirmDialogFragment.newInstance("无可用Wi-Fi，使用移动网络继续播放", "继续播放");
            dialog.show(fragmentManager, null);
            // The listener is attached after show. Only a confirm opens the player, so dismissing
            // the dialog leaves the current screen as it is.
            dialog.setOnConfirmListener(new VoidCallback() {
                @Override
                public void onComplete() {
                    startActivityWithBundle(activity, VideoPlayActivity.class, bundle);
                }
            });
        }
    }
}
