/*
 * Replacement for the app's backend: a stand-in, not the real service. It keeps everything in
 * memory and listens on the loopback interface only.
 *
 * CoinRoutes: coins and tasks: the exchange catalogue (coins and stock
 * deducted), snatch rounds (bets taken; when every share is taken a winner is drawn weighted by
 * bets and the next period opens), the winners, and the daily and first-time tasks.
 */
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.BackendServer.Route;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CoinRoutes {

    private final Store s;

    CoinRoutes(Store s) {
        this.s = s;
    }

    void register(Map<String, Route> r) {
        r.put("/api/coin/exchange_list", q -> {
            List<Object> out = new ArrayList<>();
            for (Store.Item it : q.page(new ArrayList<>(s.items.values()), 20)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", it.id);
                m.put("name", it.name);
                m.put("detail", it.detail);
                m.put("price", String.valueOf(it.price));
                m.put("num", String.valueOf(it.num));
                m.put("s_num", String.valueOf(it.left));
                m.put("pic_url", it.pic);
                out.add(m);
            }
            return out;
        });
        r.put("/api/coin/exchange", this::exchange);
        r.put("/api/coin/snatch_list", q -> {
            List<Object> out = new ArrayList<>();
            for (Store.Goods gd : q.page(new ArrayList<>(s.goods.values()), 20)) {
                out.add(roundView(gd, s.round(gd, gd.period)));
            }
            return out;
        });
        r.put("/api/coin/snatch_detail", q -> {
            Store.Goods gd = goods(q);
            return List.of(roundView(gd, s.round(gd, q.num("num", gd.period))));
        });
        r.put("/api/coin/snatch_records", q -> {
            Store.Goods gd = goods(q);
            Store.Round round = s.round(gd, q.num("num", gd.period));
            List<Object> out = new ArrayList<>();
            for (Store.Bet b : round.bets) {
                out.add(0, awardView(b.uid, round.num, b.count, b.time));
            }
            return q.page(out, 20);
        });
        r.put("/api/coin/snatch_bet", this::bet);
        r.put("/api/coin/winners", q -> {
            List<Object> out = new ArrayList<>();
            for (Store.Winner w : s.winners) {
                out.add(0, awardView(w.uid, w.num, w.bets, w.time));
            }
            return q.page(out, 20);
        });
        r.put("/api/task/status", this::taskStatus);
        r.put("/api/task/open_app", q -> {
            s.dayTask(q.login(), "every_open_app", 1);
            return "";
        });
    }

    private Object exchange(Req q) {
        Store.User u = q.login();
        Store.Item it = s.items.get(q.str("id", ""));
        if (it == null) {
            throw new Fail("商品不存在");
        }
        int count = Math.max(1, q.num("count", 1));
        if (it.left < count) {
            throw new Fail("已兑完");
        }
        if (u.point < it.price * count) {
            throw new Fail("金币不足");
        }
        u.point -= it.price * count;
        it.left -= count;
        Map<String, String> order = new LinkedHashMap<>();
        order.put("uid", u.uid);
        order.put("id", it.id);
        order.put("count", String.valueOf(count));
        order.put("date", Store.date(System.currentTimeMillis()));
        System.out.println("[backend] exchange order " + order);
        return "";
    }

    private Store.Goods goods(Req q) {
        Store.Goods gd = s.goods.get(q.str("gbid", ""));
        if (gd == null) {
            throw new Fail("夺宝商品不存在");
        }
        return gd;
    }

    private Map<String, Object> roundView(Store.Goods gd, Store.Round round) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("gbid", gd.gbid);
        m.put("num", String.valueOf(round.num));
        m.put("price", gd.price);
        m.put("per_price", String.valueOf(gd.perPrice));
        m.put("bet_num", String.valueOf(gd.shares));
        m.put("already_bet_num", String.valueOf(round.taken));
        m.put("nick_name", round.num == gd.period ? gd.lastWinner : round.winner);
        m.put("pic_url", gd.pic);
        return m;
    }

    private Map<String, Object> awardView(String uid, int num, int bets, long time) {
        Store.User u = s.users.get(uid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", uid);
        m.put("nick_name", u == null ? "" : u.nick);
        m.put("avatar", u == null ? "" : u.avatar);
        m.put("num", String.valueOf(num));
        m.put("bet_num", String.valueOf(bets));
        m.put("bet_date", Store.date(time));
        return m;
    }

    /** Takes count shares of the open round; the last share draws the winner and opens the next period. */
    private Object bet(Req q) {
        Store.User u = q.login();
        Store.Goods gd = goods(q);
        Store.Round round = s.round(gd, gd.period);
        int count = q.num("count", 0);
        if (count <= 0) {
            throw new Fail("请选择参与次数");
        }
        if (count > gd.shares - round.taken) {
            throw new Fail("剩余次数不足");
        }
        if (u.point < gd.perPrice * count) {
            throw new Fail("金币不足");
        }
        u.point -= gd.perPrice * count;
        Store.Bet b = new Store.Bet();
        b.uid = u.uid;
        b.count = count;
        b.time = System.currentTimeMillis();
        round.bets.add(b);
        round.taken += count;
        s.firstTask(u, "indiana");
        if (round.taken == gd.shares) {
            draw(gd, round);
        }
        return "";
    }

    private void draw(Store.Goods gd, Store.Round round) {
        int ticket = s.random.nextInt(round.taken);
        Store.Bet winning = null;
        for (Store.Bet b : round.bets) {
            if (winning == null && ticket < b.count) {
                winning = b;
            }
            ticket -= b.count;
        }
        Store.Winner w = new Store.Winner();
        w.uid = winning.uid;
        w.num = round.num;
        w.time = System.currentTimeMillis();
        for (Store.Bet b : round.bets) {
            w.bets += b.uid.equals(w.uid) ? b.count : 0;
        }
        s.winners.add(w);
        round.winner = s.users.get(w.uid).nick;
        gd.lastWinner = round.winner;
        gd.period++;
        s.openRound(gd);
        System.out.println("[backend] snatch " + gd.gbid + " (" + gd.name + ") period " + round.num + " won by " + w.uid);
    }

    private Object taskStatus(Req q) {
        Store.User u = q.login();
        Map<String, Object> day = new LinkedHashMap<>();
        for (String task : Store.DAY_TASKS) {
            day.put(task, String.valueOf(s.dayCount(u, task)));
        }
        Map<String, Object> first = new LinkedHashMap<>();
        for (String task : Store.FIRST_TASKS) {
            first.put(task, u.firstDone.contains(task) ? "1" : "0");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_info", s.userView(u, null));
        m.put("day_task", day);
        m.put("first_task", first);
        return m;
    }
}
