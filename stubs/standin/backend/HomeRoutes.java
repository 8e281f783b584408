// Part of the stand-in for the app's backend server (see BackendServer).
package standin.backend;

import com.sun.net.httpserver.HttpExchange;

import standin.backend.BackendServer.Fail;
import standin.backend.Store.User;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The endpoints of the home page, tasks, syllabus, reports and banners: the pupil's packages
 * (bags, homeworks, homeworkbag), the finished ones (history), a package's report (report/bag),
 * the timetable (user/course_list), the banners (banner/main), and the web pages the app opens
 * from them (/home/banner, /home/preview, /user/report). Seed: seed-home.json.
 *
 * <p>Shared state. The pupils' level results live in one {@link Progress} per store, which
 * LevelRoutes updates from start/answer and report/level and every list here reads:
 * <pre>
 *   Progress p = HomeRoutes.progress(r.store);
 *   p.bags()            the seed section "bags" (List of Map), as LevelRoutes may also read it
 *                       with store.section("bags"): {id, name, cover, icon, unit_id, unit_label,
 *                       unit_name, label, bag_type, course_type, block, classes (optional: class
 *                       ids it is given to, else everyone), levels: [{id, type (1..11), name,
 *                       description, icon, background, goals, cache_key}]}
 *   p.bag(bagId)        one bag, or null
 *   p.level(userId, bagId, type)
 *                       the user's {@link LevelState} of that level (made on first use: status 0),
 *                       or null when the bag has no level of that type. LevelState: status
 *                       (0 undo, 1 doing, 2 done, 3 failed), score, star (0-3), spendTime (s),
 *                       doneAt (epoch ms of the last result, 0 = none), questionId (last started)
 *   p.startLevel(userId, bagId, type, questionId)
 *                       start/answer: the bag's current level and question; an undone level
 *                       becomes doing (1)
 *   p.finishLevel(userId, bagId, type, score, star, spendTime, pass)
 *                       report/level: done (2) when passed, else failed (3), but a done level
 *                       stays done; the best score and star are kept, spendTime and doneAt are the
 *                       last ones; returns the LevelState
 *   p.rankPercent(userId, bagId, type)
 *                       the share (%) of the other pupils with a result on that level who scored
 *                       lower (100 when nobody else has one)
 * </pre>
 * A package is new (type 1) while none of its levels has a result, doing (2) until all are done,
 * done (3) then; it shows in history once done. The home list ends with a catch-up card (type
 * 4) for each lesson of the last week whose class is over while its homework is not done.
 */
final class HomeRoutes {

    /** The state of one pupil's level. */
    public static final class LevelState {
        public int status;
        public int score;
        public int star;
        public int spendTime;
        public long doneAt;
        public String questionId = "";
    }

    /** The pupils' level results and current levels (see the class comment). */
    public static final class Progress {

        /** The seed's bags (read once, so no call here takes the store's lock). */
        private final List<Map<String, Object>> bags;
        /** Key: userId + "|" + bagId + "|" + type. */
        private final Map<String, LevelState> levels = new HashMap<>();
        /** Key: userId + "|" + bagId; value: the type of the level started last. */
        private final Map<String, Integer> currentLevel = new HashMap<>();

        @SuppressWarnings("unchecked")
        private Progress(Store store) {
            Object bagSection = store.section("bags");
            this.bags = bagSection == null ? new ArrayList<Map<String, Object>>()
                    : (List<Map<String, Object>>) bagSection;
            Object seed = store.section("home_progress");
            if (seed != null) {
                for (Map<String, Object> m : (List<Map<String, Object>>) seed) {
                    LevelState s = level(Json.toInt(m.get("user"), 0), Store.str(m, "bag"), Json.toInt(m.get("type"), 0));
                    if (s != null) {
                        s.status = Json.toInt(m.get("status"), 0);
                        s.score = Json.toInt(m.get("score"), 0);
                        s.star = Json.toInt(m.get("star"), 0);
                        s.spendTime = Json.toInt(m.get("spend_time"), 0);
                        s.doneAt = System.currentTimeMillis() - Json.toInt(m.get("done_days_ago"), 0) * DAY_MS;
                    }
                }
            }
        }

        public synchronized List<Map<String, Object>> bags() {
            return bags;
        }

        public synchronized Map<String, Object> bag(String bagId) {
            for (Map<String, Object> bag : bags()) {
                if (Store.str(bag, "id").equals(bagId)) {
                    return bag;
                }
            }
            return null;
        }

        public synchronized LevelState level(int userId, String bagId, int type) {
            if (levelOf(bag(bagId), type) == null) {
                return null;
            }
            String key = userId + "|" + bagId + "|" + type;
            LevelState s = levels.get(key);
            if (s == null) {
                s = new LevelState();
                levels.put(key, s);
            }
            return s;
        }

        public synchronized void startLevel(int userId, String bagId, int type, String questionId) {
            LevelState s = level(userId, bagId, type);
            if (s == null) {
                return;
            }
            if (s.status == 0) {
                s.status = 1;
            }
            s.questionId = questionId == null ? "" : questionId;
            currentLevel.put(userId + "|" + bagId, type);
        }

        public synchronized LevelState finishLevel(int userId, String bagId, int type, int score, int star,
                                                   int spendTime, boolean pass) {
            LevelState s = level(userId, bagId, type);
            if (s == null) {
                return null;
            }
            if (s.status != 2) {
                s.status = pass ? 2 : 3;
            }
            s.score = Math.max(s.score, score);
            s.star = Math.max(s.star, star);
            s.spendTime = spendTime;
            s.doneAt = System.currentTimeMillis();
            return s;
        }

        public synchronized int rankPercent(int userId, String bagId, int type) {
            LevelState mine = level(userId, bagId, type);
            int others = 0;
            int lower = 0;
            for (Map.Entry<String, LevelState> e : levels.entrySet()) {
                String[] key = e.getKey().split("\\|");
                LevelState s = e.getValue();
                if (!key[0].equals(String.valueOf(userId)) && key[1].equals(bagId)
                        && key[2].equals(String.valueOf(type)) && hasResult(s)) {
                    others++;
                    if (mine != null && s.score < mine.score) {
                        lower++;
                    }
                }
            }
            return others == 0 ? 100 : lower * 100 / others;
        }

        /** The type of the level the user started last in the bag, or 0. */
        synchronized int currentLevel(int userId, String bagId) {
            Integer type = currentLevel.get(userId + "|" + bagId);
            return type == null ? 0 : type;
        }

        /** The user ids with any state on the bag. */
        synchronized List<Integer> usersOf(String bagId) {
            List<Integer> users = new ArrayList<>();
            for (String key : levels.keySet()) {
                String[] parts = key.split("\\|");
                int id = Integer.parseInt(parts[0]);
                if (parts[1].equals(bagId) && !users.contains(id)) {
                    users.add(id);
                }
            }
            return users;
        }
    }

    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final Map<Store, Progress> PROGRESS = new WeakHashMap<>();
    /** A 1x1 picture, the certificate the second banner page saves. */
    private static final String DIPLOMA_PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";

    private HomeRoutes() {
    }

    /** The progress of this store's pupils (one per store, made on first use). */
    public static Progress progress(Store store) {
        synchronized (PROGRESS) {
            Progress p = PROGRESS.get(store);
            if (p == null) {
                p = new Progress(store);
                PROGRESS.put(store, p);
            }
            return p;
        }
    }

    static void register(BackendServer server) {
        progress(server.store());
        server.route("GET", "bags", false, HomeRoutes::bags);
        server.route("GET", "homeworks", false, HomeRoutes::homeworks);
        server.route("GET", "homeworkbag", false, HomeRoutes::homeworkBag);
        server.route("GET", "history", false, HomeRoutes::history);
        server.route("GET", "report/bag", false, HomeRoutes::reportBag);
        server.route("GET", "user/course_list", false, HomeRoutes::courseList);
        server.route("GET", "banner/main", false, HomeRoutes::banners);
        server.page("/home/", ex -> page(server.store(), ex));
        server.page("/user/report", ex -> page(server.store(), ex));
    }

    // ---- packages

    /** The pupil's packages, then a catch-up card per missed lesson of the last week. */
    private static Object bags(Request r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> bag : assigned(r)) {
            list.add(packageData(r, bag));
        }
        long today = dayStart(System.currentTimeMillis(), 0);
        for (Map<String, Object> lesson : lessons(r.store)) {
            long day = dayStart(System.currentTimeMillis(), Json.toInt(lesson.get("day"), 0));
            Map<String, Object> hw = homework(r, lesson);
            if (day >= today - 7 * DAY_MS && day <= today && Json.toInt(hw.get("status"), 0) == 4) {
                Map<String, Object> card = packageData(r, progress(r.store).bag(Store.str(hw, "bag_id")));
                card.put("type", 4);
                card.put("name", lesson.get("title"));
                card.put("bag_type", "Missed: " + lesson.get("title"));
                list.add(card);
            }
        }
        return list;
    }

    /** The pupil's packages as homework cards. */
    private static Object homeworks(Request r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> bag : assigned(r)) {
            list.add(packageData(r, bag));
        }
        return list;
    }

    private static Object homeworkBag(Request r) {
        return packageData(r, bagOrFail(r));
    }

    /** Reports of the finished packages, the last finished first. */
    private static Object history(Request r) {
        final Progress p = progress(r.store);
        final int uid = r.user.id;
        List<Map<String, Object>> done = new ArrayList<>();
        for (Map<String, Object> bag : assigned(r)) {
            if (bagType(p, uid, bag) == 3) {
                done.add(bag);
            }
        }
        final Map<Map<String, Object>, Long> doneAt = new HashMap<>();
        for (Map<String, Object> bag : done) {
            long last = 0;
            for (Map<String, Object> level : levels(bag)) {
                last = Math.max(last, p.level(uid, Store.str(bag, "id"), type(level)).doneAt);
            }
            doneAt.put(bag, last);
        }
        Collections.sort(done, (a, b) -> Long.compare(doneAt.get(b), doneAt.get(a)));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> bag : done) {
            list.add(report(r, bag));
        }
        return list;
    }

    private static Object reportBag(Request r) {
        return report(r, bagOrFail(r));
    }

    /** The bags given to the user's class (a bag without "classes" is given to everyone). */
    private static List<Map<String, Object>> assigned(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> bag : progress(r.store).bags()) {
            Object classes = bag.get("classes");
            boolean given = classes == null;
            if (!given) {
                for (Object c : (List<?>) classes) {
                    given |= Json.toInt(c, 0) == r.user.classId;
                }
            }
            if (given) {
                list.add(bag);
            }
        }
        return list;
    }

    private static Map<String, Object> bagOrFail(Request r) {
        Map<String, Object> bag = progress(r.store).bag(r.param("bag_id", ""));
        if (bag == null) {
            throw new Fail(BackendServer.NOT_FOUND, "No such package");
        }
        return bag;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> levels(Map<String, Object> bag) {
        Object levels = bag == null ? null : bag.get("levels");
        return levels == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) levels;
    }

    private static Map<String, Object> levelOf(Map<String, Object> bag, int type) {
        for (Map<String, Object> level : levels(bag)) {
            if (type(level) == type) {
                return level;
            }
        }
        return null;
    }

    private static int type(Map<String, Object> level) {
        return Json.toInt(level.get("type"), 0);
    }

    private static boolean hasResult(LevelState s) {
        return s.status == 2 || s.status == 3;
    }

    /** 1 new, 2 doing, 3 done (every level done). */
    private static int bagType(Progress p, int uid, Map<String, Object> bag) {
        int done = 0;
        boolean started = false;
        List<Map<String, Object>> levels = levels(bag);
        for (Map<String, Object> level : levels) {
            LevelState s = p.level(uid, Store.str(bag, "id"), type(level));
            done += s.status == 2 ? 1 : 0;
            started |= s.status != 0;
        }
        return !levels.isEmpty() && done == levels.size() ? 3 : started ? 2 : 1;
    }

    /** PackageData of the bag for the user: the seed's fields, the levels' states and the progress. */
    private static Map<String, Object> packageData(Request r, Map<String, Object> bag) {
        Progress p = progress(r.store);
        int uid = r.user.id;
        String bagId = Store.str(bag, "id");
        List<Object> levels = new ArrayList<>();
        int done = 0;
        int scored = 0;
        int scoreSum = 0;
        int starSum = 0;
        int current = p.currentLevel(uid, bagId);
        String questionId = "";
        for (Map<String, Object> level : levels(bag)) {
            LevelState s = p.level(uid, bagId, type(level));
            done += s.status == 2 ? 1 : 0;
            if (hasResult(s)) {
                scored++;
                scoreSum += s.score;
                starSum += s.star;
            }
            if (current == 0 && s.status != 2) {
                current = type(level);
            }
            if (type(level) == current) {
                questionId = s.questionId;
            }
            levels.add(Json.obj("id", level.get("id"), "icon", r.store.url(Store.str(level, "icon")),
                    "score", s.score, "type", type(level), "background", r.store.url(Store.str(level, "background")),
                    "name", level.get("name"), "description", level.get("description"), "status", s.status,
                    "tick", hasResult(s) ? s.spendTime : -1, "goals", level.get("goals"),
                    "cache_key", level.get("cache_key")));
        }
        int total = levels.size();
        return Json.obj("id", bagId, "name", bag.get("name"), "cover", r.store.url(Store.str(bag, "cover")),
                "unit_id", bag.get("unit_id"), "unit_label", bag.get("unit_label"), "unit_name", bag.get("unit_name"),
                "label", bag.get("label"), "score", scored == 0 ? 0 : scoreSum / scored,
                "star", scored == 0 ? 0 : Math.round((float) starSum / scored), "levels", levels,
                "icon", r.store.url(Store.str(bag, "icon")), "block", Json.toInt(bag.get("block"), 0),
                "bag_type", Store.str(bag, "bag_type"), "current_level", current,
                "current_question_id", questionId, "current_progress", total == 0 ? 0 : done * 100 / total,
                "type", bagType(p, uid, bag), "course_type", Json.toInt(bag.get("course_type"), 0));
    }

    /** ReportBagData: the bag's score, star, time and rank over its levels with a result. */
    private static Map<String, Object> report(Request r, Map<String, Object> bag) {
        Progress p = progress(r.store);
        int uid = r.user.id;
        String bagId = Store.str(bag, "id");
        List<Object> items = new ArrayList<>();
        int scoreSum = 0;
        int starSum = 0;
        int time = 0;
        for (Map<String, Object> level : levels(bag)) {
            LevelState s = p.level(uid, bagId, type(level));
            if (!hasResult(s)) {
                continue;
            }
            scoreSum += s.score;
            starSum += s.star;
            time += s.spendTime;
            items.add(Json.obj("icon", r.store.url(Store.str(level, "icon")), "name", level.get("name"),
                    "rank_percent", p.rankPercent(uid, bagId, type(level)), "score", s.score,
                    "spend_time", s.spendTime, "type", type(level), "cache_key", level.get("cache_key")));
        }
        int score = items.isEmpty() ? 0 : scoreSum / items.size();
        return Json.obj("bag_id", bagId, "name", bag.get("name"), "unit_label", bag.get("unit_label"),
                "unit_name", bag.get("unit_name"), "rank_percent", bagRank(p, uid, bag, score), "score", score,
                "spend_time", time, "star", items.isEmpty() ? 0 : Math.round((float) starSum / items.size()),
                "levels", items);
    }

    /** The share (%) of the other pupils with results on the bag whose mean score is lower. */
    private static int bagRank(Progress p, int uid, Map<String, Object> bag, int score) {
        int others = 0;
        int lower = 0;
        String bagId = Store.str(bag, "id");
        for (int other : p.usersOf(bagId)) {
            int sum = 0;
            int n = 0;
            for (Map<String, Object> level : levels(bag)) {
                LevelState s = p.level(other, bagId, type(level));
                if (other != uid && hasResult(s)) {
                    sum += s.score;
                    n++;
                }
            }
            if (n > 0) {
                others++;
                lower += sum / n < score ? 1 : 0;
            }
        }
        return others == 0 ? 100 : lower * 100 / others;
    }

    // ---- syllabus

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> lessons(Store store) {
        Object lessons = store.section("home_syllabus");
        return lessons == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) lessons;
    }

    /** The lessons of the month holding ts (epoch seconds), per day: [{date (s), courses: [Lesson]}]. */
    private static Object courseList(Request r) {
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(Long.parseLong(r.param("ts", "0").trim()) * 1000);
        Map<Long, List<Object>> days = new LinkedHashMap<>();
        List<Map<String, Object>> lessons = new ArrayList<>(lessons(r.store));
        Collections.sort(lessons, (a, b) -> Json.toInt(a.get("day"), 0) - Json.toInt(b.get("day"), 0));
        for (Map<String, Object> lesson : lessons) {
            long day = dayStart(System.currentTimeMillis(), Json.toInt(lesson.get("day"), 0));
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(day);
            if (c.get(Calendar.YEAR) != month.get(Calendar.YEAR) || c.get(Calendar.MONTH) != month.get(Calendar.MONTH)) {
                continue;
            }
            if (!days.containsKey(day)) {
                days.put(day, new ArrayList<>());
            }
            days.get(day).add(lesson(r, lesson));
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Long, List<Object>> e : days.entrySet()) {
            list.add(Json.obj("date", e.getKey() / 1000, "courses", e.getValue()));
        }
        return list;
    }

    /** Lesson: {type, title, preview (status 1 open, -1 not open yet), course, homework}. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> lesson(Request r, Map<String, Object> lesson) {
        Map<String, Object> preview = (Map<String, Object>) lesson.get("preview");
        return Json.obj("type", Json.toInt(lesson.get("type"), 0), "title", lesson.get("title"),
                "preview", preview == null ? null : Json.obj(
                        "status", Boolean.TRUE.equals(preview.get("open")) ? 1 : -1,
                        "description", preview.get("description"),
                        "source", r.store.url("/home/preview?id=" + Store.str(preview, "id"))),
                "course", course(lesson), "homework", homework(r, lesson));
    }

    /** Course: times in epoch seconds; status 1 not started, 2 on, 3 over, by the clock. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> course(Map<String, Object> lesson) {
        Map<String, Object> course = (Map<String, Object>) lesson.get("course");
        String[] hm = Store.str(course, "start").split(":");
        long start = dayStart(System.currentTimeMillis(), Json.toInt(lesson.get("day"), 0))
                + (Integer.parseInt(hm[0]) * 60L + Integer.parseInt(hm[1])) * 60 * 1000;
        long end = start + Json.toInt(course.get("minutes"), 0) * 60L * 1000;
        long now = System.currentTimeMillis();
        return Json.obj("id", course.get("id"), "name", course.get("name"),
                "status", now < start ? 1 : now < end ? 2 : 3, "description", course.get("description"),
                "start_time", start / 1000, "end_time", end / 1000, "time_label", Store.str(course, "time_label"));
    }

    /**
     * Homework: status 6 none, 3 done, 5 not set yet, 4 class over but not done, 2 started, 1 not
     * started.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> homework(Request r, Map<String, Object> lesson) {
        Map<String, Object> hw = (Map<String, Object>) lesson.get("homework");
        Map<String, Object> bag = hw == null ? null : progress(r.store).bag(Store.str(hw, "bag_id"));
        if (bag == null) {
            return Json.obj("bag_id", "", "status", 6, "description", "");
        }
        int type = bagType(progress(r.store), r.user.id, bag);
        int courseStatus = Json.toInt(course(lesson).get("status"), 1);
        int status = type == 3 ? 3 : Boolean.FALSE.equals(hw.get("set")) ? 5 : courseStatus == 3 ? 4
                : type == 2 ? 2 : 1;
        return Json.obj("bag_id", bag.get("id"), "bag", packageData(r, bag), "status", status,
                "description", hw.get("description"));
    }

    /** Epoch ms of the local midnight {@code days} days after the day of {@code millis}. */
    private static long dayStart(long millis, int days) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }

    // ---- banners and pages

    @SuppressWarnings("unchecked")
    private static Object banners(Request r) {
        List<Object> list = new ArrayList<>();
        Object banners = r.store.section("home_banners");
        if (banners != null) {
            for (Map<String, Object> b : (List<Map<String, Object>>) banners) {
                list.add(Json.obj("image", r.store.url(Store.str(b, "image")),
                        "target", r.store.url("/home/banner?id=" + Store.str(b, "id")), "type", b.get("type")));
            }
        }
        return list;
    }

    /**
     * The web pages: /home/preview?id= (a lesson preview), /home/banner?id= (a banner's page: the
     * first one's button asks the app to go home, the second one's saves a certificate, through
     * the console markers the app's web screen reads) and /user/report?uid= (the pupil's study
     * report: the finished packages and their levels).
     */
    @SuppressWarnings("unchecked")
    private static void page(Store store, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String id = query.containsKey("id") ? query.get("id") : "";
        String html = null;
        synchronized (store) {
            if (path.equals("/home/preview")) {
                Map<String, Object> previews = (Map<String, Object>) store.section("home_previews");
                Map<String, Object> p = previews == null ? null : (Map<String, Object>) previews.get(id);
                if (p != null) {
                    html = html(Store.str(p, "title"), "<p>" + esc(Store.str(p, "text")) + "</p>");
                }
            } else if (path.equals("/home/banner")) {
                for (Map<String, Object> b : (List<Map<String, Object>>) store.section("home_banners")) {
                    if (Store.str(b, "id").equals(id)) {
                        String marker = "1".equals(id) ? "__class100__go_home__20180124"
                                : "__class100__download_diploma__20180124:" + DIPLOMA_PNG;
                        html = html(Store.str(b, "title"), "<p>" + esc(Store.str(b, "text")) + "</p>"
                                + "<button id=\"action\" onclick=\"console.log('" + marker + "')\">"
                                + ("1".equals(id) ? "Back to my lessons" : "Save my certificate") + "</button>");
                    }
                }
            } else if (path.equals("/user/report")) {
                User u = store.user(Json.toInt(query.get("uid"), 0));
                if (u != null) {
                    html = studyReport(store, u);
                }
            }
        }
        byte[] body = (html == null ? "Not found" : html).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", html == null ? "text/plain" : "text/html; charset=utf-8");
        ex.sendResponseHeaders(html == null ? 404 : 200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The pupil's study report: each finished or started package with its levels' scores. */
    private static String studyReport(Store store, User u) {
        Progress p = progress(store);
        StringBuilder b = new StringBuilder("<h2>" + esc(u.realname) + " " + esc(u.englishName) + "</h2>");
        int shown = 0;
        for (Map<String, Object> bag : p.bags()) {
            StringBuilder rows = new StringBuilder();
            int sum = 0;
            int n = 0;
            for (Map<String, Object> level : levels(bag)) {
                LevelState s = p.level(u.id, Store.str(bag, "id"), type(level));
                if (hasResult(s)) {
                    rows.append("<li>").append(esc(Store.str(level, "name"))).append(": ").append(s.score)
                            .append(s.status == 2 ? " (passed)" : " (try again)").append("</li>");
                    sum += s.score;
                    n++;
                }
            }
            if (n > 0) {
                shown++;
                b.append("<h3>").append(esc(Store.str(bag, "name"))).append(" - score ").append(sum / n)
                        .append("</h3><ul>").append(rows).append("</ul>");
            }
        }
        if (shown == 0) {
            b.append("<p>No results yet.</p>");
        }
        return html("Study report", b.toString());
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
