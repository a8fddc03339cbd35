/*
 * Replacement for the app's backend: a stand-in, not the real service. It keeps everything in
 * memory and listens on the loopback interface only.
 *
 * AppRoutes: the rest (api.md §4 X1–X4, X7–X10): events and banners from the seed, version
 * info, feedback, the Qiniu upload token, and the video-link helpers (which cannot reach the
 * video sites, so they answer the post's own video or the link itself).
 */
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.BackendServer.Route;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AppRoutes {

    private final Store s;
    private final BackendServer server;

    AppRoutes(Store s, BackendServer server) {
        this.s = s;
        this.server = server;
    }

    void register(Map<String, Route> r) {
        r.put("/api/event/list", q -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (Map<String, String> e : s.events) {
                if (e.get("event_type").equals(q.str("type", e.get("event_type")))) {
                    list.add(e);
                }
            }
            list.sort(Comparator.comparingInt(e -> Integer.parseInt(e.getOrDefault("sort", "0"))));
            return q.page(list, 10);
        });
        r.put("/api/app/version", q -> s.version);
        r.put("/api/feedback/add", this::feedback);
        r.put("/api/upload/token", q -> server.uploadToken());
        r.put("/api/video/analysis_url", q -> {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("analysisUrl", s.base + "api/video/analyze?url=");
            return m;
        });
        r.put("/api/video/resolve", q -> {
            Store.Post p = s.posts.get(q.str("video_id", ""));
            String url = p != null && !p.videoUrl.isEmpty() ? p.videoUrl : q.str("source_url", "");
            return urls(url);
        });
        r.put("/api/link/parse", q -> urls(q.str("url", "")));
    }

    private static Map<String, String> urls(String url) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("url", url);
        m.put("sourceUrl", url);
        return m;
    }

    /** The raw answer of GET /api/video/analyze?url=: the video of the post with that link, else the link. */
    static Object analyze(Store s, String url) {
        String found = url == null ? "" : url;
        for (Store.Post p : s.posts.values()) {
            if (!p.outUrl.isEmpty() && p.outUrl.equals(url) && !p.videoUrl.isEmpty()) {
                found = p.videoUrl;
            }
        }
        return urls(found);
    }

    private Object feedback(Req q) {
        if (q.str("content") == null && q.str("raw_content") == null) {
            throw new Fail("反馈内容不能为空");
        }
        Map<String, String> m = new LinkedHashMap<>(q.p);
        m.put("date", Store.date(System.currentTimeMillis()));
        s.feedback.add(m);
        System.out.println("[backend] feedback " + m);
        return "";
    }
}
