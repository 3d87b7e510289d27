/*
 * Stand-in backend, video service part (what the Polyv SDK stand-in asks for): the information of the
 * seed's lesson videos ("polyv_videos": vid, title, duration "hh:mm:ss", a file size for each bit rate
 * from 1 up) and each video's file to download, plain bytes of that size made from the vid.
 */
package com.veldevia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import static com.veldevia.stubserver.StubServer.*;

class VideoService {

    static void register() {
        on("GET", "polyv/video", r -> {
            JsonObject video = find("polyv_videos", "vid", r.need("vid"));
            if (video == null) {
                throw new ApiError(1010, "不存在的视频: " + r.get("vid"));
            }
            return video;
        });
    }

    /** The file of the vid at the bit rate ("polyv/file?vid=&bitrate="), or null where there is none. */
    static byte[] file(Req r) {
        JsonObject video = find("polyv_videos", "vid", r.get("vid"));
        JsonArray sizes = video == null ? new JsonArray() : video.getAsJsonArray("filesize");
        int bitRate = r.getInt("bitrate", 0);
        if (bitRate < 1 || bitRate > sizes.size()) {
            return null;
        }
        byte[] vid = r.get("vid").getBytes(StandardCharsets.UTF_8);
        byte[] file = new byte[sizes.get(bitRate - 1).getAsInt()];
        for (int i = 0; i < file.length; i++) {
            file[i] = vid[i % vid.length];
        }
        return file;
    }
}
