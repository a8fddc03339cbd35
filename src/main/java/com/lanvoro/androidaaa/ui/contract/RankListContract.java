package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.RankEntity;
import com.lanvoro.androidaaa.ui.mvp.MvpPresenter;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

import java.util.List;

public interface RankListContract {

    interface RankListPresenter extends MvpPresenter {

        /**
         * Takes two ints, the rank type then the load mode. Callers must pass them in that order.
         */
        void loadRanks(int type, int mode);
    }

    interface RankListView extends MvpView<RankListPresenter> {

        void stopRefresh();

        void showRanks(List<RankEntity> ranks, boolean isRefresh, boolean isEmpty);
    }
}
