/*
 * Replacement for the app's backend: a stand-in, not the real service. It keeps everything in
 * memory and listens on the loopback interface only.
 *
 * TopicRoutes: posts, comments and danmaku: the home feed,
 * publishing every kind of post, likes, treads, favorites, plays, shares, comment threads with
 * replies and likes, and danmakus with likes.
 */
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.BackendServer.Route;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class TopicRoutes {

    private final Store s;

    TopicRoutes(Store s) {
        this.s = s;
    }

    void register(Map<String, Route> r) {
        r.put("/api/topic/feed", this::feed);
        r.put("/api/topic/detail", q -> {
            Store.Post p = s.posts.get(q.str("topic_id", ""));
            return p == null ? null : s.postView(p, q.viewerId());
        });
        r.put("/api/topic/user_list", q -> views(q, newest(p -> p.uid.equals(q.str("author_uid", q.str("uid", ""))))));
        r.put("/api/topic/favorites", q -> views(q, byMark(q.str("uid", ""), true)));
        r.put("/api/topic/liked", q -> views(q, byMark(q.str("uid", ""), false)));
        r.put("/api/topic/group_list", this::groupList);
        r.put("/api/topic/group_top", q -> {
            List<Store.Post> list = newest(p -> p.group.equals(q.str("group_id", "")));
            list.sort(Comparator.comparingInt(s::hot).reversed());
            return views(list.subList(0, Math.min(5, list.size())), q.viewerId());
        });
        r.put("/api/topic/publish", this::publish);
        r.put("/api/topic/delete", this::delete);
        r.put("/api/topic/like", q -> mark(q, "like"));
        r.put("/api/topic/tread", q -> mark(q, "tread"));
        r.put("/api/topic/collect", q -> mark(q, "collect"));
        r.put("/api/topic/play", q -> {
            post(q).views++;
            return "";
        });
        r.put("/api/topic/share", q -> {
            post(q).shares++;
            return "";
        });
        r.put("/api/topic/likers", q -> {
            List<String> ids = new ArrayList<>(post(q).likes.keySet());
            List<Object> out = new ArrayList<>();
            for (int i = ids.size() - 1; i >= 0; i--) {
                out.add(s.likerView(ids.get(i)));
            }
            return q.page(out, 20);
        });
        r.put("/api/comment/list", this::commentList);
        r.put("/api/comment/replies", q -> {
            List<Object> out = new ArrayList<>();
            for (Store.Comment c : s.replies(q.str("comment_id", ""))) {
                out.add(s.commentView(c, q.viewerId(), false));
            }
            return q.page(out, 20);
        });
        r.put("/api/comment/add", this::addComment);
        r.put("/api/comment/delete", this::deleteComment);
        r.put("/api/like/toggle", this::likeToggle);
        r.put("/api/comment/user", this::userComments);
        r.put("/api/danmaku/list", q -> {
            List<Object> out = new ArrayList<>();
            for (Store.Danmaku d : s.danmakus.values()) {
                if (d.video.equals(q.str("video_id", ""))) {
                    out.add(danmakuView(d, q.viewerId()));
                }
            }
            return out;
        });
        r.put("/api/danmaku/send", this::sendDanmaku);
    }

    // ---------------------------------------------------------------- posts

    private Store.Post post(Req q) {
        Store.Post p = s.posts.get(q.str("topic_id", ""));
        if (p == null) {
            throw new Fail("该贴已被删除！");
        }
        return p;
    }

    /** Posts matching, newest first. */
    private List<Store.Post> newest(Predicate<Store.Post> which) {
        List<Store.Post> out = new ArrayList<>();
        for (Store.Post p : s.posts.values()) {
            if (which.test(p)) {
                out.add(0, p);
            }
        }
        return out;
    }

    /** Posts uid favorited (or liked), the latest mark first. */
    private List<Store.Post> byMark(String uid, boolean favorites) {
        List<Store.Post> out = newest(p -> (favorites ? p.favorites : p.likes).containsKey(uid));
        out.sort(Comparator.comparingLong((Store.Post p) -> (favorites ? p.favorites : p.likes).get(uid)).reversed());
        return out;
    }

    private List<Object> views(List<Store.Post> posts, String viewer) {
        List<Object> out = new ArrayList<>();
        for (Store.Post p : posts) {
            out.add(s.postView(p, viewer));
        }
        return out;
    }

    private List<Object> views(Req q, List<Store.Post> posts) {
        return views(q.page(posts, 20), q.viewerId());
    }

    /**
     * The home feed. tab 1 all, 2 videos, 3 the rest. init: the newest page; refresh: what this
     * device (token, else uid) has not been given yet and is newer than all it was given; more:
     * the next page older than the anchor topic_id that the device has not been given yet.
     */
    private Object feed(Req q) {
        String tab = q.str("tab", "1"), mode = q.str("mode", "init");
        int size = Math.max(1, q.num("pagesize", 6));
        List<Store.Post> all = newest(p -> "1".equals(tab)
                || ("2".equals(tab) == Store.VIDEO_MODS.contains(p.mod)));
        String device = q.str("token", q.str("uid", "anonymous")) + "#" + tab;
        Set<String> seen = s.feedSeen.computeIfAbsent(device, k -> new HashSet<>());
        List<Store.Post> out = new ArrayList<>();
        if ("refresh".equals(mode)) {
            int newestSeen = 0;
            for (String id : seen) {
                newestSeen = Math.max(newestSeen, Integer.parseInt(id));
            }
            for (Store.Post p : all) {
                if (out.size() < size && Integer.parseInt(p.id) > newestSeen) {
                    out.add(p);
                }
            }
        } else if ("more".equals(mode)) {
            int anchor = q.num("topic_id", Integer.MAX_VALUE);
            for (Store.Post p : all) {
                if (out.size() < size && Integer.parseInt(p.id) <= anchor && !seen.contains(p.id)) {
                    out.add(p);
                }
            }
        } else {
            seen.clear();
            out.addAll(all.subList(0, Math.min(size, all.size())));
        }
        for (Store.Post p : out) {
            seen.add(p.id);
        }
        return views(out, q.viewerId());
    }

    private Object groupList(Req q) {
        List<Store.Post> list = newest(p -> p.group.equals(q.str("group_id", "")));
        if ("1".equals(q.str("sort"))) {
            list.sort(Comparator.comparingInt(s::hot).reversed());
        }
        return views(q, list);
    }

    /** Publish type 0 photo/text, 2 voice, 3 video (own, or a video site's link), 4 web link. */
    private Object publish(Req q) {
        Store.User u = q.login();
        String group = q.str("group_id", "");
        if (!group.isEmpty() && !s.groups.containsKey(group)) {
            throw new Fail("圈子不存在");
        }
        Store.Post p = new Store.Post();
        p.id = s.newId();
        p.uid = u.uid;
        p.group = group;
        p.publishType = q.str("type", "0");
        p.content = q.str("content", "");
        p.title = q.str("title", p.content);
        p.images = q.str("images", "");
        p.outUrl = q.str("out_url", "");
        switch (p.publishType) {
            case "2":
                p.mod = "12";
                p.voiceUrl = q.str("voice_url", "");
                p.voiceTime = q.str("voice_time", "0");
                break;
            case "3":
                p.mod = p.outUrl.isEmpty() ? "9" : "7";
                p.videoUrl = q.str("video_url", p.outUrl);
                p.videoPic = q.str("cover", "");
                p.videoTime = q.str("video_time", "0");
                break;
            case "4":
                p.mod = "20";
                break;
            default:
                p.mod = p.images.isEmpty() ? "20" : "8";
        }
        if (p.content.isEmpty() && p.images.isEmpty() && p.voiceUrl.isEmpty() && p.videoUrl.isEmpty()
                && p.outUrl.isEmpty()) {
            throw new Fail("内容不能为空");
        }
        p.created = System.currentTimeMillis();
        s.posts.put(p.id, p);
        s.dayTask(u, "send_topic", 1);
        s.firstTask(u, "f_send_topic");
        return p.id;
    }

    private Object delete(Req q) {
        Store.User u = q.login();
        Store.Post p = post(q);
        if (!p.uid.equals(u.uid)) {
            throw new Fail("只能删除自己的帖子");
        }
        s.posts.remove(p.id);
        s.comments.values().removeIf(c -> c.post.equals(p.id));
        s.danmakus.values().removeIf(d -> d.video.equals(p.id));
        return "";
    }

    /** Sets a like, tread or favorite of the caller to status "1"/"0". */
    private Object mark(Req q, String kind) {
        Store.User u = q.login();
        Store.Post p = post(q);
        boolean on = "1".equals(q.str("status", "1"));
        if ("tread".equals(kind)) {
            if (on) {
                p.treads.add(u.uid);
            } else {
                p.treads.remove(u.uid);
            }
            return "";
        }
        Map<String, Long> marks = "like".equals(kind) ? p.likes : p.favorites;
        if (!on) {
            marks.remove(u.uid);
        } else if (!marks.containsKey(u.uid)) {
            marks.put(u.uid, System.currentTimeMillis());
            if ("like".equals(kind)) {
                s.firstTask(u, "likes");
                s.notice(p.uid, u.uid, p, "3", "赞了你的帖子", q.str("image"));
            }
        }
        return "";
    }

    // ---------------------------------------------------------------- comments

    private Object commentList(Req q) {
        Store.Post p = s.posts.get(q.str("topic_id", ""));
        String viewer = q.viewerId();
        List<Object> list = new ArrayList<>(), god = new ArrayList<>();
        if (p != null) {
            List<Store.Comment> top = s.topComments(p);
            for (Store.Comment c : q.page(top, 20)) {
                list.add(s.commentView(c, viewer, true));
            }
            top.sort(Comparator.comparingInt((Store.Comment c) -> c.likes.size()).reversed());
            for (Store.Comment c : top) {
                if (god.size() < 3 && !c.likes.isEmpty()) {
                    god.add(s.commentView(c, viewer, true));
                }
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("comment_count", String.valueOf(p == null ? 0 : s.commentCount(p)));
        m.put("list", list);
        m.put("god_comment_list", god);
        return m;
    }

    /** A comment on the post, or with comment_id a reply in that comment's thread. */
    private Object addComment(Req q) {
        Store.User u = q.login();
        Store.Post p = post(q);
        Store.Comment c = new Store.Comment();
        c.content = q.str("content", "");
        c.images = q.str("images", "");
        c.voice = q.str("audio", "");
        c.voiceTime = q.str("audio_second", c.voice.isEmpty() ? "" : "0");
        if (c.content.isEmpty() && c.images.isEmpty() && c.voice.isEmpty()) {
            throw new Fail("评论内容不能为空");
        }
        String replyTo = q.str("comment_id");
        if (replyTo != null) {
            Store.Comment target = s.comments.get(replyTo);
            if (target == null) {
                throw new Fail("该评论已被删除");
            }
            // the thread root comes from the replied comment (the app's parent_id can be stale)
            c.root = "0".equals(target.root) ? target.id : target.root;
            c.toUid = q.str("reply_uid", target.uid);
        }
        c.id = s.newId();
        c.post = p.id;
        c.uid = u.uid;
        c.image = q.str("source_image", "");
        c.created = System.currentTimeMillis();
        s.comments.put(c.id, c);
        if (replyTo == null) {
            s.notice(p.uid, u.uid, p, "1", c.content, c.image);
        } else {
            s.notice(c.toUid, u.uid, p, "2", c.content, c.image);
        }
        s.dayTask(u, "send_comment", 3);
        s.firstTask(u, "f_send_comment");
        return c.id;
    }

    private Object deleteComment(Req q) {
        Store.User u = q.login();
        Store.Comment c = s.comments.get(q.str("comment_id", ""));
        if (c == null) {
            throw new Fail("该评论已被删除");
        }
        if (!c.uid.equals(u.uid)) {
            throw new Fail("只能删除自己的评论");
        }
        s.comments.values().removeIf(each -> each == c || each.root.equals(c.id));
        return "";
    }

    /** Sets the caller's like on a comment (type 1) or a danmaku (type 2). */
    private Object likeToggle(Req q) {
        Store.User u = q.login();
        String id = q.str("target_id", "");
        Set<String> likes;
        if ("2".equals(q.str("type", "1"))) {
            Store.Danmaku d = s.danmakus.get(id);
            if (d == null) {
                throw new Fail("弹幕不存在");
            }
            likes = d.likes;
        } else {
            Store.Comment c = s.comments.get(id);
            if (c == null) {
                throw new Fail("该评论已被删除");
            }
            likes = c.likes;
        }
        if ("1".equals(q.str("status", "1"))) {
            likes.add(u.uid);
        } else {
            likes.remove(u.uid);
        }
        return "";
    }

    /** Comments written by uid, newest first, each with the post it belongs to. */
    private Object userComments(Req q) {
        String uid = q.str("uid", "");
        List<Store.Comment> mine = new ArrayList<>();
        for (Store.Comment c : s.comments.values()) {
            if (c.uid.equals(uid)) {
                mine.add(0, c);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Store.Comment c : q.page(mine, 20)) {
            Store.Post p = s.posts.get(c.post);
            Store.User a = s.users.get(c.uid);
            Store.Group g = s.groups.get(p.group);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("comment_id", c.id);
            m.put("content", c.content);
            m.put("comment_img", c.images);
            m.put("uid", c.uid);
            m.put("nick_name", a.nick);
            m.put("avatar", a.avatar);
            m.put("topic_id", p.id);
            m.put("mod_id", p.mod);
            m.put("topic_content", p.content);
            m.put("topic_url", p.images);
            m.put("video_pic", p.videoPic);
            m.put("voice_url", p.voiceUrl);
            m.put("voice_time", p.voiceTime);
            m.put("group_id", p.group);
            m.put("group_name", g == null ? "" : g.seed.get("group_name"));
            out.add(m);
        }
        return out;
    }

    // ---------------------------------------------------------------- danmaku

    private Map<String, Object> danmakuView(Store.Danmaku d, String viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", d.id);
        m.put("content", d.content);
        m.put("likes_num", String.valueOf(d.likes.size()));
        m.put("status", viewer != null && d.likes.contains(viewer) ? "1" : "0");
        m.put("uid", d.uid);
        m.put("video_id", d.video);
        m.put("video_time", d.time);
        return m;
    }

    private Object sendDanmaku(Req q) {
        Store.User u = q.login();
        Store.Post p = s.posts.get(q.str("video_id", ""));
        if (p == null) {
            throw new Fail("该贴已被删除！");
        }
        Store.Danmaku d = new Store.Danmaku();
        d.content = q.str("content");
        if (d.content == null) {
            throw new Fail("弹幕内容不能为空");
        }
        d.id = s.newId();
        d.video = p.id;
        d.uid = u.uid;
        d.time = q.str("video_time", "0");
        s.danmakus.put(d.id, d);
        p.barrages++;
        s.dayTask(u, "send_barrage", 3);
        s.firstTask(u, "f_send_barrage");
        return d.id;
    }
}
