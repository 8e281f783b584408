// Part of the stand-in for the app's backend server (see BackendServer).
package standin.backend;

import standin.backend.BackendServer.Fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The endpoints of the live VIP classes (course detail, lesson and rating):
 * <ul>
 * <li>POST xclass/course/info {id} → the course (CourseInfo: id, start_time, end_time (s), status
 * 1 not started / 2 live / 3 ended, type, route, teacher, chapter[], individuals[]);</li>
 * <li>POST xclass/courses/student/daily → the pupil's courses of today (starting today, or live
 * now) as CourseInfo, in start order;</li>
 * <li>GET lesson?course_id= → the lesson (LessonInfo: teacher, chapter[] whose source_path is the
 * slides file, status, type, role, students[], route);</li>
 * <li>POST xclass/tags and POST tags {type} → the rating tags [{belong, levels[{level,
 * tags[{id, name}]}]}];</li>
 * <li>POST xclass/assess/course/create and POST course/assess {course_id, type, level,
 * assessee_id, tags[], comment} → the pupil rates the course, once (the course detail screen
 * posts to the first path, the class screen to the second);</li>
 * <li>POST xclass/assess/course/list {id} → the pupil's rating of the course {id, level,
 * comment, full_tags[{belong, tags[{id, name}]}]}, or {} when he has not rated it.</li>
 * </ul>
 * The courses (seed section {@code live_courses}) carry their times as seconds from the server
 * start ({@code start_in}, {@code length}); the first use fixes them to start_time / end_time,
 * and the status follows the clock with the app's 5-minute margin (live from 5 minutes before
 * the start to 5 minutes after the end). Each course's slides are a JSON file under
 * files/live/ (PPTData, server-relative media paths); it is served raw at its /files/ path with
 * the paths made absolute. A course's {@code class} object is the state of its live class, which
 * the class socket stand-in (standin.socket.LiveCourseSocket) serves and changes. Ratings are
 * kept in the section {@code live_assessments}.
 */
public final class LiveRoutes {

    private LiveRoutes() {
    }

    static void register(BackendServer server) {
        loadSlides(server.store(), server.filesDir());
        server.route("POST", "xclass/course/info", false, r -> info(r.store, course(r, r.jsonField("id"))));
        server.route("POST", "xclass/courses/student/daily", false, LiveRoutes::daily);
        server.route("GET", "lesson", false, LiveRoutes::lesson);
        server.route("POST", "xclass/tags", false, r -> tags(r.store));
        server.route("POST", "tags", false, r -> tags(r.store));
        server.route("POST", "xclass/assess/course/create", false, LiveRoutes::assess);
        server.route("POST", "course/assess", false, LiveRoutes::assess);
        server.route("POST", "xclass/assess/course/list", false, LiveRoutes::assessment);
    }

    // ---- the courses, shared with the class socket stand-in

    /**
     * The courses of the seed, their times fixed on first use and their status set by the clock.
     * Call while holding the store's lock; the maps are the live state.
     */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> courses(Store store) {
        Object section = store.section("live_courses");
        if (!(section instanceof List)) {
            return new ArrayList<>();
        }
        List<Map<String, Object>> courses = (List<Map<String, Object>>) section;
        long now = System.currentTimeMillis() / 1000;
        for (Map<String, Object> course : courses) {
            if (!course.containsKey("start_time")) {
                long start = now + toLong(course.get("start_in"));
                course.put("start_time", start);
                course.put("end_time", start + toLong(course.get("length")));
            }
            long start = toLong(course.get("start_time"));
            long end = toLong(course.get("end_time"));
            course.put("status", now < start - 300 ? 1 : now >= end + 300 ? 3 : 2);
        }
        return courses;
    }

    /** The course with this id, or null. */
    public static Map<String, Object> course(Store store, long id) {
        for (Map<String, Object> course : courses(store)) {
            if (toLong(course.get("id")) == id) {
                return course;
            }
        }
        return null;
    }

    /** The state of the course's live class (its {@code class} object), or null. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> classState(Map<String, Object> course) {
        return (Map<String, Object>) course.get("class");
    }

    /** The ids of the slide pages of the course, in order. */
    @SuppressWarnings("unchecked")
    public static List<String> pageIds(Map<String, Object> course) {
        List<String> ids = new ArrayList<>();
        Object slides = course.get("slides");
        if (slides instanceof Map && ((Map<String, Object>) slides).get("items") instanceof List) {
            for (Object item : (List<Object>) ((Map<String, Object>) slides).get("items")) {
                ids.add(Store.str((Map<String, Object>) item, "id"));
            }
        }
        return ids;
    }

    /** The course's students: [{id, avatar, english_name}] as the seed has them. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> students(Map<String, Object> course) {
        Object list = course.get("individuals");
        return list instanceof List ? (List<Map<String, Object>>) list : new ArrayList<>();
    }

    /** The course as the app's CourseInfo. */
    public static Map<String, Object> info(Store store, Map<String, Object> course) {
        return Json.obj("id", toLong(course.get("id")),
                "start_time", toLong(course.get("start_time")),
                "end_time", toLong(course.get("end_time")),
                "status", Json.toInt(course.get("status"), 1),
                "type", Json.toInt(course.get("type"), 0),
                "route", Store.str(course, "route"),
                "teacher", resolve(store, course.get("teacher")),
                "chapter", resolve(store, course.get("chapter")),
                "individuals", resolve(store, course.get("individuals")));
    }

    // ---- endpoints

    private static Map<String, Object> course(Request r, Object id) {
        Map<String, Object> course = course(r.store, toLong(id));
        if (course == null || !isStudent(course, r.user)) {
            throw new Fail(BackendServer.NOT_FOUND, "No such course");
        }
        return course;
    }

    private static Object daily(Request r) {
        long dayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        List<Map<String, Object>> courses = new ArrayList<>(courses(r.store));
        courses.sort(Comparator.comparingLong(c -> toLong(c.get("start_time"))));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> course : courses) {
            long start = toLong(course.get("start_time"));
            if (isStudent(course, r.user) && (Json.toInt(course.get("status"), 1) == 2
                    || start >= dayStart && start < dayStart + 24 * 3600)) {
                list.add(info(r.store, course));
            }
        }
        return list;
    }

    private static Object lesson(Request r) {
        Map<String, Object> course = course(r, r.param("course_id"));
        publishSlides(r.store, course);
        return Json.obj("teacher", resolve(r.store, course.get("teacher")),
                "chapter", resolve(r.store, course.get("chapter")),
                "status", Json.toInt(course.get("status"), 1),
                "type", Json.toInt(course.get("type"), 0),
                "role", "student",
                "students", resolve(r.store, course.get("individuals")),
                "route", Store.str(course, "route"),
                "finishing", 0,
                "device", true);
    }

    private static Object tags(Store store) {
        Object tags = store.section("live_assess_tags");
        return tags == null ? new ArrayList<>() : tags;
    }

    @SuppressWarnings("unchecked")
    private static Object assess(Request r) {
        Map<String, Object> course = course(r, r.jsonField("course_id"));
        long courseId = toLong(course.get("id"));
        int level = Json.toInt(r.jsonField("level"), 0);
        String comment = r.jsonField("comment") == null ? "" : String.valueOf(r.jsonField("comment"));
        List<Object> tags = r.jsonField("tags") instanceof List ? (List<Object>) r.jsonField("tags") : new ArrayList<>();
        if (level < 1 || level > 3) {
            throw new Fail(BackendServer.BAD_REQUEST, "Please choose a rating");
        }
        if (level == 1 && comment.trim().isEmpty() && tags.isEmpty()) {
            throw new Fail(BackendServer.BAD_REQUEST, "Please tell us what went wrong");
        }
        if (find(r.store, courseId, r.user.id) != null) {
            throw new Fail(BackendServer.BAD_REQUEST, "You have already rated this class");
        }
        List<Map<String, Object>> all = assessments(r.store);
        long id = 0;
        for (Map<String, Object> a : all) {
            id = Math.max(id, toLong(a.get("id")));
        }
        List<Object> tagIds = new ArrayList<>();
        for (Object tag : tags) {
            tagIds.add(toLong(tag));
        }
        all.add(Json.obj("id", id + 1, "course_id", courseId, "student_id", r.user.id,
                "type", Json.toInt(r.jsonField("type"), 0), "level", level,
                "assessee_id", toLong(r.jsonField("assessee_id")), "tags", tagIds, "comment", comment));
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Object assessment(Request r) {
        Map<String, Object> course = course(r, r.jsonField("id"));
        Map<String, Object> a = find(r.store, toLong(course.get("id")), r.user.id);
        if (a == null) {
            return Json.obj();
        }
        List<Long> chosen = new ArrayList<>();
        for (Object tag : (List<Object>) a.get("tags")) {
            chosen.add(toLong(tag));
        }
        // The chosen tags, grouped as the tag lists group them.
        List<Object> fullTags = new ArrayList<>();
        for (Map<String, Object> group : (List<Map<String, Object>>) tags(r.store)) {
            Map<Long, Object> found = new LinkedHashMap<>();
            for (Map<String, Object> level : (List<Map<String, Object>>) group.get("levels")) {
                for (Map<String, Object> tag : (List<Map<String, Object>>) level.get("tags")) {
                    if (chosen.contains(toLong(tag.get("id")))) {
                        found.put(toLong(tag.get("id")), tag);
                    }
                }
            }
            if (!found.isEmpty()) {
                fullTags.add(Json.obj("belong", Store.str(group, "belong"), "tags", new ArrayList<>(found.values())));
            }
        }
        return Json.obj("id", toLong(a.get("id")), "level", Json.toInt(a.get("level"), 0),
                "comment", Store.str(a, "comment"), "full_tags", fullTags);
    }

    // ---- helpers

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> assessments(Store store) {
        List<Map<String, Object>> list = (List<Map<String, Object>>) store.section("live_assessments");
        return list == null ? new ArrayList<>() : list;
    }

    private static Map<String, Object> find(Store store, long courseId, int userId) {
        for (Map<String, Object> a : assessments(store)) {
            if (toLong(a.get("course_id")) == courseId && toLong(a.get("student_id")) == userId) {
                return a;
            }
        }
        return null;
    }

    private static boolean isStudent(Map<String, Object> course, Store.User user) {
        for (Map<String, Object> student : students(course)) {
            if (toLong(student.get("id")) == user.id) {
                return true;
            }
        }
        return false;
    }

    /** Reads each course's slides file (its first chapter's source_path under files/). */
    @SuppressWarnings("unchecked")
    private static void loadSlides(Store store, File filesDir) {
        synchronized (store) {
            for (Map<String, Object> course : courses(store)) {
                String path = slidesPath(course);
                File file = new File(filesDir, path);
                if (path.isEmpty() || !file.isFile()) {
                    continue;
                }
                try {
                    course.put("slides", Json.parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
                } catch (IOException e) {
                    throw new IllegalStateException("Can't read " + file, e);
                }
            }
        }
    }

    /** Serves the course's slides at their /files/ path with absolute media URLs. */
    private static void publishSlides(Store store, Map<String, Object> course) {
        String path = slidesPath(course);
        if (course.get("slides") != null && store.file(path) == null) {
            store.putFile(path, Json.write(resolve(store, course.get("slides"))).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The slides' path under /files/ ("live/ppt_501.json"), "" when the course has none. */
    @SuppressWarnings("unchecked")
    private static String slidesPath(Map<String, Object> course) {
        Object chapters = course.get("chapter");
        if (chapters instanceof List && !((List<Object>) chapters).isEmpty()) {
            String source = Store.str((Map<String, Object>) ((List<Object>) chapters).get(0), "source_path");
            if (source.startsWith("/files/")) {
                return source.substring("/files/".length());
            }
        }
        return "";
    }

    /** A copy of the JSON value with every "/files/..." string made an absolute URL. */
    @SuppressWarnings("unchecked")
    static Object resolve(Store store, Object value) {
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                copy.put(e.getKey(), resolve(store, e.getValue()));
            }
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object v : (List<Object>) value) {
                copy.add(resolve(store, v));
            }
            return copy;
        }
        if (value instanceof String && ((String) value).startsWith("/files/")) {
            return store.url((String) value);
        }
        return value;
    }

    /** A JSON number (or numeric string) as a long, 0 when absent. */
    public static long toLong(Object v) {
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        return v == null || "".equals(v) ? 0 : Long.parseLong(String.valueOf(v).trim());
    }
}
