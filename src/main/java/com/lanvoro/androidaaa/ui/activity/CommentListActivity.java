/*
 * Lists the replies under one comment, with that comment pinned as the first row. It lets the user
 * choose a reply target and toggle likes. Intent extras supply the top comment and the ids passed
 * to every request. The screen registers with the EventBus in onCreate and unregisters in
 * onDestroy. While registered, it reloads the list when a comment is created and posts
 * CommentLikeChangedEvent after each like toggle. initTitleWidget must run before initDataRequest,
 * because it finds the comment dialog that initDataRequest sets up.
 */
package com.lanvoro.androidaaa.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseListActivity;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.support.ClickThrottle;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.entity.CommentEntity;
import com.lanvoro.androidaaa.tool.audio.AudioPlayer;
import com.lanvoro.androidaaa.tool.event.CommentCreatedEvent;
import com.lanvoro.androidaaa.tool.event.CommentLikeChangedEvent;
import com.lanvoro.androidaaa.tool.event.EventBus;
import com.lanvoro.androidaaa.ui.adapter.CommentListAdapter;
import com.lanvoro.androidaaa.ui.dialog.CommentDialogFragment;
import com.lanvoro.androidaaa.ui.contract.CommentContract;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;
import com.lanvoro.androidaaa.ui.presenter.CommentListPresenter;
import com.squareup.otto.Subscribe;

import java.util.List;

public class CommentListActivity extends BaseListActivity<CommentListAdapter,CommentContract.CommentPresenter>
        implements CommentContract.CommentView{

    private View editView;
    /**
     * Found through the fragment manager by R.id.fragment_comment; each row tap and the first
     * setup give it a new reply target.
     */
    private CommentDialogFragment commentFragment;
    private String topicId;
    private String modId;
    /**
     * Read from the "comment_id" extra and passed unchanged into every request, reply target and
     * like event.
     */
    private String commentId;
    private CommentEntity topComment;
    /**
     * Read from the "isHot" extra; it is used only as the last field of CommentLikeChangedEvent.
     */
    private boolean isHot;

    @Override
    public void setPresenter(CommentContract.CommentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showComments(List<CommentEntity> data, boolean isLoadMore, boolean hasMore) {
        // Load-more pages are appended as they are, so the top comment appears only once, at index
        // 0. Every adapter position therefore counts that row.
        if (isLoadMore) {
            adapter.addData(data,hasMore);
        } else {
            // the comment being replied to always heads the list
            data.add(0, topComment);
            adapter.setNewData(data);
            adapter.setEnableLoadMore(hasMore);
        }
    }

    @Subscribe
    public void commentCreateSuccess(CommentCreatedEvent event) {
        // A failed creation is ignored. On success the list jumps to row 1, the first reply below
        // the pinned comment, and reloads with mode 2.
        if (event.success) {
            recyclerView.scrollToPosition(1);
            presenter.requestComments(modId,topicId,commentId,2);
        }
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void updateCommentLike(int position, String alreadyLike) {
        CommentEntity entity = adapter.getData().get(position);
        entity.setComment_is_like(alreadyLike);
        int count = Integer.parseInt(entity.getComment_like_count());
        if ("0".equals(alreadyLike)) {
            count -= 1;
        } else {
            count += 1;
        }
        entity.setComment_like_count(String.valueOf(count));
        // The whole list is redrawn, not just the changed row.
        adapter.notifyDataSetChanged();
        // The event carries the updated count and isHot, so other screens can update their copy of
        // this comment.
        EventBus.getInstance().post(new CommentLikeChangedEvent(modId,topicId,entity.getId(),commentId,
                alreadyLike,entity.getComment_like_count(),isHot));
    }

    @Override
    public void onItemClick(View view, int position) {
        // Tapping any row, the pinned top comment included, makes it the reply target; the final
        // flag is true here and false in the default target set in initDataRequest.
        CommentEntity entity = adapter.getItem(position);
        commentFragment.setReplyInfo(modId,topicId,entity.getId(),entity.getUid(),null,commentId,entity.getNick_name(),true);
    }

    @Override
    public void onItemChildClick(BaseRecycleAdapter adapter, View view, int position) {
        // The row is looked up in this activity's adapter field, not the adapter parameter.
        CommentEntity entity = this.adapter.getData().get(position);
        switch (view.getId()){
            case R.id.tv_comment_count:
                // Logged out, a click opens LoginActivity; a throttled click from a logged-in user
                // is dropped.
                if (UserSession.isLogin()){
                    if (ClickThrottle.isClickAllowed()) {
                        presenter.toggleCommentLike(position,entity.getId(),entity.getComment_is_like());
                    }
                }else {
                    ActivityLauncher.startActivity(this,LoginActivity.class);
                }
                break;
        }
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // Every extra is read without checks, so the intent must carry all five keys; a missing
        // "entity" leaves topComment null and initTitleWidget would then throw.
        topComment = (CommentEntity) getIntent().getExtras().getSerializable("entity");
        topicId = getIntent().getExtras().getString("topic_id");
        modId = getIntent().getExtras().getString("mod_id");
        commentId = getIntent().getExtras().getString("comment_id");
        isHot = getIntent().getExtras().getBoolean("isHot");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any event can arrive; the @Subscribe method receives
        // CommentCreatedEvent until onDestroy unregisters the screen.
        EventBus.getInstance().register(this);
    }

    @Override
    protected void initDataRequest() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentListAdapter(R.layout.item_comment_list, null);
        super.initDataRequest();
        // commentFragment comes from initTitleWidget, so that method must have run first. The
        // default reply target is the top comment.
        commentFragment.setReplyInfo(modId,topicId,topComment.getId(),topComment.getUid(),null,commentId,topComment.getNick_name(),false);
        // Mode 2 loads the first page; onRefresh uses mode 1 and onLoadMore mode 0.
        presenter.requestComments(modId,topicId,commentId,2);
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();
        // The title is the top comment author's nickname, so topComment must already be set by
        // getIntentData.
        headerView.setTitle(topComment.getNick_name());
        setPageName("评论列表");
        editView = LayoutInflater.from(this).inflate(R.layout.view_edit_comment, null);
        commentFragment = (CommentDialogFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_comment);
        addBottomView(editView);
    }

    @Override
    protected void newInstance() {
        super.newInstance();
        new CommentListPresenter(this, RepositoryFactory.getCommentApi());
    }

    @Override
    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        presenter.requestComments(modId,topicId,commentId,1);
    }

    @Override
    public void onLoadMore() {
        presenter.requestComments(modId,topicId, commentId,0);
    }

    @Override
    public void showLoadingDialog() {
        super.showDialog();
    }

    @Override
    public void dissemLoadingDialog() {
        super.dissemDialog();
    }

    @Override
    public void showToastMsg(String msg) {
        super.showMsg(msg);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops whatever the shared AudioPlayer is playing whenever this screen loses the
        // foreground.
        AudioPlayer.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a destroyed screen stops receiving events.
        EventBus.getInstance().unregister(this);
    }
}
