/*
 * Replacement for the app's backend: a stand-in, not the real service. It keeps everything in
 * memory and listens on the loopback interface only.
 *
 * Store: the in-memory state (users, posts, comments, danmakus, groups, coins, messages, files),
 * the seed that an operator would have made (/backend/seed.json), coins and tasks, and the JSON
 * views of the entities in the shapes the app reads.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class Store {

    /** Coins: a new account, each daily task step, each first-time task. */
    static final int REGISTER_COINS = 100, DAY_COINS = 5, FIRST_COINS = 20;
    static final List<String> DAY_TASKS = List.of("every_open_app", "share_firends", "share_qq_spec",
            "send_barrage", "send_topic", "send_comment");
    static final List<String> FIRST_TASKS = List.of("likes", "indiana", "login", "likes_friend",
            "f_share_firends", "f_send_topic", "f_send_comment", "f_send_barrage");
    static final Set<String> VIDEO_MODS = Set.of("9", "16", "7");

    /** A 1x1 grey PNG, written for every seeded image. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGO4BwAA3wDeN1TZyQAAAABJRU5ErkJggg==");

    static final class User {
        String uid, mobile = "", password = "", token = "", type = "phone", openid = "";
        String nick = "", avatar = "", gender = "0", intro = "", birthPlace = "", birthDate = "";
        int point;
        final Set<String> firstDone = new HashSet<>();
        String dayDate = "";
        final Map<String, Integer> day = new HashMap<>();
    }

    static final class Post {
        String id, mod, publishType, uid, group = "", title = "", content = "", images = "", videoUrl = "",
                videoPic = "", videoTime = "0", voiceUrl = "", voiceTime = "0", outUrl = "";
        long created;
        int views, shares, barrages;
        /** Liker (or collector) uid → time, in the order marked. */
        final LinkedHashMap<String, Long> likes = new LinkedHashMap<>(), favorites = new LinkedHashMap<>();
        final Set<String> treads = new HashSet<>();
    }

    static final class Comment {
        String id, post, uid, root = "0", toUid = "", content = "", images = "", voice = "", voiceTime = "",
                image = "";
        long created;
        final Set<String> likes = new HashSet<>();
    }

    static final class Danmaku {
        String id, video, uid, content, time;
        final Set<String> likes = new HashSet<>();
    }

    static final class Group {
        Map<String, String> seed;
        final LinkedHashMap<String, Long> followers = new LinkedHashMap<>();
    }

    static final class Notice {
        String id, to, from, mod, topic, type, content, image;
        long created;
        boolean read;
    }

    static final class Letter {
        String id, from, to, content;
        long created;
        boolean read;
    }

    static final class Item {
        String id, name, detail, pic;
        int price, num, left;
    }

    /** Snatch goods: one open round at a time, numbered by period. */
    static final class Goods {
        String gbid, name, price, pic, lastWinner = "";
        int perPrice, shares, period = 1;
    }

    static final class Round {
        String winner = "";
        int num, taken;
        final List<Bet> bets = new ArrayList<>();
    }

    static final class Bet {
        String uid;
        int count;
        long time;
    }

    /** The winner of a drawn round and how many shares they held in it. */
    static final class Winner {
        String uid;
        int num, bets;
        long time;
    }

    static final class StoredFile {
        final byte[] bytes;
        final String type;

        StoredFile(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    final String base;
    final Random random = new Random();
    private int nextId = 1, nextUid = 10001;

    final Map<String, User> users = new LinkedHashMap<>();
    /** follower uid → (followed uid → time). */
    final Map<String, LinkedHashMap<String, Long>> follows = new HashMap<>();
    final Map<String, Post> posts = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final Map<String, Danmaku> danmakus = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Letter> letters = new ArrayList<>();
    final Map<String, Item> items = new LinkedHashMap<>();
    final Map<String, Goods> goods = new LinkedHashMap<>();
    final Map<String, Round> rounds = new HashMap<>();
    /** Drawn rounds, newest last. */
    final List<Winner> winners = new ArrayList<>();
    final List<Map<String, String>> events = new ArrayList<>();
    Map<String, String> version = new LinkedHashMap<>();
    final Map<String, StoredFile> files = new HashMap<>();
    /** mobile → {code, expiry millis}. */
    final Map<String, String[]> smsCodes = new HashMap<>();
    /** device + tab → topic ids that device was already given by the home feed. */
    final Map<String, Set<String>> feedSeen = new HashMap<>();

    Store(String base) {
        this.base = base;
        loadSeed();
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    /** The next uid that no user, a seeded one included, holds. */
    String newUid() {
        while (users.containsKey(String.valueOf(nextUid))) {
            nextUid++;
        }
        return String.valueOf(nextUid++);
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    // ---------------------------------------------------------------- seed

    private void loadSeed() {
        Map<String, List<Map<String, String>>> seed;
        Map<String, String> ver;
        try (Reader in = seedReader()) {
            JsonObject o = new Gson().fromJson(in, JsonObject.class);
            java.lang.reflect.Type listType = new TypeToken<List<Map<String, String>>>() { }.getType();
            seed = new HashMap<>();
            for (String key : List.of("users", "groups", "exchange_items", "snatch_goods", "events")) {
                seed.put(key, new Gson().fromJson(o.get(key), listType));
            }
            ver = new Gson().fromJson(o.get("version"), new TypeToken<Map<String, String>>() { }.getType());
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the seed /backend/seed.json", e);
        }
        for (Map<String, String> m : seed.get("users")) {
            User u = new User();
            u.uid = m.get("uid");
            u.nick = m.get("nick_name");
            users.put(u.uid, u);
        }
        for (Map<String, String> m : seed.get("groups")) {
            Group g = new Group();
            g.seed = resolve(m);
            groups.put(m.get("group_id"), g);
        }
        for (Map<String, String> m : seed.get("exchange_items")) {
            m = resolve(m);
            Item it = new Item();
            it.id = m.get("id");
            it.name = m.get("name");
            it.detail = nz(m.get("detail"));
            it.pic = nz(m.get("pic_url"));
            it.price = Integer.parseInt(m.get("price"));
            it.num = Integer.parseInt(m.get("num"));
            it.left = it.num;
            items.put(it.id, it);
        }
        for (Map<String, String> m : seed.get("snatch_goods")) {
            m = resolve(m);
            Goods gd = new Goods();
            gd.gbid = m.get("gbid");
            gd.name = m.get("name");
            gd.price = m.get("price");
            gd.pic = nz(m.get("pic_url"));
            gd.perPrice = Integer.parseInt(m.get("per_price"));
            gd.shares = Integer.parseInt(m.get("bet_num"));
            goods.put(gd.gbid, gd);
            openRound(gd);
        }
        for (Map<String, String> m : seed.get("events")) {
            events.add(resolve(m));
        }
        version = resolve(ver);
    }

    private static Reader seedReader() throws Exception {
        InputStream in = Store.class.getResourceAsStream("/backend/seed.json");
        if (in == null) {
            throw new FileNotFoundException("/backend/seed.json");
        }
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    /**
     * Turns "/files/<name>" values into full URLs and writes a placeholder for each: a small PNG,
     * an HTML page (.html) or a few bytes (.apk).
     */
    private Map<String, String> resolve(Map<String, String> m) {
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : m.entrySet()) {
            String v = e.getValue();
            if (v != null && v.startsWith("/files/")) {
                String name = v.substring("/files/".length());
                if (!files.containsKey(name)) {
                    files.put(name, name.endsWith(".apk")
                            ? new StoredFile(("placeholder APK " + name).getBytes(StandardCharsets.UTF_8),
                                    "application/vnd.android.package-archive")
                            : name.endsWith(".html")
                            ? new StoredFile(("<html><body><h3>" + m.getOrDefault("event_title", name)
                                    + "</h3></body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8")
                            : new StoredFile(PNG, "image/png"));
                }
                v = base + v.substring(1);
            }
            out.put(e.getKey(), v);
        }
        return out;
    }

    Round openRound(Goods gd) {
        Round r = new Round();
        r.num = gd.period;
        rounds.put(gd.gbid + "#" + r.num, r);
        return r;
    }

    Round round(Goods gd, int num) {
        Round r = rounds.get(gd.gbid + "#" + num);
        return r != null ? r : rounds.get(gd.gbid + "#" + gd.period);
    }

    // ---------------------------------------------------------------- users, follows, tasks

    User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (!u.mobile.isEmpty() && u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    boolean follows(String from, String to) {
        LinkedHashMap<String, Long> m = follows.get(from);
        return m != null && m.containsKey(to);
    }

    int fansCount(String uid) {
        int n = 0;
        for (LinkedHashMap<String, Long> m : follows.values()) {
            n += m.containsKey(uid) ? 1 : 0;
        }
        return n;
    }

    int likesReceived(String uid, long since) {
        int n = 0;
        for (Post p : posts.values()) {
            if (p.uid.equals(uid)) {
                for (long t : p.likes.values()) {
                    n += t >= since ? 1 : 0;
                }
            }
        }
        return n;
    }

    /** Counts one step of a daily task (at most max a day) and pays for it. */
    void dayTask(User u, String task, int max) {
        String today = LocalDate.now().toString();
        if (!today.equals(u.dayDate)) {
            u.dayDate = today;
            u.day.clear();
        }
        int done = u.day.getOrDefault(task, 0);
        if (done < max) {
            u.day.put(task, done + 1);
            u.point += DAY_COINS;
        }
    }

    int dayCount(User u, String task) {
        return LocalDate.now().toString().equals(u.dayDate) ? u.day.getOrDefault(task, 0) : 0;
    }

    /** Marks a first-time task done and pays for it once. */
    void firstTask(User u, String task) {
        if (u.firstDone.add(task)) {
            u.point += FIRST_COINS;
        }
    }

    void notice(String to, String from, Post p, String type, String content, String image) {
        if (to == null || to.equals(from) || !users.containsKey(to)) {
            return;
        }
        Notice n = new Notice();
        n.id = newId();
        n.to = to;
        n.from = from;
        n.mod = p == null ? "0" : p.mod;
        n.topic = p == null ? "0" : p.id;
        n.type = type;
        n.content = nz(content);
        n.image = image == null || image.isEmpty() ? (p == null ? "" : cover(p)) : image;
        n.created = System.currentTimeMillis();
        notices.add(n);
    }

    static String cover(Post p) {
        if (!p.videoPic.isEmpty()) {
            return p.videoPic;
        }
        int comma = p.images.indexOf(',');
        return comma < 0 ? p.images : p.images.substring(0, comma);
    }

    // ---------------------------------------------------------------- JSON views

    /** Public fields of a user (list rows, detail, ranks). */
    Map<String, Object> userView(User u, String viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", u.uid);
        m.put("nick_name", u.nick);
        m.put("avatar", u.avatar);
        m.put("gender", u.gender);
        m.put("introduction", u.intro);
        m.put("birth_place", u.birthPlace);
        m.put("birth_date", u.birthDate);
        m.put("age", age(u.birthDate));
        m.put("true_name", "");
        m.put("like_games", "");
        m.put("state", "1");
        m.put("point", String.valueOf(u.point));
        m.put("user_likes_num", String.valueOf(likesReceived(u.uid, 0)));
        int liked = 0;
        for (Post p : posts.values()) {
            liked += p.likes.containsKey(u.uid) ? 1 : 0;
        }
        m.put("likes_person", String.valueOf(liked));
        LinkedHashMap<String, Long> f = follows.get(u.uid);
        m.put("follow_num", String.valueOf(f == null ? 0 : f.size()));
        m.put("fans_num", String.valueOf(fansCount(u.uid)));
        m.put("is_fans", viewer != null && follows(u.uid, viewer) && follows(viewer, u.uid) ? "1" : "0");
        return m;
    }

    /** Everything, for the answers the app stores as its session (login, register, info, update). */
    Map<String, Object> userFull(User u) {
        Map<String, Object> m = userView(u, null);
        m.put("mobile", u.mobile);
        m.put("pass_word", u.password);
        m.put("type", u.type);
        m.put("token", u.token);
        return m;
    }

    private static String age(String birth) {
        try {
            return String.valueOf(Period.between(LocalDate.parse(birth.substring(0, 10)), LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }

    Map<String, Object> likerView(String uid) {
        User u = users.get(uid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", uid);
        m.put("nick_name", u == null ? "" : u.nick);
        m.put("avatar", u == null ? "" : u.avatar);
        m.put("fans_num", String.valueOf(fansCount(uid)));
        return m;
    }

    int commentCount(Post p) {
        int n = 0;
        for (Comment c : comments.values()) {
            n += c.post.equals(p.id) ? 1 : 0;
        }
        return n;
    }

    int hot(Post p) {
        return p.likes.size() + commentCount(p);
    }

    List<Comment> topComments(Post p) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.post.equals(p.id) && "0".equals(c.root)) {
                out.add(0, c);
            }
        }
        return out;
    }

    List<Comment> replies(String root) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.root.equals(root)) {
                out.add(c);
            }
        }
        return out;
    }

    Map<String, Object> postView(Post p, String viewer) {
        User a = users.get(p.uid);
        Group g = groups.get(p.group);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("topic_id", p.id);
        m.put("mod_id", p.mod);
        m.put("topic_type", p.publishType);
        m.put("uid", p.uid);
        m.put("nick_name", a == null ? "" : a.nick);
        m.put("avatar", a == null ? "" : a.avatar);
        m.put("gender", a == null ? "0" : a.gender);
        m.put("introduction", a == null ? "" : a.intro);
        m.put("group_id", p.group);
        m.put("tg_id", p.group);
        m.put("group_name", g == null ? "" : g.seed.get("group_name"));
        m.put("topic_title", p.title);
        m.put("topic_content", p.content);
        m.put("topic_url", p.images);
        m.put("out_url", p.outUrl);
        m.put("video_url", p.videoUrl);
        m.put("video_pic", p.videoPic);
        m.put("video_time", p.videoTime);
        m.put("voice_url", p.voiceUrl);
        m.put("voice_time", p.voiceTime);
        m.put("create_date", date(p.created));
        m.put("viewcount", String.valueOf(p.views));
        m.put("likes_count", String.valueOf(p.likes.size()));
        m.put("tread_num", String.valueOf(p.treads.size()));
        m.put("comment_count", String.valueOf(commentCount(p)));
        m.put("hot_num", String.valueOf(hot(p)));
        m.put("barrage_count", String.valueOf(p.barrages));
        m.put("share_count", String.valueOf(p.shares));
        m.put("good", "0");
        m.put("is_likes", viewer != null && p.likes.containsKey(viewer) ? "1" : "0");
        m.put("is_tread", viewer != null && p.treads.contains(viewer) ? "1" : "0");
        m.put("is_collection", viewer != null && p.favorites.containsKey(viewer) ? "1" : "0");
        List<Object> cs = new ArrayList<>();
        for (Comment c : topComments(p)) {
            if (cs.size() < 3) {
                cs.add(commentView(c, viewer, false));
            }
        }
        m.put("comments", cs);
        List<String> likers = new ArrayList<>(p.likes.keySet());
        List<Object> ls = new ArrayList<>();
        for (int i = likers.size() - 1; i >= 0 && ls.size() < 10; i--) {
            ls.add(likerView(likers.get(i)));
        }
        m.put("likes", ls);
        return m;
    }

    Map<String, Object> commentView(Comment c, String viewer, boolean withReplies) {
        User a = users.get(c.uid), to = users.get(c.toUid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("pid", c.root);
        m.put("uid", c.uid);
        m.put("nick_name", a == null ? "" : a.nick);
        m.put("avatar", a == null ? "" : a.avatar);
        m.put("to_uid", c.toUid);
        m.put("to_nick_name", to == null ? "" : to.nick);
        m.put("content", c.content);
        m.put("comment_img", c.images);
        m.put("comment_voice", c.voice);
        m.put("comment_voice_time", c.voiceTime);
        m.put("create_date", date(c.created));
        m.put("comment_like_count", String.valueOf(c.likes.size()));
        m.put("likes_num", String.valueOf(c.likes.size()));
        m.put("comment_is_like", viewer != null && c.likes.contains(viewer) ? "1" : "0");
        List<Object> child = new ArrayList<>();
        if (withReplies) {
            for (Comment r : replies(c.id)) {
                if (child.size() < 3) {
                    child.add(commentView(r, viewer, false));
                }
            }
        }
        m.put("child", child);
        return m;
    }

    Map<String, Object> groupView(Group g, String viewer) {
        Map<String, Object> m = new LinkedHashMap<>(g.seed);
        String id = g.seed.get("group_id");
        int n = 0;
        for (Post p : posts.values()) {
            n += p.group.equals(id) ? 1 : 0;
        }
        m.put("tg_id", id);
        m.put("comment_count", String.valueOf(n));
        m.put("topic_follow_count", String.valueOf(g.followers.size()));
        m.put("is_follow", viewer != null && g.followers.containsKey(viewer) ? "1" : "0");
        m.put("uid", "");
        return m;
    }

    long startOf(String rankType) {
        LocalDate d = LocalDate.now();
        if ("2".equals(rankType)) {
            d = d.minusDays(d.getDayOfWeek().getValue() - 1);
        } else if ("3".equals(rankType)) {
            d = d.withDayOfMonth(1);
        }
        return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
