/*
 * Replacement for the app's backend: a stand-in, not the real service. It keeps everything in
 * memory and listens on the loopback interface only.
 *
 * CommunityRoutes: groups, messages and ranks: group lists and
 * follow toggles, notices and private messages with unread counts, and ranks computed from the
 * likes each user's posts received in the day, week or month.
 */
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.BackendServer.Route;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CommunityRoutes {

    private static final Map<String, String> NOTICE_NAMES = Map.of("1", "评论", "2", "回复", "3", "赞", "4", "关注");

    private final Store s;

    CommunityRoutes(Store s) {
        this.s = s;
    }

    void register(Map<String, Route> r) {
        r.put("/api/group/followed", q -> {
            String uid = q.str("uid", "");
            List<Store.Group> list = new ArrayList<>();
            for (Store.Group g : s.groups.values()) {
                if (g.followers.containsKey(uid)) {
                    list.add(g);
                }
            }
            list.sort(Comparator.comparingLong((Store.Group g) -> g.followers.get(uid)).reversed());
            return groupViews(q, list, 50);
        });
        r.put("/api/group/recommend", this::recommend);
        r.put("/api/group/list", q -> {
            String keyword = q.str("keyword", "");
            List<Store.Group> list = sorted();
            list.removeIf(g -> !g.seed.get("group_name").contains(keyword));
            return groupViews(q, list, 20);
        });
        r.put("/api/group/detail", q -> s.groupView(group(q), q.viewerId()));
        r.put("/api/group/follow", q -> {
            Store.User u = q.login();
            Store.Group g = group(q);
            if (g.followers.remove(u.uid) != null) {
                return "0";
            }
            g.followers.put(u.uid, System.currentTimeMillis());
            return "1";
        });
        r.put("/api/message/count", this::count);
        r.put("/api/message/notices", this::notices);
        r.put("/api/message/conversations", this::conversations);
        r.put("/api/message/chat", this::chat);
        r.put("/api/message/send", this::send);
        r.put("/api/rank/list", q -> q.page(ranks(q.str("type", "1")), 20));
        r.put("/api/rank/top", q -> {
            List<Object> out = new ArrayList<>();
            for (String type : List.of("1", "2", "3")) {
                List<Map<String, Object>> list = ranks(type);
                if (!list.isEmpty()) {
                    out.add(list.get(0));
                }
            }
            return out;
        });
    }

    // ---------------------------------------------------------------- groups

    private Store.Group group(Req q) {
        Store.Group g = s.groups.get(q.str("group_id", ""));
        if (g == null) {
            throw new Fail("圈子不存在");
        }
        return g;
    }

    /** All groups by index_sort. */
    private List<Store.Group> sorted() {
        List<Store.Group> list = new ArrayList<>(s.groups.values());
        list.sort(Comparator.comparingInt(g -> Integer.parseInt(g.seed.getOrDefault("index_sort", "0"))));
        return list;
    }

    private List<Object> groupViews(Req q, List<Store.Group> list, int defSize) {
        List<Object> out = new ArrayList<>();
        for (Store.Group g : q.page(list, defSize)) {
            out.add(s.groupView(g, q.viewerId()));
        }
        return out;
    }

    /** Groups the caller does not follow; change=1 gives a random batch. */
    private Object recommend(Req q) {
        String uid = q.str("uid", "");
        List<Store.Group> list = sorted();
        list.removeIf(g -> g.followers.containsKey(uid));
        if ("1".equals(q.str("change"))) {
            Collections.shuffle(list, s.random);
        }
        return groupViews(q, list, 6);
    }

    // ---------------------------------------------------------------- messages

    private Object count(Req q) {
        String uid = q.str("uid", "");
        int letters = 0, notices = 0;
        for (Store.Letter l : s.letters) {
            letters += l.to.equals(uid) && !l.read ? 1 : 0;
        }
        for (Store.Notice n : s.notices) {
            notices += n.to.equals(uid) && !n.read ? 1 : 0;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_message", letters);
        m.put("msg_info", notices);
        return m;
    }

    /** The caller's notices, newest first; the ones returned become read. */
    private Object notices(Req q) {
        String uid = q.str("uid", "");
        List<Store.Notice> mine = new ArrayList<>();
        for (Store.Notice n : s.notices) {
            if (n.to.equals(uid)) {
                mine.add(0, n);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Store.Notice n : q.page(mine, 20)) {
            Store.User a = s.users.get(n.from);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", n.id);
            m.put("uid", n.from);
            m.put("nick_name", a == null ? "" : a.nick);
            m.put("avatar", a == null ? "" : a.avatar);
            m.put("message_type", n.type);
            m.put("type_name", NOTICE_NAMES.getOrDefault(n.type, ""));
            m.put("content", n.content);
            m.put("mod_id", n.mod);
            m.put("info_id", n.topic);
            m.put("img_url", n.image);
            m.put("create_date", Store.date(n.created));
            m.put("read_status", n.read ? "1" : "0");
            n.read = true;
            out.add(m);
        }
        return out;
    }

    /** One private message as seen by me; uid/nick_name/avatar are those of its sender. */
    private Map<String, Object> letterView(Store.Letter l, String me, String party) {
        Store.User p = s.users.get(party);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", l.id);
        m.put("from_uid", l.from);
        m.put("to_uid", l.to);
        m.put("content", l.content);
        m.put("create_date", Store.date(l.created));
        m.put("read_status", l.read ? "1" : "0");
        m.put("status", l.from.equals(me) ? "1" : "0");
        m.put("uid", party);
        m.put("nick_name", p == null ? "" : p.nick);
        m.put("avatar", p == null ? "" : p.avatar);
        return m;
    }

    /** One row per counterpart with the last message, latest conversation first. */
    private Object conversations(Req q) {
        String uid = q.str("uid", "");
        Map<String, Store.Letter> last = new LinkedHashMap<>();
        for (Store.Letter l : s.letters) {
            if (l.from.equals(uid) || l.to.equals(uid)) {
                String other = l.from.equals(uid) ? l.to : l.from;
                last.remove(other);
                last.put(other, l);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Store.Letter> e : last.entrySet()) {
            out.add(0, letterView(e.getValue(), uid, e.getKey()));
        }
        return q.page(out, 20);
    }

    /** The messages between from_uid (me) and to_uid, newest first; the received ones become read. */
    private Object chat(Req q) {
        Store.User me = q.user("from_uid"), other = q.user("to_uid");
        List<Store.Letter> between = new ArrayList<>();
        for (Store.Letter l : s.letters) {
            if ((l.from.equals(me.uid) && l.to.equals(other.uid)) || (l.from.equals(other.uid) && l.to.equals(me.uid))) {
                between.add(0, l);
            }
        }
        List<Object> msg = new ArrayList<>();
        for (Store.Letter l : q.page(between, 20)) {
            msg.add(letterView(l, me.uid, l.from));
            if (l.to.equals(me.uid)) {
                l.read = true;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("from_user", party(me));
        m.put("to_user", party(other));
        m.put("msg", msg);
        return m;
    }

    private static Map<String, Object> party(Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", u.uid);
        m.put("nick_name", u.nick);
        m.put("avatar", u.avatar);
        return m;
    }

    private Object send(Req q) {
        Store.User from = q.user("from_uid"), to = q.user("to_uid");
        if (from == to) {
            throw new Fail("不能给自己发私信");
        }
        Store.Letter l = new Store.Letter();
        l.content = q.str("content");
        if (l.content == null) {
            throw new Fail("消息内容不能为空");
        }
        l.id = s.newId();
        l.from = from.uid;
        l.to = to.uid;
        l.created = System.currentTimeMillis();
        s.letters.add(l);
        return "";
    }

    // ---------------------------------------------------------------- ranks

    /** Users by likes received since the start of the day (1), week (2) or month (3); none without likes. */
    private List<Map<String, Object>> ranks(String type) {
        long since = s.startOf(type);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.User u : s.users.values()) {
            int likes = s.likesReceived(u.uid, since);
            if (likes > 0) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("uid", u.uid);
                m.put("nick_name", u.nick);
                m.put("avatar", u.avatar);
                m.put("likes_num", String.valueOf(likes));
                m.put("fans_num", String.valueOf(s.fansCount(u.uid)));
                m.put("type", type);
                out.add(m);
            }
        }
        out.sort(Comparator.comparingInt((Map<String, Object> m) -> Integer.parseInt((String) m.get("likes_num"))).reversed());
        return out;
    }
}
