/*
 * Lists the current user's posts, liked posts or favorites, picked by the int "type" extra, and
 * keeps the items in step with like, tread, favorite, comment, share and removal events from the
 * app EventBus. loadDynamics takes the type and a mode: 2 for the first load and retry, 1 for
 * refresh, 0 for load-more. Row buttons call the presenter for like, tread, favorite, delete and
 * play count; like and favorite results are not applied directly but posted as events, so the
 * subscriber methods here update this list the same way they update other registered screens. In
 * the likes list an unlike removes the item, and in the favorites list an uncollect does.
 */
package com.lanvoro.androidaaa.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseListActivity;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.share.ShareHelper;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.util.ToastUtil;
import com.lanvoro.androidaaa.util.StringUtil;
import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.tool.event.EventBus;
import com.lanvoro.androidaaa.tool.event.CommentCountEvent;
import com.lanvoro.androidaaa.tool.event.FavoriteEvent;
import com.lanvoro.androidaaa.tool.event.LikeEvent;
import com.lanvoro.androidaaa.tool.event.RemoveCircleEvent;
import com.lanvoro.androidaaa.tool.event.ShareCountEvent;
import com.lanvoro.androidaaa.tool.event.TreadEvent;
import com.lanvoro.androidaaa.ui.adapter.CircleAdapter;
import com.lanvoro.androidaaa.ui.dialog.ItemOperateDialogFragment;
import com.lanvoro.androidaaa.ui.contract.CircleFollowContract2;
import com.lanvoro.androidaaa.ui.presenter.CircleListPresenter3;
import com.squareup.otto.Subscribe;

import java.util.List;

public class MineDynamicActivity extends BaseListActivity<CircleAdapter, CircleFollowContract2.Presenter> implements CircleFollowContract2.View2 {
    //标志我的动态类型
    private int type;
    @Override
    protected void getIntentData() {
        super.getIntentData();
        Bundle bundle = getIntent().getExtras();
        // getExtras may return null when the intent has no extras, which throws here; a bundle
        // without "type" yields 0, the user's own posts.
        type = bundle.getInt("type");
    }

    @Override
    protected void newInstance() {
        super.newInstance();
        new CircleListPresenter3(this);
    }

    @Override
    protected void initWindows() {
        super.initWindows();
        isFullScreen(false);
        canSwipeBack(true);
    }

    @Override
    protected void initDataRequest() {
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.color_line));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CircleAdapter(null);
        super.initDataRequest();
        // Mode 2 is the initial load; onRefresh uses 1 and onLoadMoreRequested uses 0.
        presenter.loadDynamics(type, 2);
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();
        // Type 0 gives mine_circle, 2 gives mine_likes, and any other value, 1 included, gives
        // mine_favorite; the same choice names the analytics page.
        headerView.setTitle(getString(type == 0 ? R.string.mine_circle : (type == 2 ? R.string.mine_likes : R.string.mine_favorite)));
        setPageName(getString(type == 0 ? R.string.mine_circle : (type == 2 ? R.string.mine_likes : R.string.mine_favorite)));
    }

    @Override
    public void setPresenter(CircleFollowContract2.Presenter presenter) {
        bindPresenter(presenter);
    }

    public void bindPresenter(CircleFollowContract2.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void dissemLoadingDialog() {
        super.dissemDialog();
    }

    @Override
    public void showLoadingDialog() {
        super.showDialog();
    }

    @Override
    public void showToastMsg(String msg) {
        super.showMsg(msg);
    }

    @Override
    public void showCircles(List<CircleListEntity> circleEntitiyList, boolean isLoadmore, boolean hasMore) {
        if (isLoadmore) {
            adapter.addData(circleEntitiyList, hasMore);
        } else {
            adapter.setNewData(circleEntitiyList);
            adapter.setLoadMoreEnable(hasMore);
        }
        super.showEmptyView();
    }

    @Override
    public void removeItem(int position) {
        // Drops the row at the given adapter position.
        adapter.remove(position);
    }

    @Override
    public void onRefresh() {
        presenter.loadDynamics(type, 1);
    }

    @Override
    public void onLoadMoreRequested() {
        presenter.loadDynamics(type, 0);
    }

    @Override
    public void showErrorView() {
        super.showNetworkError();
    }

    @Override
    public void onLikeResult(String status, int position) {
        // Status "1" means liked, anything else unliked.
        ToastUtil.showToastWithText(this, "1".equals(status) ? "点赞成功" : "点赞取消");
        CircleListEntity circleEntitiy = adapter.getData().get(position);
        // The new count is derived from the item's old count: status "0" subtracts one and any
        // other status adds one, so likes_count "5" with status "1" gives "6"; a non-numeric count
        // makes parseInt throw.
        String likeCount = String.valueOf("0".equals(status) ? Integer.parseInt(circleEntitiy.getLikes_count()) - 1 : Integer.parseInt(circleEntitiy.getLikes_count()) + 1);
        //通知数据改变
        EventBus.getInstance().post(new LikeEvent(circleEntitiy.getMod_id(), circleEntitiy.getTopic_id(), status, likeCount));
    }

    @Override
    public void onTreadResult(String status, int position) {
        CircleListEntity circleEntitiy = adapter.getData().get(position);
        // Unlike likes, treads are applied to the item directly: tread_num "3" with status "0"
        // becomes "2", with status "1" becomes "4".
        int treadCount = Integer.parseInt(circleEntitiy.getTread_num());
        circleEntitiy.setIs_tread(status);
        circleEntitiy.setTread_num("0".equals(status) ? treadCount - 1 + "" : treadCount + 1 + "");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCollectResult(String status, int position) {
        ToastUtil.showToastWithText(this, "1".equals(status) ? "收藏成功" : "收藏取消");
        // As with likes, the change reaches this list only through the FavoriteEvent handled in
        // favoriteStatus.
        CircleListEntity circleEntitiy = adapter.getData().get(position);
        //通知数据改变
        EventBus.getInstance().post(new FavoriteEvent(circleEntitiy.getTopic_id(), circleEntitiy.getMod_id(), status));
    }

    @Override
    public void onItemChildClick(BaseRecycleAdapter adapter, View view, final int position) {
        // tag and position are final so the dialog callbacks below can use them after this method
        // returns.
        final CircleListEntity tag = (CircleListEntity) adapter.getData().get(position);
        final String imageUrl;
        //7为视频类别，取视频封面图
        if ("7".equals(tag.getMod_id())) {
            imageUrl = tag.getVideo_pic();
        } else {
            //从内容地址中取图片地址
            imageUrl = StringUtil.getFirstCsvItem(tag.getTopic_url());
        }
        switch (view.getId()) {
            case R.id.ll_up:
                if (UserSession.isLogin()) {
                    // A like is sent only while the item is not trodden ("0"); the current
                    // is_likes goes with it, and an empty image address is sent as null.
                    if ("0".equals(tag.getIs_tread())) {
                        presenter.requestLike(tag.getMod_id(), tag.getTopic_id(), tag.getIs_likes(), tag.getUid(), TextUtils.isEmpty(imageUrl) ? null : imageUrl, position);
                    } else {
                        ToastUtil.showToastWithText(this, "内容已被点踩");
                    }
                } else {
                    //未登录跳转到登录选择界面
                    ActivityLauncher.startActivity(this, LoginActivity.class);
                }
                break;
            case R.id.ll_down:
                if (UserSession.isLogin()) {
                    // Mirrors the like rule: a tread is sent only while is_likes is "0".
                    if ("0".equals(tag.getIs_likes())) {
                        presenter.requestTread(tag.getMod_id(), tag.getTopic_id(), tag.getIs_tread(), tag.getUid(), TextUtils.isEmpty(imageUrl) ? null : imageUrl, position);
                    } else {
                        ToastUtil.showToastWithText(this, "内容已被点赞");
                    }
                } else {
                    ActivityLauncher.startActivity(this, LoginActivity.class);
                }
                break;
            case R.id.iv_more:
                // The dialog is built from the item's collection flag and author uid, and its
                // callbacks act on the captured tag and position.
                ItemOperateDialogFragment fragment = ItemOperateDialogFragment.newInstance(tag.getIs_collection(),tag.getUid());
                fragment.show(getSupportFragmentManager(), null);
                fragment.setOnOperateListener(new ItemOperateDialogFragment.OnOperateListener() {
                    @Override
                    public void onCopy() {
                        //得到系统的服务命令对象，clipboard代表剪贴板管理器对象
                        ClipboardManager cmb = (ClipboardManager) MineDynamicActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                        //把要复制的文字内容传入方法,以文本的形式存储在了clipboard中
                        cmb.setText(tag.getTopic_content());
                        ToastUtil.showToastWithText(MineDynamicActivity.this, "复制成功");
                    }

                    @Override
                    public void onShare() {
                        ShareHelper shareHelper = new ShareHelper();
                        // The topic content is passed both as title and as text, with the same
                        // image address chosen above.
                        shareHelper.share(tag.getMod_id(), tag.getTopic_id(), tag.getTopic_content(), tag.getTopic_content(), imageUrl);
                    }

                    @Override
                    public void onDelete() {
                        if (UserSession.isLogin()) {
                            // Passes the adapter position so the presenter can identify which row
                            // to drop.
                            presenter.requestDelete(tag.getMod_id(), tag.getTopic_id(), position);
                        } else {
                            ActivityLauncher.startActivity(MineDynamicActivity.this, LoginActivity.class);
                        }
                    }

                    @Override
                    public void onFavorite() {
                        if (UserSession.isLogin()) {
                            presenter.requestFavorite(tag.getMod_id(), tag.getTopic_id(), tag.getIs_collection(), position);
                        } else {
                            ActivityLauncher.startActivity(MineDynamicActivity.this, LoginActivity.class);
                        }
                    }

                    @Override
                    public void onAuthor() {
                        if (UserSession.isLogin()) {
                            //发起私聊
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", tag.getUid());
                            bundle.putString("from_uid", UserSession.getUid());
                            bundle.putString("nick_name", tag.getNick_name());
                            ActivityLauncher.startActivityWithBundle(MineDynamicActivity.this, ChatMessageActivity.class, bundle);
                        } else {
                            ActivityLauncher.startActivity(MineDynamicActivity.this, LoginActivity.class);
                        }
                    }
                });
                break;
            case R.id.ll_video_info:
                // The play count request is sent before the video starts, without waiting for its
                // result.
                presenter.requestPlayCount(tag.getMod_id(), tag.getTopic_id());
                ActivityLauncher.playVideo(this, getSupportFragmentManager(), tag);
                break;
        }
    }
    @Override
    public void onItemClick(View view, int position) {
        // Guards against taps on an empty list; position must still be a valid index into the
        // adapter data.
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            CircleListEntity circle = adapter.getData().get(position);
            Bundle bundle = new Bundle();
            bundle.putString("tag_id", circle.getTopic_id());
            bundle.putString("mod_id", circle.getMod_id());
            ActivityLauncher.startActivityWithBundle(this, DetailAvtivity.class, bundle);
        }
    }
    //更新点赞、踩、收藏状态
    @Subscribe
    public void likeStatus(LikeEvent likeAndTreadEvent) {
        // In the likes list (type 2), any like change to a matching item removes it, whether it
        // was liked or unliked, and rechecks the empty page. Other lists update the flag and count
        // in place.
        for (int i = 0; i < adapter.getData().size(); i++) {
            CircleListEntity circleEntitiy = adapter.getData().get(i);
            if (likeAndTreadEvent.modId.equals(circleEntitiy.getMod_id()) && likeAndTreadEvent.topicId.equals(circleEntitiy.getTopic_id())) {
                if (type == 2){
                    adapter.remove(i);
                    super.showEmptyView();
                }else {
                    circleEntitiy.setIs_likes(likeAndTreadEvent.isLikes);
                    circleEntitiy.setLikes_count(likeAndTreadEvent.likesCount);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Subscribe
    public void treadStatus(TreadEvent treadEvent) {
        // Items are only updated in place here, never removed, so iterating the adapter list
        // directly does not change its size.
        for (CircleListEntity circleEntitiy : adapter.getData()) {
            if (treadEvent.modId.equals(circleEntitiy.getMod_id()) && treadEvent.topicId.equals(circleEntitiy.getTopic_id())) {
                circleEntitiy.setIs_tread(treadEvent.isTread);
                circleEntitiy.setTread_num(treadEvent.treadNum);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void favoriteStatus(FavoriteEvent favoriteEvent) {
        List<CircleListEntity> datas = adapter.getData();
        for (int i = 0; i < datas.size(); i++) {
            CircleListEntity circleEntitiy = datas.get(i);
            // In the favorites list (type 1) an uncollect ("0") removes the row; every other case,
            // a new collect there included, only sets the flag.
            if (circleEntitiy.getTopic_id().equals(favoriteEvent.topicId) && circleEntitiy.getMod_id().equals(favoriteEvent.modId)) {
                if (type == 1&&"0".equals(favoriteEvent.isCollection)){
                    adapter.remove(i);
                    super.showEmptyView();
                }else {
                    circleEntitiy.setIs_collection(favoriteEvent.isCollection);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Subscribe
    public void updateCommentCount(CommentCountEvent event) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            CircleListEntity entity = adapter.getData().get(i);
            if (event.modId.equals(entity.getMod_id()) && event.topicId.equals(entity.getTopic_id())) {
                // Each event adds one to the stored count, so "4" becomes "5"; the count must be
                // numeric for parseInt.
                entity.setComment_count(String.valueOf(Integer.parseInt(entity.getComment_count()) + 1));
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void updateSharedCount(ShareCountEvent event) {
        for (CircleListEntity entity : adapter.getData()) {
            if (event.modId.equals(entity.getMod_id()) && event.topicId.equals(entity.getTopic_id())) {
                // Same rule as comment counts: one event adds one share, parsed from and written
                // back as a string.
                entity.setShare_count(String.valueOf(Integer.parseInt(entity.getShare_count()) + 1));
                adapter.notifyDataSetChanged();
            }
        }
    }
    //移除圈子
    @Subscribe
    public void removeCircle(RemoveCircleEvent event) {
        List<CircleListEntity> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            CircleListEntity circle = data.get(i);
            // Matching rows are removed in every list type and the empty page is rechecked.
            if (circle.getTopic_id().equals(event.topicId) && circle.getMod_id().equals(event.modId)) {
                adapter.remove(i);
                super.showEmptyView();
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the @Subscribe methods above receive events, this screen's own
        // LikeEvent and FavoriteEvent posts included.
        EventBus.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the bus from calling the handlers on a destroyed activity.
        EventBus.getInstance().unregister(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_refresh:
                // The retry button repeats the initial load with mode 2 for the same type.
                presenter.loadDynamics(type, 2);
                break;
        }
    }
}
