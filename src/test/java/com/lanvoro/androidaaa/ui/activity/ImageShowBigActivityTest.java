/*
 * Tests the full-screen image viewer with images actually uploaded to the test backend. Two blank
 * PNGs with swapped dimensions are uploaded, and their URLs are passed in the "images" extra with
 * a trailing empty entry, starting at position 1. The test checks the page counter and waits until
 * both pager pages have drawn their image and hidden their progress view. It then moves to the
 * first page, clicks download, waits for the save toast, and expects exactly one new file in
 * AppConfig.imagePath.
 */
package com.lanvoro.androidaaa.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.Backend;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.common.config.AppConfig;
import com.lanvoro.androidaaa.upload.MediaUploader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageShowBigActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /** Uploads a png of that size to the server and returns its URL. */
    private static String upload(int width, int height) throws Exception {
        // The width is part of the file name, so the 300-wide and 200-wide uploads write separate
        // files in the cache directory.
        File file = new File(App.getInstance().getCacheDir(), "post" + width + ".png");
        // Writes an all-black RGB image of the requested size as PNG.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        // An upload token is fetched from the API first; MediaUploader.put then sends the file
        // with it and returns the URL string.
        String token = ApiClient.getApiService().getUploadToken().toBlocking().first().getData();
        return MediaUploader.put(token, file.getPath(), null);
    }

    private static int savedCount() {
        // list() returns null while the directory does not exist yet, and that case counts as zero
        // saved files.
        String[] names = new File(AppConfig.imagePath).list();
        return names == null ? 0 : names.length;
    }

    @Test
    public void showsThePostsImagesAndSavesTheCurrentOne() throws Exception {
        // The adapters pass the image list with a trailing empty entry.
        ArrayList<String> images = new ArrayList<>(Arrays.asList(upload(300, 200), upload(200, 300), ""));
        // Position 1 selects the second URL; the counter shows "2/2" although the list has three
        // entries, so the empty entry is not counted as a page.
        Intent intent = new Intent(Intent.ACTION_VIEW).putStringArrayListExtra("images", images).putExtra("position", 1);
        final ImageShowBigActivity activity = Robolectric.buildActivity(ImageShowBigActivity.class, intent).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.preview_pager);
        TextView number = (TextView) activity.findViewById(R.id.tv_number);
        assertEquals("2/2", number.getText().toString());

        // Each page loads through ProgressUrl; its progress view hides at 100%.
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A page counts as loaded only when its photoview has a drawable and its
                // tv_progress is GONE; any page still loading makes the poll return false.
                for (int i = 0; i < pager.getChildCount(); i++) {
                    ViewGroup page = (ViewGroup) pager.getChildAt(i);
                    if (((ImageView) page.findViewById(R.id.photoview)).getDrawable() == null
                            || page.findViewById(R.id.tv_progress).getVisibility() != View.GONE) {
                        return false;
                    }
                }
                // Also requires exactly two attached pages, so the trailing empty entry must not
                // produce a page.
                return pager.getChildCount() == 2;
            }
        });

        // Changing the page updates the counter at once to "1/2", without waiting.
        pager.setCurrentItem(0);
        assertEquals("1/2", number.getText().toString());

        // The count is taken before the click, so files left by earlier runs do not affect the
        // check.
        final int before = savedCount();
        activity.findViewById(R.id.iv_download).performClick();
        // The download is saved off the main thread, so this waits for the success toast before
        // counting files again.
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "保存成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(before + 1, savedCount());
        // The saved file gets a .jpg name even though a PNG was uploaded; only the first directory
        // entry is checked.
        assertTrue(new File(AppConfig.imagePath).list()[0].endsWith(".jpg"));
    }
}
