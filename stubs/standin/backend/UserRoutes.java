/*
 * Part of the stand-in for the app's backend server: login, registration, verify codes, the
 * user's profile and the school / class / textbook pickers.
 */
package standin.backend;

import standin.backend.BackendServer.Fail;
import standin.backend.Store.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The "Login / register / user" endpoints. Passwords are the digests the app sends, stored and
 * compared as given. Verify codes are 4 digits (the register screen needs exactly 4), valid for
 * 10 minutes, used up by a successful check, and printed to the log instead of being sent by SMS.
 */
public final class UserRoutes {

    /** The answer to a code login request for an account that must log in another way first. */
    static final int LOGIN_CHANGED = 307;

    private UserRoutes() {
    }

    public static void register(BackendServer s) {
        s.route("POST", "login", true, UserRoutes::login);
        s.route("POST", "autologin", false, r -> loginData(r, r.user, r.token));
        s.route("POST", "logout", false, r -> {
            r.store.revokeToken(r.token);
            return null;
        });
        s.route("POST", "user/activate", true, UserRoutes::activate);
        s.route("POST", "user/register_sendcode", true, UserRoutes::registerSendCode);
        s.route("POST", "user/register", true, UserRoutes::signUp);
        s.route("POST", "user/get_verifycode", true, UserRoutes::getVerifyCode);
        s.route("POST", "user/check_verifycode", true, UserRoutes::checkVerifyCode);
        s.route("POST", "user/reset_password", false, UserRoutes::resetPassword);
        s.route("POST", "user/change_password", false, UserRoutes::changePassword);
        s.route("GET", "user/user_info", false, UserRoutes::userInfo);
        s.route("POST", "user/update_userinfo", false, UserRoutes::updateUserInfo);
        s.route("POST", "user/change_avatar", false, UserRoutes::changeAvatar);
        s.route("GET", "user/classmates", false, UserRoutes::classmates);
        s.route("POST", "user/register_get_provinces", true, r -> Json.obj("provinces", places(r, "province")));
        s.route("POST", "user/register_get_citybyprovince", true, r -> Json.obj("citys", places(r, "city")));
        s.route("POST", "user/register_get_regions", true, r -> Json.obj("regions", places(r, "region")));
        s.route("POST", "user/register_get_schools", true, UserRoutes::schools);
        s.route("POST", "user/register_get_classes", true, UserRoutes::classes);
        s.route("POST", "user/get_textbook_version", false, r -> r.store.textbooks());
    }

    private static Object login(Request r) {
        User u = checkPassword(r);
        if (!u.activated) {
            throw new Fail(BackendServer.NOT_ACTIVATED, "This account is not activated yet, please activate it first");
        }
        return loginData(r, u, r.store.issueToken(u));
    }

    private static Object activate(Request r) {
        User u = checkPassword(r);
        if (u.activated) {
            throw new Fail(BackendServer.BAD_REQUEST, "This account is already activated, please log in");
        }
        u.activated = true;
        return loginData(r, u, r.store.issueToken(u));
    }

    private static User checkPassword(Request r) {
        String name = r.param("username", "");
        String password = r.param("password", "");
        if (name.isEmpty() || password.isEmpty()) {
            throw new Fail(BackendServer.BAD_REQUEST, "Username and password are required");
        }
        User u = r.store.userByName(name);
        if (u == null || !password.equals(u.password)) {
            throw new Fail(BackendServer.WRONG_PASSWORD, "Wrong username or password");
        }
        return u;
    }

    private static Object registerSendCode(Request r) {
        String phone = phone(r);
        if (r.store.userByName(phone) != null) {
            throw new Fail(BackendServer.PHONE_TAKEN, "This phone number is already registered");
        }
        r.store.sendCode(phone, r.param("ref", "app_register"));
        return null;
    }

    private static Object signUp(Request r) {
        String phone = phone(r);
        String password = password(r, "password");
        if (r.store.userByName(phone) != null) {
            throw new Fail(BackendServer.PHONE_TAKEN, "This phone number is already registered");
        }
        checkCode(r, phone, r.param("ref", "app_register"));
        User u = r.store.addUser(phone, password, true);
        return loginData(r, u, r.store.issueToken(u));
    }

    /**
     * ref=app_reset_pwd needs a known phone; ref=login sends a code to any phone except one whose
     * account is not activated yet, which is answered 307: it has to log in (and be activated)
     * with its account and password first.
     */
    private static Object getVerifyCode(Request r) {
        String phone = phone(r);
        String ref = ref(r);
        if ("app_reset_pwd".equals(ref) && r.store.userByName(phone) == null) {
            throw new Fail(BackendServer.NOT_FOUND, "No account uses this phone number");
        }
        User owner = r.store.userByName(phone);
        if ("login".equals(ref) && owner != null && !owner.activated) {
            throw new Fail(LOGIN_CHANGED, "This account is not activated yet, please activate it with your account and password");
        }
        r.store.sendCode(phone, ref);
        return null;
    }

    /** A right code logs the phone's user in; with ref=login an unknown phone gets a new account. */
    private static Object checkVerifyCode(Request r) {
        String phone = phone(r);
        String ref = ref(r);
        checkCode(r, phone, ref);
        User u = r.store.userByName(phone);
        if (u == null && "app_reset_pwd".equals(ref)) {
            throw new Fail(BackendServer.NOT_FOUND, "No account uses this phone number");
        }
        if (u == null) {
            u = r.store.addUser(phone, "", false);
        }
        u.activated = true;
        return loginData(r, u, r.store.issueToken(u));
    }

    private static Object resetPassword(Request r) {
        r.user.password = password(r, "password");
        r.user.passwordSet = true;
        r.user.activated = true;
        return loginData(r, r.user, r.token);
    }

    private static Object changePassword(Request r) {
        if (!r.param("old_password", "").equals(r.user.password)) {
            throw new Fail(BackendServer.WRONG_PASSWORD, "The old password is wrong");
        }
        r.user.password = password(r, "new_password");
        r.user.passwordSet = true;
        return loginData(r, r.user, r.token);
    }

    private static Object userInfo(Request r) {
        User u = r.user;
        Map<String, Object> data = loginData(r, u, r.token);
        List<Object> grades = new ArrayList<>();
        Map<String, Object> school = r.store.school(u.schoolId);
        if (school != null) {
            for (Object g : (List<?>) school.get("grades")) {
                int id = Json.toInt(g, 0);
                grades.add(Json.obj("grade_id", id, "grade_name", r.store.gradeName(id)));
            }
        }
        data.put("age", u.age);
        data.put("gender", u.gender);
        data.put("grades_obj", grades);
        data.put("school_id", school == null ? -1 : u.schoolId);
        data.put("textbook_version", textbook(r, u));
        return data;
    }

    /** Changes the fields sent (the app sends one per call); class_id also sets school and grade. */
    private static Object updateUserInfo(Request r) {
        User u = r.user;
        boolean changed = false;
        if (r.param("realname") != null) {
            u.realname = required(r, "realname", "Please enter a real name");
            changed = true;
        }
        if (r.param("english_name") != null) {
            u.englishName = required(r, "english_name", "Please enter an English name");
            changed = true;
        }
        if (r.param("age") != null) {
            int age = r.intParam("age", 0);
            if (age <= 0) {
                throw new Fail(BackendServer.BAD_REQUEST, "The age must be a positive number");
            }
            u.age = age;
            changed = true;
        }
        if (r.param("gender") != null) {
            int gender = r.intParam("gender", 0);
            if (gender != 1 && gender != 2) {
                throw new Fail(BackendServer.BAD_REQUEST, "The gender must be 1 (male) or 2 (female)");
            }
            u.gender = gender;
            changed = true;
        }
        if (r.param("class_id") != null) {
            Map<String, Object> c = r.store.schoolClass(r.intParam("class_id", 0));
            if (c == null) {
                throw new Fail(BackendServer.NOT_FOUND, "No such class");
            }
            u.classId = Json.toInt(c.get("id"), 0);
            u.schoolId = Json.toInt(c.get("school_id"), -1);
            u.gradeId = Json.toInt(c.get("grade_id"), -1);
            changed = true;
        }
        if (r.param("textbook_version") != null) {
            int id = r.intParam("textbook_version", 0);
            if (id == -1) {
                u.textbookName = required(r, "textbook_name", "Please enter the textbook's name");
            } else if (r.store.textbook(id) == null) {
                throw new Fail(BackendServer.NOT_FOUND, "No such textbook version");
            } else {
                u.textbookName = "";
            }
            u.textbookId = id;
            changed = true;
        }
        if (!changed) {
            throw new Fail(BackendServer.BAD_REQUEST, "Nothing to update");
        }
        return "ok";
    }

    /** Keeps the picture in the store and points the avatar at /files/avatar/<uid>.<ext>. */
    private static Object changeAvatar(Request r) {
        Request.Part part = r.parts.get("avatar-upload");
        if (part == null || part.data.length == 0) {
            throw new Fail(BackendServer.BAD_REQUEST, "The avatar-upload part is missing");
        }
        int dot = part.filename.lastIndexOf('.');
        String file = "avatar/" + r.user.id + "." + (dot < 0 ? "jpg" : part.filename.substring(dot + 1).toLowerCase());
        r.store.putFile(file, part.data);
        // The query changes with every upload, so image caches fetch the new picture.
        r.user.avatar = "/files/" + file + "?v=" + System.currentTimeMillis();
        return null;
    }

    private static Object classmates(Request r) {
        List<Object> list = new ArrayList<>();
        for (User u : r.store.classmates(r.user)) {
            list.add(Json.obj("id", String.valueOf(u.id), "real_name", u.realname, "avatar", r.store.url(u.avatar)));
        }
        return Json.obj("classmates", list);
    }

    /** The distinct values of key (province, city or region) among the schools chosen so far. */
    private static List<Object> places(Request r, String key) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> school : schoolsAt(r)) {
            if (!list.contains(school.get(key))) {
                list.add(school.get(key));
            }
        }
        return list;
    }

    private static Object schools(Request r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> school : schoolsAt(r)) {
            StringBuilder names = new StringBuilder();
            for (Object g : (List<?>) school.get("grades")) {
                names.append(names.length() == 0 ? "" : ",").append(r.store.gradeName(Json.toInt(g, 0)));
            }
            list.add(Json.obj("id", school.get("id"), "schoolname", school.get("schoolname"),
                    "grades", names.toString(), "gradesList", school.get("grades")));
        }
        return list;
    }

    /** The schools of school_type that match the province, city and region sent, if any. */
    private static List<Map<String, Object>> schoolsAt(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> school : r.store.schools()) {
            if (Json.toInt(school.get("school_type"), 0) == r.intParam("school_type", 1)
                    && matches(r, school, "province") && matches(r, school, "city") && matches(r, school, "region")) {
                list.add(school);
            }
        }
        return list;
    }

    private static boolean matches(Request r, Map<String, Object> school, String key) {
        return r.param(key) == null || r.param(key).equals(school.get(key));
    }

    private static Object classes(Request r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : r.store.classes()) {
            if (Json.toInt(c.get("school_id"), 0) == r.intParam("school_id", -1)
                    && Json.toInt(c.get("grade_id"), 0) == r.intParam("grade_id", -1)) {
                list.add(Json.obj("id", c.get("id"), "class_name", c.get("class_name")));
            }
        }
        return list;
    }

    /** LoginData: the account, its class (school, grade, teacher) and the token to use. */
    static Map<String, Object> loginData(Request r, User u, String token) {
        Store s = r.store;
        Map<String, Object> c = s.schoolClass(u.classId);
        return Json.obj("id", u.id, "username", u.username, "realname", u.realname,
                "avatar", s.url(u.avatar), "token", token,
                "school_name", Store.str(s.school(u.schoolId), "schoolname"),
                "class_id", c == null ? "" : String.valueOf(u.classId),
                "class_name", Store.str(c, "class_name"),
                "book", textbook(r, u), "number", u.number,
                "teacher_name", Store.str(c, "teacher"),
                "class_avatar", s.url(Store.str(c, "class_avatar")),
                "grade_name", u.gradeId > 0 ? s.gradeName(u.gradeId) : "",
                "english_name", u.englishName, "password_setted", u.passwordSet);
    }

    private static String textbook(Request r, User u) {
        return u.textbookId == -1 ? u.textbookName : Store.str(r.store.textbook(u.textbookId), "version");
    }

    private static String phone(Request r) {
        String phone = r.param("phone", "");
        if (!phone.matches("\\d{11}")) {
            throw new Fail(BackendServer.BAD_REQUEST, "Please enter an 11-digit phone number");
        }
        return phone;
    }

    private static String ref(Request r) {
        String ref = r.param("ref", "");
        if (!"app_reset_pwd".equals(ref) && !"login".equals(ref)) {
            throw new Fail(BackendServer.BAD_REQUEST, "Unknown ref: " + ref);
        }
        return ref;
    }

    private static String password(Request r, String name) {
        return required(r, name, "Please enter a password");
    }

    private static String required(Request r, String name, String message) {
        String value = r.param(name, "").trim();
        if (value.isEmpty()) {
            throw new Fail(BackendServer.BAD_REQUEST, message);
        }
        return value;
    }

    private static void checkCode(Request r, String phone, String ref) {
        if (!r.store.useCode(phone, ref, r.param("code", ""))) {
            throw new Fail(BackendServer.WRONG_CODE, "The verification code is wrong or has expired");
        }
    }
}
