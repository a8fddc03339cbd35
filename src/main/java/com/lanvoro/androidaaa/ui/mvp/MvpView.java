package com.lanvoro.androidaaa.ui.mvp;

/**
 * 基本V层的接口
 */
public interface MvpView<T> {

    /**
     * Contracts pass their view interface as T, so this receives that view.
     */
    void setPresenter(T presenter);

    void showLoadingDialog();

    void dissemLoadingDialog();

    void showErrorView() ;

    void showToastMsg(String msg) ;
}
