/*
 * Opens ChatMessageActivity between two fresh users and checks the list behind its adapter. The
 * tests cover the newest page shown on open, older messages added by a refresh, a sent message
 * appended and stored on the server, and an empty message refused. Messages are seeded through the
 * API before the screen opens. Because loading is asynchronous, waitForCount polls until the list
 * reaches an exact size.
 */
package com.lanvoro.androidaaa.ui.activity;

import static com.lanvoro.androidaaa.Backend.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.lanvoro.androidaaa.Backend;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.api.ApiService;
import com.lanvoro.androidaaa.entity.PrivateMessageEntity;
import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.ui.adapter.PrivateMessageAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ChatMessageActivityTest {

    private final ApiService api = ApiClient.getApiService();
    private UserEntity me;
    private UserEntity other;
    private ChatMessageActivity activity;
    /**
     * This is the adapter's own data list read live, so its size changes as the screen loads.
     */
    private List<PrivateMessageEntity> shown;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        me = newUser();
        other = newUser();
        UserSession.saveUser(me);
    }

    private void open() {
        // uid is the chat partner, other, and from_uid is the signed-in user, me.
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .putExtra("uid", other.getUid())
                .putExtra("nick_name", other.getNick_name())
                .putExtra("from_uid", me.getUid());
        activity = Robolectric.buildActivity(ChatMessageActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_recycler_view);
        shown = ((PrivateMessageAdapter) list.getAdapter()).getData();
    }

    private void send(String text) {
        ((EditText) activity.findViewById(R.id.et_message)).setText(text);
        activity.findViewById(R.id.btn_send).performClick();
    }

    private void waitForCount(final int count) throws Exception {
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait passes only on an exact size, so an extra or missing row keeps it
                // waiting.
                return shown != null && shown.size() == count;
            }
        });
    }

    @Test
    public void loadsTheChatOlderPagesOnPullAndAppendsASentMessage() throws Exception {
        // 25 messages, every second one mine: the first page holds the newest 20.
        for (int i = 1; i <= 25; i++) {
            // Even i comes from me and odd i from other, so message 25 is from other and message
            // 24 from me.
            UserEntity from = i % 2 == 0 ? me : other;
            UserEntity to = from == me ? other : me;
            api.sendMessage(from.getUid(), to.getUid(), "消息" + i).toBlocking().first();
        }
        open();
        waitForCount(20);
        // The first page holds the newest 20 messages, oldest first: message 6 through message 25.
        assertEquals("消息6", shown.get(0).getContent());
        assertEquals("消息25", shown.get(19).getContent());
        // Type 2 is the partner's message (25, from other) and type 1 is one's own (24, from me).
        // The sent message below also gets type 1.
        assertEquals(2, shown.get(19).getItemType());
        assertEquals(1, shown.get(18).getItemType());

        // A refresh loads the older page and puts messages 1 to 5 in front.
        activity.onRefresh();
        waitForCount(25);
        assertEquals("消息1", shown.get(0).getContent());
        assertEquals("消息25", shown.get(24).getContent());

        send("晚上一起开黑");
        waitForCount(26);
        assertEquals("晚上一起开黑", shown.get(25).getContent());
        assertEquals(1, shown.get(25).getItemType());
        // Sending clears the input box.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_message)).getText().toString());
        // Asked with the two users in the opposite order, the server's first message on page 1 is
        // the one just sent.
        assertEquals("晚上一起开黑", api.getChat(1, 20, other.getUid(), me.getUid()).toBlocking().first()
                .getData().getMsg().get(0).getContent());
    }

    @Test
    public void anEmptyMessageIsRefused() throws Exception {
        open();
        waitForCount(0);
        send("");
        // Running the main looper makes sure the refusal toast has been shown before it is read.
        // Neither the list nor the server gains a message.
        ShadowLooper.idleMainLooper();
        assertEquals("消息不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shown.size());
        assertTrue(api.getChat(1, 20, me.getUid(), other.getUid()).toBlocking().first().getData().getMsg().isEmpty());
    }
}
