/*
 * One Robolectric test of unread messages and notices. It seeds two private messages to me and one
 * comment on my post through ApiService, signs in and opens MainActivity to wait for the unread
 * counts in AppConfig and check the red mark. It then opens MineMessageMainActivity and expects
 * the conversations tab to zero the message count, and switching to the notices tab to hide its
 * dot and zero the notice count. The red mark is expected to turn invisible only after both counts
 * reach zero, and each list's first row opens the matching screen.
 */
package com.lanvoro.androidaaa.ui.activity;

import static com.lanvoro.androidaaa.Backend.newUser;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvoro.androidaaa.Backend;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.api.ApiService;
import com.lanvoro.androidaaa.common.config.AppConfig;
import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.ui.fragment.MessageNoticeFragment;
import com.lanvoro.androidaaa.ui.fragment.PrivateMessageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** J56: my private conversations and notices; opening them clears the unread badges. */
@RunWith(RobolectricTestRunner.class)
public class MineMessageMainActivityTest {

    /**
     * The service from ApiClient, used directly to seed messages, a post and a comment.
     */
    private final ApiService api = ApiClient.getApiService();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // The unread counts are static fields, so they are reset in case a value left from an
        // earlier test would satisfy the wait below.
        AppConfig.unreadMessageCount = 0;
        AppConfig.unreadNoticeCount = 0;
    }

    @Test
    public void listsConversationsAndNoticesAndClearsTheBadges() throws Exception {
        UserEntity me = newUser();
        UserEntity other = newUser();
        // toBlocking().first() waits for the server's reply, so both messages exist before any
        // activity loads.
        api.sendMessage(other.getUid(), me.getUid(), "在吗").toBlocking().first();
        api.sendMessage(other.getUid(), me.getUid(), "晚上开黑").toBlocking().first();
        // The reply's data is the new topic id, which the notice row must later open.
        String topicId = api.submitCircleForm(me.getUid(), me.getToken(), "0", "1", null, null, null, null, null,
                "我的帖子", null, null, null, null).toBlocking().first().getData();
        // The other user comments on my post, giving me one notice.
        api.postCommentDetail("20", topicId, null, "说得好", other.getUid(), null, 0, other.getToken(),
                null, null, null, null, null).toBlocking().first();

        UserSession.saveUser(me);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppConfig.unreadMessageCount == 2 && AppConfig.unreadNoticeCount == 1;
            }
        });
        final View redMark = main.findViewById(R.id.iv_red_mark);
        assertEquals(View.VISIBLE, redMark.getVisibility());

        final MineMessageMainActivity messages = Robolectric.buildActivity(MineMessageMainActivity.class).setup().get();
        final RecyclerView conversations = list(messages, PrivateMessageFragment.class);
        waitForRows(conversations);
        assertEquals(other.getNick_name(), text(conversations, R.id.tv_nickname));
        assertEquals("对我说：晚上开黑", text(conversations, R.id.tv_is_content));
        // Opening the conversations zeroed the message count, but the red mark stays visible while
        // the notice count is still 1.
        assertEquals(0, AppConfig.unreadMessageCount);
        assertEquals(View.VISIBLE, redMark.getVisibility());
        // The dot is reached by child positions inside tb_header; it is the view that must turn
        // GONE once page 1 is selected below.
        View noticeDot = ((ViewGroup) ((ViewGroup) ((ViewGroup) messages.findViewById(R.id.tb_header))
                .getChildAt(0)).getChildAt(1)).getChildAt(1);
        assertEquals(View.VISIBLE, noticeDot.getVisibility());

        conversations.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent chat = shadowOf(messages).getNextStartedActivity();
        assertEquals(ChatMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(other.getUid(), chat.getStringExtra("uid"));
        assertEquals(other.getNick_name(), chat.getStringExtra("nick_name"));
        assertEquals(me.getUid(), chat.getStringExtra("from_uid"));

        ((ViewPager) messages.findViewById(R.id.vp_content)).setCurrentItem(1);
        // Idling the main looper runs the page change before the dot and counts are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, noticeDot.getVisibility());
        final RecyclerView notices = list(messages, MessageNoticeFragment.class);
        waitForRows(notices);
        assertEquals(other.getNick_name(), text(notices, R.id.tv_nickname));
        assertEquals("说得好", text(notices, R.id.tv_is_content));
        assertEquals(0, AppConfig.unreadNoticeCount);
        // Both counts are now zero, and the red mark becomes INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, redMark.getVisibility());

        notices.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent post = shadowOf(messages).getNextStartedActivity();
        assertEquals(DetailAvtivity.class.getName(), post.getComponent().getClassName());
        // The notice opens the commented post, with the topic id as tag_id and mod id 20.
        assertEquals(topicId, post.getStringExtra("tag_id"));
        assertEquals("20", post.getStringExtra("mod_id"));
    }

    private static RecyclerView list(MineMessageMainActivity messages, Class<? extends Fragment> type) {
        for (Fragment f : messages.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                // Each tab's fragment holds its own list under the same rv_recycler_view id, so
                // the fragment type picks the tab.
                return (RecyclerView) f.getView().findViewById(R.id.rv_recycler_view);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static void waitForRows(final RecyclerView list) throws Exception {
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Measuring and laying out at 1080 by 1920 on each poll makes the RecyclerView
                // create holders; without a layout, findViewHolderForAdapterPosition returns null.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                // The wait also needs tv_nickname in row 0, so a row without that view does not
                // end it.
                return list.findViewHolderForAdapterPosition(0) != null
                        && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_nickname) != null;
            }
        });
    }

    private static String text(RecyclerView list, int id) {
        // Reads only row 0, the single conversation or notice seeded above.
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(id)).getText().toString();
    }
}
