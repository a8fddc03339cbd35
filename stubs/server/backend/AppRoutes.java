/*
 * Replacement for the app's backend: a stand-in, not the real service. It keeps everything in
 * memory and listens on the loopback interface only.
 *
 * AppRoutes: the rest: events and banners from the seed, version
 * info, feedback, the Qiniu upload token, and the video-link helpers. Those cannot reach the
 * video sites and fetch nothing from outside: they answer the post's own video when this server
 * serves it, else a placeholder file it serves under /files/.
 */
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.BackendServer.Route;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AppRoutes {

    private final Store s;
    private final BackendServer server;

    /** What the video-link helpers answer in place of an outside video or page. */
    static final String VIDEO_PLACEHOLDER = "placeholder.mp4", PAGE_PLACEHOLDER = "placeholder.html";

    AppRoutes(Store s, BackendServer server) {
        this.s = s;
        this.server = server;
        s.files.put(VIDEO_PLACEHOLDER, new Store.StoredFile(
                "placeholder video".getBytes(StandardCharsets.UTF_8), "video/mp4"));
        s.files.put(PAGE_PLACEHOLDER, new Store.StoredFile(
                "<html><body></body></html>".getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8"));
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
            return urls(served(s, url, VIDEO_PLACEHOLDER));
        });
        r.put("/api/link/parse", q -> urls(served(s, q.str("url", ""), PAGE_PLACEHOLDER)));
    }

    /** The url when this server serves it, else the placeholder file it serves instead. */
    private static String served(Store s, String url, String placeholder) {
        return url != null && url.startsWith(s.base) ? url : s.base + "files/" + placeholder;
    }

    private static Map<String, String> urls(String url) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("url", url);
        m.put("sourceUrl", url);
        return m;
    }

    /**
     * The raw answer of GET /api/video/analyze?url=: the video of the post with that link, else the
     * link, when this server serves it; else the placeholder video.
     */
    static Object analyze(Store s, String url) {
        String found = url == null ? "" : url;
        for (Store.Post p : s.posts.values()) {
            if (!p.outUrl.isEmpty() && p.outUrl.equals(url) && !p.videoUrl.isEmpty()) {
                found = p.videoUrl;
            }
        }
        return urls(served(s, found, VIDEO_PLACEHOLDER));
    }

    private Object feedback(Req q) {
        if (q.str("content") == null && q.str("raw_content") == null) {
            throw new Fail("反馈内容不能为空");
        }
        Map<String, String> m = new LinkedHashMap<>(q.p);
        m.put("date", Store.date(System.currentTimeMillis()));
        System.out.println("[backend] feedback " + m);
        return "";
    }
}
