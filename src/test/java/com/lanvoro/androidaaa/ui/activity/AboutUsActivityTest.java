/*
 * Builds AboutUsActivity through its full start-up and checks that the version view shows the
 * manifest's version name after a "Version:" prefix.
 */
package com.lanvoro.androidaaa.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.lanvoro.androidaaa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void showsTheVersionNameOfTheManifest() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("Version:1.0.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
    }
}
