/*
 * Stand-in backend, course part: CourseApiService (catalogue, details, lesson catalogues, lesson video,
 * reviews, PC hand-over code, course coupons) and PlayApiService (play progress).
 */
package com.veldevia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static com.veldevia.stubserver.StubServer.*;

class CourseApi {

    static void register() {
        on("GET", "api/school/course/list", r -> {
            int category = r.getInt("category", 0);
            List<JsonObject> list = where("courses", c -> category == 0 || num(c, "category") == category);
            list.sort(by("start_ts").reversed());
            JsonObject body = page(views(list, r.userOrNull()), r);
            if (r.getInt("pn", 1) <= 1) {
                // the catalogue's first page opens with its banner row and a section title row
                JsonArray rows = new JsonArray();
                rows.add(result("listType", "Header"));
                rows.add(result("listType", "Title"));
                rows.addAll(body.getAsJsonArray("list"));
                body.add("list", rows);
            }
            return body;
        });
        on("GET", "api/school/course/mylist", r -> {
            JsonObject u = r.user();
            List<JsonObject> mine = where("courses", c -> owns(u, c));
            mine.sort(by("start_ts").reversed());
            JsonObject body = page(views(mine, u), r);
            JsonObject counts = new JsonObject();
            for (JsonObject c : mine) {
                String k = "type_" + num(c, "course_type");
                counts.addProperty(k, num(counts, k) + 1);
            }
            counts.addProperty("all", mine.size());
            body.add("total_arr", counts);
            return body;
        });
        on("GET", "api/school/course/detail", r -> detail(r, r.need("id"), false));
        on("GET", "api/school/course/mydetail", r -> detail(r, r.need("id"), true));
        on("GET", "api/annualvip/course/detail", r -> detail(r, r.get("id", r.get("course_id", "")), false));
        on("GET", "api/product/course/detail", r -> detail(r, r.get("auth_id", r.get("id", "")), false));
        on("GET", "api/zhiku/course/detail", r -> detail(r, r.get("id", r.get("course_id", "")), false));
        on("POST", "api/annualvip/course/lesson/catalog", r -> catalog(r, r.need("course_id")));
        on("GET", "api/product/course/catalog", r -> catalog(r, r.need("auth_id")));
        on("POST", "api/zhiku/course/catalog", r -> catalog(r, r.need("course_id")));
        on("GET", "api/school/lesson/watchvideo", r -> {
            JsonObject u = r.user();
            JsonObject lesson = lesson(r.need("lesson_id"));
            if (!owns(u, need("courses", str(lesson, "course_id"))) && !lesson.has("free")) {
                throw new ApiError(1010, "请先购买课程");
            }
            if (!lesson.has("live")) {
                throw new ApiError(1000, "本课时暂无视频");
            }
            return lesson.get("live");
        });
        // ---- reviews ----
        on("POST", "api/school/review/check", r -> {
            JsonObject u = r.user();
            String lessonId = lesson(r.need("lesson_id")).get("id").getAsString();
            return result("is_reviewed", !where("reviews", v -> str(v, "lesson_id").equals(lessonId) && str(v, "user_id").equals(str(u, "user_id"))).isEmpty());
        });
        on("GET", "api/school/review/listbyteacher", r -> {
            String teacher = r.need("teacher_id");
            List<JsonObject> list = where("reviews", v -> str(v, "teacher_id").equals(teacher));
            list.sort(by("create_ts").reversed());
            return page(list, r);
        });
        on("GET", "api/annualvip/course/listreview", r -> {
            String course = r.need("course_id");
            JsonObject u = r.userOrNull();
            // the user's own review comes apart, as "mine", and the app puts it on top
            String me = u == null ? "" : str(u, "user_id");
            List<JsonObject> list = where("reviews", v -> str(v, "course_id").equals(course) && !str(v, "user_id").equals(me));
            list.sort(by("create_ts").reversed());
            JsonObject body = page(list, r);
            for (JsonObject v : where("reviews", v -> str(v, "course_id").equals(course) && str(v, "user_id").equals(me))) {
                body.add("mine", v);
            }
            return body;
        });
        // ---- the rest ----
        on("GET", "api/school/course/howpc", r -> {
            JsonObject u = r.user();
            String code = String.format("%06d", new Random().nextInt(1000000));
            state(u).addProperty("pc_code", code);
            return result("code", code, "pc_url", BASE + "pc/login");
        });
        on("GET", "api/user/interact/authliveshow", r -> {
            JsonObject u = r.user();
            JsonObject live = need("live_shows", r.need("id"));
            int cost = UserApi.isVip(u) || stateList(u, "live_auth").contains(GSON.toJsonTree(str(live, "id"))) ? 0 : ContentApi.intOf(live, "price");
            if (cost > ContentApi.intOf(u, "score")) {
                throw new ApiError(2100, "积分不足");
            }
            u.addProperty("score", ContentApi.intOf(u, "score") - cost);
            toggle(u, "live_auth", str(live, "id"), true);
            return result("is_auth", true, "url", str(live, "url"), "title", str(live, "title"), "point_info", UserApi.pointInfo(u));
        });
        on("POST", "api/promo/coursediscount2017/getcouponforcourse/v1", r -> {
            r.user();
            need("courses", r.need("course_id"));
            JsonObject d = db.getAsJsonObject("discounts").getAsJsonObject("course:" + r.need("course_id"));
            if (d == null) {
                throw new ApiError(1000, "暂无优惠");
            }
            return d;
        });
        on("POST", "api/product/course/progress", r -> {
            JsonObject u = r.user();
            JsonObject lesson = lesson(r.need("chapter_id"));
            JsonObject progress = state(u).has("progress") ? state(u).getAsJsonObject("progress") : new JsonObject();
            state(u).add("progress", progress);
            // the learn status never goes down: a late "started" keeps a lesson "finished"
            JsonObject old = progress.getAsJsonObject(str(lesson, "id"));
            JsonObject p = result("auth_id", r.get("auth_id", str(lesson, "course_id")), "chapter_id", str(lesson, "id"),
                    "status", Math.max(r.getInt("status", 0), old == null ? 0 : (int) num(old, "status")),
                    "timelength", r.getInt("timelength", 0), "update_ts", now());
            progress.add(str(lesson, "id"), p);
            return p;
        });
    }

    static JsonObject lesson(String id) throws ApiError {
        return need("lessons", id);
    }

    private static boolean owns(JsonObject u, JsonObject course) {
        return u != null && (stateList(u, "courses").contains(course.get("id"))
                || course.has("is_vip") && course.get("is_vip").getAsBoolean() && UserApi.isVip(u));
    }

    private static List<JsonObject> views(List<JsonObject> list, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list) {
            JsonObject v = c.deepCopy();
            v.addProperty("is_auth", owns(u, c));
            out.add(v);
        }
        return out;
    }

    private static Object detail(Req r, String id, boolean mustOwn) throws ApiError {
        JsonObject u = mustOwn ? r.user() : r.userOrNull();
        JsonObject c = need("courses", id);
        if (mustOwn && !owns(u, c)) {
            throw new ApiError(1010, "请先购买课程");
        }
        JsonObject v = c.deepCopy();
        v.addProperty("is_auth", owns(u, c));
        JsonArray lessons = lessons(u, id);
        v.add("lesson_list", lessons);
        long now = now();
        for (JsonElement e : lessons) {
            if (!v.has("next_lesson") && num(e.getAsJsonObject(), "start_ts") > now) {
                v.add("next_lesson", e);
            }
        }
        return v;
    }

    /** The course's lessons in order, with the user's learn status (0 new, 1 started, 2 done). */
    private static JsonArray lessons(JsonObject u, String courseId) {
        List<JsonObject> list = where("lessons", l -> str(l, "course_id").equals(courseId));
        list.sort(by("serial_number"));
        JsonObject progress = u != null && state(u).has("progress") ? state(u).getAsJsonObject("progress") : new JsonObject();
        JsonArray out = new JsonArray();
        for (JsonObject l : list) {
            JsonObject v = l.deepCopy();
            v.remove("live");
            JsonObject p = progress.getAsJsonObject(str(l, "id"));
            v.addProperty("learn_status", p == null ? 0 : Math.min(2, (int) num(p, "status")));
            out.add(v);
        }
        return out;
    }

    private static Object catalog(Req r, String courseId) throws ApiError {
        need("courses", courseId);
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : lessons(r.userOrNull(), courseId)) {
            all.add(e.getAsJsonObject());
        }
        return page(all, r);
    }
}
