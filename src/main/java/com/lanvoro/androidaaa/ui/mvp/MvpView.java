package com.lanvoro.androidaaa.ui.mvp;

/**
 * 基本V层的接口
 */
public interface MvpView<T> {

    /**
     * Contracts pass their presenter interface as T, so this receives that presenter.
     */
    void setPresenter(T presenter);

    void showLoadingDialog();

    void dissemLoadingDialog();

    void showErrorView() ;

    void showToastMsg(String msg) ;
}
