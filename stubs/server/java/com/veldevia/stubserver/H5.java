/*
 * Stand-in backend, H5 part: the plain pages the app opens on m_server_host (H5Url and the content URLs
 * of the seed data), built from the same data; the seed's pictures and the invitation QR image are
 * solid placeholders, its audio files silence.
 */
package com.veldevia.stubserver;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.veldevia.stubserver.StubServer.*;

class H5 {
    private static final Map<String, String> TITLES = new LinkedHashMap<>();

    static {
        TITLES.put("promo/invitation_fixed/index", "邀请有礼");
        TITLES.put("promo/annualvip/nobuymember", "开通年度会员");
        TITLES.put("promo/annualvip/2017", "校长学院");
        TITLES.put("vip/notvip", "会员权益");
        TITLES.put("user/points/jifenrule", "积分规则");
        TITLES.put("promo/meeting/meetinglist", "我的见面会");
        TITLES.put("pc/login", "电脑端学习");
    }

    static boolean serves(String path) {
        return !path.startsWith("api/") || path.equals("api/promo/invitation/qrcode");
    }

    private static boolean image(String path) {
        return path.equals("api/promo/invitation/qrcode") || path.startsWith("upload/") && path.endsWith(".png");
    }

    static String type(String path) {
        return image(path) ? "image/png" : path.endsWith(".wav") ? "audio/wav"
                : path.equals("polyv/file") ? "application/octet-stream"
                : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "text/html; charset=utf-8";
    }

    /** The page, or null where there is none. */
    static byte[] page(String path, Req r) throws IOException {
        if (image(path)) {
            // the seed's pictures (covers, ads, avatars) and the QR code: a solid placeholder each
            return placeholder(path + r.get("user_id", ""));
        }
        if (path.startsWith("upload/audio/") && path.endsWith(".wav")) {
            return silence(60);
        }
        if (path.startsWith("upload/app/") && path.endsWith(".apk")) {
            return apk(path);
        }
        if (path.equals("polyv/file")) {
            return VideoService.file(r);
        }
        String title;
        StringBuilder body = new StringBuilder();
        // the app's web screens add the session token to the page URL as well as the cookie
        JsonObject u = r.userOrNull() != null ? r.userOrNull() : find("users", "user_id", sessions.get(r.get("token")));
        if (TITLES.containsKey(path)) {
            title = TITLES.get(path);
            if (path.equals("user/points/jifenrule")) {
                body.append("<ul>");
                for (JsonObject t : where("tasks", o -> true)) {
                    body.append("<li>").append(str(t, "name")).append(": ").append(t.has("point") ? "+" + num(t, "point")
                            : "连签第1-7天 " + db.getAsJsonObject("sign").get("signature_rules")).append("</li>");
                }
                body.append("</ul>");
            } else if (path.startsWith("promo/annualvip") || path.equals("vip/notvip")) {
                JsonObject vip = db.getAsJsonObject("vip_product");
                body.append("<p>").append(str(vip, "title")).append(": ¥").append(str(vip, "price")).append("</p>");
                body.append(u != null && UserApi.isVip(u) ? "<p>您已是会员</p>" : "<a href=\"tengyue://react?page=pay&type=vip\">开通</a>");
            } else if (path.equals("promo/invitation_fixed/index") && u != null) {
                body.append("<p>我的邀请码: ").append(str(u, "invite_code")).append("</p>");
            } else if (path.equals("pc/login") && u != null) {
                body.append("<p>验证码: ").append(str(state(u), "pc_code")).append("</p>");
            }
        } else if (path.equals("content/document/detail")) {
            JsonObject a = find("articles", "id", r.get("id"));
            if (a == null) {
                return null;
            }
            title = str(a, "title");
            a.addProperty("view_count", num(a, "view_count") + 1);
            ContentApi.complete(u, "document_view");
            body.append("<p>").append(str(a, "author_name")).append("</p><p>").append(str(a, "description")).append("</p><h2>评论</h2><ul>");
            for (JsonObject c : where("comments", o -> str(o, "document_id").equals(str(a, "id")))) {
                body.append("<li>").append(str(c, "nickname")).append(": ").append(str(c, "content")).append("</li>");
            }
            body.append("</ul>");
        } else if (path.equals("content/audio/detail")) {
            JsonObject m = find("media", "id", r.get("id"));
            if (m == null) {
                return null;
            }
            title = str(m, "title");
            body.append("<p>").append(str(m, "author_name")).append(" ").append(str(m, "author_title")).append("</p>");
        } else if (path.equals("content/liveshow/detail")) {
            JsonObject l = find("live_shows", "id", r.get("id"));
            if (l == null) {
                return null;
            }
            title = str(l, "title");
            body.append("<p>").append(num(l, "watch_count")).append("人观看</p>");
        } else if (path.equals("content/liveshow/contentlist")) {
            title = "直播往期";
            body.append("<ul>");
            for (JsonObject l : where("live_shows", o -> num(o, "end_ts") != 0 && num(o, "end_ts") < now())) {
                body.append("<li><a href=\"").append(str(l, "url")).append("\">").append(str(l, "title")).append("</a></li>");
            }
            body.append("</ul>");
        } else if (path.equals("course/detail") || path.equals("zhiku/course/detail") || path.equals("product/detail")) {
            JsonObject c = find("courses", "id", r.get("id", r.get("course_id", "")));
            if (c == null) {
                // without an id the page asks the app for the course (the "getCourseDetail" bridge call)
                return r.get("id", r.get("course_id", "")).isEmpty() && path.equals("course/detail") ? html("课程详情", "") : null;
            }
            title = str(c, "title");
            body.append(str(c, "description_html")).append("<ol>");
            List<JsonObject> lessons = where("lessons", l -> str(l, "course_id").equals(str(c, "id")));
            lessons.sort(by("serial_number"));
            for (JsonObject l : lessons) {
                body.append("<li>").append(str(l, "title")).append("</li>");
            }
            body.append("</ol>");
        } else if (path.equals("forum/thread/detail")) {
            JsonObject t = find("threads", "id", r.get("id"));
            if (t == null) {
                return null;
            }
            title = str(t, "title");
            body.append("<ul>");
            for (JsonObject p : where("posts", o -> str(o, "thread_id").equals(str(t, "id")))) {
                body.append("<li>#").append(num(p, "floor_number")).append(" ").append(str(p, "nickname")).append(": ").append(str(p, "content")).append("</li>");
            }
            body.append("</ul>");
        } else {
            return null;
        }
        return html(title, body.toString());
    }

    private static byte[] html(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Seconds of silence standing in for an audio file: 8 kHz, 8-bit mono WAV. */
    private static byte[] silence(int seconds) {
        int n = 8000 * seconds;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        while (b.hasRemaining()) {
            b.put((byte) 0x80);
        }
        return b.array();
    }

    /** The update's package file: a zip archive naming the version it stands for. */
    private static byte[] apk(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("version.txt"));
            zip.write(path.getBytes("UTF-8"));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** A solid square standing in for a picture; its colour follows the name. */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (name.hashCode() & 0xbfbfbf);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
