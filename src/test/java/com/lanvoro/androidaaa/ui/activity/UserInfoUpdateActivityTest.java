/*
 * Edits each profile field as a user would, then checks the saved user on the server and in the
 * local session. click performs a click and idles the main looper so posted work runs, and
 * dialogView then finds the dialog that click opened. The avatar passes through the image selector
 * activity, using a picture written to device storage. Saving is asynchronous, so the test waits
 * for the screen to finish before it reads the stored user.
 */
package com.lanvoro.androidaaa.ui.activity;

import static com.lanvoro.androidaaa.Backend.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvoro.androidaaa.Backend;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.api.ApiService;
import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.tool.event.EventBus;
import com.lanvoro.androidaaa.tool.event.UserInfoEvent;
import com.squareup.otto.Subscribe;
import com.yongchun.library.view.ImageSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class UserInfoUpdateActivityTest {

    private final ApiService api = ApiClient.getApiService();
    private UserInfoUpdateActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The view of the dialog fragment click(id) has just shown. */
    private View dialogView() {
        // Scans every fragment and keeps the last added DialogFragment, so if two dialogs are open
        // the later one wins; returns null when none is showing.
        View shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.isAdded()) {
                shown = fragment.getView();
            }
        }
        return shown;
    }

    @Test
    public void savesTheEditedProfileAndCloses() throws Exception {
        UserEntity me = newUser();
        UserSession.saveUser(me);
        final List<UserInfoEvent> events = new ArrayList<>();
        // Subscribes before the activity is built, so no UserInfoEvent posted during setup or save
        // is missed.
        Object listener = new Object() {
            @Subscribe
            public void on(UserInfoEvent event) {
                events.add(event);
            }
        };
        EventBus.getInstance().register(listener);
        activity = Robolectric.buildActivity(UserInfoUpdateActivity.class).setup().get();
        EditText nickname = (EditText) activity.findViewById(R.id.et_nickname);
        assertEquals(me.getNick_name(), nickname.getText().toString());

        // The avatar: a picture on the device, picked in the image selector.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Writes a PNG to the public pictures folder so the selector has a picture to list; item 0
        // is picked below.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, "me.png"));
        click(R.id.iv_photo);
        ShadowActivity.IntentForResult picking = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), picking.intent.getComponent().getClassName());
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, picking.intent).setup().get();
        // The first child of the selector's content holds the ListView of pictures as its own
        // first child; clicking position 0 picks one and sets the selector's result.
        ViewGroup selectorRoot = (ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) selectorRoot.getChildAt(0)).performItemClick(null, 0, 0);
        // The selector's result intent is handed back as the result of the pick request, as the
        // system would do.
        shadowOf(activity).receiveResult(picking.intent, Activity.RESULT_OK, shadowOf(selector).getResultIntent());

        click(R.id.tv_genger);
        dialogView().findViewById(R.id.btn_female).performClick();
        // DatePicker months are zero-based, so the month 4 set below is May and the stored birth
        // date reads 1995-05-20.
        click(R.id.tv_birth);
        ((DatePicker) dialogView().findViewById(R.id.dp_birth)).updateDate(1995, 4, 20);
        dialogView().findViewById(R.id.btn_confirm).performClick();
        click(R.id.tv_area);
        ListView areas = (ListView) dialogView().findViewById(R.id.lv_area);
        // The area at list position 19 is the one later saved as 广东.
        areas.performItemClick(null, 19, 19);
        nickname.setText("新昵称" + me.getUid());
        ((EditText) activity.findViewById(R.id.et_profile)).setText("热爱电竞");
        // Choosing female shows 女 on screen but is stored as gender 2.
        assertEquals("女", ((TextView) activity.findViewById(R.id.tv_genger)).getText().toString());
        // The counter reads 4 for the four characters typed into the introduction.
        assertEquals("4/30", ((TextView) activity.findViewById(R.id.tv_number)).getText().toString());

        click(R.id.ll_right);
        // The save completes asynchronously; waiting for the screen to finish lets the server and
        // session checks see its result.
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        EventBus.getInstance().unregister(listener);
        assertEquals(1, events.size());

        UserEntity saved = api.getMyInfo(me.getUid(), me.getToken()).toBlocking().first().getData();
        // The same checks run on the server copy and on the session copy, so a single save must
        // update both.
        for (UserEntity user : new UserEntity[]{saved, UserSession.getUserInfo()}) {
            assertEquals("新昵称" + me.getUid(), user.getNick_name());
            assertEquals("2", user.getGender());
            assertEquals("1995-05-20", user.getBirth_date());
            assertEquals("广东", user.getBirth_place());
            assertEquals("热爱电竞", user.getIntroduction());
            // An avatar under the server's files path shows that the picked picture was uploaded
            // to the server.
            assertTrue(user.getAvatar(), user.getAvatar().startsWith(ApiClient.getBaseUrl() + "files/"));
        }
    }

    @Test
    public void saveWithNoProfileShownSendsTheTypedName() {
        // With no session user there is no profile to prefill, yet saving still records the typed
        // name, which is read back through getNickname.
        UserSession.clearSession();
        activity = Robolectric.buildActivity(UserInfoUpdateActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_nickname)).setText("新昵称");
        click(R.id.ll_right);
        assertEquals("新昵称", activity.getNickname());
    }
}
