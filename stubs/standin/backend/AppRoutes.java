// Part of the stand-in for the app's backend server (see BackendServer).
package standin.backend;

import standin.backend.Store.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The endpoints of the app start: home popups (loading_page) and the app update meta (meta/app),
 * from the sections app_loading_pages and app_meta of seed-app.json. A type-1 popup ("move up to
 * grade X") with an empty content names the user's next grade, so it follows the grade the user
 * has now and is left out when there is none (no grade yet, or the last one).
 */
final class AppRoutes {

    /** The highest grade id (高三). */
    private static final int LAST_GRADE = 12;

    private AppRoutes() {
    }

    static void register(BackendServer server) {
        server.route("GET", "loading_page", false, AppRoutes::loadingPage);
        server.route("GET", "meta/app", true, AppRoutes::appMeta);
    }

    /** LoadData list: {type, content, loading_img, duration, load} for the ref asked for. */
    @SuppressWarnings("unchecked")
    private static Object loadingPage(Request r) {
        String ref = r.param("ref", "home");
        User u = r.user;
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> page : (List<Map<String, Object>>) r.store.section("app_loading_pages")) {
            if (!ref.equals(Store.str(page, "ref"))) {
                continue;
            }
            int type = Json.toInt(page.get("type"), 0);
            String content = Store.str(page, "content");
            if (type == 1 && content.isEmpty()) {
                if (u.gradeId < 1 || u.gradeId >= LAST_GRADE) {
                    continue;
                }
                content = String.valueOf(u.gradeId + 1);
            }
            list.add(Json.obj("type", type, "content", content,
                    "loading_img", r.store.url(Store.str(page, "loading_img")),
                    "duration", page.get("duration"), "load", Boolean.TRUE.equals(page.get("load"))));
        }
        return list;
    }

    /** UpdateData: the newest app version, its package URL and MD5. */
    @SuppressWarnings("unchecked")
    private static Object appMeta(Request r) {
        Map<String, Object> meta = (Map<String, Object>) r.store.section("app_meta");
        return Json.obj("version_code", meta.get("version_code"), "version_name", meta.get("version_name"),
                "mode", meta.get("mode"), "release_date", meta.get("release_date"),
                "release_note", meta.get("release_note"),
                "apk_url", r.store.url(Store.str(meta, "apk_url")), "apk_md5", meta.get("apk_md5"));
    }
}
