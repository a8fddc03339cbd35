/*
 * Shows the coin balance and each task's done state from a TaskStatusEntity, and keeps the balance
 * label in step with a stored coin value. newInstance builds a TaskPresenter on the shared
 * TaskModel instance, initDataRequest asks the presenter for the task status, and showTaskStatus
 * renders it, saves the balance to CoinStore and posts a CoinEvent on the app EventBus. Because
 * the activity registers itself on that bus in onCreate, haicoin gets this screen's own CoinEvent
 * as well as any posted elsewhere, and redraws the balance from CoinStore. The presenter's onStart
 * and onStop calls are tied to onResume and onPause, beside the analytics page calls, and the
 * exchange button opens CoinExChangeActivity.
 */
package com.lanvoro.androidaaa.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseActivity;
import com.lanvoro.androidaaa.login.CoinStore;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.entity.DayTask;
import com.lanvoro.androidaaa.entity.FirstTask;
import com.lanvoro.androidaaa.entity.TaskStatusEntity;
import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.tool.event.EventBus;
import com.lanvoro.androidaaa.tool.event.CoinEvent;
import com.lanvoro.androidaaa.ui.contract.TaskStatusContract;
import com.lanvoro.androidaaa.ui.mvp.model.TaskModel;
import com.lanvoro.androidaaa.ui.presenter.TaskPresenter;
import com.lanvoro.androidaaa.widget.TaskView;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows the coin balance and the done state of the daily and first-time tasks. The presenter built
 * in newInstance is not kept there; the presenter field is set only through setPresenter, so
 * loadTaskStatus and the onStart/onStop calls need that to have run first.
 */
public class MineCoinActivity extends BaseActivity implements TaskStatusContract.View2,View.OnClickListener{
    /**
     * Null until setPresenter or bindPresenter runs; initDataRequest, onResume and onPause all
     * dereference it without a check.
     */
    private TaskStatusContract.Presenter presenter;
    private TextView tvCoinNumber;//UserEntity.point
    private TaskView taskOpenApp;//DayTask.every_open_app
    private TaskView taskShareFriend;//DayTask.share_firends
    private TaskView taskShareQzone;//DayTask.share_qq_spec
    private TaskView taskPublishPosts;//DayTask.send_topic
    private TaskView taskPublishComment;//DayTask.send_comment
    private TaskView taskPublishDanmu;//DayTask.send_barrage
    private TaskView taskFirstLogin;//FirstTask.login
    private TaskView taskFirstFocus;//FirstTask.likes
    private TaskView taskFirstPosts;//FirstTask.f_send_topic
    private TaskView taskFirstComment;//FirstTask.f_send_comment
    private TaskView taskFirstDanmu;//FirstTask.f_send_barrage
    private TaskView taskFirstFocusFriend;//FirstTask.likes_friend
    private TaskView taskFirstBet;//FirstTask.indiana
    private TaskView taskFirstShareFriend;//FirstTask.f_share_firends
    private Button btnExchange;//btn_exchange
    @Override
    protected int getLayout() {
        // The layout must contain every id looked up in initTitleWidget, with the task ids
        // inflated as TaskView, or the casts there fail.
        return R.layout.activity_mine_coin;
    }
    @Override
    protected void initDataRequest() {
        super.initDataRequest();
        // The view method that takes the loaded TaskStatusEntity is showTaskStatus, which fills
        // the widgets found in initTitleWidget.
        presenter.loadTaskStatus();
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();
        // Each cast needs the id to be a TaskView in the layout; a missing id leaves the field
        // null and the first setTaskDoneStatus call on it throws.
        taskOpenApp = (TaskView) findViewById(R.id.task_openapp);
        taskShareFriend = (TaskView) findViewById(R.id.task_sharefriend);
        taskShareQzone = (TaskView) findViewById(R.id.task_shareqzone);
        taskPublishPosts = (TaskView) findViewById(R.id.task_publishposts);
        taskPublishComment = (TaskView) findViewById(R.id.task_publishcomment);
        taskPublishDanmu = (TaskView) findViewById(R.id.task_publishdanmu);
        taskFirstLogin = (TaskView) findViewById(R.id.task_first_login);
        taskFirstFocus = (TaskView) findViewById(R.id.task_first_focus);
        taskFirstPosts = (TaskView) findViewById(R.id.task_first_posts);
        taskFirstComment = (TaskView) findViewById(R.id.task_first_comment);
        taskFirstDanmu = (TaskView) findViewById(R.id.task_first_danmu);
        taskFirstFocusFriend = (TaskView) findViewById(R.id.task_first_focusfriend);
        taskFirstBet = (TaskView) findViewById(R.id.task_first_bet);
        taskFirstShareFriend = (TaskView) findViewById(R.id.task_first_sharefriend);
        tvCoinNumber = (TextView) findViewById(R.id.tv_coin_number);
        btnExchange = (Button) findViewById(R.id.btn_exchange);
        // Only this button uses the activity as click listener, so onClick handles just
        // btn_exchange.
        btnExchange.setOnClickListener(this);
    }

    @Override
    protected void initWindows() {
        super.initWindows();
        isFullScreen(false);
        canSwipeBack(true);
    }

    @Override
    protected void newInstance() {
        super.newInstance();
        new TaskPresenter(TaskModel.getInstance(),this);
    }
    @Override
    public void setPresenter(TaskStatusContract.Presenter presenter) {
        bindPresenter(presenter);
    }

    /**
     * Public so a presenter can be set without going through setPresenter; a later call replaces
     * the old presenter without calling onStop on it.
     */
    public void bindPresenter(TaskStatusContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /*
      显示任务完成状态并更新金币数值
     */
    @Override
    public void showTaskStatus(TaskStatusEntity taskStatusEntity) {
        // A null entity skips every view update, but the CoinEvent below is still posted, so
        // haicoin redraws the balance from whatever CoinStore already holds.
        if (taskStatusEntity != null) {
            // user_info is not null-checked, so a status entity without it throws at getPoint.
            UserEntity userEntity = taskStatusEntity.getUser_info();
            // The same value goes to the label and to CoinStore before the event is posted, so
            // haicoin reads the new balance.
            tvCoinNumber.setText(userEntity.getPoint());
            CoinStore.saveCoin(userEntity.getPoint());
            DayTask day_task = taskStatusEntity.getDay_task();
            if (day_task != null) {
                // Each flag is done only when it equals the string "1"; "0" or any other text
                // shows undone, and a null field throws because equals is called on the getter's
                // result.
                taskOpenApp.setTaskDoneStatus(day_task.getEvery_open_app().equals("1"));//1表示完成的
                taskShareFriend.setTaskDoneStatus(day_task.getShare_firends().equals("1"));
                taskShareQzone.setTaskDoneStatus(day_task.getShare_qq_spec().equals("1"));
                taskPublishPosts.setTaskDoneStatus(day_task.getSend_topic().equals("1"));
                //评论任务满3条即为完成
                if (day_task.getSend_comment().equals("3")) {
                    // In this branch the comparison is always true, so this is the same as passing
                    // true.
                    taskPublishComment.setTaskDoneStatus(day_task.getSend_comment().equals("3"));
                    taskPublishComment.setTaskName(String.format(getString(R.string.send_comment_number), "3"));
                } else {
                    taskPublishComment.setTaskDoneStatus(false);
                    taskPublishComment.setTaskName(String.format(getString(R.string.send_comment_number), day_task.getSend_comment()));
                }
                // Barrages follow the same exact-"3" rule as comments; for example "1" gives an
                // undone task labelled with "1".
                if (day_task.getSend_barrage().equals("3")) {
                    taskPublishDanmu.setTaskDoneStatus(day_task.getSend_barrage().equals("3"));
                    taskPublishDanmu.setTaskName(String.format(getString(R.string.send_danmu_number), "3"));
                } else {
                    taskPublishDanmu.setTaskDoneStatus(false);
                    taskPublishDanmu.setTaskName(String.format(getString(R.string.send_danmu_number), day_task.getSend_barrage()));
                }
            } else {
                // Without day_task data, all daily tasks show as undone and both counter labels
                // are formatted with "0".
                taskOpenApp.setTaskDoneStatus(false);
                taskShareFriend.setTaskDoneStatus(false);
                taskShareQzone.setTaskDoneStatus(false);
                taskPublishPosts.setTaskDoneStatus(false);
                taskPublishComment.setTaskDoneStatus(false);
                taskPublishComment.setTaskName(String.format(getString(R.string.send_comment_number), "0"));
                taskPublishDanmu.setTaskDoneStatus(false);
                taskPublishDanmu.setTaskName(String.format(getString(R.string.send_danmu_number), "0"));
            }
            // Like day_task, first_task may be missing, and then the first-time tasks are left as
            // they are. When present, every field must be set.
            FirstTask firstTask = taskStatusEntity.getFirst_task();
            if (firstTask != null) {
                // Every first-time flag uses the same rule as the daily ones: only "1" counts as
                // done.
                taskFirstLogin.setTaskDoneStatus(firstTask.getLogin().equals("1"));
                taskFirstFocus.setTaskDoneStatus(firstTask.getLikes().equals("1"));
                taskFirstPosts.setTaskDoneStatus(firstTask.getF_send_topic().equals("1"));
                taskFirstComment.setTaskDoneStatus(firstTask.getF_send_comment().equals("1"));
                taskFirstDanmu.setTaskDoneStatus(firstTask.getF_send_barrage().equals("1"));
                taskFirstFocusFriend.setTaskDoneStatus(firstTask.getLikes_friend().equals("1"));
                taskFirstBet.setTaskDoneStatus(firstTask.getIndiana().equals("1"));
                taskFirstShareFriend.setTaskDoneStatus(firstTask.getF_share_firends().equals("1"));
            }
        }
        //通知刷新金币数值
        EventBus.getInstance().post(new CoinEvent());
    }
    //注册事件总线
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration makes the @Subscribe method haicoin receive CoinEvent; it must be paired
        // with the unregister in onDestroy.
        EventBus.getInstance().register(this);
    }
    //解除注册事件总线
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the bus from calling haicoin on a destroyed activity.
        EventBus.getInstance().unregister(this);
    }
    /*
     * 接收金币后刷新我的金币的数值
     */
    @Subscribe
    public void haicoin(CoinEvent event) {
        // Reads the stored value rather than an event field, so whoever calls CoinStore.saveCoin
        // before posting CoinEvent updates this balance.
        tvCoinNumber.setText(CoinStore.getCoinString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start and end calls use the same mine_coin string, so the analytics page is
        // opened in onResume and closed in onPause.
        MobclickAgent.onResume(this);//第一个参数是context上下文，在此方法中则使用this即可
        MobclickAgent.onPageStart(getString(R.string.mine_coin));
        // Pairs with presenter.onStop in onPause, so the presenter's start and stop follow each
        // resume and pause, not create and destroy.
        presenter.onStart();
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);//第一个参数是context上下文，在此方法中则使用this即可
        MobclickAgent.onPageEnd(getString(R.string.mine_coin));
        presenter.onStop();
    }

    @Override
    public void showLoadingDialog() {
        // The presenter's loading calls map onto the base activity's dialog helpers.
        super.showDialog();
    }

    @Override
    public void dissemLoadingDialog() {
        super.dissemDialog();
    }

    /**
     * Left empty, so a load error leaves the screen as it was with no error page.
     */
    @Override
    public void showErrorView() {

    }

    @Override
    public void showToastMsg(String msg) {
        super.showMsg(msg);
    }

    @Override
    public void onClick(View view) {
        // Only R.id.btn_exchange has this listener; other ids fall through with no action.
        switch (view.getId()){
            case R.id.btn_exchange:
                ActivityLauncher.startActivity(this,CoinExChangeActivity.class);
                break;
        }
    }
}
