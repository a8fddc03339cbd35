/*
 * Replacement for the app's backend: a stand-in, not the real service. It keeps everything in
 * memory and listens on the loopback interface only.
 *
 * AccountRoutes: accounts and users: login with the md5 password the app
 * sends and a new token per login, third-party login, SMS codes (printed to the log, nothing is
 * sent), register, reset password, bind phone, profiles and follows.
 */
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.BackendServer.Route;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class AccountRoutes {

    private static final long CODE_LIFETIME = 10 * 60 * 1000;

    private final Store s;

    AccountRoutes(Store s) {
        this.s = s;
    }

    void register(Map<String, Route> r) {
        r.put("/api/user/login", this::login);
        r.put("/api/user/login_third", this::loginThird);
        r.put("/api/user/check_mobile", this::checkMobile);
        r.put("/api/user/send_code", this::sendCode);
        r.put("/api/user/register", this::registerUser);
        r.put("/api/user/reset_password", this::resetPassword);
        r.put("/api/user/bind_mobile", this::bindMobile);
        r.put("/api/user/change_password", this::changePassword);
        r.put("/api/user/info", q -> s.userFull(q.loginWithToken()));
        r.put("/api/user/detail", this::detail);
        r.put("/api/user/update", this::update);
        r.put("/api/user/follow_status", q -> s.follows(q.str("uid", ""), q.str("to_uid", "")) ? "1" : "0");
        r.put("/api/user/follow", this::follow);
        r.put("/api/user/follows", q -> followList(q, true));
        r.put("/api/user/fans", q -> followList(q, false));
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private Object login(Req q) {
        Store.User u = s.userByMobile(q.str("mobile", ""));
        if (u == null) {
            throw new Fail("该手机号未注册");
        }
        if (!u.password.equals(q.str("password", ""))) {
            throw new Fail("账号或密码错误");
        }
        u.token = newToken();
        s.firstTask(u, "login");
        return s.userFull(u);
    }

    private Object loginThird(Req q) {
        String platform = q.str("platform", "third"), openid = q.str("openid");
        if (openid == null) {
            throw new Fail("登录失败，请重试");
        }
        Store.User u = null;
        for (Store.User each : s.users.values()) {
            if (platform.equals(each.type) && openid.equals(each.openid)) {
                u = each;
            }
        }
        if (u == null) {
            u = newUser();
            u.type = platform;
            u.openid = openid;
            u.nick = q.str("nick_name", "用户" + u.uid);
            u.avatar = q.str("avatar", "");
        }
        u.token = newToken();
        s.firstTask(u, "login");
        return s.userFull(u);
    }

    private Store.User newUser() {
        Store.User u = new Store.User();
        u.uid = s.newUid();
        u.point = Store.REGISTER_COINS;
        s.users.put(u.uid, u);
        return u;
    }

    private Object checkMobile(Req q) {
        if (s.userByMobile(q.str("mobile", "")) != null) {
            throw new Fail("该手机号已注册");
        }
        return "";
    }

    private Object sendCode(Req q) {
        String mobile = q.str("mobile");
        if (mobile == null) {
            throw new Fail("请输入手机号");
        }
        String code = String.valueOf(100000 + s.random.nextInt(900000));
        s.smsCodes.put(mobile, new String[] {code, String.valueOf(System.currentTimeMillis() + CODE_LIFETIME)});
        System.out.println("[backend] SMS code for " + mobile + ": " + code);
        return "";
    }

    /** Checks and uses up the code last sent to the number. */
    private void checkCode(String mobile, String code) {
        String[] sent = s.smsCodes.get(mobile);
        if (sent == null || !sent[0].equals(code)) {
            throw new Fail("验证码错误");
        }
        if (Long.parseLong(sent[1]) < System.currentTimeMillis()) {
            throw new Fail("验证码已过期，请重新获取");
        }
        s.smsCodes.remove(mobile);
    }

    private static String password(Req q) {
        String pw = q.str("password");
        if (pw == null) {
            throw new Fail("请输入密码");
        }
        return pw;
    }

    private Object registerUser(Req q) {
        String mobile = q.str("mobile");
        if (mobile == null) {
            throw new Fail("请输入手机号");
        }
        if (s.userByMobile(mobile) != null) {
            throw new Fail("该手机号已注册");
        }
        String pw = password(q);
        checkCode(mobile, q.str("code", ""));
        Store.User u = newUser();
        u.mobile = mobile;
        u.password = pw;
        u.nick = "玩家" + mobile.substring(Math.max(0, mobile.length() - 4));
        u.token = newToken();
        return s.userFull(u);
    }

    private Object resetPassword(Req q) {
        Store.User u = s.userByMobile(q.str("mobile", ""));
        if (u == null) {
            throw new Fail("该手机号未注册");
        }
        String pw = password(q);
        checkCode(u.mobile, q.str("code", ""));
        u.password = pw;
        return "";
    }

    private Object bindMobile(Req q) {
        Store.User u = q.loginWithToken();
        String mobile = q.str("mobile");
        if (mobile == null) {
            throw new Fail("请输入手机号");
        }
        Store.User owner = s.userByMobile(mobile);
        if (owner != null && owner != u) {
            throw new Fail("该手机号已注册");
        }
        String pw = password(q);
        checkCode(mobile, q.str("code", ""));
        u.mobile = mobile;
        u.password = pw;
        return "";
    }

    private Object changePassword(Req q) {
        q.loginWithToken().password = password(q);
        return "";
    }

    private Object detail(Req q) {
        Store.User u = q.user("uid");
        int topics = 0, comments = 0;
        for (Store.Post p : s.posts.values()) {
            topics += p.uid.equals(u.uid) ? 1 : 0;
        }
        for (Store.Comment c : s.comments.values()) {
            comments += c.uid.equals(u.uid) ? 1 : 0;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("thread_info_count", String.valueOf(comments));
        m.put("topic_count", String.valueOf(topics));
        m.put("userinfo", s.userView(u, null));
        return m;
    }

    private Object update(Req q) {
        Store.User u = q.loginWithToken();
        u.nick = q.str("nick_name", u.nick);
        u.gender = q.str("gender", u.gender);
        u.birthDate = q.str("birth_date", u.birthDate);
        u.birthPlace = q.str("birth_place", u.birthPlace);
        u.intro = q.str("introduction", u.intro);
        u.avatar = q.str("avatar", u.avatar);
        return s.userFull(u);
    }

    /** action 1 follows, 2 unfollows; answers the new state. */
    private Object follow(Req q) {
        Store.User u = q.login();
        Store.User target = q.user("to_uid");
        if (target == u) {
            throw new Fail("不能关注自己");
        }
        Map<String, Long> mine = s.follows.computeIfAbsent(u.uid, k -> new LinkedHashMap<>());
        if (q.num("action", 1) == 2) {
            mine.remove(target.uid);
            return "0";
        }
        if (!mine.containsKey(target.uid)) {
            mine.put(target.uid, System.currentTimeMillis());
            s.firstTask(u, "likes_friend");
            s.notice(target.uid, u.uid, null, "4", "关注了你", "");
        }
        return "1";
    }

    /** Users that uid follows (following) or that follow uid, newest first. */
    private Object followList(Req q, boolean following) {
        String uid = q.str("uid", "");
        List<String> ids = new ArrayList<>();
        if (following) {
            ids.addAll(s.follows.getOrDefault(uid, new LinkedHashMap<>()).keySet());
        } else {
            List<Map.Entry<String, Long>> fans = new ArrayList<>();
            for (Map.Entry<String, LinkedHashMap<String, Long>> e : s.follows.entrySet()) {
                Long t = e.getValue().get(uid);
                if (t != null) {
                    fans.add(Map.entry(e.getKey(), t));
                }
            }
            fans.sort((a, b) -> Long.compare(a.getValue(), b.getValue()));
            for (Map.Entry<String, Long> e : fans) {
                ids.add(e.getKey());
            }
        }
        List<Object> out = new ArrayList<>();
        for (int i = ids.size() - 1; i >= 0; i--) {
            out.add(s.userView(s.users.get(ids.get(i)), uid));
        }
        return q.page(out, 20);
    }
}
