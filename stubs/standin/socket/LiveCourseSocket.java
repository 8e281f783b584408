// Part of the stand-in for the app's class socket servers (see SocketServer).
package standin.socket;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.backend.Json;
import standin.backend.LiveRoutes;
import standin.backend.Store;

/**
 * The live VIP classes: clients connect with {@code course_id=<id>} of a course of the backend's
 * live seed (LiveRoutes), whose {@code class} object holds the class state. Events:
 * <ul>
 * <li>{@code init} {"_EVENT_":name, course_id} → {@code name} with the whole class state
 * (InitData: course_status, ppt_status, question_status with the pupil's own answer_option_id,
 * ppt_video_status, ppt_audio_status, teacher_status, student_status[] of every student,
 * whiteboard_status, drawpen_status, ui_type_status, class_status[], server_time);</li>
 * <li>{@code game_init} {"_EVENT_":name} → {@code name} {dice_status, stopwatch_status};</li>
 * <li>{@code chat_message} {msg, sender_name, sender_avatar} → {@code chat_message} {roomid, msg,
 * sender_id (the token's user), sender_name, sender_avatar} to the room, sender included; an
 * empty msg is dropped;</li>
 * <li>{@code answer} {"_EVENT_", data:{ppt_item_id, question_id, is_correct, answer_label,
 * option_id}} → kept (one answer per pupil and question, the first), relayed to the room as
 * {@code answer} with student_id, and the pupil gets {@code question_status} with his
 * answer_option_id;</li>
 * <li>{@code raise_hand} → the pupil's hand_status 1, {@code student_status} to the room;</li>
 * <li>a pupil joining or leaving → his {@code student_status} (user_status 1 / 0) to the
 * room.</li>
 * </ul>
 * The teacher's side is the console below (used by tests): {@link #showPage},
 * {@link #setQuestion}, {@link #like} and {@link #push} for any other state or event
 * (course_status, ppt_audio_status, ppt_video_status, teacher_status, whiteboard_status,
 * drawpen_status, dice_status, expression, chat_message), each kept in the class state when it
 * is a state and sent to the room; {@link #answers} and {@link #messages} read what the pupils
 * sent.
 */
public final class LiveCourseSocket {

    static final String PARAM = "course_id";

    private LiveCourseSocket() {
    }

    static void register(final SocketServer server) {
        server.addRoomKind(PARAM, new SocketServer.RoomKind() {
            @Override
            public void joined(SocketServer.Session session) {
                setOnline(server, session, 1);
            }

            @Override
            public void left(SocketServer.Session session) {
                // Still in class while another connection of his is.
                for (SocketServer.Session other : server.sessions(PARAM, session.roomId)) {
                    if (other != session && other.user.id == session.user.id) {
                        return;
                    }
                }
                setOnline(server, session, 0);
            }
        });
        server.on(PARAM, "init", (session, data) -> {
            Map<String, Object> course = course(server, session.roomId);
            String reply = Store.str(data, "_EVENT_");
            if (course == null || reply.isEmpty()) {
                return;
            }
            Map<String, Object> state = state(course);
            List<Object> students = new ArrayList<>();
            for (Map<String, Object> student : LiveRoutes.students(course)) {
                students.add(studentStatus(course, LiveRoutes.toLong(student.get("id"))));
            }
            session.send(reply, Json.obj(
                    "course_status", state.get("course_status"),
                    "ppt_status", state.get("ppt_status"),
                    "question_status", questionFor(course, session.user.id),
                    "ppt_video_status", state.get("ppt_video_status"),
                    "ppt_audio_status", state.get("ppt_audio_status"),
                    "teacher_status", state.get("teacher_status"),
                    "student_status", students,
                    "whiteboard_status", state.get("whiteboard_status"),
                    "drawpen_status", state.get("drawpen_status"),
                    "ui_type_status", state.get("ui_type_status"),
                    "class_status", new ArrayList<>(),
                    "server_time", System.currentTimeMillis() / 1000));
        });
        server.on(PARAM, "game_init", (session, data) -> {
            Map<String, Object> course = course(server, session.roomId);
            String reply = Store.str(data, "_EVENT_");
            if (course == null || reply.isEmpty()) {
                return;
            }
            Map<String, Object> state = state(course);
            session.send(reply, Json.obj("dice_status", state.get("dice_status"),
                    "stopwatch_status", state.get("stopwatch_status")));
        });
        server.on(PARAM, "chat_message", (session, data) -> {
            Map<String, Object> course = course(server, session.roomId);
            String msg = Store.str(data, "msg");
            if (course == null || msg.trim().isEmpty()) {
                return;
            }
            Map<String, Object> message = Json.obj(
                    "roomid", LiveRoutes.toLong(course.get("id")),
                    "msg", msg,
                    "sender_id", session.user.id,
                    "sender_name", Store.str(data, "sender_name"),
                    "sender_avatar", Store.str(data, "sender_avatar"));
            list(state(course), "chat").add(message);
            server.sendRoom(PARAM, session.roomId, "chat_message", message);
        });
        server.on(PARAM, "answer", (session, data) -> {
            Map<String, Object> course = course(server, session.roomId);
            if (course == null || !(data.get("data") instanceof Map)) {
                return;
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> answer = (Map<String, Object>) data.get("data");
            String questionId = Store.str(answer, "question_id");
            if (answerOf(course, session.user.id, questionId) != null) {
                return;
            }
            Map<String, Object> kept = Json.obj(
                    "student_id", session.user.id,
                    "ppt_item_id", Store.str(answer, "ppt_item_id"),
                    "question_id", questionId,
                    "option_id", Store.str(answer, "option_id"),
                    "answer_label", Store.str(answer, "answer_label"),
                    "is_correct", Json.toInt(answer.get("is_correct"), 0));
            list(state(course), "answers").add(kept);
            server.sendRoom(PARAM, session.roomId, "answer", kept);
            Map<String, Object> question = questionFor(course, session.user.id);
            if (question != null && questionId.equals(Store.str(question, "question_id"))) {
                session.send("question_status", question);
            }
        });
        server.on(PARAM, "raise_hand", (session, data) -> {
            Map<String, Object> course = course(server, session.roomId);
            if (course == null) {
                return;
            }
            student(course, session.user.id).put("hand_status", 1);
            server.sendRoom(PARAM, session.roomId, "student_status", studentStatus(course, session.user.id));
        });
    }

    // ---- the teacher's console

    /** Shows the slide page (1-based) to the class: ppt_status with the page's item id. */
    public static void showPage(SocketServer server, long courseId, int pageNum) {
        synchronized (server.store()) {
            Map<String, Object> course = LiveRoutes.course(server.store(), courseId);
            List<String> pages = LiveRoutes.pageIds(course);
            Map<String, Object> state = state(course);
            Object slides = course.get("slides");
            Map<String, Object> status = Json.obj(
                    "id", LiveRoutes.toLong(mapOf(state.get("ppt_status")).get("id")) + 1,
                    "ppt_id", slides instanceof Map ? Store.str(mapOf(slides), "id") : "",
                    "page_num", pageNum,
                    "ppt_item_id", pages.get(pageNum - 1));
            state.put("ppt_status", status);
            server.sendRoom(PARAM, String.valueOf(courseId), "ppt_status", status);
        }
    }

    /**
     * Opens (1), closes (2) or resets (0) a question: question_status to each pupil, with his own
     * answer_option_id.
     */
    public static void setQuestion(SocketServer server, long courseId, String pptItemId, String questionId,
                                   int teacherStatus) {
        synchronized (server.store()) {
            Map<String, Object> course = LiveRoutes.course(server.store(), courseId);
            state(course).put("question_status", Json.obj("ppt_item_id", pptItemId,
                    "question_id", questionId, "teacher_status", teacherStatus));
            for (SocketServer.Session session : server.sessions(PARAM, String.valueOf(courseId))) {
                session.send("question_status", questionFor(course, session.user.id));
            }
        }
    }

    /** The teacher likes a pupil: his like_number grows (a gold medal), student_status to the room. */
    public static void like(SocketServer server, long courseId, long studentId) {
        synchronized (server.store()) {
            Map<String, Object> course = LiveRoutes.course(server.store(), courseId);
            Map<String, Object> student = student(course, studentId);
            student.put("like_number", Json.toInt(student.get("like_number"), 0) + 1);
            server.sendRoom(PARAM, String.valueOf(courseId), "student_status", studentStatus(course, studentId));
        }
    }

    /**
     * Sends {@code event} with {@code data} to the class; a state (an event named *_status, but
     * student_status) is kept in the class state too, so init serves it from then on.
     */
    public static void push(SocketServer server, long courseId, String event, Map<String, Object> data) {
        synchronized (server.store()) {
            Map<String, Object> course = LiveRoutes.course(server.store(), courseId);
            if (event.endsWith("_status") && !"student_status".equals(event)) {
                state(course).put(event, data);
            }
            server.sendRoom(PARAM, String.valueOf(courseId), event, data);
        }
    }

    /** The answers the pupils sent: {student_id, ppt_item_id, question_id, option_id, answer_label, is_correct}. */
    public static List<Map<String, Object>> answers(SocketServer server, long courseId) {
        synchronized (server.store()) {
            return new ArrayList<>(list(state(LiveRoutes.course(server.store(), courseId)), "answers"));
        }
    }

    /** The chat messages of the class, as sent to the room. */
    public static List<Map<String, Object>> messages(SocketServer server, long courseId) {
        synchronized (server.store()) {
            return new ArrayList<>(list(state(LiveRoutes.course(server.store(), courseId)), "chat"));
        }
    }

    // ---- the class state

    private static Map<String, Object> course(SocketServer server, String roomId) {
        try {
            return LiveRoutes.course(server.store(), Long.parseLong(roomId));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The course's class state; a course without one gets its course status and route. */
    private static Map<String, Object> state(Map<String, Object> course) {
        Map<String, Object> state = LiveRoutes.classState(course);
        if (state == null) {
            state = new LinkedHashMap<>();
            state.put("course_status", Json.obj("status", Json.toInt(course.get("status"), 1),
                    "route", Store.str(course, "route")));
            course.put("class", state);
        }
        return state;
    }

    /** The pupil's entry in the class state's students. */
    private static Map<String, Object> student(Map<String, Object> course, long studentId) {
        Map<String, Object> students = mapOf(state(course).get("students"));
        if (!state(course).containsKey("students")) {
            state(course).put("students", students);
        }
        Map<String, Object> student = mapOf(students.get(String.valueOf(studentId)));
        students.put(String.valueOf(studentId), student);
        return student;
    }

    /** The pupil's StudentStatus. */
    private static Map<String, Object> studentStatus(Map<String, Object> course, long studentId) {
        Map<String, Object> student = student(course, studentId);
        return Json.obj("id", studentId, "student_id", studentId,
                "user_status", Json.toInt(student.get("user_status"), 0),
                "audio_status", Json.toInt(student.get("audio_status"), 1),
                "hand_status", Json.toInt(student.get("hand_status"), 0),
                "like_number", Json.toInt(student.get("like_number"), 0),
                "video_status", Json.toInt(student.get("video_status"), 1));
    }

    private static void setOnline(SocketServer server, SocketServer.Session session, int userStatus) {
        Map<String, Object> course = course(server, session.roomId);
        if (course != null) {
            student(course, session.user.id).put("user_status", userStatus);
            server.sendRoom(PARAM, session.roomId, "student_status", studentStatus(course, session.user.id));
        }
    }

    /** The current question state with the pupil's answer to it; null when there is none. */
    private static Map<String, Object> questionFor(Map<String, Object> course, long studentId) {
        Object question = state(course).get("question_status");
        if (!(question instanceof Map)) {
            return null;
        }
        Map<String, Object> copy = new LinkedHashMap<>(mapOf(question));
        Map<String, Object> answer = answerOf(course, studentId, Store.str(copy, "question_id"));
        copy.put("answer_option_id", answer == null ? "" : Store.str(answer, "option_id"));
        return copy;
    }

    private static Map<String, Object> answerOf(Map<String, Object> course, long studentId, String questionId) {
        for (Map<String, Object> answer : list(state(course), "answers")) {
            if (LiveRoutes.toLong(answer.get("student_id")) == studentId
                    && questionId.equals(Store.str(answer, "question_id"))) {
                return answer;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> state, String key) {
        if (!(state.get(key) instanceof List)) {
            state.put(key, new ArrayList<>());
        }
        return (List<Map<String, Object>>) state.get(key);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> mapOf(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<>();
    }
}
