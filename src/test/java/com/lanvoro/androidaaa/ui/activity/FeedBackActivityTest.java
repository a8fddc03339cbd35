/*
 * Robolectric tests drive the feedback screen against the test backend: text is typed into the
 * feedback field and the title bar's right-hand view is clicked to submit it. A non-empty
 * submission should close the screen and show the success toast, while an empty one shows the
 * empty-content toast and leaves the screen open. The support-link test shows that the link leads
 * to the login screen while logged out. Once a user is saved to the session, the link opens a chat
 * addressed to uid "16177", and the test checks that a message sent there reaches the server's
 * conversation list.
 */
package com.lanvoro.androidaaa.ui.activity;

import static com.lanvoro.androidaaa.Backend.newUser;
import static com.lanvoro.androidaaa.Backend.waitForFinish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lanvoro.androidaaa.Backend;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.api.ApiService;
import com.lanvoro.androidaaa.entity.PrivateMessageEntity;
import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.login.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;


@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    private FeedBackActivity activity;

    @Before
    public void setUp() throws Exception {
        // Starts the backend before every test, because submitting feedback and the chat flow both
        // go through ApiClient calls.
        Backend.start();
    }

    private void open() {
        // setup() drives the activity through create, start and resume, so its views exist before
        // findViewById is called.
        activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
    }

    /**
     * Fills the feedback field and clicks ll_right, which acts as the send button; each caller
     * decides how to wait for the outcome.
     */
    private void submit(String text) {
        ((EditText) activity.findViewById(R.id.et_feedback_content)).setText(text);
        activity.findViewById(R.id.ll_right).performClick();
    }

    @Test
    public void sendsTheFeedbackAndCloses() throws Exception {
        open();
        submit("视频加载有点慢");
        // Submitting is asynchronous, so the test blocks until the activity finishes before it
        // reads the latest toast.
        waitForFinish(activity);
        assertEquals(activity.getString(R.string.feed_back_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackIsRefused() {
        open();
        submit("");
        // Runs pending main-looper work so the refusal toast is posted; there is no wait for
        // finishing, because the screen must stay open.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.feedback_content_is_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theSupportLinkOpensTheChatWithSupportOnlyWhenLoggedIn() throws Exception {
        open();
        // No user is saved yet, so the click starts LoginActivity instead of a chat.
        activity.findViewById(R.id.tv_hignya).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // After a new user is saved, the same link opens ChatMessageActivity with uid "16177" as
        // the recipient and the user's uid as from_uid.
        UserEntity me = newUser();
        UserSession.saveUser(me);
        activity.findViewById(R.id.tv_hignya).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("16177", chat.getStringExtra("uid"));
        assertEquals(me.getUid(), chat.getStringExtra("from_uid"));
        assertTrue(UserSession.isLogin());

        // the message reaches the support account and the conversation is in the sender's list
        ChatMessageActivity chatPage = Robolectric.buildActivity(ChatMessageActivity.class, chat).setup().get();
        ((EditText) chatPage.findViewById(R.id.et_message)).setText("你好，怎么改昵称？");
        chatPage.findViewById(R.id.btn_send).performClick();
        // The result is read back from the server through the same API, blocking on the first
        // emission of each call.
        final ApiService api = ApiClient.getApiService();
        final String uid = me.getUid();
        // Sending is asynchronous, so this polls until the first page (20 per page) of the
        // sender's conversations is non-empty.
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !api.getConversations(uid, 1, 20).toBlocking().first().getData().isEmpty();
            }
        });
        // The newest conversation must name uid "16177" with its nickname and carry the text that
        // was just sent.
        PrivateMessageEntity conversation = api.getConversations(uid, 1, 20).toBlocking().first().getData().get(0);
        assertEquals("16177", conversation.getUid());
        assertEquals("嗨妹", conversation.getNick_name());
        assertEquals("你好，怎么改昵称？", conversation.getContent());
    }
}
