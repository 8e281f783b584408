// Part of the stand-in for the app's backend server (see BackendServer).
package standin.backend;

import standin.backend.BackendServer.Fail;
import standin.backend.Store.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The endpoints of the English evaluation, answer cards and analysis. The metric bags come from
 * the seed's "evaluate" section (read on each request); each pupil gets the bag of their grade.
 * Posting the answers of a bag scores them (choices against the answer key, speech answers from
 * the engine result JSON in them: result.overall and result.details), stores a report with its
 * answer cards, adds a record row and ends the pupil's attempt in progress. Earlier reports of the
 * seed are scored the same way on start; only they hold speech results, as the app's speech
 * engine refuses to start without its licence.
 */
final class EvaluateRoutes {

    /** Result codes of metricbag: no grade chosen, an evaluation still in progress. */
    static final int NO_GRADE = 10001;
    static final int IN_PROGRESS = 10002;

    /** Card levels: right, partly right (speech), wrong. */
    private static final int LEVEL_RIGHT = 1;
    private static final int LEVEL_FAIR = 2;
    private static final int LEVEL_WRONG = 3;

    /** One scored question (or listening sub-question) of a report. */
    private static final class Item {
        Map<String, Object> question;
        /** The listening question of a sub-question, else null. */
        Map<String, Object> parent;
        int type;
        int subType;
        int state = LEVEL_WRONG;
        /** The chosen option's label, or null. */
        String chosen;
        /** The engine's overall score of a speech answer. */
        int overall;
        /** The engine's per-word scores ({char, score}) of a speech answer. */
        List<Object> details = new ArrayList<>();
    }

    private static final class Report {
        String id;
        int userId;
        String bagId;
        String bagName;
        String time;
        int score;
        boolean analysed;
        final Map<String, Item> items = new LinkedHashMap<>();
        /** The items per question type, in the order the types first come in the bag. */
        final Map<Integer, List<Item>> groups = new LinkedHashMap<>();
    }

    private final Store store;
    private final List<Report> reports = new ArrayList<>();
    private final Set<Integer> inProgress = new HashSet<>();
    private int nextReport = 1001;

    @SuppressWarnings("unchecked")
    private EvaluateRoutes(Store store) {
        this.store = store;
        Map<String, Object> section = section();
        for (Object id : (List<Object>) section.get("in_progress_users")) {
            inProgress.add(Json.toInt(id, 0));
        }
        for (Object o : (List<Object>) section.get("reports")) {
            Map<String, Object> m = (Map<String, Object>) o;
            Map<String, Object> bag = bag(Store.str(m, "bag_id"));
            Report report = score(bag, (List<Object>) m.get("answers"));
            report.id = Store.str(m, "id");
            report.userId = Json.toInt(m.get("user_id"), 0);
            report.time = Store.str(m, "time");
            report.analysed = Boolean.TRUE.equals(m.get("analysed"));
            reports.add(report);
        }
    }

    static void register(BackendServer server) {
        EvaluateRoutes e = new EvaluateRoutes(server.store());
        server.route("GET", "metricbag", false, e::metricBag);
        server.route("POST", "report/metricbag", false, e::postAnswers);
        server.route("GET", "report/analysised", false, r -> e.report(r, r.param("report_id", "")).analysed);
        server.route("GET", "metric/answers", false, r -> cards(e.report(r, r.param("report_id", ""))));
        server.route("POST", "analysis", false, e::analysis);
        server.route("GET", "report/metrics", false, e::bags);
        server.route("GET", "report/metric_history", false, r -> e.records(r.user, r.param("bag_id", "")));
        server.route("GET", "report/metric/history/latest", false, e::latestRecords);
        server.route("GET", "report/metric/history", false, r -> e.records(r.user, null));
    }

    // ---- the bag

    /**
     * The bag of the pupil's grade with the evaluations left, or the reason there is none. 10001
     * without a grade, 10002 while an attempt is in progress.
     */
    private Object metricBag(Request r) {
        User u = r.user;
        if (u.gradeId <= 0) {
            throw new Fail(NO_GRADE, "Please choose your grade first");
        }
        if (inProgress.contains(u.id)) {
            throw new Fail(IN_PROGRESS, "Your last evaluation is still in progress");
        }
        Map<String, Object> bag = null;
        for (Map<String, Object> b : bags()) {
            if (Json.toInt(b.get("grade"), 0) == u.gradeId) {
                bag = b;
                break;
            }
        }
        if (bag == null) {
            return Json.obj("id", "", "bag_name", "", "left_time", 0, "extra", "",
                    "empty_reason", "There is no evaluation for your grade yet",
                    "warmup", new ArrayList<>(), "questions", new ArrayList<>());
        }
        int left = Json.toInt(bag.get("times"), 0) - records(u, Store.str(bag, "id")).size();
        return Json.obj("id", Store.str(bag, "id"), "bag_name", Store.str(bag, "bag_name"),
                "left_time", Math.max(0, left), "extra", Store.str(bag, "extra"),
                "empty_reason", left > 0 ? "" : "You have used all the evaluations of this term",
                "warmup", forApp(bag.get("warmup")), "questions", forApp(bag.get("questions")));
    }

    /** A copy of question data as the app gets it: media as absolute URLs, no analysis tips. */
    @SuppressWarnings("unchecked")
    private Object forApp(Object v) {
        if (v instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                if (e.getKey().equals("tips")) {
                    continue;
                }
                copy.put(e.getKey(), e.getKey().endsWith("_url") ? store.url((String) e.getValue()) : forApp(e.getValue()));
            }
            return copy;
        }
        if (v instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object o : (List<Object>) v) {
                copy.add(forApp(o));
            }
            return copy;
        }
        return v;
    }

    // ---- answers and reports

    @SuppressWarnings("unchecked")
    private Object postAnswers(Request r) {
        Map<String, Object> bag = bag(String.valueOf(r.jsonField("bag_id")));
        if (bag == null) {
            throw new Fail(BackendServer.NOT_FOUND, "No such evaluation");
        }
        if (!(r.jsonField("answers") instanceof List)) {
            throw new Fail(BackendServer.BAD_REQUEST, "The answers are missing");
        }
        Report report = score(bag, (List<Object>) r.jsonField("answers"));
        report.id = "R" + nextReport++;
        report.userId = r.user.id;
        report.time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
        report.analysed = true;
        reports.add(report);
        inProgress.remove(r.user.id);
        return Json.obj("report_id", report.id);
    }

    /**
     * Scores the answers (matched to the bag's questions by id) into a report: one card per
     * question type, one card item per question (per sub-question for listening), the score as
     * a percentage of the points.
     */
    @SuppressWarnings("unchecked")
    private Report score(Map<String, Object> bag, List<Object> answerList) {
        Report report = new Report();
        report.bagId = Store.str(bag, "id");
        report.bagName = Store.str(bag, "bag_name");
        Map<String, Map<String, Object>> answers = new LinkedHashMap<>();
        for (Object o : answerList) {
            Map<String, Object> a = (Map<String, Object>) o;
            if (a.get("id") != null) {
                answers.put(String.valueOf(a.get("id")), a);
            }
        }
        double points = 0;
        double earned = 0;
        for (Object o : (List<Object>) bag.get("questions")) {
            Map<String, Object> q = (Map<String, Object>) o;
            int type = Json.toInt(q.get("type"), 0);
            int point = Json.toInt(q.get("point"), 0);
            points += point;
            Map<String, Object> a = answers.get(Store.str(q, "id"));
            if (!report.groups.containsKey(type)) {
                report.groups.put(type, new ArrayList<>());
            }
            if (type == 1002) {
                List<Object> subs = (List<Object>) q.get("sub_questions");
                Map<String, Map<String, Object>> subAnswers = new LinkedHashMap<>();
                if (a != null && a.get("sub_answers") instanceof List) {
                    for (Object so : (List<Object>) a.get("sub_answers")) {
                        Map<String, Object> sa = (Map<String, Object>) so;
                        subAnswers.put(String.valueOf(sa.get("id")), sa);
                    }
                }
                int right = 0;
                for (Object so : subs) {
                    Map<String, Object> s = (Map<String, Object>) so;
                    Item item = choiceItem(s, subAnswers.get(Store.str(s, "id")));
                    item.parent = q;
                    item.type = type;
                    item.subType = Json.toInt(s.get("choice_type"), 0);
                    right += item.state == LEVEL_RIGHT ? 1 : 0;
                    report.items.put(Store.str(s, "id"), item);
                    report.groups.get(type).add(item);
                }
                earned += subs.isEmpty() ? 0 : point * right / (double) subs.size();
            } else {
                Item item;
                if (type == 1004 || type == 1005) {
                    item = speechItem(q, a == null ? null
                            : Store.str(a, type == 1004 ? "para_repo" : "sentence_repo"));
                    earned += point * item.overall / 100.0;
                } else {
                    item = choiceItem(q, a);
                    earned += item.state == LEVEL_RIGHT ? point : 0;
                }
                item.type = type;
                report.items.put(Store.str(q, "id"), item);
                report.groups.get(type).add(item);
            }
        }
        report.score = points == 0 ? 0 : (int) Math.round(100 * earned / points);
        return report;
    }

    /**
     * The report's answer cards: one per question type, items numbered through the report; each
     * item's extra is the report id, which the analysis request sends back.
     */
    private static Object cards(Report report) {
        List<Object> cards = new ArrayList<>();
        int index = 1;
        for (Map.Entry<Integer, List<Item>> group : report.groups.entrySet()) {
            List<Object> list = new ArrayList<>();
            for (Item item : group.getValue()) {
                list.add(Json.obj("id", Store.str(item.question, "id"), "index", index++, "state", item.state,
                        "extra", report.id, "sub_type", item.subType));
            }
            cards.add(Json.obj("question_name", typeName(group.getKey()), "question_type", group.getKey(),
                    "answers", list));
        }
        return Json.obj("answer_cards", cards);
    }

    /** A choice is right when the chosen label is an option marked answer 1. */
    @SuppressWarnings("unchecked")
    private static Item choiceItem(Map<String, Object> q, Map<String, Object> answer) {
        Item item = new Item();
        item.question = q;
        item.chosen = answer == null || answer.get("option") == null ? null : String.valueOf(answer.get("option"));
        for (Object o : (List<Object>) q.get("options")) {
            Map<String, Object> option = (Map<String, Object>) o;
            if (Store.str(option, "label").equals(item.chosen) && Json.toInt(option.get("answer"), 0) == 1) {
                item.state = LEVEL_RIGHT;
            }
        }
        return item;
    }

    /** A speech answer is scored by the engine result it holds (its JSON as a string). */
    @SuppressWarnings("unchecked")
    private static Item speechItem(Map<String, Object> q, String engineJson) {
        Item item = new Item();
        item.question = q;
        try {
            Map<String, Object> result = (Map<String, Object>) ((Map<String, Object>) Json.parse(engineJson)).get("result");
            item.overall = Math.max(0, Math.min(100, Json.toInt(result.get("overall"), 0)));
            if (result.get("details") instanceof List) {
                item.details = (List<Object>) result.get("details");
            }
        } catch (RuntimeException e) {
            // no answer, or no result in it: scored 0
            item.overall = 0;
        }
        item.state = level(item.overall);
        return item;
    }

    private static int level(int score) {
        return score >= 80 ? LEVEL_RIGHT : score >= 60 ? LEVEL_FAIR : LEVEL_WRONG;
    }

    private static String typeName(int type) {
        switch (type) {
            case 1001:
                return "Picture choice";
            case 1002:
                return "Listening";
            case 1003:
                return "Single choice";
            case 1004:
                return "Read the paragraph";
            case 1005:
                return "Repeat the word";
            default:
                return "";
        }
    }

    /** The pupil's report with this id. */
    private Report report(Request r, String id) {
        for (Report report : reports) {
            if (report.id.equals(id) && report.userId == r.user.id) {
                return report;
            }
        }
        throw new Fail(BackendServer.NOT_FOUND, "No such report");
    }

    // ---- analysis of one question of a report (form qid, extra = the report id)

    @SuppressWarnings("unchecked")
    private Object analysis(Request r) {
        Report report = report(r, r.param("extra", ""));
        Item item = report.items.get(r.param("qid", ""));
        if (item == null) {
            throw new Fail(BackendServer.NOT_FOUND, "No such question in this report");
        }
        Map<String, Object> q = item.question;
        List<Object> options = new ArrayList<>();
        if (q.get("options") instanceof List) {
            for (Object o : (List<Object>) q.get("options")) {
                Map<String, Object> option = (Map<String, Object>) o;
                options.add(Json.obj("is_answer", Json.toInt(option.get("answer"), 0) == 1,
                        "is_choosen", Store.str(option, "label").equals(item.chosen),
                        "label", Store.str(option, "label"), "text", Store.str(option, "text"),
                        "image_url", store.url(Store.str(option, "image_url"))));
            }
        }
        String audio = Store.str(q, "audio_url");
        if (audio.isEmpty() && item.parent != null) {
            audio = Store.str(item.parent, "audio_url");
        }
        boolean speech = item.type == 1004 || item.type == 1005;
        return Json.obj("tips", q.get("tips") == null ? new ArrayList<>() : q.get("tips"),
                "content", Store.str(q, "content"),
                "audio_url", store.url(audio),
                "image_url", store.url(Store.str(q, "image_url")),
                "total_score", speech ? item.overall : (item.state == LEVEL_RIGHT ? 100 : 0),
                "options", options,
                "para_sentence", item.type == 1004 ? sentences(item) : new ArrayList<>());
    }

    /**
     * The paragraph's sentences, each scored by the mean of the engine's word scores that fall
     * in it (in order), or by the overall score when the words run out.
     */
    @SuppressWarnings("unchecked")
    private static List<Object> sentences(Item item) {
        List<Object> list = new ArrayList<>();
        int word = 0;
        for (String sentence : Store.str(item.question, "content").split("(?<=[.!?])\\s+|\\n")) {
            sentence = sentence.trim();
            if (sentence.isEmpty()) {
                continue;
            }
            int sum = 0;
            int count = 0;
            for (String w : sentence.split("[^A-Za-z']+")) {
                if (!w.isEmpty() && word < item.details.size()) {
                    sum += Json.toInt(((Map<String, Object>) item.details.get(word++)).get("score"), 0);
                    count++;
                }
            }
            int overall = count == 0 ? item.overall : Math.round(sum / (float) count);
            list.add(Json.obj("state", level(overall), "overall", overall, "sentence", sentence));
        }
        return list;
    }

    // ---- records

    /** Every bag, for "other evaluations". */
    private Object bags(Request r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> b : bags()) {
            list.add(Json.obj("id", Store.str(b, "id"), "name", Store.str(b, "bag_name"),
                    "grade", Json.toInt(b.get("grade"), 0)));
        }
        return list;
    }

    /** The records of the bag the pupil was evaluated in last. */
    private Object latestRecords(Request r) {
        Report last = null;
        for (Report report : reports) {
            if (report.userId == r.user.id && (last == null || report.time.compareTo(last.time) >= 0)) {
                last = report;
            }
        }
        return last == null ? new ArrayList<>() : records(r.user, last.bagId);
    }

    /** The pupil's records of one bag (all bags when bagId is null), newest first. */
    private List<Object> records(User u, String bagId) {
        List<Report> mine = new ArrayList<>();
        for (Report report : reports) {
            if (report.userId == u.id && (bagId == null || report.bagId.equals(bagId))) {
                mine.add(report);
            }
        }
        mine.sort((a, b) -> b.time.compareTo(a.time));
        List<Object> list = new ArrayList<>();
        for (Report report : mine) {
            list.add(Json.obj("id", report.id, "score", report.score, "time", report.time,
                    "content", report.bagName));
        }
        return list;
    }

    // ---- seed access

    @SuppressWarnings("unchecked")
    private Map<String, Object> section() {
        return (Map<String, Object>) store.section("evaluate");
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> bags() {
        return (List<Map<String, Object>>) section().get("bags");
    }

    private Map<String, Object> bag(String id) {
        for (Map<String, Object> b : bags()) {
            if (Store.str(b, "id").equals(id)) {
                return b;
            }
        }
        return null;
    }
}
