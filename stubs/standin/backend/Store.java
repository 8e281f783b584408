/*
 * Part of the stand-in for the app's backend server: its state, held in memory.
 */
package standin.backend;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Everything the server knows, loaded fresh from the seed file on every start: users and their
 * tokens, verify codes, the school catalogue (schools with their place and grades, classes per
 * school and grade, grade names), textbook versions and uploaded files. The server runs each
 * request while holding this object's lock; the public methods are synchronized for callers
 * outside a request (tests).
 */
public final class Store {

    /** How long a verify code stays valid. */
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000;

    /** One account. Field names follow the seed file's keys. */
    public static final class User {
        public int id;
        public String username;
        public String phone;
        /** The password digest exactly as the app sends it (lower-case hex MD5). */
        public String password;
        public boolean activated;
        public boolean passwordSet;
        public String realname;
        public String englishName;
        /** A /files/... path or an absolute URL; empty for none. */
        public String avatar;
        public int age;
        public int gender;
        public int schoolId = -1;
        public int gradeId = -1;
        public int classId = -1;
        /** A textbook version id; -1 with {@link #textbookName} for "other"; 0 for none. */
        public int textbookId;
        public String textbookName;
        public String number;
    }

    private static final class Code {
        final String code;
        final long time;

        Code(String code, long time) {
            this.code = code;
            this.time = time;
        }
    }

    private final Map<String, Object> seed;
    private final List<User> users = new ArrayList<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private String baseUrl = "";

    @SuppressWarnings("unchecked")
    private Store(Map<String, Object> seed) {
        this.seed = seed;
        for (Map<String, Object> m : (List<Map<String, Object>>) seed.get("users")) {
            User u = new User();
            u.id = Json.toInt(m.get("id"), 0);
            u.username = str(m, "username");
            u.phone = str(m, "phone");
            u.password = str(m, "password");
            u.activated = Boolean.TRUE.equals(m.get("activated"));
            u.passwordSet = Boolean.TRUE.equals(m.get("password_set"));
            u.realname = str(m, "realname");
            u.englishName = str(m, "english_name");
            u.avatar = str(m, "avatar");
            u.age = Json.toInt(m.get("age"), 0);
            u.gender = Json.toInt(m.get("gender"), 0);
            u.schoolId = Json.toInt(m.get("school_id"), -1);
            u.gradeId = Json.toInt(m.get("grade_id"), -1);
            u.classId = Json.toInt(m.get("class_id"), -1);
            u.textbookId = Json.toInt(m.get("textbook_id"), 0);
            u.textbookName = str(m, "textbook_name");
            u.number = str(m, "number");
            users.add(u);
            if (m.get("tokens") != null) {
                for (Object t : (List<Object>) m.get("tokens")) {
                    tokens.put((String) t, u.id);
                }
            }
        }
    }

    /**
     * Reads the seed file (UTF-8 JSON) and adds the top-level sections of the seed-*.json files
     * beside it, one per area.
     */
    @SuppressWarnings("unchecked")
    public static Store load(String seedPath) throws IOException {
        Map<String, Object> seed = (Map<String, Object>) Json.parse(
                new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
        File[] areas = new File(seedPath).getAbsoluteFile().getParentFile().listFiles(
                (dir, name) -> name.startsWith("seed-") && name.endsWith(".json"));
        for (File area : areas) {
            seed.putAll((Map<String, Object>) Json.parse(
                    new String(Files.readAllBytes(area.toPath()), StandardCharsets.UTF_8)));
        }
        return new Store(seed);
    }

    /** A string value of a JSON object, "" when absent or null. */
    public static String str(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    /** A top-level section of the seed, as parsed (for the areas that add their own). */
    public synchronized Object section(String name) {
        return seed.get(name);
    }

    synchronized void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** The absolute URL of a path on this server ("/files/..."); other values are returned as given. */
    public synchronized String url(String path) {
        return path != null && path.startsWith("/") ? baseUrl + path : (path == null ? "" : path);
    }

    // ---- users and tokens

    public synchronized User user(int id) {
        for (User u : users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    /** The user with this username or phone number. */
    public synchronized User userByName(String name) {
        for (User u : users) {
            if (!name.isEmpty() && (name.equals(u.username) || name.equals(u.phone))) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByToken(String token) {
        Integer id = tokens.get(token);
        return id == null ? null : user(id);
    }

    /** Creates an activated account whose username is the phone number. */
    public synchronized User addUser(String phone, String password, boolean passwordSet) {
        User u = new User();
        for (User other : users) {
            u.id = Math.max(u.id, other.id);
        }
        u.id++;
        u.username = phone;
        u.phone = phone;
        u.password = password;
        u.activated = true;
        u.passwordSet = passwordSet;
        u.realname = u.englishName = u.avatar = u.textbookName = u.number = "";
        users.add(u);
        return u;
    }

    public synchronized String issueToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return token;
    }

    public synchronized void revokeToken(String token) {
        tokens.remove(token);
    }

    /** The other users in the user's class. */
    public synchronized List<User> classmates(User me) {
        List<User> list = new ArrayList<>();
        for (User u : users) {
            if (me.classId > 0 && u.classId == me.classId && u.id != me.id) {
                list.add(u);
            }
        }
        return list;
    }

    // ---- verify codes (the server stands in for the SMS gateway: codes go to the log)

    /** Makes a new 4-digit code for (phone, ref), replacing the last one, and logs it. */
    public synchronized String sendCode(String phone, String ref) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone + "|" + ref, new Code(code, System.currentTimeMillis()));
        System.out.println("[backend] SMS to " + phone + " (" + ref + "): code " + code);
        return code;
    }

    /** The code last sent for (phone, ref), or null. */
    public synchronized String lastCode(String phone, String ref) {
        Code c = codes.get(phone + "|" + ref);
        return c == null ? null : c.code;
    }

    /** True and the code is used up when it matches the last one sent and has not expired. */
    public synchronized boolean useCode(String phone, String ref, String code) {
        Code c = codes.get(phone + "|" + ref);
        if (c == null || !c.code.equals(code) || System.currentTimeMillis() - c.time > CODE_LIFETIME_MS) {
            return false;
        }
        codes.remove(phone + "|" + ref);
        return true;
    }

    // ---- catalogue

    /** Every seeded school (each with school_type, province, city, region, id, schoolname, grades). */
    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, Object>> schools() {
        return (List<Map<String, Object>>) seed.get("schools");
    }

    public synchronized Map<String, Object> school(int id) {
        return byId(schools(), id);
    }

    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, Object>> classes() {
        return (List<Map<String, Object>>) seed.get("classes");
    }

    public synchronized Map<String, Object> schoolClass(int id) {
        return byId(classes(), id);
    }

    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, Object>> textbooks() {
        return (List<Map<String, Object>>) seed.get("textbooks");
    }

    public synchronized Map<String, Object> textbook(int id) {
        return byId(textbooks(), id);
    }

    @SuppressWarnings("unchecked")
    public synchronized String gradeName(int gradeId) {
        return str((Map<String, Object>) seed.get("grades"), String.valueOf(gradeId));
    }

    private static Map<String, Object> byId(List<Map<String, Object>> list, int id) {
        for (Map<String, Object> m : list) {
            if (Json.toInt(m.get("id"), 0) == id) {
                return m;
            }
        }
        return null;
    }

    // ---- uploaded files, served under /files/<path>

    public synchronized void putFile(String path, byte[] data) {
        files.put(path, data);
    }

    public synchronized byte[] file(String path) {
        return files.get(path);
    }
}
