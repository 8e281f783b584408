// Part of the stand-in for the app's backend server (see BackendServer).
package standin.backend;

import standin.backend.BackendServer.Fail;
import standin.backend.Store.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The endpoints of the practice levels: the questions of a level (seed-levels.json), the answer
 * record of one attempt at a level (start/answer), the answers given in it (answer,
 * choice/answer) and the level report (report/level), which also moves the user's level state.
 * <p>
 * Scoring. Each level is made of units: the items of its questions, or for the listening level
 * (type 5) the choices of its items. A unit scores 100 when answered right at the first try, 60 at
 * the second, 30 at the third, 0 later or never; its latest right answer counts, so that Try again,
 * which reopens the level on the same answer record, can pass it. Spoken units (the items of types
 * 1, 2, 4 and 8, the spoken choices of type 5) are never answered: the app posts them only with the
 * speech engine's result, and the engine refuses to start (com.tt.SkEgn). The level score is the
 * mean over all units, unanswered ones counting 0; it passes at 60 and gets 1 star at 60, 2 at 75,
 * 3 at 90. Its tips are the level's goals (met when it passes), "answer every question" and "get
 * 90 points or more".
 */
final class LevelRoutes {

    static final int PASS_SCORE = 60;

    /** One attempt at a level: its answers by unit id. */
    static final class Attempt {
        final String id;
        final int userId;
        final String bagId;
        final int type;
        final long started = System.currentTimeMillis();
        /** unit id → score (0-100). */
        final Map<String, Integer> scores = new LinkedHashMap<>();
        /** unit id → times tried. */
        final Map<String, Integer> tries = new LinkedHashMap<>();
        /** The last report of this attempt, or null. */
        Map<String, Object> report;

        Attempt(String id, int userId, String bagId, int type) {
            this.id = id;
            this.userId = userId;
            this.bagId = bagId;
            this.type = type;
        }
    }

    /** The answer records of one server. */
    static final class State {
        final Map<String, Attempt> attempts = new LinkedHashMap<>();
        int lastId;
    }

    private static final Map<Store, State> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    private LevelRoutes() {
    }

    static void register(BackendServer server) {
        server.route("GET", "questions", false, LevelRoutes::questions);
        server.route("POST", "start/answer", false, LevelRoutes::startAnswer);
        server.route("POST", "answer", false, LevelRoutes::answer);
        server.route("POST", "choice/answer", false, LevelRoutes::choiceAnswer);
        server.route("POST", "report/level", false, LevelRoutes::reportLevel);
    }

    static State state(Store store) {
        return STATES.computeIfAbsent(store, s -> new State());
    }

    /** The attempt with this id; null when unknown. */
    static Attempt attempt(Store store, String answerId) {
        return state(store).attempts.get(answerId);
    }

    // ---- questions

    /** [QuestionData{id, qitems}] of the bag's level of this type, media as absolute URLs. */
    private static Object questions(Request r) {
        String bagId = r.param("bag_id", "");
        int type = r.intParam("type", 0);
        return absolute(r.store, questionList(r.store, bagId, type));
    }

    /** The seed's QuestionData list of (bag, type): the bag's own, else the default; empty if none. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> questionList(Store store, String bagId, int type) {
        Map<String, Object> all = (Map<String, Object>) store.section("level_questions");
        Map<String, Object> byType = (Map<String, Object>) all.get(bagId);
        if (byType == null || !byType.containsKey(String.valueOf(type))) {
            byType = (Map<String, Object>) all.get("default");
        }
        List<Map<String, Object>> list = (List<Map<String, Object>>) byType.get(String.valueOf(type));
        return list == null ? new ArrayList<>() : list;
    }

    /** A copy of the seed value with every "/files/..." string made an absolute URL. */
    @SuppressWarnings("unchecked")
    private static Object absolute(Store store, Object v) {
        if (v instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                copy.put(e.getKey(), absolute(store, e.getValue()));
            }
            return copy;
        }
        if (v instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object o : (List<Object>) v) {
                copy.add(absolute(store, o));
            }
            return copy;
        }
        if (v instanceof String && ((String) v).startsWith("/files/")) {
            return store.url((String) v);
        }
        return v;
    }

    /**
     * The scoring units of a level: unit id → the item it belongs to (the choice for type 5).
     */
    @SuppressWarnings("unchecked")
    static Map<String, Map<String, Object>> units(Store store, String bagId, int type) {
        Map<String, Map<String, Object>> units = new LinkedHashMap<>();
        for (Map<String, Object> question : questionList(store, bagId, type)) {
            for (Map<String, Object> item : (List<Map<String, Object>>) question.get("qitems")) {
                if (type == 5 && item.get("choices") != null) {
                    for (Map<String, Object> choice : (List<Map<String, Object>>) item.get("choices")) {
                        units.put(Store.str(choice, "id"), choice);
                    }
                } else {
                    units.put(Store.str(item, "id"), item);
                }
            }
        }
        return units;
    }

    // ---- answers

    /** Starts an attempt at the bag's level of this type: {answer_id}. */
    private static Object startAnswer(Request r) {
        String bagId = r.param("bag_id", "");
        int type = r.intParam("type", 0);
        if (bagId.isEmpty() || type <= 0) {
            throw new Fail(BackendServer.BAD_REQUEST, "bag_id and type are required");
        }
        State s = state(r.store);
        String id = "a" + (++s.lastId);
        s.attempts.put(id, new Attempt(id, r.user.id, bagId, type));
        HomeLink.levelStarted(r.store, r.user, bagId, type, r.param("question_id", ""));
        return Json.obj("answer_id", id);
    }

    /** The caller's attempt named by answer_id. */
    private static Attempt ownAttempt(Request r) {
        Attempt a = attempt(r.store, r.param("answer_id", ""));
        if (a == null || a.userId != r.user.id) {
            throw new Fail(BackendServer.NOT_FOUND, "No such answer record, please start the level again");
        }
        return a;
    }

    /**
     * One answer of an item: a choice (times = attempts, sent when right) or a word blank (results =
     * {contents, is_answer}, times); gives back {}.
     */
    @SuppressWarnings("unchecked")
    private static Object answer(Request r) {
        Attempt a = ownAttempt(r);
        String itemId = r.param("question_item_id", "");
        if (!units(r.store, a.bagId, a.type).containsKey(itemId)) {
            throw new Fail(BackendServer.NOT_FOUND, "No such question item: " + itemId);
        }
        String results = r.param("results");
        int times = Math.max(1, r.intParam("times", 1));
        boolean right;
        if (results != null && !results.isEmpty()) {
            Object parsed = Json.parse(results);
            right = parsed instanceof Map && Json.toInt(((Map<String, Object>) parsed).get("is_answer"), 0) == 1;
        } else {
            right = true;
        }
        a.tries.put(itemId, times);
        if (right) {
            a.scores.put(itemId, triesScore(times));
        }
        return null;
    }

    /** A right choice of the listening level: choice_id answered after choice_times tries. */
    private static Object choiceAnswer(Request r) {
        Attempt a = ownAttempt(r);
        String choiceId = r.param("choice_id", "");
        if (!units(r.store, a.bagId, a.type).containsKey(choiceId)) {
            throw new Fail(BackendServer.NOT_FOUND, "No such choice: " + choiceId);
        }
        int times = Math.max(1, r.intParam("choice_times", 1));
        a.tries.put(choiceId, times);
        a.scores.put(choiceId, triesScore(times));
        return null;
    }

    static int triesScore(int times) {
        return times <= 1 ? 100 : times == 2 ? 60 : times == 3 ? 30 : 0;
    }

    // ---- report

    /**
     * ReportLevelData of the attempt: {score, pass, star, level_name, icon, tips[{pass,label}]};
     * the user's level becomes done (2) when passed, else failed (3) unless it was done before.
     */
    @SuppressWarnings("unchecked")
    private static Object reportLevel(Request r) {
        Attempt a = ownAttempt(r);
        Map<String, Map<String, Object>> units = units(r.store, a.bagId, a.type);
        int sum = 0;
        for (String unit : units.keySet()) {
            Integer score = a.scores.get(unit);
            sum += score == null ? 0 : score;
        }
        int score = units.isEmpty() ? 0 : Math.round((float) sum / units.size());
        boolean passed = score >= PASS_SCORE;
        int star = score >= 90 ? 3 : score >= 75 ? 2 : score >= PASS_SCORE ? 1 : 0;
        boolean allAnswered = a.scores.keySet().containsAll(units.keySet());
        Map<String, Object> level = HomeLink.level(r.store, a.bagId, a.type);
        // The level's own goals are met when it passes; two more tell the whole and the best.
        List<Object> tips = new ArrayList<>();
        if (level != null && level.get("goals") instanceof List) {
            for (Object goal : (List<Object>) level.get("goals")) {
                tips.add(Json.obj("pass", passed ? 1 : 0, "label", String.valueOf(goal)));
            }
        } else {
            tips.add(Json.obj("pass", passed ? 1 : 0, "label", "Get " + PASS_SCORE + " points or more"));
        }
        tips.add(Json.obj("pass", allAnswered ? 1 : 0, "label", "Answer every question"));
        tips.add(Json.obj("pass", score >= 90 ? 1 : 0, "label", "Get 90 points or more"));
        a.report = Json.obj("score", score, "pass", passed ? 1 : 0, "star", star,
                "level_name", level == null ? "" : Store.str(level, "name"),
                "icon", level == null ? "" : r.store.url(Store.str(level, "icon")),
                "tips", tips);
        HomeLink.levelReported(r.store, r.user, a.bagId, a.type, score, star, passed,
                System.currentTimeMillis() - a.started);
        return a.report;
    }

    /**
     * The seam to area C's bag state (HomeRoutes.progress): the bag and level definitions and the
     * user's level progress.
     */
    static final class HomeLink {

        private HomeLink() {
        }

        /** The level of this type in the bag, or null. */
        @SuppressWarnings("unchecked")
        static Map<String, Object> level(Store store, String bagId, int type) {
            Map<String, Object> bag = HomeRoutes.progress(store).bag(bagId);
            if (bag != null && bag.get("levels") instanceof List) {
                for (Map<String, Object> level : (List<Map<String, Object>>) bag.get("levels")) {
                    if (Json.toInt(level.get("type"), 0) == type) {
                        return level;
                    }
                }
            }
            return null;
        }

        /** start/answer: the level becomes the bag's current one (doing, unless done before). */
        static void levelStarted(Store store, User user, String bagId, int type, String questionId) {
            HomeRoutes.progress(store).startLevel(user.id, bagId, type, questionId);
        }

        /**
         * report/level: the level's result (done or failed, best score and star) and the time from
         * start/answer to the report, in s.
         */
        static void levelReported(Store store, User user, String bagId, int type, int score, int star,
                                  boolean passed, long spentMs) {
            HomeRoutes.progress(store).finishLevel(user.id, bagId, type, score, star,
                    (int) (spentMs / 1000), passed);
        }
    }
}
