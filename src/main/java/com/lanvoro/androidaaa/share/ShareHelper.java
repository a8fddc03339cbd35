package com.lanvoro.androidaaa.share;

import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.util.ToastUtil;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Shares a post (or, with no post, the app) to WeChat friends through ShareSDK, and tells the
 * outcome in a toast.
 */
public class ShareHelper {

    /**
     * modId and topicId name the post, whose link on the app's server goes with the share; both
     * null share the app's own address. title, text and imageUrl may be null.
     */
    public void share(String modId, String topicId, String title, String text, String imageUrl) {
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
}
