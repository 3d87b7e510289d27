/*
 * Stand-in backend, user part: UserApiService (SMS codes, sign-up, sign-in by mobile/QQ/WeChat, password
 * reset, phone binding, profile and sign-card pictures), OAuthApiService, sign-out, and the points and
 * VIP state the other parts change.
 */
package com.veldevia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static com.veldevia.stubserver.StubServer.*;

class UserApi {
    private static final Random RANDOM = new Random();
    /** profile parameters → user field and option list */
    private static final String[][] PROFILE_LISTS = {{"duty_id", "duty"}, {"grade_list", "grade"},
            {"course_list", "course"}, {"student_num", "schoolScale"}, {"classtype_list", "type"}};

    static void register() {
        // ---- SMS codes: signup needs a new number, forgot an existing one ----
        on("POST", "api/user/signup/sendsms", r -> sendSms(r, "signup", false));
        on("POST", "api/user/forgot/sendsms", r -> sendSms(r, "forgot", true));
        on("POST", "api/user/bind/sendsms", r -> sendSms(r, "bind", false));
        on("POST", "api/user/oauth/sendsms", r -> sendSms(r, "oauth", null));
        // ---- sign-up ----
        on("POST", "api/user/signup/mobilereg/v2", r -> signUp(r, "signup"));
        on("POST", "api/user/signup/mobilereg", r -> signUp(r, "signup"));
        on("POST", "api/user/signup/qqreg/v2", r -> thirdSignUp(r, "qq_openid"));
        on("POST", "api/user/signup/weixinreg/v2", r -> thirdSignUp(r, "weixin_openid"));
        on("POST", "api/user/invitation/use", r -> {
            String code = r.get("invite_code", r.get("vcode", r.get("code", "")));
            JsonObject inviter = find("users", "invite_code", code.trim().toUpperCase());
            if (inviter == null) {
                throw new ApiError(1010, "邀请码不存在");
            }
            return result("inviter", str(inviter, "nickname"));
        });
        // ---- sign-in and out ----
        on("POST", "api/user/signin/mobilelogin", r -> {
            JsonObject u = find("users", "mobile", r.need("mobile"));
            if (u == null) {
                throw new ApiError(2011, "该手机号尚未注册");
            }
            if (!str(u, "password").equals(r.need("password"))) {
                throw new ApiError(1010, "密码错误");
            }
            return signedIn(r, u);
        });
        on("POST", "api/user/signin/qqlogin", r -> thirdSignIn(r, "qq_openid"));
        on("POST", "api/user/signin/weixinFogin", r -> thirdSignIn(r, "weixin_openid"));
        on("POST", "api/user/signout/main", r -> {
            // without a session there is nothing to end: that is a sign-out too
            sessions.remove(r.cookies.get("_lc"));
            r.setCookies.add("_lc=; Path=/; Max-Age=0");
            return result("signed_out", true);
        });
        on("POST", "api/user/forgot/resetbymobile", r -> {
            JsonObject u = find("users", "mobile", r.need("mobile"));
            if (u == null) {
                throw new ApiError(2011, "该手机号尚未注册");
            }
            checkSms(r, "forgot");
            u.addProperty("password", r.need("password"));
            return signedIn(r, u);
        });
        on("POST", "api/user/bind/dobind", r -> {
            JsonObject u = r.user();
            if (find("users", "mobile", r.need("mobile")) != null) {
                throw new ApiError(2010, "该手机号已被绑定");
            }
            checkSms(r, "bind");
            u.addProperty("mobile", r.need("mobile"));
            return publicUser(u);
        });
        // ---- profile ----
        on("GET", "api/user/profile/getdetail", r -> publicUser(r.user()));
        on("POST", "api/user/profile/update", r -> publicUser(updateProfile(r, r.user())));
        on("POST", "api/user/profile/custompic", r -> picture(r, "custom_pic"));
        on("POST", "api/user/profile/signaturepic", r -> picture(r, "signature_pic"));
        on("POST", "api/user/profile/delsignaturepic", r -> {
            JsonObject u = r.user();
            uploads.remove(str(u, "signature_pic").replace(BASE, ""));
            u.remove("signature_pic");
            return result("deleted", true);
        });
        // ---- OAuth for partner apps ----
        on("GET", "api/oauth/user/grant", r -> {
            JsonObject u = r.user();
            JsonObject app = find("oauth_apps", "app_key", r.need("app_key"));
            String redirect = r.need("redirect_uri");
            if (app == null || !redirect.startsWith(str(app, "redirect_prefix"))) {
                throw new ApiError(1010, "应用未授权");
            }
            String code = Long.toHexString(RANDOM.nextLong());
            table("oauth_codes").add(result("code", code, "app_key", str(app, "app_key"), "user_id", str(u, "user_id"), "scope", r.get("scope", "")));
            return result("code", code, "redirect_uri", redirect);
        });
        on("GET", "api/user/oauth/updateprofilebymobile", r -> {
            JsonObject u = r.user();
            JsonObject owner = find("users", "mobile", r.need("mobile"));
            if (owner != null && owner != u) {
                throw new ApiError(2010, "该手机号已被其他账号使用");
            }
            if (owner != u) { // a number the user has already bound needs no new code
                checkSms(r, "oauth");
            }
            u.addProperty("mobile", r.need("mobile"));
            return publicUser(updateProfile(r, u));
        });
        on("GET", "api/user/profile/getthirdopenid", r -> {
            JsonObject u = r.user();
            JsonObject ids = new JsonObject();
            for (JsonElement e : table("oauth_apps")) {
                String key = str(e.getAsJsonObject(), "app_key");
                ids.addProperty(key, Integer.toHexString((key + str(u, "user_id")).hashCode()));
            }
            return result("third_party_ids", ids);
        });
    }

    // ---- SMS ----

    /** mustExist: true the number must be registered, false it must not be, null either. */
    private static Object sendSms(Req r, String purpose, Boolean mustExist) throws ApiError {
        String mobile = r.need("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError(1010, "手机号格式不正确");
        }
        boolean exists = find("users", "mobile", mobile) != null;
        if (Boolean.TRUE.equals(mustExist) && !exists) {
            throw new ApiError(2011, "该手机号尚未注册");
        }
        if (Boolean.FALSE.equals(mustExist) && exists) {
            throw new ApiError(2010, "该手机号已注册");
        }
        int code = 1000 + RANDOM.nextInt(9000);
        JsonArray sms = table("sms");
        sms.add(result("mobile", mobile, "purpose", purpose, "code", String.valueOf(code), "create_ts", now()));
        // the app's test mode reads the code back as (code - 1379) / 11
        return result("msg", "验证码已发送", "code", String.valueOf(code * 11 + 1379), "send_interval_seconds", "60");
    }

    /** The last code sent to the number for the purpose, within 10 minutes, must match; it is used up. */
    private static void checkSms(Req r, String purpose) throws ApiError {
        String mobile = r.need("mobile");
        String given = r.get("smscode", r.get("vcode", ""));
        JsonArray sms = table("sms");
        for (int i = sms.size() - 1; i >= 0; i--) {
            JsonObject s = sms.get(i).getAsJsonObject();
            if (str(s, "mobile").equals(mobile) && str(s, "purpose").equals(purpose)) {
                if (str(s, "code").equals(given) && now() - num(s, "create_ts") < 600) {
                    sms.remove(i);
                    return;
                }
                break;
            }
        }
        throw new ApiError(2090, "验证码错误");
    }

    // ---- sign-up and sign-in ----

    private static Object signUp(Req r, String purpose) throws ApiError {
        String mobile = r.need("mobile");
        if (find("users", "mobile", mobile) != null) {
            throw new ApiError(2010, "该手机号已注册");
        }
        checkSms(r, purpose);
        // the first form takes mobile, name, vcode and pass
        JsonObject u = newUser(r.get("nickname", r.get("name", "用户" + mobile.substring(7))));
        u.addProperty("mobile", mobile);
        u.addProperty("password", r.get("password") != null ? r.need("password") : r.need("pass"));
        u.addProperty("reg_source_type", 1);
        return signedIn(r, u);
    }

    private static Object thirdSignUp(Req r, String idKey) throws ApiError {
        String openId = r.need(idKey);
        if (find("users", idKey, openId) != null) {
            throw new ApiError(2010, "该账号已注册");
        }
        JsonObject u = newUser(r.get("nickname", idKey.startsWith("qq") ? "QQ用户" : "微信用户"));
        u.addProperty(idKey, openId);
        u.addProperty("reg_source_type", idKey.startsWith("qq") ? 2 : 3);
        return signedIn(r, u);
    }

    private static Object thirdSignIn(Req r, String idKey) throws ApiError {
        JsonObject u = find("users", idKey, r.need(idKey));
        if (u == null) {
            throw new ApiError(2011, "该账号尚未注册");
        }
        return signedIn(r, u);
    }

    private static JsonObject newUser(String nickname) {
        JsonObject u = new JsonObject();
        u.addProperty("user_id", String.valueOf(10000 + table("users").size() + 1));
        u.addProperty("nickname", nickname);
        u.addProperty("score", intOf(db.getAsJsonObject("points"), "signup"));
        u.addProperty("totalGold", intOf(db.getAsJsonObject("points"), "signup"));
        u.addProperty("level", 1);
        u.addProperty("create_ts", now());
        u.addProperty("is_first_completed", false);
        u.addProperty("invite_code", Long.toString(now() % 1000000, 36).toUpperCase() + table("users").size());
        u.add("vip_info", result("type", 1, "is_vip", false, "type_txt", "普通用户", "end_ts", 0));
        table("users").add(u);
        return u;
    }

    private static JsonObject signedIn(Req r, JsonObject u) {
        signIn(r, u);
        return publicUser(u);
    }

    // ---- profile ----

    private static JsonObject updateProfile(Req r, JsonObject u) throws ApiError {
        String school = r.get("school_name");
        if (school != null) {
            school = school.trim();
            if (school.isEmpty() || school.length() > 12) {
                throw new ApiError(1020, "学校名称为1-12个字");
            }
            u.addProperty("school_name", school);
        }
        if (r.get("nickname") != null) {
            u.addProperty("nickname", r.need("nickname"));
        }
        JsonObject options = db.getAsJsonObject("options");
        for (String[] p : PROFILE_LISTS) {
            if (r.get(p[0]) != null) {
                JsonArray picked = new JsonArray();
                for (String id : ids(r.get(p[0]))) {
                    JsonObject o = option(options.getAsJsonArray(p[1]), id);
                    if (o == null) {
                        throw new ApiError(1010, "无效的选项 " + p[0] + "=" + id);
                    }
                    picked.add(o);
                }
                u.add(p[1], picked);
            }
        }
        if (r.get("address_id") != null) {
            // the region and its parents, outermost first
            JsonArray chain = new JsonArray();
            JsonObject region = option(options.getAsJsonArray("regions"), r.get("address_id"));
            if (region == null) {
                throw new ApiError(1010, "无效的地区");
            }
            for (; region != null; region = option(options.getAsJsonArray("regions"), str(region, "parent_id"))) {
                JsonObject item = result("id", str(region, "id"), "name", str(region, "name"));
                JsonArray grown = new JsonArray();
                grown.add(item);
                grown.addAll(chain);
                chain = grown;
            }
            u.add("address", chain);
        }
        byte[] avatar = r.filePart();
        if (avatar != null) {
            u.addProperty("avatar_url", store("avatar", u, avatar));
        }
        u.addProperty("is_first_completed", !str(u, "school_name").isEmpty() && u.has("address"));
        if (u.get("is_first_completed").getAsBoolean()) {
            ContentApi.complete(u, "profile_complete");
        }
        return u;
    }

    /** The app sends a list as a JSON array of ids (["3","7"]); a comma list is taken too. */
    private static List<String> ids(String given) {
        List<String> ids = new ArrayList<>();
        if (given.trim().startsWith("[")) {
            for (JsonElement e : new JsonParser().parse(given).getAsJsonArray()) {
                ids.add(e.getAsString());
            }
        } else {
            for (String id : given.split(",")) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static JsonObject option(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Object picture(Req r, String field) throws ApiError {
        JsonObject u = r.user();
        byte[] file = r.filePart();
        if (file == null || file.length == 0) {
            throw new ApiError(1010, "请选择图片");
        }
        String url = store(field, u, file);
        u.addProperty(field, url);
        return result("pic_url", url);
    }

    private static String store(String kind, JsonObject u, byte[] file) {
        String path = "upload/" + kind + "/" + str(u, "user_id") + "-" + now() + "-" + uploads.size() + ".png";
        uploads.put(path, file);
        return BASE + path;
    }

    // ---- points and VIP (used by the other parts) ----

    static boolean isVip(JsonObject u) {
        JsonObject vip = u.getAsJsonObject("vip_info");
        return vip != null && vip.get("is_vip").getAsBoolean() && num(vip, "end_ts") > now();
    }

    /** vip_info.type: 1 ordinary, 3 annual VIP (the app lets types 0, 3 and 4 use documents and videos free of points). */
    static void makeVip(JsonObject u, int days) {
        long from = Math.max(now(), isVip(u) ? num(u.getAsJsonObject("vip_info"), "end_ts") : 0);
        u.add("vip_info", result("type", 3, "is_vip", true, "type_txt", "年度会员", "end_ts", from + days * 86400L));
    }

    /** Adds points; the total ever earned sets the level (one per 500). */
    static void addPoints(JsonObject u, int points) {
        u.addProperty("score", intOf(u, "score") + points);
        u.addProperty("totalGold", intOf(u, "totalGold") + points);
        u.addProperty("level", 1 + intOf(u, "totalGold") / 500);
    }

    static JsonObject pointInfo(JsonObject u) {
        return result("point", intOf(u, "score"), "accumulate_point", intOf(u, "totalGold"), "level", intOf(u, "level"));
    }

    private static int intOf(JsonObject o, String key) {
        return (int) num(o, key);
    }
}
