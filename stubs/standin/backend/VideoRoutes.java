// Part of the stand-in for the app's backend server (see BackendServer).
package standin.backend;

import standin.backend.BackendServer.Fail;
import standin.backend.Store.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The endpoints of the recorded video courses ("bags" of lessons, seed section video_bags):
 * <ul>
 * <li>GET record/bags, GET record/bag (the bags not finished yet, for the home page) → [{id,
 * cover, title, status ("NEW" before the first lesson played), progress (% of the published
 * lessons done), progress_text, total_text}];</li>
 * <li>GET record/bag/lessons?bag_id → {lessons[{id, duration, progress, status, title}],
 * progress{progress, progress_text, update_text}, play} where play is the lesson to go on with
 * (the last one played, else the first published one not done) as {cover, duration, id,
 * progress, title, clarity, videos[{url, clarity}]};</li>
 * <li>POST record/lesson/play (bag_id, lesson_id) → that lesson as play; it becomes the last
 * played;</li>
 * <li>POST record/lesson/progress/update (bag_id, lesson_id, progress s, status 1 end / 0 exit)
 * → the bag's progress; keeps the position, and status 1 marks the lesson done;</li>
 * <li>POST record/lesson/clarity/update (bag_id, clarity) → {}; the pupil's clarity of the bag,
 * which play uses.</li>
 * </ul>
 * Lesson status words are the app's: 已完成 done, 未发布 not published, 学习中 started, 未学习
 * not started. Durations and positions are seconds; each pupil has their own progress.
 */
final class VideoRoutes {

    static final String DONE = "已完成";
    static final String UNPUBLISHED = "未发布";
    static final String STARTED = "学习中";
    static final String NOT_STARTED = "未学习";

    /** One pupil's state in one bag. */
    private static final class BagState {
        String clarity = "";
        String lastLesson;
        final Map<String, Integer> positions = new HashMap<>();
        final List<String> done = new ArrayList<>();
    }

    /** Per store: user id → bag id → state. */
    private static final Map<Store, Map<String, BagState>> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    private VideoRoutes() {
    }

    static void register(BackendServer server) {
        server.route("GET", "record/bags", false, r -> bagList(r, false));
        server.route("GET", "record/bag", false, r -> bagList(r, true));
        server.route("GET", "record/bag/lessons", false, VideoRoutes::lessons);
        server.route("POST", "record/lesson/play", false, VideoRoutes::play);
        server.route("POST", "record/lesson/progress/update", false, VideoRoutes::updateProgress);
        server.route("POST", "record/lesson/clarity/update", false, VideoRoutes::updateClarity);
    }

    private static Object bagList(Request r, boolean unfinishedOnly) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> bag : bags(r.store)) {
            BagState state = state(r, Store.str(bag, "id"), false);
            int percent = percent(bag, state);
            if (unfinishedOnly && percent >= 100) {
                continue;
            }
            list.add(Json.obj("id", Store.str(bag, "id"),
                    "cover", r.store.url(Store.str(bag, "cover")),
                    "title", Store.str(bag, "title"),
                    "status", state == null ? "NEW" : "",
                    "progress", percent,
                    "progress_text", progressText(bag, state),
                    "total_text", lessons(bag).size() + " lessons"));
        }
        return list;
    }

    private static Object lessons(Request r) {
        Map<String, Object> bag = bag(r);
        BagState state = state(r, Store.str(bag, "id"), false);
        List<Object> lessons = new ArrayList<>();
        Map<String, Object> next = null;
        for (Map<String, Object> lesson : lessons(bag)) {
            String id = Store.str(lesson, "id");
            String status = status(lesson, state);
            lessons.add(Json.obj("id", id, "duration", Json.toInt(lesson.get("duration"), 0),
                    "progress", String.valueOf(position(state, id)),
                    "status", status, "title", Store.str(lesson, "title")));
            if (state != null && id.equals(state.lastLesson)) {
                next = lesson;
            }
        }
        if (next == null) {
            for (Map<String, Object> lesson : lessons(bag)) {
                String status = status(lesson, state);
                if (!UNPUBLISHED.equals(status) && !DONE.equals(status)) {
                    next = lesson;
                    break;
                }
            }
        }
        if (next == null && !lessons(bag).isEmpty()) {
            next = lessons(bag).get(0);
        }
        return Json.obj("lessons", lessons, "progress", progress(bag, state),
                "play", next == null ? null : videoInfo(r, bag, state, next));
    }

    private static Object play(Request r) {
        Map<String, Object> bag = bag(r);
        Map<String, Object> lesson = lesson(r, bag);
        if (!published(lesson)) {
            throw new Fail(BackendServer.BAD_REQUEST, "This lesson is not published yet");
        }
        BagState state = state(r, Store.str(bag, "id"), true);
        state.lastLesson = Store.str(lesson, "id");
        return videoInfo(r, bag, state, lesson);
    }

    private static Object updateProgress(Request r) {
        Map<String, Object> bag = bag(r);
        Map<String, Object> lesson = lesson(r, bag);
        BagState state = state(r, Store.str(bag, "id"), true);
        String id = Store.str(lesson, "id");
        int duration = Json.toInt(lesson.get("duration"), 0);
        int position = Math.max(0, Math.min(r.intParam("progress", 0), duration));
        state.positions.put(id, position);
        state.lastLesson = id;
        if (r.intParam("status", 0) == 1 && !state.done.contains(id)) {
            state.done.add(id);
        }
        return progress(bag, state);
    }

    private static Object updateClarity(Request r) {
        Map<String, Object> bag = bag(r);
        String clarity = r.param("clarity", "");
        if (clarity.isEmpty()) {
            throw new Fail(BackendServer.BAD_REQUEST, "No clarity given");
        }
        state(r, Store.str(bag, "id"), true).clarity = clarity;
        return null;
    }

    // ---- data

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> bags(Store store) {
        Object section = store.section("video_bags");
        return section == null ? new ArrayList<>() : (List<Map<String, Object>>) section;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> lessons(Map<String, Object> bag) {
        Object lessons = bag.get("lessons");
        return lessons == null ? new ArrayList<>() : (List<Map<String, Object>>) lessons;
    }

    private static Map<String, Object> bag(Request r) {
        String id = r.param("bag_id", "");
        for (Map<String, Object> bag : bags(r.store)) {
            if (Store.str(bag, "id").equals(id)) {
                return bag;
            }
        }
        throw new Fail(BackendServer.NOT_FOUND, "No such course: " + id);
    }

    private static Map<String, Object> lesson(Request r, Map<String, Object> bag) {
        String id = r.param("lesson_id", "");
        for (Map<String, Object> lesson : lessons(bag)) {
            if (Store.str(lesson, "id").equals(id)) {
                return lesson;
            }
        }
        throw new Fail(BackendServer.NOT_FOUND, "No such lesson: " + id);
    }

    /** The pupil's state in the bag; null when none yet, unless {@code create}. */
    private static BagState state(Request r, String bagId, boolean create) {
        User u = r.user;
        Map<String, BagState> states = STATES.computeIfAbsent(r.store, s -> new HashMap<>());
        String key = u.id + "/" + bagId;
        BagState state = states.get(key);
        if (state == null && create) {
            state = new BagState();
            states.put(key, state);
        }
        return state;
    }

    private static boolean published(Map<String, Object> lesson) {
        return !Boolean.FALSE.equals(lesson.get("published"));
    }

    private static String status(Map<String, Object> lesson, BagState state) {
        String id = Store.str(lesson, "id");
        if (!published(lesson)) {
            return UNPUBLISHED;
        }
        if (state != null && state.done.contains(id)) {
            return DONE;
        }
        return state != null && (state.positions.containsKey(id) || id.equals(state.lastLesson)) ? STARTED : NOT_STARTED;
    }

    private static int position(BagState state, String lessonId) {
        Integer p = state == null ? null : state.positions.get(lessonId);
        return p == null ? 0 : p;
    }

    private static int publishedCount(Map<String, Object> bag) {
        int n = 0;
        for (Map<String, Object> lesson : lessons(bag)) {
            if (published(lesson)) {
                n++;
            }
        }
        return n;
    }

    private static int doneCount(Map<String, Object> bag, BagState state) {
        int n = 0;
        for (Map<String, Object> lesson : lessons(bag)) {
            if (DONE.equals(status(lesson, state))) {
                n++;
            }
        }
        return n;
    }

    private static int percent(Map<String, Object> bag, BagState state) {
        int published = publishedCount(bag);
        return published == 0 ? 0 : doneCount(bag, state) * 100 / published;
    }

    private static String progressText(Map<String, Object> bag, BagState state) {
        return doneCount(bag, state) + "/" + publishedCount(bag) + " done";
    }

    private static Map<String, Object> progress(Map<String, Object> bag, BagState state) {
        return Json.obj("progress", percent(bag, state),
                "progress_text", progressText(bag, state),
                "update_text", "Updated to lesson " + publishedCount(bag) + " of " + lessons(bag).size());
    }

    /** The lesson as the app's VideoInfo, with the pupil's position and clarity. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> videoInfo(Request r, Map<String, Object> bag, BagState state, Map<String, Object> lesson) {
        List<Object> videos = new ArrayList<>();
        for (Map<String, Object> video : (List<Map<String, Object>>) lesson.get("videos")) {
            videos.add(Json.obj("url", r.store.url(Store.str(video, "url")), "clarity", Store.str(video, "clarity")));
        }
        String clarity = state == null || state.clarity.isEmpty() ? Store.str(bag, "clarity") : state.clarity;
        String id = Store.str(lesson, "id");
        return Json.obj("cover", r.store.url(Store.str(lesson, "cover")),
                "duration", Json.toInt(lesson.get("duration"), 0),
                "id", id,
                "progress", position(state, id),
                "title", Store.str(lesson, "title"),
                "clarity", clarity,
                "videos", videos);
    }
}
