/*
 * Links the fans list to its presenter, which loads pages by an int mode; the view shows each page
 * and stops refreshing.
 */
package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.ui.mvp.MvpPresenter;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

import java.util.List;

public interface UserFansContract {

    interface UserFansPresenter extends MvpPresenter {
        void loadData(int mode);
    }

    interface UserFansView extends MvpView<UserFansPresenter> {
        void stopRefresh();

        /**
         * The third flag here is canLoadMore, where most other list contracts pass isError or
         * isEmpty.
         */
        void showFans(List<UserEntity> fans, boolean isRefresh, boolean canLoadMore);
    }
}
