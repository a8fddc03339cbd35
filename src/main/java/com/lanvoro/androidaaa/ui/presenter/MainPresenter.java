/*
 * Runs the main screen. It switches between four tab fragments, checks for a new app version,
 * loads unread message counts, completes the open-app task, handles a pending push message, and
 * reads the night-mode and coin-notice settings. Each fragment is created the first time its tab
 * is shown, and after that it is only hidden or shown again. Version, message-count and task
 * requests share createCountCallback, which tells them apart by an int request type. onStop clears
 * the shared subscriptions.
 */
package com.lanvoro.androidaaa.ui.presenter;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.common.config.AppConfig;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.entity.JpushEntity;
import com.lanvoro.androidaaa.entity.MessageCountEntity;
import com.lanvoro.androidaaa.entity.VersionEntity;
import com.lanvoro.androidaaa.login.Prefs;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.ui.contract.AppUpdateContract;
import com.lanvoro.androidaaa.ui.fragment.ChatFragment;
import com.lanvoro.androidaaa.ui.fragment.FindFragment;
import com.lanvoro.androidaaa.ui.fragment.HomeMainFragment;
import com.lanvoro.androidaaa.ui.fragment.MineFragment;
import com.lanvoro.androidaaa.ui.model.AppRepository;
import com.lanvoro.androidaaa.ui.model.EventRepository;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;
import com.lanvoro.androidaaa.ui.model.TaskRepository;
import com.lanvoro.androidaaa.util.AppInfoUtils;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MainPresenter implements AppUpdateContract.Presenter {

    private AppUpdateContract.View2 view;

    private AppRepository appRepository;

    private EventRepository messageRepository;

    private TaskRepository taskRepository;

    private CompositeSubscription subscriptions;


    private HomeMainFragment homeFragment;
    private ChatFragment chatFragment;
    private FindFragment findFragment;
    private MineFragment mineFragment;

    /**
     * Request-type tags compared in createCountCallback. The values 0, 1 and 2 only need to differ
     * from one another.
     */
    private int messageCountRequest = 0;
    private int versionRequest = 1;
    private int taskRequest = 2;
    /**
     * The tab shown last. showTab compares against it before updating it.
     */
    private int currentTab = 0;

    /**
     * The tab colours are read when the presenter is constructed, so the App context must already
     * exist at that point.
     */
    private int uncheckedColor = App.getContext().getResources().getColor(R.color.color_main_tab_unchecked);
    private int checkedColor = App.getContext().getResources().getColor(R.color.color_main_tab_checked);

    public MainPresenter(AppUpdateContract.View2 view) {
        this.view = view;

        appRepository = RepositoryFactory.getAppRepository();
        messageRepository = RepositoryFactory.getEventRepository();
        taskRepository = RepositoryFactory.getTaskRepository();
        subscriptions = new CompositeSubscription();

        this.view.setPresenter(this);
    }

    /**
     * 消息数、版本更新回调
     */
    private CallbackSubscriber createCountCallback(final int requestType) {
        // One callback for three request types. The message-count and version results are cast to
        // their entity types. A taskRequest result matches neither branch, so it changes nothing
        // on screen.
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object o) {
                // The branch is chosen by the type this callback was built with, not by the class
                // of the result.
                if (requestType == messageCountRequest) {
                    MessageCountEntity count = (MessageCountEntity) o;
                    if (count != null) {
                        int userMessage = count.getUser_message();
                        int msgInfo = count.getMsg_info();

                        // The red mark appears when the two counts together are above zero. For
                        // example, 2 user messages and 0 notices gives 2, so the mark shows.
                        view.setRedMarkVisible(userMessage + msgInfo > 0);

                        // Both counts are stored globally in AppConfig, where other screens can
                        // read them after this call.
                        AppConfig.unreadMessageCount = userMessage;
                        AppConfig.unreadNoticeCount = msgInfo;
                    }
                } else if (requestType == versionRequest) {
                    VersionEntity version = (VersionEntity) o;
                    if (version != null) {
                        String versionCode = version.getVersion_code();
                        // A dialog appears only when the server's version code is a non-empty
                        // number greater than the installed one. For example, a server code of
                        // "35" against an installed 34 shows the dialog.
                        if (!TextUtils.isEmpty(versionCode) && Integer.parseInt(versionCode) > AppInfoUtils.getVersionCode(App.getContext())) {
                            view.showVersionDialog(version);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        };
        return new CallbackSubscriber(callback);
    }

    /**
     * 隐藏所有Fragment
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        // Every fragment created so far is hidden in the same transaction. The chosen tab then
        // only needs to add or show its own fragment.
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }

        if (chatFragment != null) {
            transaction.hide(chatFragment);
        }

        if (findFragment != null) {
            transaction.hide(findFragment);
        }

        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    private void showTab(int i) {
        // All tabs are first set to the unchecked colour, and then only the chosen tab is coloured
        // as checked.
        view.setUncheckedTabs(uncheckedColor);

        FragmentTransaction transaction = view.provideFragmentManager().beginTransaction();
        hideAllFragments(transaction);
        switch (i) {
            case 0:
                view.setHomeTabChecked(checkedColor);

                // The first visit adds a new fragment to fragment_content. Later visits reuse the
                // same instance, which keeps its state.
                if (homeFragment == null) {
                    homeFragment = new HomeMainFragment();
                    transaction.add(R.id.fragment_content, homeFragment);
                } else {
                    transaction.show(homeFragment);
                    // Home reloads its data only when it is shown while already the current tab.
                    // Switching back from another tab just shows it again.
                    if (currentTab == 0) {
                        homeFragment.tryLoadData();
                    }
                }
                // commitAllowingStateLoss lets the switch go ahead even after the activity has
                // saved its state.
                transaction.commitAllowingStateLoss();
                currentTab = 0;
                break;
            case 1:
                view.setChatTabChecked(checkedColor);

                if (chatFragment == null) {
                    chatFragment = new ChatFragment();
                    transaction.add(R.id.fragment_content, chatFragment);
                } else {
                    transaction.show(chatFragment);
                }
                transaction.commitAllowingStateLoss();
                currentTab = 1;
                break;
            case 2:
                view.setFindTabChecked(checkedColor);

                if (findFragment == null) {
                    findFragment = new FindFragment();
                    transaction.add(R.id.fragment_content, findFragment);
                } else {
                    transaction.show(findFragment);
                }
                transaction.commitAllowingStateLoss();
                currentTab = 2;
                break;
            case 3:
                view.setMineTabChecked(checkedColor);

                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.fragment_content, mineFragment);
                } else {
                    transaction.show(mineFragment);
                }
                // The Mine tab refreshes on every visit, including the first, before the
                // transaction is committed.
                mineFragment.refreshData();
                transaction.commitAllowingStateLoss();
                currentTab = 3;
                break;
            default:
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_main_home:
                showTab(0);
                break;
            case R.id.ll_main_chat:
                showTab(1);
                break;
            case R.id.ll_main_find:
                showTab(2);
                break;
            case R.id.ll_main_mine:
                showTab(3);
                break;
            default:
        }
    }

    @Override
    public void onStop() {
        subscriptions.clear();
    }

    @Override
    public void showHomeTab() {
        showTab(0);
    }

    @Override
    public void checkVersion() {
        // The version check is sent whether or not a user is logged in.
        Subscription subscription = appRepository.getVersion().subscribe(createCountCallback(versionRequest));
        subscriptions.add(subscription);
    }

    @Override
    public void loadMessageCount() {
        // The message count and the open-app task are requested only while a user is logged in.
        // Otherwise nothing is sent.
        if (UserSession.isLogin()) {

            Subscription subscription = messageRepository
                    .getMessageCount(UserSession.getUid(), 1)
                    .subscribe(createCountCallback(messageCountRequest));
            subscriptions.add(subscription);
        }
    }

    @Override
    public void handleJpushTopic() {
        // The push message is read once and then cleared from App.jpushMessage, so the same push
        // does not open a page twice.
        if (!TextUtils.isEmpty(App.jpushMessage)) {
            JpushEntity jpushEntity = new Gson().fromJson(App.jpushMessage, JpushEntity.class);
            App.jpushMessage = "";

            // A push with a topic URL opens page type 1 with that URL and the event title. A push
            // without one opens page type 2 with its tag and mod ids.
            if (!TextUtils.isEmpty(jpushEntity.getTopic_url())) {

                Bundle bundle = new Bundle();
                bundle.putString("url", jpushEntity.getTopic_url());
                bundle.putString("name", App.getContext().getString(R.string.event));

                view.openPage(bundle, 1);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("tag_id", jpushEntity.getTopic_id());
                bundle.putString("mod_id", jpushEntity.getMod_id());

                view.openPage(bundle, 2);
            }
        }
    }

    @Override
    public void loadNightMode() {
        // Night mode is read from the stored NIGHT_MODEL preference and passed to the view.
        boolean checked = Prefs.getBoolean(App.getContext(), "NIGHT_MODEL");
        view.setNightMode(checked);
    }

    @Override
    public void onMaskDismissed() {
        // The stored coin number, which defaults to 0, and the stored coin day are passed to the
        // view to schedule the coin notice.
        int number = Prefs.getInt(App.getContext(), "COIN_NUMBER", 0);
        String time = Prefs.getString(App.getContext(), "COIN_DAY");

        view.scheduleCoinNotice(number, time);
    }

    @Override
    public void loadTask() {
        if (UserSession.isLogin()) {
            Subscription subscription = taskRepository
                    .finishOpenAppTask(UserSession.getUid())
                    .subscribe(createCountCallback(taskRequest));
            subscriptions.add(subscription);
        }
    }

}
