/*
 * Publishes new circle posts of four kinds, images, a voice clip, a video or a web link, through
 * CircleApi.submitCircleForm. Each post method first requires non-empty content from the view,
 * then either submits at once or uses flatMap to chain an upload step before the submit. The
 * uploaded result is fed into one of submitCircleForm's fourteen positional arguments. Each chain
 * ends in its own createSubscriber handler, and every Subscription goes into one
 * CompositeSubscription that onStop clears.
 */
package com.lanvoro.androidaaa.ui.presenter;

import android.text.TextUtils;

import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.share.WeblinkParser;
import com.lanvoro.androidaaa.upload.MediaUploader;
import com.lanvoro.androidaaa.util.PhoneValidator;
import com.lanvoro.androidaaa.video.QupaiConfig;
import com.lanvoro.androidaaa.entity.AnalysisUrl;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.ui.contract.ImageSelectContract;
import com.lanvoro.androidaaa.ui.model.CircleApi;
import com.lanvoro.androidaaa.ui.mvp.model.FileRepository;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;
import com.lanvoro.androidaaa.ui.mvp.model.UrlRepository;
import com.lanvoro.androidaaa.ui.mvp.model.VideoRepository;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class PublishPresenter
        implements ImageSelectContract.ImageSelectPresenter {

    /**
     * Tracks all in-flight publish chains so onStop can cancel them together.
     */
    private CompositeSubscription subscriptions;

    private ImageSelectContract.ImageSelectView view;
    private FileRepository fileService;
    private CircleApi circleService;
    private VideoRepository videoService;
    private UrlRepository urlService;


    public PublishPresenter(ImageSelectContract.ImageSelectView view) {
        this.view = view;
        this.view.setPresenter(this);
        // All four services come from RepositoryFactory, so the only thing a caller supplies is
        // the view.
        fileService = RepositoryFactory.getFileRepository();
        circleService = RepositoryFactory.getCircleApi();
        videoService = RepositoryFactory.getVideoRepository();
        urlService = RepositoryFactory.getUrlRepository();
        subscriptions = new CompositeSubscription();
    }

    /**
     * This result handler is shared by every submit chain, but each chain builds its own instance.
     * A success value tells the view the post was created, and an error hides the loading dialog.
     */
    private CallbackSubscriber createSubscriber() {
        return new CallbackSubscriber<String>(new ResultCallback<String>() {
            @Override
            public void onStart() {
                view.showLoadingDialog();
            }

            @Override
            public void onNext(String s) {
                view.onPostCreated();
            }

            @Override
            public void onError(Throwable t) {
                view.dissemLoadingDialog();
            }
        });
    }

    @Override
    public void onStart() {

    }

    @Override
    public void postImages(String tag, String title) {
        final String content = view.getContent();
        final List<String> paths = view.getImageList();
        // normalizedContent is computed up front, but only the image branch sends it. The
        // text-only branch sends content as typed.
        String normalizedContent = PhoneValidator.normalize(content);
        if (TextUtils.isEmpty(content)) {
            view.showToastMsg(App.getInstance().getString(R.string.circle_content_is_empty));
        } else {
            // With images the chain is: get an upload token, upload through a MediaUploader built
            // from the whole list and given the first path, then submit with the upload result as
            // the twelfth argument.
            if (paths != null && paths.size() > 0) {
                Subscription subscription = fileService.getUploadToken()
                        .flatMap(new Func1<String, Observable<String>>() {
                            @Override
                            public Observable<String> call(String token) {
                                return new MediaUploader(paths)
                                        .upload(token, paths.get(0));
                            }
                        })
                        .flatMap(new Func1<String, Observable<String>>() {
                            @Override
                            public Observable<String> call(String token) {
                                // The content fills both the tenth and eleventh arguments, and
                                // title goes in the fourth.
                                return circleService.submitCircleForm(UserSession.getUid(), UserSession.getToken(), tag,
                                        title, null, null, null, null, null, normalizedContent, normalizedContent, token, null, null);
                            }
                        })
                        .subscribe(createSubscriber());
                subscriptions.add(subscription);
            } else {
                // Without images the post is submitted at once, with every media argument null.
                Subscription subscription = circleService.submitCircleForm(UserSession.getUid(), UserSession.getToken(), tag,
                        title, null, null, null, null, null, content, content, null, null, null)
                        .subscribe(createSubscriber());
                subscriptions.add(subscription);
            }
        }
    }

    /**
     * Posts the file at shortUrl. When the content is present but shortUrl is empty, nothing
     * happens at all. While the view is still recording, posting is refused with a toast, so a
     * clip is never sent half recorded.
     */
    @Override
    public void postVoice(String tag, String contentType, String shortUrl, String link) {
        final String content = view.getContent();
        final String normalizedContent = PhoneValidator.normalize(content);
        if (TextUtils.isEmpty(content)) {
            view.showToastMsg(App.getInstance().getString(R.string.circle_content_is_empty));
        } else if(!TextUtils.isEmpty(shortUrl)){
            if(view.isRecording()) {
                view.showToastMsg(App.getInstance().getString(R.string.voice_is_recoding));
            } else {
            // A fresh upload token is used to upload the file. The submit then takes the upload
            // result as the eighth argument and link as the ninth, while contentType fills the
            // fourth position that the other methods use for the title.
            Subscription subscription = fileService.getUploadToken()
                    .flatMap(new Func1<String, Observable<String>>() {
                        @Override
                        public Observable<String> call(String token) {
                            return fileService.uploadFile(token, shortUrl);
                        }
                    })
                    .flatMap(new Func1<String, Observable<String>>() {
                        @Override
                        public Observable<String> call(String token) {
                            return circleService.submitCircleForm(UserSession.getUid(), UserSession.getToken(), tag,
                                    contentType, null, null, null, token, link, normalizedContent, normalizedContent, null, null, null);
                        }
                    })
                    .subscribe(createSubscriber());
                subscriptions.add(subscription);
            }
        }
    }

    @Override
    public void postVideo(String categoryId, String title, String targetId, String tags, String tagName) {
        final String content = view.getContent();
        final String normalizedContent = PhoneValidator.normalize(content);
        if (TextUtils.isEmpty(content)) {
            view.showToastMsg(App.getInstance().getString(R.string.circle_content_is_empty));
        } else {
            // With an empty targetId nothing is sent and no message is shown.
            if (!TextUtils.isEmpty(targetId)){
                // uploadVideo emits an id from which both media URLs are derived, so the submit
                // waits until that id arrives.
                Subscription subscription = videoService.uploadVideo(targetId, tags)
                        .flatMap(new Func1<String, Observable<String>>() {
                            @Override
                            public Observable<String> call(String s) {
                                // For an id "abc" the video URL is the base URL +
                                // "v/abc.mp4?token=" + QupaiConfig.authToken, and the image URL is
                                // the same path ending in ".jpg". The image URL goes in the fifth
                                // argument, the video URL in the sixth and tagName in the seventh.
                                String videoUrl = ApiClient.getBaseUrl() + "v/" + s + ".mp4?token=" + QupaiConfig.authToken;
                                String imageUrl = ApiClient.getBaseUrl() + "v/" + s + ".jpg?token=" + QupaiConfig.authToken;
                                return circleService.submitCircleForm(UserSession.getUid(), UserSession.getToken(),
                                        categoryId, title ,imageUrl, videoUrl, tagName, null, null, normalizedContent, normalizedContent,
                                        null, null, null);
                            }
                        })
                        .subscribe(createSubscriber());
                subscriptions.add(subscription);
            }
        }
    }

    @Override
    public void postLink(String categoryId, String contentType) {
        final String content = view.getContent();
        final String link = view.getLinkUrl();
        final String failImagePath = view.getLinkCover();
        // postLink sends content as typed, not normalized, unlike postVoice and postVideo.
        if (TextUtils.isEmpty(content)) {
            view.showToastMsg(App.getInstance().getString(R.string.circle_content_is_empty));
        } else {
            if (TextUtils.isEmpty(link)) {
                view.showToastMsg(App.getInstance().getString(R.string.web_link_error));
            } else {
                Subscription subscription = null;
                String realLink = link;
                if (!link.startsWith("http://") && !link.startsWith("https://")) {
                    realLink = "http://" + link;
                }
                // links to the supported video sites are posted in category 3
                String postCategoryId = categoryId;
                // The test is a plain substring match anywhere in the link, so "bilibili.com"
                // inside a query string also counts.
                if (realLink.contains("miaopai.com") || realLink.contains("bilibili.com")) {
                    postCategoryId = String.valueOf(3);
                }
                // Only bilibili links are parsed before posting: parseUrl resolves the link,
                // fetchPage loads the resolved URL, and the fetched page text becomes the last
                // submitCircleForm argument. Miaopai links only change the category and are posted
                // directly.
                if (realLink.contains("bilibili.com")) {
                    // postCategoryId and realLink are reassigned above, so they are not effectively
                    // final and the anonymous classes cannot capture them. These copies can be
                    // captured.
                    final String finalCategoryId = postCategoryId;
                    final String finalRealLink = realLink;
                    subscription = urlService.parseUrl(realLink)
                            .flatMap(new Func1<AnalysisUrl, Observable<String>>() {
                                @Override
                                public Observable<String> call(AnalysisUrl analysisUrl) {
                                    return WeblinkParser.fetchPage(analysisUrl.getUrl());
                                }
                            })
                            .flatMap(new Func1<String, Observable<?>>() {
                                @Override
                                public Observable<?> call(String s) {
                                    // In category "3" the cover path goes in the fifth argument
                                    // and the twelfth is null. In any other category the two swap.
                                    return circleService.submitCircleForm(UserSession.getUid(), UserSession.getToken(),
                                            finalCategoryId, contentType, String.valueOf(3).equals(finalCategoryId)? failImagePath : null,
                                            null, null, null, null, content, content,
                                            String.valueOf(3).equals(finalCategoryId)? null : failImagePath, finalRealLink, s);
                                }
                            })
                            .subscribe(createSubscriber());
                } else {
                    // Same argument layout as the bilibili chain, but the last argument is null
                    // because no page was fetched.
                    subscription = circleService.submitCircleForm(UserSession.getUid(), UserSession.getToken(),
                            postCategoryId, contentType, String.valueOf(3).equals(postCategoryId)? failImagePath : null,
                            null, null, null, null, content, content,
                            String.valueOf(3).equals(postCategoryId)? null : failImagePath, realLink, null)
                            .subscribe(createSubscriber());
                }
                // Each of the two branches above assigns subscription before this line.
                subscriptions.add(subscription);
            }
        }
    }

    @Override
    public void onStop() {
        // Cancels running uploads and submits when the view stops.
        subscriptions.clear();
    }
}
