package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.ui.mvp.LifecycleView;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

public interface ArticleInfoContract {

    interface ArticleInfoPresenter extends LifecycleView {
        void onSuccess();
    }

    /**
     * Supplies the article id, title and url. The view side has only onSuccess and no error
     * callback.
     */
    interface ArticleInfoView extends MvpView<ArticleInfoPresenter> {
        String getArticleId();

        void loadArticle();

        String getArticleTitle();

        String getArticleUrl();
    }
}
