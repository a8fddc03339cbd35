package com.lanvoro.androidaaa.common.danmaku;

import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;

import com.lanvoro.androidaaa.entity.DanmakuEntity;

import java.util.HashMap;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Puts danmakus on a danmaku view, which it prepares. Each danmaku carries a map as its tag, read
 * by the player when it is tapped or shown: ID, TEXT, STATUS ("1" when the viewer liked it),
 * LIKENUMS and HIGHLIKE ("1" when it has HIGH_LIKES likes or more, so it is shown highlighted by
 * itself).
 */
public class DanmakuManager {

    /** Likes from which a danmaku is highlighted as it is shown. */
    private static final int HIGH_LIKES = 10;
    /** A danmaku just sent appears this long after the view's current time, in milliseconds. */
    private static final long SEND_DELAY = 500;
    private static final float TEXT_SIZE_SP = 16;

    private final IDanmakuView danmakuView;
    private final DanmakuContext danmakuContext = DanmakuContext.create();

    /** The danmakus come from addDanmaku and sendDanmaku, so the view is prepared with none. */
    private final BaseDanmakuParser emptyParser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new IDanmakus() {
                @Override
                public int size() {
                    return 0;
                }
            };
        }
    };

    /** Prepares the view; its callback then hears prepared(). A null view is not prepared. */
    public DanmakuManager(IDanmakuView danmakuView) {
        this.danmakuView = danmakuView;
        if (danmakuView != null) {
            danmakuView.prepare(emptyParser, danmakuContext);
        }
    }

    /** Adds a danmaku of the video's list, at its video_time. */
    public void addDanmaku(DanmakuEntity entity) {
        BaseDanmaku danmaku = createDanmaku(entity.getId(), entity.getContent(), entity.getStatus(), entity.getLikes_num(), false);
        danmaku.setTime(Long.parseLong(entity.getVideo_time()));
        danmakuView.addDanmaku(danmaku);
    }

    /** Adds a danmaku the viewer has just sent, with no likes yet, just after the view's time. */
    public void sendDanmaku(String id, String text, boolean isLive) {
        BaseDanmaku danmaku = createDanmaku(id, text, "0", "0", isLive);
        danmaku.setTime(danmakuView.getCurrentTime() + SEND_DELAY);
        danmakuView.addDanmaku(danmaku);
    }

    /** Takes the danmakus sent while watching off the view; those of the list stay. */
    public void clear() {
        danmakuView.removeAllLiveDanmakus();
    }

    private BaseDanmaku createDanmaku(String id, String text, String status, String likes, boolean isLive) {
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        danmaku.text = text;
        danmaku.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, Resources.getSystem().getDisplayMetrics());
        danmaku.textColor = Color.WHITE;
        danmaku.isLive = isLive;

        HashMap<String, Object> tag = new HashMap<String, Object>();
        tag.put("ID", id);
        tag.put("TEXT", text);
        tag.put("STATUS", status);
        tag.put("LIKENUMS", likes);
        tag.put("HIGHLIKE", Integer.parseInt(likes) >= HIGH_LIKES ? "1" : "0");
        danmaku.tag = tag;
        return danmaku;
    }
}
