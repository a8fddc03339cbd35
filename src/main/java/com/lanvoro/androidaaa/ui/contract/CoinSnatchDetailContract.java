/*
 * Links the snatch item detail screen to its presenter. The presenter loads the item detail, pages
 * of awardees and a join request, all keyed by the item id as a string. The view gets the detail
 * as a list, awardee pages with refresh and error flags, the joined count and a stop-refresh call.
 */
package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.AwardeesEntity;
import com.lanvoro.androidaaa.entity.CoinSnatchEntity;
import com.lanvoro.androidaaa.ui.mvp.MvpPresenter;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

import java.util.List;

/**
 * 夺宝商品明细
 */
public interface CoinSnatchDetailContract {

    interface CoinSnatchDetailPresenter extends MvpPresenter {

        /**
         * Puts the int load type first, then the id and count strings, unlike loadDetail and
         * joinSnatch, which start with the id.
         */
        void loadAwardees(int loadType, String id, String num);

        /**
         * Detail and join requests both take the item id first, then a count, as strings.
         */
        void loadDetail(String id, String num);

        void joinSnatch(String id, String count);
    }

    interface CoinSnatchDetailView extends MvpView<CoinSnatchDetailPresenter> {

        void stopRefresh();

        void showSnatchDetail(List<CoinSnatchEntity> coinSnatchDetailEntities);

        void showAwardees(List<AwardeesEntity> awardees, boolean isRefresh, boolean isError);

        void onSnatchJoined(String count);
    }
}
