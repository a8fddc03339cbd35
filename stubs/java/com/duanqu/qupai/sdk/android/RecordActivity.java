/*
 * Stand-in for Qupai's recorder screen (com.duanqu.qupai, the short-video recorder SDK, not served
 * by any registry): a small replacement written for this project. There is no camera: it writes a
 * small placeholder video file and a cover image into the app's external files dir and returns
 * at once with RESULT_OK and their paths, or RESULT_CANCELED if they cannot be written.
 */
package com.duanqu.qupai.sdk.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecordActivity extends Activity {

    /** Result extra: the video file's path (String). */
    public static final String EXTRA_PATH = "path";
    /** Result extra: the video's length in milliseconds (long). */
    public static final String EXTRA_DURATION = "duration";
    /** Result extra: the cover images' paths (String[]); this screen gives one. */
    public static final String EXTRA_THUMBNAILS = "thumbnails";

    /** The length the placeholder clip claims. */
    private static final long DURATION = 8000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = "qupai_" + System.currentTimeMillis();
        File dir = getExternalFilesDir(null);
        File video = new File(dir, name + ".mp4");
        File cover = new File(dir, name + ".jpg");
        try {
            writeVideo(video);
            writeCover(cover);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_PATH, video.getAbsolutePath());
        data.putExtra(EXTRA_DURATION, DURATION);
        data.putExtra(EXTRA_THUMBNAILS, new String[]{cover.getAbsolutePath()});
        setResult(RESULT_OK, data);
        finish();
    }

    /** A file that only says what it is; nothing here can encode video. */
    private static void writeVideo(File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write("placeholder video\n".getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /** A plain grey 16:9 JPEG. */
    private static void writeCover(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
    }
}
