/*
 * Validates and sends a comment or reply to the comment API, optionally with images or a linked
 * file. submitPost reads the title, images, content and link from the view and picks one of three
 * chains: a direct post, an image upload then a post, or a link upload then a post. Each upload
 * chain first asks FileRepository for an upload token, passes it to the uploader, and feeds the
 * upload result into postCommentDetail. One result handler drives the loading dialog for whichever
 * chain runs, and onStop cancels everything through the CompositeSubscription.
 */
package com.lanvoro.androidaaa.ui.presenter;

import android.text.TextUtils;

import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.support.InputValidator;
import com.lanvoro.androidaaa.upload.MediaUploader;
import com.lanvoro.androidaaa.util.PhoneValidator;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.ui.contract.ShareContract;
import com.lanvoro.androidaaa.ui.model.CommentApi;
import com.lanvoro.androidaaa.ui.mvp.model.FileRepository;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class PostSubmitPresenter
        implements ShareContract.Presenter {

    /**
     * Collects the submit requests so onStop can cancel them together.
     */
    private CompositeSubscription subscriptions;

    private ShareContract.View2 view;
    private FileRepository fileService;
    private CommentApi postService;


    public PostSubmitPresenter(CommentApi postService, ShareContract.View2 view, FileRepository fileService) {
        this.postService = postService;
        this.view = view;
        this.fileService = fileService;
        this.view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }


    @Override
    public void onStart() {

    }

    @Override
    public void submitPost(String modId, String topicId, String commentId, String replyUid, String sourceImage, final String parentId) {
        // The view fields are read once into final locals so the anonymous flatMap functions can
        // capture them.
        final String title = view.getTitle();
        final List<String> paths = view.getImageList();
        final String content_new = view.getContent();
        final String link = view.getLink();

        // Stays null when none of the chains below is started, which the check after the branches
        // relies on.
        Subscription subscription = null;
        // Only the title and the view's checked flag are validated. Nothing happens when
        // InputValidator rejects them.
        if (InputValidator.checkCommentContent(title, view.isChecked())) {
            // Built once before the branches so every chain reports to the view the same way:
            // loading dialog on start, dismissDialog on success, dissemLoadingDialog on error.
            CallbackSubscriber subscriber = new CallbackSubscriber(new ResultCallback() {
                @Override
                public void onStart() {
                    view.showLoadingDialog();
                }

                @Override
                public void onNext(Object o) {
                    view.dismissDialog();
                }

                @Override
                public void onError(Throwable t) {
                    view.dissemLoadingDialog();
                }
            });
            // With neither images nor a link, the comment is posted directly and every media
            // argument is null.
            if ((paths == null || paths.size() == 0) && TextUtils.isEmpty(link)) {
                // The title is normalized before sending. parentId is the method argument, not the
                // view's content field.
                subscription = postService.postCommentDetail(modId, topicId, commentId, PhoneValidator.normalize(title),
                        UserSession.getUid(), replyUid, 1, UserSession.getToken(), sourceImage, null, null, null, parentId)
                        .subscribe(subscriber);
                subscriptions.add(subscription);
            }
            else {
                // With images and no link, the token feeds a MediaUploader built from the whole
                // list and given the first path. Its result is passed as the tenth
                // postCommentDetail argument.
                if (paths != null && paths.size() > 0 && TextUtils.isEmpty(link)) {
                    subscription = fileService.getUploadToken()
                            .flatMap(new Func1<String, Observable<String>>() {
                                @Override
                                public Observable<String> call(String result) {
                                    return new MediaUploader(paths)
                                            .upload(result, paths.get(0));
                                }
                            })
                            .flatMap(new Func1<String, Observable<String>>() {
                                @Override
                                public Observable<String> call(String token) {
                                    return postService.postCommentDetail(modId, topicId, commentId, PhoneValidator.normalize(title),
                                            UserSession.getUid(), replyUid, 1, UserSession.getToken(), sourceImage, token, null, null, parentId);
                                }
                            })
                            .subscribe(subscriber);
                    subscriptions.add(subscription);
                }
                else if ((paths == null || paths.size() == 0) && !TextUtils.isEmpty(link)) {
                    // With a link and no images, the link is uploaded through
                    // FileRepository.uploadFile and the result goes in the eleventh argument. When
                    // both images and a link are present, none of the three branches matches and
                    // nothing is sent.
                    subscription = fileService.getUploadToken()
                            .flatMap(new Func1<String, Observable<String>>() {
                                @Override
                                public Observable<String> call(String result) {
                                    return fileService.uploadFile(result, link);
                                }
                            })
                            .flatMap(new Func1<String, Observable<String>>() {
                                @Override
                                public Observable<String> call(String result) {
                                    // Only the link branch also sends the view's content
                                    // (content_new), placed just before the parentId argument.
                                    return postService.postCommentDetail(modId, topicId, commentId, PhoneValidator.normalize(title),
                                            UserSession.getUid(), replyUid, 1, UserSession.getToken(), sourceImage,
                                            null, result, content_new, parentId);
                                }
                            })
                            .subscribe(subscriber);
                }
            }
            // Guards the case where no chain was started.
            if (subscription != null) {
                subscriptions.add(subscription);
            }
        }
    }

    @Override
    public void onStop() {
        // Cancels any upload or post still running.
        subscriptions.clear();
    }
}
