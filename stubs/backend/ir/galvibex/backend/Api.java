// Stand-in for the app's JSON web service (not the real server): the state (users, tokens, SMS codes,
// questions with likes, downloads, comments, tags and categories, advisers, classes, lessons,
// enrolments, chat sessions) and the answer of every endpoint, computed from that state and the request.
package ir.galvibex.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

final class Api {
    /** The one date format: question times, get_notifs' date and date_update. */
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
    static final String IMAGES = "https://galvibex.ir/images/";
    static final int PAGE = 10;

    private final String seed;
    private final Random random = new Random();
    private JSONObject state;
    private Map<String, String> codes;
    private int sessions;

    Api(String seed) throws JSONException {
        this.seed = seed;
        reset();
    }

    synchronized void reset() throws JSONException {
        state = new JSONObject(seed);
        codes = new HashMap<>();
        sessions = 0;
    }

    synchronized String code(String userId) {
        return codes.get(userId);
    }

    /** A JSONObject, an HTML String, a byte[] picture, or null (no such endpoint). */
    synchronized Object answer(String method, String path, Map<String, String> query, Map<String, String> form) throws JSONException {
        boolean get = method.equals("GET"), post = method.equals("POST");
        if (get && path.startsWith("/images/")) return Backend.PNG;
        if (get && path.startsWith("/api/v1/authentication/Login/")) return login(rest(path, "/api/v1/authentication/Login/"));
        if (get && path.startsWith("/api/v1/authentication/Register/")) return register(rest(path, "/api/v1/authentication/Register/"));
        if (get && path.equals("/api/v1/classrooms/getList")) return classrooms();
        if (get && path.startsWith("/api/v1/lessons/getList/")) return lessons(rest(path, "/api/v1/lessons/getList/"));
        if (get && path.equals("/api/v1/advisers/getList")) return advisers();
        if (get && path.startsWith("/api/v1/advisers/createSession/")) return createSession(rest(path, "/api/v1/advisers/createSession/"));
        if (get && path.startsWith("/api/v1/advisers/calendar/")) return calendar(rest(path, "/api/v1/advisers/calendar/"));
        if (get && path.equals("/api/v1/questions/getRecent/")) return page(questions(x -> true, NEWEST), page(query.get("page")));
        if (get && path.equals("/api/v1/questions/getPopular/")) return page(questions(x -> true, LIKED), page(query.get("page")));
        if (get && path.startsWith("/api/v1/questions/getTag/")) return byTag(arg(rest(path, "/api/v1/questions/getTag/"), 0), page(query.get("page")));
        if (get && path.startsWith("/api/v1/questions/my/token/")) return mine(arg(rest(path, "/api/v1/questions/my/token/"), 0), page(query.get("page")));
        if (post && path.equals("/api/v1/addquestion")) return addQuestion(form);
        if (post && path.equals("/app/get_category_questions.php")) return byCategory(form.get("category_title"), page(form.get("page_number")));
        if (post && path.equals("/app/get_related_questions.php")) return related(form.get("question_id"), page(form.get("page_number")));
        if (post && path.equals("/app/get_search.php")) return search(form.get("search"), page(form.get("page_number")));
        if (post && path.equals("/app/get_download_questions.php")) return page(questions(x -> true, DOWNLOADED), page(form.get("page_number")));
        if (post && path.equals("/forTest/test.php")) return page(questions(x -> true, NEWEST), page(form.get("page_number")));
        if (post && path.equals("/app/get_question.php")) return question(form.get("question_id"));
        if (post && path.equals("/app/get_category.php")) return categories();
        if (post && path.equals("/app/reg_popular.php")) return count(form.get("question_id"), "likes");
        if (post && path.equals("/app/reg_download.php")) return count(form.get("question_id"), "downloads");
        if (post && path.equals("/app/get_comments.php")) return comments(form.get("question_id"), page(form.get("page_number")));
        if (post && path.equals("/app/reg_comment.php")) return addComment(form);
        if (post && path.equals("/app/get_notifs.php")) return notifs(form.get("date_update"));
        if (post && path.equals("/app/login_user.php")) return loginUser(form.get("mobile"), form.get("password"));
        if (post && path.equals("/app/login.php")) return loginPortal(form.get("user_username"), form.get("user_password"));
        if (post && path.equals("/app/check_confing.php")) return config(form.get("user_id"));
        if (post && path.equals("/app/send_sms.php")) return sendSms(form.get("user_id"));
        if (post && (path.equals("/app/check_identity.php") || path.equals("/app/success_test.php"))) return checkCode(form.get("user_id"), form.get("code"));
        return null;
    }

    // ---- users

    private JSONObject login(String[] a) throws JSONException {
        JSONObject u = find("users", "mobile", arg(a, 0));
        if (u == null || arg(a, 1).isEmpty() || !u.getString("password").equals(arg(a, 1))) return fail("نام کاربری یا رمز عبور اشتباه است");
        return account(u);
    }

    private JSONObject register(String[] a) throws JSONException {
        String name = arg(a, 0), family = arg(a, 1), mobile = arg(a, 2), password = arg(a, 3);
        if (name.isEmpty() || family.isEmpty() || mobile.isEmpty() || password.isEmpty()) return fail("لطفا تمامی فیلد ها را پر کنید");
        if (find("users", "mobile", mobile) != null) return fail("این شماره موبایل قبلا ثبت شده است");
        JSONObject u = new JSONObject().put("id", nextId("users")).put("name", name).put("family", family)
                .put("mobile", mobile).put("password", password).put("token", "tok-" + Long.toHexString(random.nextLong()))
                .put("typeuser", "user").put("gender", "").put("config_mobile", "0");
        state.getJSONArray("users").put(u);
        return account(u).put("msg", "ثبت نام انجام شد");
    }

    private JSONObject account(JSONObject u) throws JSONException {
        return ok().put("typeuser", u.getString("typeuser")).put("avatar", IMAGES + "users/" + u.getString("id") + ".png")
                .put("name", u.getString("name")).put("family", u.getString("family"))
                .put("userid", u.getString("id")).put("token", u.getString("token"));
    }

    private JSONObject loginUser(String mobile, String password) throws JSONException {
        JSONObject u = find("users", "mobile", mobile);
        if (u == null || empty(password) || !u.getString("password").equals(password)) return fail("نام کاربری یا رمز عبور اشتباه است");
        return ok().put("user_name", fullName(u)).put("user_id", u.getString("id")).put("mobile", u.getString("mobile"))
                .put("gender", u.getString("gender")).put("config_mobile", u.getString("config_mobile"));
    }

    private JSONObject loginPortal(String username, String password) throws JSONException {
        if (empty(username) || empty(password)) return fail("لطفا نام کاربری و رمز عبور را وارد کنید");
        JSONObject u = find("users", "mobile", username);
        if (u == null || !u.getString("password").equals(password)) return fail("نام کاربری یا رمز عبور اشتباه است");
        return ok().put("msg", "خوش آمدید").put("user_id", u.getString("id")).put("user_name", fullName(u));
    }

    private JSONObject config(String userId) throws JSONException {
        JSONObject u = find("users", "id", userId);
        if (u == null) return fail("کاربر یافت نشد");
        return ok().put("config_mobile", u.getString("config_mobile"));
    }

    private JSONObject sendSms(String userId) throws JSONException {
        JSONObject u = find("users", "id", userId);
        if (u == null) return fail("کاربر یافت نشد");
        String code = String.valueOf(10000 + random.nextInt(90000));
        codes.put(userId, code);
        System.out.println("[backend] SMS to " + u.getString("mobile") + " (user " + userId + "): code " + code);
        return ok().put("msg", "کد ارسال شد");
    }

    private JSONObject checkCode(String userId, String code) throws JSONException {
        JSONObject u = find("users", "id", userId);
        if (u == null || empty(code) || !code.equals(codes.get(userId))) return fail("کد اشتباه است");
        u.put("config_mobile", "1");
        return ok().put("msg", "تایید شد");
    }

    // ---- classes, lessons, advisers

    private JSONObject classrooms() throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject c : all("classrooms")) {
            JSONObject t = find("advisers", "id", c.getString("adviser_id"));
            int lessons = 0;
            for (JSONObject l : all("lessons")) if (l.getString("classroom_id").equals(c.getString("id"))) lessons++;
            list.put(new JSONObject().put("classroom_id", c.getString("id"))
                    .put("classroom_img_thumb", IMAGES + "classrooms/" + c.getString("id") + ".png")
                    .put("classroom_title", c.getString("title")).put("classroom_introduction", c.getString("introduction"))
                    .put("classroom_description", c.getString("description")).put("classroom_time", c.getString("time"))
                    .put("teacher_avatar", IMAGES + "advisers/" + t.getString("id") + ".png").put("count_lesson", String.valueOf(lessons))
                    .put("classroom_view", c.getString("view")).put("teacher_classroom", fullName(t)));
        }
        return ok().put("classrooms", list);
    }

    private JSONObject lessons(String[] a) throws JSONException {
        JSONObject u = find("users", "token", after(a, "token"));
        String classId = after(a, "classId");
        if (u == null) return fail("توکن نامعتبر است");
        if (find("classrooms", "id", classId) == null) return fail("دوره یافت نشد");
        boolean enrolled = false;
        for (JSONObject e : all("enrolments"))
            enrolled |= e.getString("user_id").equals(u.getString("id")) && e.getString("classroom_id").equals(classId);
        JSONArray list = new JSONArray();
        for (JSONObject l : all("lessons"))
            if (l.getString("classroom_id").equals(classId))
                list.put(new JSONObject().put("lesson_id", l.getString("id")).put("lesson_title", l.getString("title"))
                        .put("lesson_name_link", l.getString("link")).put("lesson_checkstu", enrolled ? "1" : "0"));
        return ok().put("lessons", list);
    }

    private JSONObject advisers() throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject a : all("advisers"))
            list.put(new JSONObject().put("adviser_id", a.getString("id")).put("adviser_avatar", IMAGES + "advisers/" + a.getString("id") + ".png")
                    .put("adviser_title", a.getString("title")).put("adviser_family", a.getString("family"))
                    .put("adviser_name", a.getString("name")).put("adviser_state", a.getString("state"))
                    .put("adviser_username", a.getString("username")).put("adviser_takhasos", a.getString("takhasos")));
        return ok().put("advisers", list);
    }

    private JSONObject createSession(String[] a) throws JSONException {
        JSONObject u = find("users", "token", after(a, "token"));
        JSONObject adviser = find("advisers", "id", after(a, "adviserId"));
        if (u == null) return fail("توکن نامعتبر است");
        if (adviser == null || !adviser.getString("state").equals("1")) return fail("مشاور در دسترس نیست");
        String id = String.valueOf(++sessions);
        if (!state.has("sessions")) state.put("sessions", new JSONArray());
        state.getJSONArray("sessions").put(new JSONObject().put("id", id).put("user_id", u.getString("id"))
                .put("adviser_id", adviser.getString("id")).put("date", now()));
        return ok().put("sessionId", id);
    }

    private String calendar(String[] a) throws JSONException {
        JSONObject adviser = find("advisers", "id", arg(a, 0));
        if (adviser == null) return null;
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html dir=\"rtl\"><head><meta charset=\"utf-8\"><title>رزرو وقت مشاوره</title></head><body>");
        h.append("<h1>").append(html(fullName(adviser))).append("</h1><p>").append(html(adviser.getString("title")))
                .append(" - ").append(html(adviser.getString("takhasos"))).append("</p>");
        JSONArray slots = adviser.getJSONArray("calendar");
        if (slots.length() == 0) h.append("<p>وقت خالی وجود ندارد</p>");
        else {
            h.append("<h2>وقت‌های خالی</h2><ul>");
            for (int i = 0; i < slots.length(); i++) h.append("<li>").append(html(slots.getString(i))).append("</li>");
            h.append("</ul>");
        }
        return h.append("</body></html>").toString();
    }

    // ---- questions

    private static final Comparator<JSONObject> NEWEST = Comparator.comparing((JSONObject q) -> q.optString("date"))
            .thenComparing(q -> Integer.parseInt(q.optString("id"))).reversed();
    private static final Comparator<JSONObject> LIKED = Comparator.comparing((JSONObject q) -> q.optInt("likes")).reversed().thenComparing(NEWEST);
    private static final Comparator<JSONObject> DOWNLOADED = Comparator.comparing((JSONObject q) -> q.optInt("downloads")).reversed().thenComparing(NEWEST);

    private List<JSONObject> questions(Predicate<JSONObject> which, Comparator<JSONObject> order) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject q : all("questions")) if (which.test(q)) list.add(q);
        list.sort(order);
        return list;
    }

    /** Page n (from 1) of ten; no match at all answers success 0, a page past the end an empty list. */
    private JSONObject page(List<JSONObject> list, int n) throws JSONException {
        if (list.isEmpty()) return fail("موردی یافت نشد").put("questions", new JSONArray());
        JSONArray out = new JSONArray();
        for (int i = (n - 1) * PAGE; i < Math.min(list.size(), n * PAGE); i++) out.put(json(list.get(i)));
        return ok().put("questions", out);
    }

    private JSONObject json(JSONObject q) throws JSONException {
        JSONObject adviser = find("advisers", "id", q.getString("adviser_id"));
        String content = q.getString("content");
        int comments = 0;
        for (JSONObject c : all("comments")) if (c.getString("question_id").equals(q.getString("id"))) comments++;
        JSONArray tags = q.getJSONArray("tags");
        return new JSONObject().put("question_id", q.getString("id")).put("question_title", q.getString("title"))
                .put("question_img", IMAGES + "questions/" + q.getString("id") + ".png")
                .put("question_content", content)
                .put("question_summary", content.length() > 120 ? content.substring(0, 120) + "…" : content)
                .put("question_answer", q.getString("answer"))
                .put("question_tag1", tags.optString(0, "")).put("question_tag2", tags.optString(1, "")).put("question_tag3", tags.optString(2, ""))
                .put("question_ostad_title", adviser == null ? "" : fullName(adviser))
                .put("question_ostad_pic", adviser == null ? "" : IMAGES + "advisers/" + adviser.getString("id") + ".png")
                .put("question_count_like", String.valueOf(q.getInt("likes")))
                .put("question_count_comment", String.valueOf(comments));
    }

    private static boolean tagged(JSONObject q, String tag) {
        JSONArray tags = q.optJSONArray("tags");
        for (int i = 0; i < tags.length(); i++) if (!tags.optString(i).isEmpty() && tags.optString(i).equals(tag)) return true;
        return false;
    }

    private JSONObject byTag(String tag, int n) throws JSONException {
        if (tag.isEmpty()) return fail("برچسب خالی است");
        return page(questions(q -> tagged(q, tag), NEWEST), n);
    }

    private JSONObject byCategory(String category, int n) throws JSONException {
        if (empty(category)) return fail("دسته خالی است");
        return page(questions(q -> q.optString("category").equals(category), NEWEST), n);
    }

    private JSONObject related(String id, int n) throws JSONException {
        JSONObject of = find("questions", "id", id);
        if (of == null) return fail("سوال یافت نشد");
        JSONArray tags = of.getJSONArray("tags");
        return page(questions(q -> {
            if (q.optString("id").equals(id)) return false;
            if (q.optString("category").equals(of.optString("category"))) return true;
            for (int i = 0; i < tags.length(); i++) if (tagged(q, tags.optString(i))) return true;
            return false;
        }, NEWEST), n);
    }

    private JSONObject search(String text, int n) throws JSONException {
        if (empty(text) || text.trim().isEmpty()) return fail("عبارت جستجو خالی است");
        String[] words = text.trim().toLowerCase().split("\\s+");
        return page(questions(q -> {
            StringBuilder all = new StringBuilder(q.optString("title") + " " + q.optString("content") + " "
                    + q.optString("answer") + " " + q.optString("category"));
            for (int i = 0; i < q.optJSONArray("tags").length(); i++) all.append(' ').append(q.optJSONArray("tags").optString(i));
            String hay = all.toString().toLowerCase();
            for (String w : words) if (!hay.contains(w)) return false;
            return true;
        }, NEWEST), n);
    }

    private JSONObject mine(String token, int n) throws JSONException {
        JSONObject u = find("users", "token", token);
        if (u == null) return fail("توکن نامعتبر است");
        return page(questions(q -> q.optString("user_id").equals(u.optString("id")), NEWEST), n);
    }

    private JSONObject question(String id) throws JSONException {
        JSONObject q = find("questions", "id", id);
        if (q == null) return fail("سوال یافت نشد");
        return ok().put("questions", new JSONArray().put(json(q)));
    }

    private JSONObject addQuestion(Map<String, String> f) throws JSONException {
        String title = f.get("question_title"), content = f.get("question_content"), cat = f.get("cat");
        if (find("users", "id", f.get("user_id")) == null) return fail("ابتدا وارد شوید");
        if (empty(title) || empty(content) || empty(cat)) return fail("لطفا تمامی فیلد ها را پر کنید");
        String id = nextId("questions");
        state.getJSONArray("questions").put(new JSONObject().put("id", id).put("title", title).put("content", content)
                .put("answer", "").put("tags", new JSONArray()).put("category", cat).put("user_id", f.get("user_id"))
                .put("adviser_id", "").put("likes", 0).put("downloads", 0).put("date", now()));
        return ok().put("msg", "سوال شما ثبت شد").put("question_id", id);
    }

    private JSONObject count(String id, String what) throws JSONException {
        JSONObject q = find("questions", "id", id);
        if (q == null) return fail("سوال یافت نشد");
        q.put(what, q.getInt(what) + 1);
        return ok().put("msg", "ثبت شد");
    }

    private JSONObject categories() throws JSONException {
        JSONArray list = new JSONArray(), cats = state.getJSONArray("categories");
        for (int i = 0; i < cats.length(); i++) list.put(new JSONObject().put("category_title", cats.getString(i)));
        JSONObject app = state.getJSONObject("app");
        return ok().put("version", app.getString("version")).put("link", app.getString("link")).put("categorys", list);
    }

    /** Questions added after date_update; date is always now (an empty or unreadable date_update answers 0). */
    private JSONObject notifs(String since) throws JSONException {
        String now = now();
        LocalDateTime after;
        try {
            after = LocalDateTime.parse(since, DATE);
        } catch (RuntimeException e) {
            return fail("تاریخ نامعتبر است").put("date", now).put("questions", new JSONArray());
        }
        JSONArray out = new JSONArray();
        for (JSONObject q : questions(q -> LocalDateTime.parse(q.optString("date"), DATE).isAfter(after), NEWEST)) out.put(json(q));
        return ok().put("date", now).put("questions", out);
    }

    // ---- comments

    private JSONObject comments(String questionId, int n) throws JSONException {
        if (find("questions", "id", questionId) == null) return fail("سوال یافت نشد");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : all("comments")) if (c.getString("question_id").equals(questionId)) list.add(c);
        if (list.isEmpty()) return fail("نظری ثبت نشده است").put("comments", new JSONArray());
        list.sort(Comparator.comparing((JSONObject c) -> Integer.parseInt(c.optString("id"))).reversed());
        JSONArray out = new JSONArray();
        for (int i = (n - 1) * PAGE; i < Math.min(list.size(), n * PAGE); i++) {
            JSONObject c = list.get(i), u = find("users", "id", c.getString("user_id"));
            out.put(new JSONObject().put("comment_id", c.getString("id")).put("writer_img", IMAGES + "users/" + u.getString("id") + ".png")
                    .put("comment_title", c.getString("text")).put("writer_name", fullName(u)));
        }
        return ok().put("comments", out);
    }

    private JSONObject addComment(Map<String, String> f) throws JSONException {
        if (find("users", "id", f.get("user_id")) == null) return fail("ابتدا ثبت نام کنید");
        if (find("questions", "id", f.get("question_id")) == null) return fail("سوال یافت نشد");
        if (empty(f.get("comment_title")) || f.get("comment_title").trim().isEmpty()) return fail("متن نظر خالی است");
        state.getJSONArray("comments").put(new JSONObject().put("id", nextId("comments")).put("question_id", f.get("question_id"))
                .put("user_id", f.get("user_id")).put("text", f.get("comment_title")));
        return ok().put("msg", "نظر شما ثبت شد");
    }

    // ---- helpers

    private List<JSONObject> all(String list) throws JSONException {
        JSONArray a = state.getJSONArray(list);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    private JSONObject find(String list, String key, String value) throws JSONException {
        if (empty(value)) return null;
        for (JSONObject o : all(list)) if (value.equals(o.optString(key))) return o;
        return null;
    }

    private String nextId(String list) throws JSONException {
        int max = 0;
        for (JSONObject o : all(list)) max = Math.max(max, Integer.parseInt(o.getString("id")));
        return String.valueOf(max + 1);
    }

    private static String fullName(JSONObject o) throws JSONException {
        return o.getString("name") + " " + o.getString("family");
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("success", 1);
    }

    private static JSONObject fail(String msg) throws JSONException {
        return new JSONObject().put("success", 0).put("msg", msg);
    }

    private static String now() {
        return LocalDateTime.now().format(DATE);
    }

    private static boolean empty(String v) {
        return v == null || v.isEmpty();
    }

    /** The path's segments after prefix, percent-decoded. */
    private static String[] rest(String path, String prefix) {
        String[] a = path.substring(prefix.length()).split("/", -1);
        for (int i = 0; i < a.length; i++) a[i] = Backend.decode(a[i], false);
        return a;
    }

    private static String arg(String[] a, int i) {
        return i < a.length ? a[i] : "";
    }

    /** The segment after the segment named name (".../token/{t}/..."). */
    private static String after(String[] a, String name) {
        for (int i = 0; i + 1 < a.length; i++) if (a[i].equals(name)) return a[i + 1];
        return "";
    }

    /** Page number from "3" or "/3" (the my-questions URL); 1 when missing. */
    private static int page(String v) {
        String digits = v == null ? "" : v.replaceAll("[^0-9]", "");
        return digits.isEmpty() || digits.length() > 6 ? 1 : Math.max(1, Integer.parseInt(digits));
    }

    private static String html(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
