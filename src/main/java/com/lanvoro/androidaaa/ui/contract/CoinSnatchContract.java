/*
 * Links the coin snatch list screen to its presenter, which loads pages by load type; the view
 * shows each page with refresh and error flags and stops refreshing.
 */
package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.CoinSnatchEntity;
import com.lanvoro.androidaaa.ui.mvp.MvpPresenter;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

import java.util.List;

public interface CoinSnatchContract {

    interface CoinSnatchPresenter extends MvpPresenter {
        void loadSnatchList(int loadType);
    }

    interface CoinSnatchView extends MvpView<CoinSnatchPresenter> {

        void showSnatchItems(List<CoinSnatchEntity> snatchEntities, boolean isRefresh, boolean isError);

        void stopRefresh();
    }
}
