package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.ui.mvp.MvpPresenter;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

import java.util.List;

public interface UserListContract {

    interface UserListPresenter extends MvpPresenter {
        void loadData(int mode);
    }

    /**
     * Gets its UserListPresenter through setPresenter. showUsers takes the fetched page with refresh
     * and error flags.
     */
    interface UserListView extends MvpView<UserListPresenter> {
        void stopRefresh();

        void showUsers(List<UserEntity> users, boolean isRefresh, boolean isError);
    }
}
