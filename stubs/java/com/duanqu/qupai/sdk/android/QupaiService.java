/*
 * Stand-in for Qupai's QupaiService (com.duanqu.qupai, the short-video recorder SDK, not served by
 * any registry): a small replacement written for this project. Opens the recorder screen,
 * RecordActivity, whose result carries the recorded clip.
 */
package com.duanqu.qupai.sdk.android;

import android.app.Activity;
import android.content.Intent;

public class QupaiService {

    QupaiService() {
    }

    /**
     * Starts RecordActivity for a result with this request code. openEditor (go on to the editor
     * after recording) has no effect, as there is no editor.
     */
    public void showRecordPage(Activity activity, int requestCode, boolean openEditor) {
        activity.startActivityForResult(new Intent(activity, RecordActivity.class), requestCode);
    }
}
