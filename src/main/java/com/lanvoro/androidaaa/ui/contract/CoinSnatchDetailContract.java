package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.AwardeesEntity;
import com.lanvoro.androidaaa.entity.CoinSnatchEntity;
import com.lanvoro.androidaaa.ui.mvp.LifecycleView;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

import java.util.List;

/**
 * 夺宝商品明细
 */
public interface CoinSnatchDetailContract {

    interface CoinSnatchDetailPresenter extends LifecycleView {

        void requestSnatch(int admire, String snatchRule, String myRemark);

        /**
         * Result and error both pass the code and message as strings, in the same order.
         */
        void showSnatchResult(String code, String msg);

        void showSnatchError(String code, String msg);
    }

    interface CoinSnatchDetailView extends MvpView<CoinSnatchDetailPresenter> {

        void stopRefresh();

        /**
         * The detail arrives as a list of CoinSnatchEntity, not as a single entity.
         */
        void showSnatchDetail(List<CoinSnatchEntity> coinSnatchDetailEntities);

        void showAwardees(List<AwardeesEntity> awardees, boolean isRefresh, boolean isError);

        void showError(String error);
    }
}
