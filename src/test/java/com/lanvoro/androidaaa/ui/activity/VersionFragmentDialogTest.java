/*
 * Shows VersionFragmentDialog for the version the server reports and checks its text, its download
 * and the installer it opens. setUp fetches that version and deletes any earlier APK, so the
 * existence and content checks see only the current test's download. Each test hosts the dialog on
 * a plain FragmentActivity. The download runs off the main thread, so the tests wait for the
 * install intent or a toast before they assert.
 */
package com.lanvoro.androidaaa.ui.activity;

import static com.lanvoro.androidaaa.Backend.fetch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.lanvoro.androidaaa.Backend;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.common.config.AppConfig;
import com.lanvoro.androidaaa.entity.VersionEntity;
import com.lanvoro.androidaaa.ui.dialog.VersionFragmentDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class VersionFragmentDialogTest {

    /**
     * The file the dialog downloads to, under the app's configured download path.
     */
    private final File apk = new File(AppConfig.downloadPath, "ESportsFun.apk");
    private VersionEntity version;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        version = ApiClient.getApiService().getVersion().toBlocking().first().getData();
        apk.delete();
    }

    /** Shows the dialog for the server's version over the activity. */
    private VersionFragmentDialog show(FragmentActivity activity) {
        VersionFragmentDialog dialog = VersionFragmentDialog.newInstance(version);
        dialog.show(activity.getSupportFragmentManager(), "version");
        // Idling runs the pending fragment transaction, so the dialog's view exists when show
        // returns.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void showsTheNewVersionAndDownloadsItsApk() throws Exception {
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VersionFragmentDialog dialog = show(activity);

        // The title is the version_update string formatted with the server's version number.
        assertEquals(activity.getString(R.string.version_update, version.getVersion_number()),
                ((TextView) dialog.getView().findViewById(R.id.tv_version)).getText().toString());
        // The server separates change lines with a vertical bar, and the dialog shows each one on
        // its own line.
        assertEquals(version.getVersion_content().replace("|", "\n"),
                ((TextView) dialog.getView().findViewById(R.id.tv_describe)).getText().toString());
        // Back cannot dismiss the dialog.
        assertFalse(shadowOf(dialog.getDialog()).isCancelable());

        dialog.getView().findViewById(R.id.btn_confirm).performClick();
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent queued for the get that follows.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(apk), install.getData());
        // The saved APK must match, byte for byte, what the server serves at the download URL.
        assertArrayEquals(fetch(version.getVersion_down()), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void confirmingOfflineSaysTheNetworkIsUnavailableAndDownloadsNothing() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        show(activity).getView().findViewById(R.id.btn_confirm).performClick();
        Backend.waitForToast(activity.getString(R.string.network_unavailable));
        // The offline check stops the flow before any file is created.
        assertFalse(apk.exists());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void aFailedDownloadSaysSoAndOpensNoInstaller() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Appending a suffix points the download at a path the server does not serve.
        version.setVersion_down(version.getVersion_down() + ".missing");
        show(activity).getView().findViewById(R.id.btn_confirm).performClick();
        Backend.waitForToast(activity.getString(R.string.apk_down_failed));
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }
}
