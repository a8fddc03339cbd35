package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.ui.mvp.LifecycleView;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

import java.util.List;

public interface UserListContract {

    interface UserListView extends LifecycleView {
        void loadData(int mode);
    }

    /**
     * Gets its UserListView through setPresenter. showUsers takes the fetched page with refresh
     * and error flags.
     */
    interface UserListPresenter extends MvpView<UserListView> {
        void loadUsers();

        void showUsers(List<UserEntity> users, boolean isRefresh, boolean isError);
    }
}
