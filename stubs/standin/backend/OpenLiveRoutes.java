// Part of the stand-in for the app's backend server (see BackendServer).
package standin.backend;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The endpoints of the open-live classes and the live course lists:
 * <ul>
 * <li>GET live/lessons → {unstarted[], finished[]} of the open-live lessons (not started or live
 * now / ended), each {id, live_id, name, cover, teacher_avatar, teacher_name, intro, start_time,
 * end_time (s), live_status};</li>
 * <li>GET live/get_home_live → the same entries for the lessons of today and those live now;</li>
 * <li>GET xclass/courses/student/available → {live[], unstart[]} of the pupil's VIP courses.</li>
 * </ul>
 * The open-live lessons (seed section {@code openlive_lessons}) carry their times as seconds
 * from the server start ({@code start_in}, {@code length}); the first use fixes them to
 * {@code start_time}/{@code end_time}. Their state (live_status 1 not started, 2 live, 3 ended,
 * 4 recorded; stream_status; like_count; liked_enable) is shared with the open-live socket
 * stand-in (standin.socket.OpenLiveSocket), which changes it; {@link #advance} moves it on by
 * the clock.
 */
public final class OpenLiveRoutes {

    private OpenLiveRoutes() {
    }

    static void register(BackendServer server) {
        server.route("GET", "live/lessons", false, OpenLiveRoutes::lessonList);
        server.route("GET", "live/get_home_live", false, OpenLiveRoutes::homeLives);
        server.route("GET", "xclass/courses/student/available", false, OpenLiveRoutes::availableCourses);
    }

    private static Object lessonList(Request r) {
        List<Map<String, Object>> lessons = lessons(r.store);
        advance(r.store, now());
        List<Object> unstarted = new ArrayList<>();
        List<Object> finished = new ArrayList<>();
        for (Map<String, Object> lesson : lessons) {
            if (Json.toInt(lesson.get("live_status"), 1) <= 2) {
                unstarted.add(info(r.store, lesson));
            }
        }
        for (int i = lessons.size() - 1; i >= 0; i--) {
            if (Json.toInt(lessons.get(i).get("live_status"), 1) > 2) {
                finished.add(info(r.store, lessons.get(i)));
            }
        }
        return Json.obj("unstarted", unstarted, "finished", finished);
    }

    private static Object homeLives(Request r) {
        advance(r.store, now());
        long dayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> lesson : lessons(r.store)) {
            long start = toLong(lesson.get("start_time"));
            int status = Json.toInt(lesson.get("live_status"), 1);
            if (status == 2 || (start >= dayStart && start < dayStart + 24 * 3600)) {
                list.add(info(r.store, lesson));
            }
        }
        return list;
    }

    /**
     * The pupil's VIP courses (LiveRoutes' courses whose individuals include him) as CourseInfo:
     * those live now (status 2) and those still to come (status 1), in start order.
     */
    private static Object availableCourses(Request r) {
        List<Map<String, Object>> courses = new ArrayList<>(LiveRoutes.courses(r.store));
        courses.sort(Comparator.comparingLong(c -> toLong(c.get("start_time"))));
        List<Object> live = new ArrayList<>();
        List<Object> unstart = new ArrayList<>();
        for (Map<String, Object> course : courses) {
            boolean mine = false;
            for (Map<String, Object> student : LiveRoutes.students(course)) {
                mine |= Json.toInt(student.get("id"), 0) == r.user.id;
            }
            int status = Json.toInt(course.get("status"), 1);
            if (mine && status == 2) {
                live.add(LiveRoutes.info(r.store, course));
            } else if (mine && status == 1) {
                unstart.add(LiveRoutes.info(r.store, course));
            }
        }
        return Json.obj("live", live, "unstart", unstart);
    }

    // ---- the open-live lessons, shared with the socket stand-in

    /**
     * The open-live lessons of the seed, in start order, their times fixed on first use. Call
     * while holding the store's lock; the maps are the live state.
     */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> lessons(Store store) {
        List<Map<String, Object>> lessons = (List<Map<String, Object>>) store.section("openlive_lessons");
        if (lessons == null) {
            return new ArrayList<>();
        }
        long now = now();
        for (Map<String, Object> lesson : lessons) {
            if (!lesson.containsKey("start_time")) {
                long start = now + toLong(lesson.get("start_in"));
                lesson.put("start_time", start);
                lesson.put("end_time", start + toLong(lesson.get("length")));
            }
        }
        lessons.sort(Comparator.comparingLong(l -> toLong(l.get("start_time"))));
        return lessons;
    }

    /** The lesson with this live_id, or null. */
    public static Map<String, Object> lessonByLiveId(Store store, String liveId) {
        for (Map<String, Object> lesson : lessons(store)) {
            if (Store.str(lesson, "live_id").equals(liveId)) {
                return lesson;
            }
        }
        return null;
    }

    /**
     * Moves the lessons on by the clock: at the start time a lesson not started goes live (its
     * stream online when it has a live_url); at the end time a live one ends (stream left), as
     * recorded (4) when it has a record_url. Returns the lessons that changed.
     */
    public static List<Map<String, Object>> advance(Store store, long nowSeconds) {
        List<Map<String, Object>> changed = new ArrayList<>();
        for (Map<String, Object> lesson : lessons(store)) {
            int status = Json.toInt(lesson.get("live_status"), 1);
            if (status == 1 && nowSeconds >= toLong(lesson.get("start_time")) && nowSeconds < toLong(lesson.get("end_time"))) {
                lesson.put("live_status", 2);
                lesson.put("stream_status", Store.str(lesson, "live_url").isEmpty() ? 0 : 1);
                changed.add(lesson);
            } else if (status <= 2 && nowSeconds >= toLong(lesson.get("end_time"))) {
                lesson.put("live_status", Store.str(lesson, "record_url").isEmpty() ? 3 : 4);
                lesson.put("stream_status", 4);
                changed.add(lesson);
            }
        }
        return changed;
    }

    /** The lesson as the app's OpenLiveClassInfo. */
    static Map<String, Object> info(Store store, Map<String, Object> lesson) {
        return Json.obj("id", Store.str(lesson, "id"),
                "live_id", Json.toInt(lesson.get("live_id"), 0),
                "name", Store.str(lesson, "name"),
                "cover", store.url(Store.str(lesson, "cover")),
                "teacher_avatar", store.url(Store.str(lesson, "teacher_avatar")),
                "teacher_name", Store.str(lesson, "teacher_name"),
                "intro", Store.str(lesson, "intro"),
                "start_time", toLong(lesson.get("start_time")),
                "end_time", toLong(lesson.get("end_time")),
                "live_status", Json.toInt(lesson.get("live_status"), 1));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static long toLong(Object v) {
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        return v == null || "".equals(v) ? 0 : Long.parseLong(String.valueOf(v).trim());
    }
}
