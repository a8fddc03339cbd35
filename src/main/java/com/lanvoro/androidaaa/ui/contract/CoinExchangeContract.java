/*
 * Links the coin exchange screen to its presenter, which loads pages of items by load type and
 * sends a single exchange request. The view shows item pages with refresh and error flags, stops
 * refreshing and receives an int result.
 */
package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.CoinExchangeEntity;
import com.lanvoro.androidaaa.ui.mvp.MvpPresenter;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

import java.util.List;

public interface CoinExchangeContract {

    interface CoinExchangePresenter extends MvpPresenter {

        void loadExchangeList(int loadType);

        /**
         * The item id and description are strings, and the point cost is an int.
         */
        void requestExchange(String itemId, String itemDesc, int points);
    }

    interface CoinExchangeView extends MvpView<CoinExchangePresenter> {

        void showExchangeItems(List<CoinExchangeEntity> items, boolean isRefresh, boolean isError);

        void stopRefresh();

        void showExchangeResult(int result);
    }
}
