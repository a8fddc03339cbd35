/*
 * Displays a private conversation between two users and sends new messages in it through a
 * MessageDetailContract presenter. The two user ids come from intent extras and are passed as
 * fromUid and uid to every load and send call. Each loaded page has its messages tagged as own or
 * friend by sender and its dates reformatted. The page is then reversed and either replaces the
 * adapter's list or is prepended to it. A sent message is shown locally by showSentMessage, which
 * builds the item from the input box, clears the box and appends the item at the end.
 */
package com.lanvoro.androidaaa.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.util.DateUtil;
import com.lanvoro.androidaaa.util.ToastUtil;
import com.lanvoro.androidaaa.base.BaseListActivity;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.entity.MessageDetailEntity;
import com.lanvoro.androidaaa.entity.PrivateMessageEntity;
import com.lanvoro.androidaaa.ui.adapter.PrivateMessageAdapter;
import com.lanvoro.androidaaa.ui.contract.MessageDetailContract;
import com.lanvoro.androidaaa.ui.presenter.MessageDetailPresenter;

import java.util.Collections;
import java.util.List;

public class ChatMessageActivity extends BaseListActivity<PrivateMessageAdapter, MessageDetailContract.MessageDetailPresenter>
                                 implements MessageDetailContract.MessageDetailView {
    private String uid;
    private String fromUid;

    private String nickName;
    /**
     * Cached from the latest loaded message sent by from_user, so locally added sent messages can
     * reuse it.
     */
    private String ownAvatar;
    private EditText messageInput;
    private Button sendButton;
    private View inputView;

    /**
     * Requires extras holding uid, nick_name and from_uid; getExtras() is used without a null
     * check, so a launch without extras fails here.
     */
    @Override
    protected void getIntentData() {
        super.getIntentData();
        uid = getIntent().getExtras().getString("uid");
        nickName = getIntent().getExtras().getString("nick_name");
        fromUid = getIntent().getExtras().getString("from_uid");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void newInstance() {
        super.newInstance();
        new MessageDetailPresenter(this);
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();
        headerView.setTitle(nickName);
        setPageName("发送私信");
        inputView = LayoutInflater.from(this).inflate(R.layout.view_edit_message, null);
        //添加输入区域
        messageInput = (EditText) inputView.findViewById(R.id.et_message);
        sendButton = (Button) inputView.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);

        addBottomView(inputView);
    }

    @Override
    protected void initDataRequest() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; items arrive only through showMessageDetail and showSentMessage.
        adapter = new PrivateMessageAdapter(null);
        super.initDataRequest();
        // The initial load passes 2 as the last argument, while onRefresh passes 0.
        presenter.loadMessages(fromUid, uid, 2);
    }

    @Override
    protected void initWindows() {
        super.initWindows();
        isFullScreen(false);
        canSwipeBack(true);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemChildClick(BaseRecycleAdapter adapter, View view, int position) {

    }

    @Override
    public void onRefresh() {
        presenter.loadMessages(fromUid, uid, 0);
    }

    public void bindPresenter(MessageDetailContract.MessageDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setPresenter(MessageDetailContract.MessageDetailPresenter presenter) {
        bindPresenter(presenter);
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void showToastMsg(String msg) {
        super.showMsg(msg);
    }

    @Override
    public void showLoadingDialog() {
        super.showDialog();
    }

    @Override
    public void dissemLoadingDialog() {
        super.dissemDialog();
    }

    /**
     * Tags and reformats each message of a page, then shows it. Example: with from_user uid A and
     * to_user uid B, a message from A becomes OWN with A's avatar, and one from B becomes FRIEND
     * with B's avatar. A message from anyone else keeps its type and avatar. Every message gets
     * its date rewritten as MM-dd HH:mm.
     */
    @Override
    public void showMessageDetail(MessageDetailEntity messageDetail, boolean isLoadMore, boolean hasMoreData) {
        List<PrivateMessageEntity> privateMessages = messageDetail.getMsg();

        //根据发送者的UID，给消息设定类型
        for( int index = 0; index < privateMessages.size(); index++ ) {
            if (privateMessages.get(index).getFrom_uid().equals(messageDetail.getFrom_user().getUid())) {
                privateMessages.get(index).setItemType(PrivateMessageEntity.OWN);
                privateMessages.get(index).setAvatar(messageDetail.getFrom_user().getAvatar());
                // Overwritten on every own message, so the last one in the loop wins.
                ownAvatar = messageDetail.getFrom_user().getAvatar();
            } else if (privateMessages.get(index).getFrom_uid().equals(messageDetail.getTo_user().getUid())) {
                privateMessages.get(index).setItemType(PrivateMessageEntity.FRIEND);
                privateMessages.get(index).setAvatar(messageDetail.getTo_user().getAvatar());
            }
            privateMessages.get(index).setCreate_date(DateUtil.formatDate(privateMessages.get(index).getCreate_date(),"MM-dd HH:mm"));
            privateMessages.get(index).setContent(privateMessages.get(index).getContent());
        }
        // Reversal happens after tagging and before display, so adapter positions follow the
        // reversed order.
        Collections.reverse(privateMessages);
        if (isLoadMore) {
            // Load-more pages go in at index 0, above the messages already shown. Example: 10 new
            // items are inserted at the top and the view scrolls to position 13.
            adapter.addData(privateMessages, 0);
            recyclerView.scrollToPosition(privateMessages.size() + 3);
        } else {
            adapter.setData(privateMessages);
            // A full load replaces the list and scrolls to its last item; for 10 messages that is
            // position 9.
            recyclerView.scrollToPosition(privateMessages.size() - 1);
        }
    }

    @Override
    public void showSentMessage() {
        //填充UI,直接前端展示----> 发送消息
        PrivateMessageEntity privateMessageEntity = new PrivateMessageEntity();
        // Type OWN and ownAvatar match messages from from_user. Before any load has set
        // ownAvatar, the avatar of the stored user info is used instead.
        privateMessageEntity.setItemType(PrivateMessageEntity.OWN);
        privateMessageEntity.setAvatar(TextUtils.isEmpty(ownAvatar) ? UserSession.getUserInfo().getAvatar() : ownAvatar);
        privateMessageEntity.setCreate_date(DateUtil.getCurrentMonthDayTime());
        // The input is read before it is cleared on the next line; swapping the two would add an
        // empty message.
        privateMessageEntity.setContent(messageInput.getText().toString());
        messageInput.setText("");
        // Appended after every loaded message and then scrolled into view.
        adapter.addData(adapter.getData().size(), privateMessageEntity);
        recyclerView.smoothScrollToPosition(adapter.getData().size() - 1);
    }

    @Override
    public void stopRefresh() {
        // Ends the refresh indicator of refreshLayout after a load.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View view) {
         switch (view.getId()) {
             case R.id.btn_send: //发消息
                 // Only an empty box is refused with a toast; whitespace-only text counts as
                 // non-empty and is sent untrimmed.
                 if (!TextUtils.isEmpty(messageInput.getText().toString())) {
                     presenter.sendMessage(fromUid, uid, messageInput.getText().toString());
                 } else {
                     ToastUtil.showToastWithDuration(this,"消息不能为空", Toast.LENGTH_SHORT);
                 }
                 break;
             default:
                 break;
         }
    }
}
