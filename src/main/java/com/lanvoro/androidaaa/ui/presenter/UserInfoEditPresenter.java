/*
 * Saves edits to the signed-in user's profile, read field by field from the view. With no avatar
 * path, the profile goes straight to BindRepository.updateProfile. With a path, an upload token is
 * fetched, the file is uploaded, and the upload's result becomes the last profile argument. The
 * steps are chained with flatMap, so each starts only after the previous one emits. Both paths end
 * in createUserInfoCallback, which stores the returned user in UserSession and asks the view to
 * refresh. onLogout only redisplays the user info held in UserSession.
 */
package com.lanvoro.androidaaa.ui.presenter;

import android.text.TextUtils;

import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.ui.contract.UserInfoContract;
import com.lanvoro.androidaaa.ui.model.BindRepository;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;
import com.lanvoro.androidaaa.ui.mvp.model.UploadRepository;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class UserInfoEditPresenter implements UserInfoContract.UserInfoPresenter {
    private UserInfoContract.UserInfoView view;
    private UploadRepository uploadModel;
    private BindRepository userModel;
    private CompositeSubscription subscriptions;

    public UserInfoEditPresenter(UserInfoContract.UserInfoView view) {
        this.view = view;
        uploadModel = RepositoryFactory.getUploadRepository();
        userModel = RepositoryFactory.getBindRepository();
        subscriptions = new CompositeSubscription();
        this.view.setPresenter(this);
    }

    /**
     * One callback serves both paths. A new subscriber is built per call, since an RxJava
     * Subscriber cannot be subscribed twice.
     */
    private CallbackSubscriber createUserInfoCallback() {
        return new CallbackSubscriber<UserEntity>(new ResultCallback<UserEntity>() {
            @Override
            public void onStart() {
                view.showLoadingDialog();
            }

            @Override
            public void onNext(UserEntity userEntity) {
                // Stores the server's copy of the user before asking the view to refresh.
                UserSession.saveUser(userEntity);
                view.refreshProfile();
            }

            @Override
            public void onError(Throwable e) {
                // An error from any step of the upload chain arrives here, because flatMap
                // forwards it and skips the later steps.
                view.dissemLoadingDialog();
                if (e != null) {
                    view.showToastMsg("");
                }
            }
        });
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        subscriptions.clear();
    }

    @Override
    public void onLogout() {
        // Takes the user info from UserSession, with no network request.
        view.showUserInfo(UserSession.getUserInfo());
    }

    @Override
    public void onEditProfile() {
        // Every field is read once into finals that the anonymous Func1 classes capture, so later
        // edits in the view do not change a request already running.
        final String avatarPath = view.getAvatarPath();
        final String nickname = view.getNickname();
        final String gender = view.getGender();
        final String birthDate = view.getBirthDate();
        final String birthPlace = view.getBirthPlace();
        final String introduction = view.getIntroduction();

        // TextUtils.isEmpty treats null and empty alike: either takes the direct path, which
        // passes null where the upload result would go.
        if (TextUtils.isEmpty(avatarPath)) {
            Subscription subscription = userModel.updateProfile(UserSession.getToken(),
                    UserSession.getUid(),
                    nickname,
                    gender,
                    birthDate,
                    birthPlace,
                    introduction,
                    null).subscribe(createUserInfoCallback());
            subscriptions.add(subscription);
        } else {
            // Fetch an upload token, upload the file, then save the profile with the upload result
            Subscription subscription = uploadModel.getUploadToken()
                    .flatMap(new Func1<String, Observable<String>>() {
                        @Override
                        public Observable<String> call(String token) {
                            // The file comes from the path captured before the chain started.
                            return uploadModel.uploadFile(token, avatarPath);
                        }
                    }).flatMap(new Func1<String, Observable<UserEntity>>() {
                        @Override
                        public Observable<UserEntity> call(String token) {
                            return userModel.updateProfile(UserSession.getToken(),
                                    UserSession.getUid(), nickname, gender, birthDate, birthPlace, introduction, token);
                        }
                    }).subscribe(createUserInfoCallback());
            subscriptions.add(subscription);
        }
    }
}
