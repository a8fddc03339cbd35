/*
 * Links the awardee list screen to its presenter. The presenter fetches the list by an int load
 * type, and the view shows each page with refresh and error flags and stops the refresh indicator.
 */
package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.AwardeesEntity;
import com.lanvoro.androidaaa.ui.mvp.MvpPresenter;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

import java.util.List;

public interface AwardeesContract {

    interface AwardeesPresenter extends MvpPresenter {
        void requestAwardees(int loadType);
    }

    interface AwardeesView extends MvpView<AwardeesPresenter> {
        void stopRefresh();

        void showAwardeeList(List<AwardeesEntity> awardees, boolean isRefresh, boolean isError);
    }
}
