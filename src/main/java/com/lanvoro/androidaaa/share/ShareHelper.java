package com.lanvoro.androidaaa.share;

import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.net.rx.ResultDataFunc;
import com.lanvoro.androidaaa.tool.event.EventBus;
import com.lanvoro.androidaaa.tool.event.ShareCountEvent;
import com.lanvoro.androidaaa.util.ToastUtil;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Shares a post (or, with no post, the app) to WeChat friends through ShareSDK, and tells the
 * outcome in a toast. A completed share of a post is counted on the server, and then announced
 * with a ShareCountEvent so the screens showing the post raise its share count.
 */
public class ShareHelper {

    /**
     * modId and topicId name the post, whose link on the app's server goes with the share; both
     * null share the app's own address. title, text and imageUrl may be null.
     */
    public void share(final String modId, final String topicId, String title, String text, String imageUrl) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(text);
        params.setImageUrl(imageUrl);
        params.setUrl(topicId == null ? ApiClient.getBaseUrl()
                : ApiClient.getBaseUrl() + "api/topic/detail?mod_id=" + modId + "&topic_id=" + topicId);

        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                ToastUtil.showToastWithText(App.getInstance(), "分享成功");
                if (topicId != null) {
                    countShare(modId, topicId);
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                ToastUtil.showToastWithText(App.getInstance(), "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ToastUtil.showToastWithText(App.getInstance(), "分享已取消");
            }
        });
        platform.share(params);
    }

    private void countShare(final String modId, final String topicId) {
        ApiClient.getApiService().shareCircle(UserSession.getUid(), modId, topicId)
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        EventBus.getInstance().post(new ShareCountEvent(modId, topicId));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // the share itself went out; only its count is missing
                    }
                });
    }
}
