/*
 * Stand-in backend, content part: VeldeviaApiService (articles, search, comments, likes, exchange codes,
 * e-mail, sign-in and tasks, ads and pop-ups, live shows, push switch), base.rx.ApiService (tasks),
 * VeldeviaBaseApiService (favourites), ABTestApiService, BBSApiService, WebApiService, YouZanApiService
 * and the audio endpoints of lib.music's MediaApiService.
 */
package com.veldevia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.veldevia.stubserver.StubServer.*;

class ContentApi {

    static void register() {
        // ---- articles and documents ----
        on("GET", "api/content/search/main", ContentApi::search);
        on("GET", "api/content/document/list", ContentApi::documents);
        on("GET", "api/content/search/hotkeywords", r -> {
            List<JsonObject> words = where("hot_keywords", o -> true);
            words.sort(by("count").reversed());
            return words;
        });
        on("POST", "api/content/comment/create", ContentApi::comment);
        on("GET", "api/content/like/dolike", r -> like(r, "liked"));
        on("GET", "api/content/like/unlike", r -> like(r, "unliked"));
        on("GET", "api/content/like/blank", r -> like(r, null));
        on("POST", "api/content/favorite/dofav", r -> favourite(r, true));
        on("POST", "api/content/favorite/unfav", r -> favourite(r, false));
        on("POST", "api/user/interact/sendattachment", r -> mail(r, need("articles", r.need("id"))));
        on("POST", "api/school/lesson/sendattachment", r -> mail(r, CourseApi.lesson(r.need("lesson_id"))));
        on("GET", "api/user/interact/authvideo/v2", ContentApi::buyVideo);
        on("GET", "api/user/interact/share", ContentApi::share);
        // ---- exchange codes ----
        on("POST", "api/user/exchange/exchangeCode", ContentApi::exchange);
        on("GET", "api/user/exchange/exchangeRecord", r -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : stateList(r.user(), "exchanges")) {
                mine.add(0, e.getAsJsonObject());
            }
            return page(mine, r);
        });
        // ---- sign-in and tasks ----
        on("GET", "api/user/profile/signature/v2", ContentApi::signature);
        on("GET", "api/task/receive", ContentApi::receive);
        on("GET", "api/task/status", ContentApi::taskStatus);
        on("POST", "api/task/watchliveshow/v2", r -> {
            // the app signs the day: md5(prefix + yyyyMMdd); yesterday's passes too (clocks around midnight)
            JsonObject u = r.user();
            String prefix = str(db.getAsJsonObject("points"), "live_sign_prefix");
            String sign = r.need("sign");
            if (!sign.equals(md5(prefix + LocalDate.now().format(DAY))) && !sign.equals(md5(prefix + LocalDate.now().minusDays(1).format(DAY)))) {
                throw new ApiError(1010, "无效的直播签名");
            }
            complete(u, "liveshow_watch");
            return result("completed", true);
        });
        // ---- start-up: ad, pop-up, version, A/B plans ----
        on("GET", "api/common/startadvertise", r -> current("ads"));
        on("GET", "api/common/homepromo", r -> current("popups"));
        on("GET", "api/user/other/getlatestversion", r -> db.get("version"));
        on("GET", "api/common/abtestplan/v2", r -> db.get("abtest_plans"));
        // ---- live shows ----
        on("POST", "api/content/liveshow/subscribe", r -> {
            need("live_shows", r.need("id"));
            toggle(r.user(), "subscribed_live", r.need("id"), true);
            return result("is_subscribed", true);
        });
        on("POST", "api/content/liveshow/watch", r -> {
            JsonObject live = need("live_shows", r.need("id"));
            complete(r.userOrNull(), "liveshow_watch");
            live.addProperty("watch_count", num(live, "watch_count") + 1);
            return result("watch_count", num(live, "watch_count"));
        });
        on("POST", "api/content/liveshow/guider", r -> current("live_shows"));
        on("POST", "api/promo/coursediscount2017/getcouponforliveshow/v1", r -> discount(r, "liveshow:" + r.need("id")));
        on("GET", "api/promo/coursediscount2017/getcouponforlist/v1", r -> discount(r, "course_list"));
        // ---- push switch ----
        on("POST", "api/user/pushtoken/switchoff", r -> push(r, false));
        on("POST", "api/user/pushtoken/switchon/v2", r -> push(r, true));
        // ---- forum ----
        on("GET", "api/forum/post/checkauth", r -> {
            JsonObject u = r.user();
            if (str(u, "mobile").isEmpty()) {
                throw new ApiError(3040, "回复前请先绑定手机号");
            }
            if (u.has("muted") && u.get("muted").getAsBoolean()) {
                throw new ApiError(3050, "你已被禁言");
            }
            return result("is_auth", "true");
        });
        on("POST", "api/forum/post/create", ContentApi::replyTopic);
        on("POST", "api/forum/util/report", r -> {
            JsonObject report = result("id", newId("reports"), "user_id", str(r.user(), "user_id"),
                    "type", r.get("type", ""), "target_id", r.get("id", r.get("post_id", r.get("thread_id", ""))),
                    "reason", r.get("reason", r.get("content", "")), "create_ts", now());
            table("reports").add(report);
            return result("msg", "举报成功", "id", str(report, "id"));
        });
        // ---- shop ----
        on("GET", "api/shop/youzan/user/logintoken", r -> {
            JsonObject u = r.user();
            return result("access_token", "yz-" + str(u, "user_id") + "-" + r.cookies.get("_lc"),
                    "cookie_key", "open_cookie_" + str(u, "user_id"), "cookie_value", r.cookies.get("_lc"));
        });
        // ---- audio (lib.music MediaApiService) ----
        on("GET", "api/content/audio/list", r -> {
            // sort "0": newest first, "1": oldest first; keyword: a search
            String keyword = r.get("keyword", "").trim();
            List<JsonObject> all = where("media", o -> keyword.isEmpty() || matches(o, keyword, "title", "author_name") || tagged(o, keyword));
            all.sort("1".equals(r.get("sort")) ? by("publish_ts") : by("publish_ts").reversed());
            return withFav(page(all, r), r);
        });
        on("GET", "api/content/audio/detail", r -> {
            JsonObject m = need("media", r.need("id")).deepCopy();
            JsonObject u = r.userOrNull();
            m.addProperty("is_fav", u != null && stateList(u, "fav:" + num(m, "entity_type")).contains(GSON.toJsonTree(str(m, "id"))));
            return m;
        });
        on("GET", "api/content/audio/listen", r -> {
            JsonObject m = need("media", r.need("id"));
            complete(r.userOrNull(), "audio_listen");
            m.addProperty("view_count", num(m, "view_count") + 1);
            return result("view_count", num(m, "view_count"));
        });
    }

    // ---- articles ----

    private static Object search(Req r) throws ApiError {
        String wd = r.get("wd", "").trim();
        int type = r.getInt("type", 0);
        List<JsonObject> hits = new ArrayList<>();
        if (!wd.isEmpty()) {
            for (JsonObject a : where("articles", o -> type == 0 || num(o, "type") == type)) {
                if (matches(a, wd, "title", "description", "author_name") || tagged(a, wd)) {
                    JsonObject hit = a.deepCopy();
                    hit.addProperty("title_highlight", highlight(str(a, "title"), wd));
                    hit.addProperty("description_highlight", highlight(str(a, "description"), wd));
                    hits.add(hit);
                }
            }
            JsonObject word = find("hot_keywords", "name", wd);
            if (word != null) {
                word.addProperty("count", num(word, "count") + 1);
            }
        }
        hits.sort(by("publish_ts").reversed());
        return withFav(page(hits, r), r);
    }

    /** Whether the keyword is in the name of a category that an article's or an audio's tags (category ids) name. */
    private static boolean tagged(JsonObject o, String keyword) {
        for (String id : str(o, "tags").split(",")) {
            JsonObject c = find("categories", "id", id);
            if (c != null && matches(c, keyword, "name")) {
                return true;
            }
        }
        return false;
    }

    private static String highlight(String text, String wd) {
        int i = text.toLowerCase().indexOf(wd.toLowerCase());
        return i < 0 ? text : text.substring(0, i) + "<em>" + text.substring(i, i + wd.length()) + "</em>" + text.substring(i + wd.length());
    }

    /** Documents of a category (or of its sub-categories), of a type, in the order the order type names. */
    private static Object documents(Req r) throws ApiError {
        String tag = r.get("tag_id", "");
        int type = r.getInt("document_type", 0);
        List<String> tags = new ArrayList<>();
        if (!tag.isEmpty()) {
            tags.add(tag);
            for (JsonObject c : where("categories", o -> tag.equals(str(o, "parent_id")))) {
                tags.add(str(c, "id"));
            }
        }
        List<JsonObject> list = where("articles", o -> (tags.isEmpty() || tags.contains(str(o, "tag_id")))
                && (type == 0 || num(o, "type") == type));
        JsonObject order = null;
        for (JsonElement e : db.getAsJsonObject("filters").getAsJsonArray("order_types")) {
            if (str(e.getAsJsonObject(), "type").equals(r.get("order_type", "0"))) {
                order = e.getAsJsonObject();
            }
        }
        Comparator<JsonObject> sort = by(order == null ? "publish_ts" : str(order, "field")).reversed();
        if (order == null || str(order, "type").equals("0")) {
            sort = Comparator.comparing((JsonObject o) -> !o.has("is_sticked") || !o.get("is_sticked").getAsBoolean()).thenComparing(sort);
        }
        list.sort(sort);
        return withFav(page(list, r), r);
    }

    /** Marks the signed-in user's favourites in a page of articles or audio. */
    private static JsonObject withFav(JsonObject page, Req r) {
        JsonObject u = r.userOrNull();
        for (JsonElement e : page.getAsJsonArray("list")) {
            JsonObject o = e.getAsJsonObject();
            String kind = "fav:" + num(o, "entity_type");
            o.addProperty("is_fav", u != null && stateList(u, kind).contains(GSON.toJsonTree(str(o, "id"))));
        }
        return page;
    }

    private static Object comment(Req r) throws ApiError {
        JsonObject u = r.user();
        JsonObject article = need("articles", r.need("document_id"));
        String content = r.need("content");
        List<JsonObject> thread = where("comments", o -> str(o, "document_id").equals(str(article, "id")));
        JsonObject c = result("id", newId("comments"), "document_id", str(article, "id"), "content", content,
                "nickname", str(u, "nickname"), "avatar_url", str(u, "avatar_url"), "school_name", str(u, "school_name"),
                "address", addressOf(u), "is_alias", false, "floor_number", thread.size() + 1, "create_ts", now(),
                "thread_url", BASE + "content/document/detail?id=" + str(article, "id"), "quote_post_id", r.get("quote_comment_id", ""));
        JsonObject quoted = find("comments", "id", r.get("quote_comment_id"));
        if (quoted != null) {
            c.add("quote_detail", result("nickname", str(quoted, "nickname"), "avatar_url", str(quoted, "avatar_url"),
                    "content", str(quoted, "content"), "type", "comment"));
            c.add("quote_post", result("nickname", str(quoted, "nickname")));
        }
        table("comments").add(c);
        article.addProperty("comment_count", num(article, "comment_count") + 1);
        return c;
    }

    static String addressOf(JsonObject user) {
        if (user.has("address") && user.get("address").isJsonArray()) {
            StringBuilder b = new StringBuilder();
            for (JsonElement e : user.getAsJsonArray("address")) {
                b.append(str(e.getAsJsonObject(), "name"));
            }
            return b.toString();
        }
        return "";
    }

    /** Likes and dislikes exclude each other; "blank" clears both. */
    private static Object like(Req r, String set) throws ApiError {
        JsonObject u = r.user();
        String id = need("articles", r.need("id")).get("id").getAsString();
        toggle(u, "liked", id, false);
        toggle(u, "unliked", id, false);
        if (set != null) {
            toggle(u, set, id, true);
        }
        return result("id", id, "state", set == null ? "blank" : set);
    }

    /** type: the entity type of the favourite (1 document, 4 audio, ...). */
    private static Object favourite(Req r, boolean on) throws ApiError {
        JsonObject u = r.user();
        String id = r.need("id");
        String kind = "fav:" + r.getInt("type", 1);
        JsonObject target = null;
        for (String table : new String[]{"articles", "media", "courses", "live_shows"}) {
            target = target != null ? target : find(table, "id", id);
        }
        if (target == null) {
            throw new ApiError(1010, "不存在的 id: " + id);
        }
        boolean was = stateList(u, kind).contains(GSON.toJsonTree(id));
        toggle(u, kind, id, on);
        if (was != on) {
            target.addProperty("fav_count", Math.max(0, num(target, "fav_count") + (on ? 1 : -1)));
        }
        return result("is_fav", on, "fav_count", num(target, "fav_count"));
    }

    /** Sends the attachment of a document or lesson: free for VIPs, else it costs the item's mail points. */
    private static Object mail(Req r, JsonObject item) throws ApiError {
        JsonObject u = r.user();
        String email = r.need("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(1010, "邮箱格式不正确");
        }
        int cost = UserApi.isVip(u) ? 0 : intOf(item, "mail_point");
        if (cost > intOf(u, "score")) {
            throw new ApiError(2100, "积分不足");
        }
        u.addProperty("score", intOf(u, "score") - cost);
        table("mails").add(result("user_id", str(u, "user_id"), "email", email, "item_id", str(item, "id"),
                "title", str(item, "title"), "create_ts", now()));
        return result("point_info", UserApi.pointInfo(u),
                "toast_str", cost > 0 ? "已发送至 " + email + "，扣除" + cost + "积分" : "已发送至 " + email);
    }

    /** A video document: the first play costs its price in points, later plays are free. */
    private static Object buyVideo(Req r) throws ApiError {
        JsonObject u = r.user();
        // the page hands the app the video's id: the document's or the player's
        JsonObject a = find("articles", "vid", r.need("id"));
        a = a != null ? a : need("articles", r.need("id"));
        if (!a.has("vid")) {
            throw new ApiError(1010, "该内容不是视频");
        }
        boolean owned = stateList(u, "videos").contains(GSON.toJsonTree(str(a, "id")));
        int cost = owned || UserApi.isVip(u) ? 0 : intOf(a, "price");
        if (cost > intOf(u, "score")) {
            throw new ApiError(2100, "积分不足，观看需要" + cost + "积分");
        }
        u.addProperty("score", intOf(u, "score") - cost);
        toggle(u, "videos", str(a, "id"), true);
        JsonObject out = new JsonObject();
        // ext_msg tells of a free play (a VIP's first play of a priced video); a paid play has none
        out.addProperty("ext_msg", !owned && cost == 0 && intOf(a, "price") > 0 ? "会员免积分观看" : "");
        out.add("point_info", UserApi.pointInfo(u));
        out.add("video_info", result("title", str(a, "title"), "vid", str(a, "vid"), "duration", num(a, "duration")));
        return out;
    }

    /** Sharing rewards points once a day for each item shared. */
    private static Object share(Req r) throws ApiError {
        JsonObject u = r.user();
        complete(u, "share");
        String key = "share:" + r.get("type", "") + ":" + r.get("id", "") + ":" + LocalDate.now();
        return reward(u, key, intOf(db.getAsJsonObject("points"), "share"), "分享");
    }

    /** Grants the points once for the key; later calls grant nothing. */
    static JsonObject reward(JsonObject u, String key, int points, String what) {
        boolean first = !stateList(u, "rewards").contains(GSON.toJsonTree(key));
        if (first) {
            toggle(u, "rewards", key, true);
            UserApi.addPoints(u, points);
        }
        JsonObject out = result("point_info", UserApi.pointInfo(u));
        if (first && points > 0) {
            out.addProperty("toast_str", what + "成功，积分+" + points);
        }
        return out;
    }

    // ---- exchange codes ----

    private static Object exchange(Req r) throws ApiError {
        JsonObject u = r.user();
        JsonObject code = find("exchange_codes", "code", r.get("code", "").trim().toUpperCase());
        if (code == null) {
            throw new ApiError(1010, "兑换码不存在");
        }
        if (code.has("used_by")) {
            throw new ApiError(1010, "兑换码已被使用");
        }
        code.addProperty("used_by", str(u, "user_id"));
        String type = str(code, "exchange_type_str");
        if (type.equals("points")) {
            UserApi.addPoints(u, intOf(code, "points"));
        } else if (type.equals("annualvip")) {
            UserApi.makeVip(u, 365);
        }
        JsonObject record = result("id", str(code, "code") + "-" + str(u, "user_id"), "title", str(code, "title"),
                "exchange_type_str", type, "code_pic_url", str(code, "code_pic_url"), "content", str(code, "content"),
                "create_ts", now());
        stateList(u, "exchanges").add(record);
        return record;
    }

    // ---- sign-in and tasks ----

    /** Signs in for today (the streak grows by a day, or starts again after a gap); the points are claimed as a task. */
    private static Object signature(Req r) throws ApiError {
        JsonObject u = r.user();
        JsonObject s = state(u);
        LocalDate today = LocalDate.now();
        String last = str(s, "sign_last");
        boolean already = last.equals(today.toString());
        if (!already) {
            s.addProperty("sign_days", last.equals(today.minusDays(1).toString()) ? intOf(s, "sign_days") % 7 + 1 : 1);
            s.addProperty("sign_last", today.toString());
            complete(u, "signature");
        }
        return signBean(u, already, already ? "" : "签到成功，领取今日积分吧");
    }

    private static JsonObject signBean(JsonObject u, boolean already, String msg) {
        JsonObject s = state(u);
        JsonObject sign = db.getAsJsonObject("sign");
        int day = intOf(s, "sign_days");
        JsonArray pictures = sign.getAsJsonArray("pictures");
        JsonObject bean = new JsonObject();
        bean.addProperty("has_signatured", already);
        bean.addProperty("day_number", day);
        bean.addProperty("signature_tip", "已连签" + day + "天");
        bean.add("signature_rules", sign.get("signature_rules"));
        bean.addProperty("loginperday_msg", msg);
        bean.addProperty("custom_pic", str(u, "custom_pic").isEmpty() ? null : str(u, "custom_pic"));
        bean.add("picture", pictures.get(LocalDate.now().getDayOfYear() % pictures.size()));
        JsonObject t = where("tasks", o -> str(o, "on").equals("signature")).get(0);
        bean.addProperty("is_completed", received(u, t));
        bean.addProperty("task_type", intOf(t, "task_type"));
        bean.addProperty("uncomplated_task_id", intOf(t, "task_id"));
        return bean;
    }

    /** Daily tasks count again each day. */
    private static String taskKey(JsonObject t) {
        return intOf(t, "task_type") + ":" + intOf(t, "task_id") + (t.has("daily") && t.get("daily").getAsBoolean() ? ":" + LocalDate.now() : "");
    }

    private static boolean received(JsonObject u, JsonObject t) {
        return stateList(u, "received").contains(GSON.toJsonTree(taskKey(t)));
    }

    private static boolean completed(JsonObject u, JsonObject t) {
        return stateList(u, "completed").contains(GSON.toJsonTree(taskKey(t)));
    }

    /** The user did what the tasks with this "on" ask: they can be claimed now. */
    static void complete(JsonObject u, String action) {
        if (u != null) {
            for (JsonObject t : where("tasks", o -> str(o, "on").equals(action))) {
                toggle(u, "completed", taskKey(t), true);
            }
        }
    }

    /** The points of a task: its own, or the sign-in rules' for the streak's day. */
    private static int points(JsonObject u, JsonObject t) {
        return t.has("point") ? intOf(t, "point")
                : intOf(db.getAsJsonObject("sign").getAsJsonObject("signature_rules"), "day" + Math.max(1, intOf(state(u), "sign_days")));
    }

    /** Claims a completed task's points, once (daily tasks once a day); answers the sign card state. */
    private static Object receive(Req r) throws ApiError {
        JsonObject u = r.user();
        int type = r.getInt("task_type", -1);
        int id = r.getInt("task_id", -1);
        List<JsonObject> found = where("tasks", o -> intOf(o, "task_type") == type && intOf(o, "task_id") == id);
        if (found.isEmpty()) {
            throw new ApiError(1010, "任务不存在");
        }
        JsonObject t = found.get(0);
        if (received(u, t)) {
            throw new ApiError(1010, "积分已领取");
        }
        if (!completed(u, t)) {
            throw new ApiError(1010, "任务尚未完成");
        }
        toggle(u, "received", taskKey(t), true);
        int points = points(u, t);
        UserApi.addPoints(u, points);
        return signBean(u, str(state(u), "sign_last").equals(LocalDate.now().toString()), str(t, "name") + "，积分+" + points);
    }

    /** status: a task of the type is done and its points wait to be claimed (never without a session). */
    private static Object taskStatus(Req r) throws ApiError {
        JsonObject u = r.userOrNull();
        int type = r.getInt("task_type", -1);
        for (JsonObject t : where("tasks", o -> intOf(o, "task_type") == type)) {
            if (u != null && completed(u, t) && !received(u, t)) {
                return result("status", true, "point", points(u, t), "task_id", intOf(t, "task_id"));
            }
        }
        return result("status", false, "point", 0, "task_id", 0);
    }

    // ---- ads, pop-ups, live shows, discounts, push ----

    /** The entry of the table that is on now (start_ts ≤ now ≤ end_ts), newest first; none answers 1000. */
    private static Object current(String table) throws ApiError {
        long now = now();
        List<JsonObject> on = where(table, o -> num(o, "start_ts") <= now && (num(o, "end_ts") == 0 || now <= num(o, "end_ts")));
        on.sort(by("start_ts").reversed());
        if (on.isEmpty()) {
            throw new ApiError(1000, "暂无内容");
        }
        return on.get(0);
    }

    private static Object discount(Req r, String key) throws ApiError {
        JsonObject u = r.user();
        JsonObject d = db.getAsJsonObject("discounts").getAsJsonObject(key);
        if (d == null) {
            throw new ApiError(1000, "暂无优惠");
        }
        JsonObject bean = d.deepCopy();
        boolean bought = !where("orders", o -> str(o, "user_id").equals(str(u, "user_id")) && num(o, "order_status") == PayApi.PAID).isEmpty();
        bean.addProperty("is_annual", UserApi.isVip(u));
        bean.addProperty("is_new", !bought);
        bean.addProperty("is_old", bought);
        bean.addProperty("is_auth", stateList(u, "coupons").contains(GSON.toJsonTree(key)));
        toggle(u, "coupons", key, true);
        return bean;
    }

    private static Object push(Req r, boolean on) throws ApiError {
        state(r.user()).addProperty("push_on", on);
        return result("push_on", on);
    }

    private static Object replyTopic(Req r) throws ApiError {
        JsonObject u = r.user();
        JsonObject thread = need("threads", r.need("thread_id"));
        List<JsonObject> posts = where("posts", o -> str(o, "thread_id").equals(str(thread, "id")));
        boolean alias = "1".equals(r.get("is_alias"));
        JsonObject p = result("id", newId("posts"), "thread_id", str(thread, "id"), "content", r.need("content"),
                "is_alias", alias, "nickname", alias ? "匿名用户" : str(u, "nickname"), "avatar_url", alias ? "" : str(u, "avatar_url"),
                "school_name", str(u, "school_name"), "address", addressOf(u), "floor_number", posts.size() + 1,
                "create_ts", now(), "thread_url", BASE + "forum/thread/detail?id=" + str(thread, "id"), "quote_post_id", r.get("quote_post_id", ""));
        JsonObject quoted = find("posts", "id", r.get("quote_post_id"));
        if (quoted != null) {
            p.add("quote_detail", result("nickname", str(quoted, "nickname"), "avatar_url", str(quoted, "avatar_url"),
                    "content", str(quoted, "content"), "type", "post"));
            p.add("quote_post", result("nickname", str(quoted, "nickname")));
        }
        table("posts").add(p);
        return p;
    }

    private static final java.time.format.DateTimeFormatter DAY = java.time.format.DateTimeFormatter.ofPattern("yyyyMMdd");

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static int intOf(JsonObject o, String key) {
        return (int) num(o, key);
    }
}
